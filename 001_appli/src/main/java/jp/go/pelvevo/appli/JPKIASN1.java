/*
 * Parses tag-length-value encoded ASN.1 bytes into a Swing tree and can re-encode that tree. The
 * byte-array constructor reads the tag and calls getData(byte[]) to decode the length, which sets
 * size, len and headsize. For a constructed tag it then recurses over the content, using each
 * child's size to step to the next sibling. Primitive nodes keep their content octets, which the
 * toXxxString methods render as tag names, hex, text, numbers or times. createDer rebuilds the
 * bytes bottom-up through getDataLength/getLength, createDataDer and derCombine. copyASN1 and
 * replaceASN1 edit the tree.
 */
package jp.go.pelvevo.appli;

import java.math.BigInteger;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.logging.Logger;

import javax.swing.tree.DefaultMutableTreeNode;

class JPKIASN1 extends DefaultMutableTreeNode {
	/**
	 * First identifier octet only: the low 5 bits give the tag number, 0x20 is the constructed bit
	 * and 0xC0 the class bits.
	 */
	private byte tag = (byte) 0;
	/**
	 * Content octets of a primitive node; constructed nodes have this cleared once their children
	 * are parsed.
	 */
	private byte[] data = null;
	/**
	 * The same array reference as data at parse time; the setters replace data but never this, so
	 * reloadData can bring the parsed value back.
	 */
	private byte[] backup = null;
	/**
	 * Total parsed bytes of this element (header plus content), which the parent adds to its
	 * offset; 0 marks an undecodable length.
	 */
	private int size = 0;
	/**
	 * Content length decoded from the length octets.
	 */
	private int len = 0;
	/**
	 * Tag byte plus length octets; it stays 0 when no supported length form matched, which getData
	 * treats as an error.
	 */
	private int headsize = 0;
	/**
	 * Length of the whole buffer handed to getData, used to reject a content length that runs past
	 * it.
	 */
	private int derlen = 0;


	private Logger logObj = JPKILog.getLogger("XJUZserviceap");

	/**
	 * Undoes setData, setDataString and setDataHexString by pointing data back at the parsed
	 * array; it does nothing when backup is null, as for default-constructed and constructed
	 * nodes.
	 */
	public void reloadData() {
		logObj.info("reloadData() START");
		if (backup != null) {
			data = backup;
		}
	}

	private final static char[] HEX = { '0', '1', '2', '3', '4', '5', '6', '7',
			'8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

	public static final String JPKI_ASN1_TYPE_BOOLEAN = "BOOLEAN";
	public static final String JPKI_ASN1_TYPE_INTEGER = "INTEGER";
	public static final String JPKI_ASN1_TYPE_BITSTRING = "BITSTRING";
	public static final String JPKI_ASN1_TYPE_OCTETSTRING = "OCTETSTRING";
	public static final String JPKI_ASN1_TYPE_NULL = "NULL";
	public static final String JPKI_ASN1_TYPE_OBJECT_IDENTIFIER = "OBJECT_IDENTIFIER";
	public static final String JPKI_ASN1_TYPE_OBJECT_DESCRIPTOR = "OBJECT_DESCRIPTOR";
	public static final String JPKI_ASN1_TYPE_EXTERNAL = "EXTERNAL";
	public static final String JPKI_ASN1_TYPE_REAL = "REAL";
	public static final String JPKI_ASN1_TYPE_ENUMERATED = "ENUMERATED";
	public static final String JPKI_ASN1_TYPE_UTF8STRING = "UTF8STRING";
	public static final String JPKI_ASN1_TYPE_SEQUENCE = "SEQUENCE";
	public static final String JPKI_ASN1_TYPE_SET = "SET";
	public static final String JPKI_ASN1_TYPE_PRINTABLE_STRING = "PRINTABLE_STRING";
	public static final String JPKI_ASN1_TYPE_TELETEXSTRING = "TELETEXSTRING";
	public static final String JPKI_ASN1_TYPE_IA5STRING = "IA5STRING";
	public static final String JPKI_ASN1_TYPE_UTCTIME = "UTCTIME";
	public static final String JPKI_ASN1_TYPE_GENERALIZEDTIME = "GENERALIZEDTIME";
	public static final String JPKI_ASN1_TYPE_GRAPHIC_STRING = "GRAPHIC_STRING";
	public static final String JPKI_ASN1_TYPE_VISIBLESTRING = "VISIBLESTRING";
	public static final String JPKI_ASN1_TYPE_GENERAL_STRING = "GENERAL_STRING";
	public static final String JPKI_ASN1_TYPE_UNIVERSAL_STRING = "UNIVERSAL_STRING";
	public static final String JPKI_ASN1_TYPE_BMPSTRING = "BMPSTRING";
	public static final String JPKI_ASN1_TYPE_UNKNOWN = "UNKNOWN";
	public static final String JPKI_ASN1_VALUE_TRUE = "TRUE";
	public static final String JPKI_ASN1_VALUE_FALSE = "FALSE";

	public JPKIASN1() {
		logObj.info("JPKIASN1() START");
	}

	/**
	 * For 30 06 02 01 05 02 01 07, tag 0x30 is constructed and the content is 6 bytes. The loop
	 * builds child 02 01 05 (size 3, offset 3) and then child 02 01 07 (size 3, offset 6), after
	 * which the offset equals dlen and parsing stops.
	 */
	public JPKIASN1(byte[] b) throws Exception {
		int offset = 0;

		logObj.info("JPKIASN1(byte[]) START");
		// An empty array yields a node like the no-argument constructor.
		if (b.length > 0) {
			tag = b[0];

			data = getData(b);
			backup = data;

			if (data != null) {
				if (isStructure()) {
					int dlen = data.length;
					while (dlen > offset) {
						JPKIASN1 asn1 = new JPKIASN1(substring(data, offset,
								dlen - offset));
						// A 00 00 pair parses to tag 0 and ends indefinite-length content. Size is
						// then the children's bytes plus the two header octets and the two end
						// octets, replacing the whole-buffer size set for form 0x80. The pair is
						// never added, so createDer later writes a definite length.
						if (asn1.tag == (byte) 0) {
							size = offset + 2 + 2;
							break;
						}

						add(asn1);
						offset += asn1.size;
						// A child with an undecodable length has size 0 and would never advance
						// the offset, so the loop stops there.
						if (asn1.size <= 0) {
							break;
						}
					}
					// A constructed node carries its content only as children; one with no
					// children is a leaf whose data is null.
					data = null;
					backup = null;
				}
			}
		}
	}

	public boolean isStructure() {
		logObj.info("isStructure() START");
		if ((tag & 0x20) != 0) {
			return true;
		} else {
			return false;
		}
	}

	public int getSize() {
		logObj.info("getSize() START");
		return size;
	}

	public byte[] getData() {
		logObj.info("getData() START");
		return data;
	}

	/**
	 * Reads b[1] and, for long forms, the following bytes, so b needs at least two bytes. Short
	 * form 02 01 05 gives len 1, headsize 2 and size 3. Form 81 C8 gives len 200, headsize 3 and
	 * size 203. Form 0x80 takes the rest of the buffer as content, including any end octets. A
	 * zero short length returns null with size 2, so for example 05 00 has null data.
	 */
	public byte[] getData(byte[] b) throws Exception {
		logObj.info("getData(byte[]) START");
		derlen = b.length;
		if ((b[1] & 0x80) == 0) {
			if (b[1] == 0) {
				size = 2;
				return null;
			} else {
				len = b[1];
				size = 2 + len;
				headsize = 2;
			}
		} else if (b[1] == (byte) 0x80) {
			size = b.length;
			len = b.length - 2;
			headsize = 2;
		} else if (b[1] == (byte) 0x81) {
			len = b[2] & 0xFF;
			size = 3 + len;
			headsize = 3;
		} else if (b[1] == (byte) 0x82) {
			len = (b[2] & 0xFF) << 8;
			len += b[3] & 0xFF;
			size = 4 + len;
			headsize = 4;
		} else if (b[1] == (byte) 0x83) {
			len = (b[2] & 0xFF) << 16;
			len += (b[3] & 0xFF) << 8;
			len += b[4] & 0xFF;
			size = 5 + len;
			headsize = 5;
		} else if (b[1] == (byte) 0x84) {
			len = (b[2] & 0xFF) << 24;
			len += (b[3] & 0xFF) << 16;
			len += (b[4] & 0xFF) << 8;
			len += b[5] & 0xFF;
			size = 6 + len;
			headsize = 6;
		}
		// len < 0 catches a four-byte length with its top bit set. The derlen comparison rejects
		// content that is longer than the bytes that remain. Forms 0x85 and above keep headsize 0
		// and land here too.
		if (headsize == 0 || len < 0 || derlen - headsize < len) {
			size = 0;
			return null;
		}

		return substring(b, headsize, len);
	}

	/**
	 * Copies length bytes starting at offset. Testing offset > b.length - count rather than offset
	 * + count avoids int overflow. Out-of-range input throws "ASN1 error format", which propagates
	 * out of the constructor.
	 */
	public static byte[] substring(byte[] b, int offset, int length)
			throws Exception {
		Logger logObj = JPKILog.getLogger("XJUZserviceap");
		logObj.info("substring(byte[], int, int) START");
		int idx;
		int count = length;
		byte[] tmp = null;

		if (offset < 0 || count < 0 || offset > b.length - count) {
			throw new Exception("ASN1 error format");
		}
		tmp = new byte[count];
		for (idx = 0; idx < count; idx++) {
			tmp[idx] = b[idx + offset];
		}
		return tmp;
	}

	public byte getTag() {
		logObj.info("getTag() START");
		return tag;
	}

	/**
	 * True when data starts with every byte of key, so an empty key always matches. data must be
	 * non-null, because its length is read first.
	 */
	public boolean compareDataHead(byte[] key) {
		logObj.info("compareDataHead() START");
		if (data.length < key.length) {
			return false;
		}

		for (int i = 0; i < key.length; i++) {
			if (data[i] != key[i]) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Any class bit gives "[n]" from the low 5 bits, so 0xA0 becomes "[0]" and 0x83 becomes "[3]".
	 * Otherwise the constructed bit is masked away, so 0x30 names SEQUENCE and 0x31 names SET.
	 */
	public String getTagString() {
		logObj.info("getTagString() START");
		String name = "";

		if ((tag & 0xC0) != 0) {
			name = "[" + Integer.toString(tag & 0x1F) + "]";
		} else {
			switch (tag & 0x1F) {
			case 1:
				name = JPKI_ASN1_TYPE_BOOLEAN;
				break;
			case 2:
				name = JPKI_ASN1_TYPE_INTEGER;
				break;
			case 3:
				name = JPKI_ASN1_TYPE_BITSTRING;
				break;
			case 4:
				name = JPKI_ASN1_TYPE_OCTETSTRING;
				break;
			case 5:
				name = JPKI_ASN1_TYPE_NULL;
				break;
			case 6:
				name = JPKI_ASN1_TYPE_OBJECT_IDENTIFIER;
				break;
			case 7:
				name = JPKI_ASN1_TYPE_OBJECT_DESCRIPTOR;
				break;
			case 8:
				name = JPKI_ASN1_TYPE_EXTERNAL;
				break;
			case 9:
				name = JPKI_ASN1_TYPE_REAL;
				break;
			case 10:
				name = JPKI_ASN1_TYPE_ENUMERATED;
				break;
			case 12:
				name = JPKI_ASN1_TYPE_UTF8STRING;
				break;
			case 16:
				name = JPKI_ASN1_TYPE_SEQUENCE;
				break;
			case 17:
				name = JPKI_ASN1_TYPE_SET;
				break;
			case 19:
				name = JPKI_ASN1_TYPE_PRINTABLE_STRING;
				break;
			case 20:
				name = JPKI_ASN1_TYPE_TELETEXSTRING;
				break;
			case 22:
				name = JPKI_ASN1_TYPE_IA5STRING;
				break;
			case 23:
				name = JPKI_ASN1_TYPE_UTCTIME;
				break;
			case 24:
				name = JPKI_ASN1_TYPE_GENERALIZEDTIME;
				break;
			case 25:
				name = JPKI_ASN1_TYPE_GRAPHIC_STRING;
				break;
			case 26:
				name = JPKI_ASN1_TYPE_VISIBLESTRING;
				break;
			case 27:
				name = JPKI_ASN1_TYPE_GENERAL_STRING;
				break;
			case 28:
				name = JPKI_ASN1_TYPE_UNIVERSAL_STRING;
				break;
			case 30:
				name = JPKI_ASN1_TYPE_BMPSTRING;
				break;
			default:
				name = JPKI_ASN1_TYPE_UNKNOWN;
			}
		}
		return name;
	}

	/**
	 * Expects YYMMDDHHMM, then optional SS, then at least one more character such as Z. Seconds
	 * are read only when 13 or more characters exist, and a bad seconds field leaves 0. Any other
	 * parse failure returns "Invalid Data".
	 */
	public String toUTCTimeString() {
		logObj.info("toUTCTimeString() START");

		String timestr = "Invalid Data";

		String buf;

		buf = toDataString();
		if (buf != null && buf.length() >= 11) {
			String yearstr = buf.substring(0, 2);
			String monthstr = buf.substring(2, 4);
			String daystr = buf.substring(4, 6);
			String hourstr = buf.substring(6, 8);
			String minutestr = buf.substring(8, 10);
			String tmpstr = null;
			int seconds = 0;

			if (buf.length() >= 13) {
				tmpstr = buf.substring(10, 12);
				try {
					seconds = Integer.parseInt(tmpstr);
				} catch (NumberFormatException e) {
				}
			}

			try {
				Calendar tmp = Calendar
						.getInstance(TimeZone.getTimeZone("GMT"));
				int year = Integer.parseInt(yearstr);
				// A two-digit year below 50 maps to 20xx and any other to 19xx, so 49 becomes 2049
				// and 50 becomes 1950.
				if (year < 50) {
					year += 2000;
				} else {
					year += 1900;
				}
				int month = Integer.parseInt(monthstr);
				int day = Integer.parseInt(daystr);
				int hour = Integer.parseInt(hourstr);
				int minute = Integer.parseInt(minutestr);
				tmp.clear();
				// Calendar months are zero-based, hence month - 1. The fields are read as GMT,
				// while Date.toString prints in the JVM default zone.
				tmp.set(year, (month - 1), day, hour, minute, seconds);
				
				timestr = tmp.getTime().toString();

			} catch (Exception e) {
				// 処理なし
			}
		}

		return timestr;
	}

	/**
	 * Same scheme with a four-digit year: at least 13 characters, seconds from positions 12 to 14
	 * when 15 or more exist, and any fraction or offset text ignored, so the value is always taken
	 * as GMT.
	 */
	public String toGeneralizedTimeString() {
		logObj.info("toGeneralizedTimeString() START");

		String timestr = "Invalid Data";

		String buf;

		buf = toDataString();
		if (buf != null && buf.length() >= 13) {
			String yearstr = buf.substring(0, 4);
			String monthstr = buf.substring(4, 6);
			String daystr = buf.substring(6, 8);
			String hourstr = buf.substring(8, 10);
			String minutestr = buf.substring(10, 12);
			String tmpstr = null;
			int seconds = 0;

			if (buf.length() >= 15) {
				tmpstr = buf.substring(12, 14);
				try {
					seconds = Integer.parseInt(tmpstr);
				} catch (NumberFormatException e) {
				}
			}

			try {
				Calendar tmp = Calendar
						.getInstance(TimeZone.getTimeZone("GMT"));
				int year = Integer.parseInt(yearstr);
				int month = Integer.parseInt(monthstr);
				int day = Integer.parseInt(daystr);
				int hour = Integer.parseInt(hourstr);
				int minute = Integer.parseInt(minutestr);
				tmp.clear();
				tmp.set(year, (month - 1), day, hour, minute, seconds);
				
				timestr = tmp.getTime().toString();

			} catch (Exception e) {
				// 処理なし
			}
		}

		return timestr;
	}

	public void setTag(byte t) {
		logObj.info("setTag(byte) START");
		tag = t;
	}

	/**
	 * Each character gives a nibble, high then low. An odd count leaves the last byte with only
	 * its high nibble, so "ABC" becomes AB C0. Input is upper-cased first, so lower-case digits
	 * work; backup is not touched.
	 */
	public void setDataHexString(String s) {
		int idx;
		int nib;
		byte[] tmp = null;
		char buf[];

		logObj.info("setDataHexString(String) START");
		buf = s.toUpperCase().toCharArray();
		tmp = new byte[(buf.length + 1) / 2];
		for (idx = 0; idx < buf.length; idx++) {
			for (nib = 0; nib < HEX.length; nib++) {
				if (buf[idx] == HEX[nib]) {
					break;
				}
			}
			if (idx % 2 == 0) {
				tmp[idx / 2] = (byte) (nib * 0x10);
			} else {
				tmp[idx / 2] += (byte) nib;
			}
		}
		data = tmp;
	}

	/**
	 * Returns 0 on success and -1 when encoding throws, leaving data unchanged. Tag 0x06 is
	 * encoded as an object identifier, 0x0C as UTF-8, and any other tag with the platform default
	 * charset.
	 */
	public int setDataString(String s) throws java.lang.NumberFormatException {
		int result = 0;

		logObj.info("setDataString(String) START");
		try {
			if (tag == 0x06) {
				data = JPKIObjectID.oidStringToDer(s);
			} else if (tag == 0x0C) {
				data = s.getBytes("UTF-8");
			} else {
				data = s.getBytes();
			}
		} catch (Exception e) {
			result = -1;
		}
		return result;
	}

	public void setData(byte[] d) {
		logObj.info("setData(byte[]) START");
		data = d;
	}

	/**
	 * Two upper-case hex digits, for example 0x30 becomes "30".
	 */
	public String toTagHexString() {
		logObj.info("toTagHexString() START");
		StringBuffer buf = new StringBuffer();

		buf.append(HEX[(tag & 0xFF) / 16]);
		buf.append(HEX[(tag & 0xFF) % 16]);

		return buf.toString();
	}

	/**
	 * Returns null both for null data and for a zero-length array.
	 */
	public String toDataHexString() {
		int idx;

		logObj.info("toDataHexString() START");
		StringBuffer buf = new StringBuffer();

		if (data == null)
			return null;

		for (idx = 0; idx < data.length; idx++) {
			buf.append(HEX[(data[idx] & 0xFF) / 16]);
			buf.append(HEX[(data[idx] & 0xFF) % 16]);
		}
		String str = buf.toString();
		if (str.length() > 0)
			return str;
		else
			return null;
	}

	public static String byteArrayToHexString(byte[] data) {
		int idx;

		Logger logObj = JPKILog.getLogger("XJUZserviceap");
		logObj.info("byteArrayToHexString(byte[]) START");
		StringBuffer buf = new StringBuffer();

		if (data == null)
			return null;

		for (idx = 0; idx < data.length; idx++) {
			buf.append(HEX[(data[idx] & 0xFF) / 16]);
			buf.append(HEX[(data[idx] & 0xFF) % 16]);
		}
		String str = buf.toString();
		if (str.length() > 0)
			return str;
		else
			return null;
	}

	/**
	 * Tags are compared as whole bytes, so context-specific or constructed tags fall to the final
	 * text branch.
	 */
	public String toDataString() {
		logObj.info("toDataString() START");

		if (tag == 0x06) {
			return JPKIObjectID.derToOidString(data);
		}

		else if (tag == 0x0C) {
			try {
				return new String(data, "UTF-8");
			} catch (Exception e) {
				return null;
			}
		}

		else if (tag == 1) {
			String buf;
			buf = JPKI_ASN1_VALUE_TRUE;
			// Only a first byte of 0 reads as FALSE; any other value is TRUE.
			if (data[0] == 0) {
				buf = JPKI_ASN1_VALUE_FALSE;
			}
			return buf;
		} else if (tag == 2 || tag == 3) {
			if (tag == 2) {
				// The content octets are the integer in two's complement, most significant first.
				return new BigInteger(data).toString();
			} else {
				return null;
			}
		} else {

			if (data == null) {
				return null;
			}

			int i = 0;
			for (i = 0; i < data.length; i++) {
				// Bytes are signed, so those at or above 0x80 are negative and also fail the test.
				// Only printable ASCII and newline pass, and any other byte returns null.
				if (data[i] > 0x7e || data[i] < 0x20) {
					if (data[i] != 0x0a) {
						break;
					}
				}
			}

			if (i < data.length) {
				return null;
			}
			return new String(data);
		}
	}

	/**
	 * Counts the length octets DER needs: 0 to 127 takes 1, up to 255 takes 2 (0x81 plus one
	 * byte), up to 65535 takes 3, up to 0xFFFFFF takes 4, any larger positive value takes 5, and a
	 * negative value gives 0.
	 */
	public static int getLILength(int len) {
		Logger logObj = JPKILog.getLogger("XJUZserviceap");
		logObj.info("getLILength(int) START");

		if (len >= 0 && len <= 0x7F) {
			return 1;
		} else if (len > 0x7F && len <= 0xFF) {
			return 2;
		} else if (len > 0xFF && len <= 0xFFFF) {
			return 3;
		} else if (len > 0xFFFF && len <= 0xFFFFFF) {
			return 4;
		} else if (len > 0xFFFFFF && len <= 0x7FFFFFFF) {
			return 5;
		} else {
			return 0;
		}
	}

	/**
	 * Encoded size is content plus one tag byte plus the length octets, for example 200 + 1 + 2 =
	 * 203.
	 */
	public int getLength() {
		logObj.info("getLength() START");
		int dataLen = getDataLength();
		int leng = dataLen + 1 + getLILength(dataLen);
		return leng;
	}

	/**
	 * Recursion through getLength sums each child's full encoded size, so nested lengths are
	 * computed from the leaves upward.
	 */
	public int getDataLength() {
		int dataLen = 0;

		logObj.info("getDataLength() START");

		if (isLeaf()) {
			if (data == null) {
				dataLen = 0;
			} else {
				dataLen = data.length;
			}
		} else {
			for (int i = 0; i < getChildCount(); i++) {
				JPKIASN1 ans1 = (JPKIASN1) getChildAt(i);
				dataLen += ans1.getLength();
			}
		}
		return dataLen;
	}

	public byte[] createDer() {
		logObj.info("createDer() START");

		int dataLen = getDataLength();
		byte[] tmp = new byte[1 + getLILength(dataLen)];
		int idx = 0;

		tmp[idx] = tag;

		// Each branch fills exactly the getLILength(dataLen) octets sized into tmp above.
		if (dataLen >= 0 && dataLen <= 0x7F) {
			tmp[++idx] = (byte) dataLen;
		} else if (dataLen > 0x7F && dataLen <= 0xFF) {
			tmp[++idx] = (byte) 0x81;
			tmp[++idx] = ((byte) (dataLen));
		} else if (dataLen > 0xFF && dataLen <= 0xFFFF) {
			tmp[++idx] = ((byte) (0x82));
			tmp[++idx] = ((byte) (dataLen >> 8));
			tmp[++idx] = ((byte) (dataLen));
		} else if (dataLen > 0xFFFF && dataLen <= 0xFFFFFF) {
			tmp[++idx] = ((byte) (0x83));
			tmp[++idx] = ((byte) (dataLen >> 16));
			tmp[++idx] = ((byte) (dataLen >> 8));
			tmp[++idx] = ((byte) (dataLen));
		} else if (dataLen > 0xFFFFFF && dataLen <= 0x7FFFFFFF) {
			tmp[++idx] = ((byte) (0x84));
			tmp[++idx] = ((byte) (dataLen >> 24));
			tmp[++idx] = ((byte) (dataLen >> 16));
			tmp[++idx] = ((byte) (dataLen >> 8));
			tmp[++idx] = ((byte) (dataLen));
		} else {
			return null;
		}
		return derCombine(tmp, createDataDer());
	}

	/**
	 * Header alone for a given tag and length, with the same encoding as createDer; for example
	 * (0x04, 300) gives 04 82 01 2C.
	 */
	public static byte[] createHeadDer(byte tag, int dataLen) {
		Logger logObj = JPKILog.getLogger("XJUZserviceap");
		logObj.info("createHeadDer(byte, int) START");

		byte[] tmp = new byte[1 + getLILength(dataLen)];
		int idx = 0;

		tmp[idx] = tag;

		if (dataLen >= 0 && dataLen <= 0x7F) {
			tmp[++idx] = (byte) dataLen;
		} else if (dataLen > 0x7F && dataLen <= 0xFF) {
			tmp[++idx] = (byte) 0x81;
			tmp[++idx] = ((byte) (dataLen));
		} else if (dataLen > 0xFF && dataLen <= 0xFFFF) {
			tmp[++idx] = ((byte) (0x82));
			tmp[++idx] = ((byte) (dataLen >> 8));
			tmp[++idx] = ((byte) (dataLen));
		} else if (dataLen > 0xFFFF && dataLen <= 0xFFFFFF) {
			tmp[++idx] = ((byte) (0x83));
			tmp[++idx] = ((byte) (dataLen >> 16));
			tmp[++idx] = ((byte) (dataLen >> 8));
			tmp[++idx] = ((byte) (dataLen));
		} else if (dataLen > 0xFFFFFF && dataLen <= 0x7FFFFFFF) {
			tmp[++idx] = ((byte) (0x84));
			tmp[++idx] = ((byte) (dataLen >> 24));
			tmp[++idx] = ((byte) (dataLen >> 16));
			tmp[++idx] = ((byte) (dataLen >> 8));
			tmp[++idx] = ((byte) (dataLen));
		} else {
			return null;
		}
		return tmp;
	}

	/**
	 * A leaf returns its own data array, not a copy. A constructed node concatenates each child's
	 * createDer in child order.
	 */
	public byte[] createDataDer() {
		byte[] data = null;

		logObj.info("createDataDer(byte[]) START");

		if (isLeaf()) {
			return this.data;
		} else {
			for (int i = 0; i < getChildCount(); i++) {
				JPKIASN1 ans1 = (JPKIASN1) getChildAt(i);
				data = derCombine(data, ans1.createDer());
			}
		}
		return data;
	}

	/**
	 * Concatenates d1 then d2, treating null as empty, so two nulls give a zero-length array.
	 */
	public static byte[] derCombine(byte[] d1, byte[] d2) {
		Logger logObj = JPKILog.getLogger("XJUZserviceap");

		logObj.info("JPKIASN1(byte[], byte[]) START");
		int len = 0;
		if (d1 != null) {
			len += d1.length;
		}
		if (d2 != null) {
			len += d2.length;
		}
		byte[] data = new byte[len];

		int idx = 0;
		if (d1 != null) {
			for (int i = 0; i < d1.length; i++) {
				data[idx] = d1[i];
				idx++;
			}
		}
		if (d2 != null) {
			for (int i = 0; i < d2.length; i++) {
				data[idx] = d2[i];
				idx++;
			}
		}

		return data;
	}

	/**
	 * Deep-copies tag, data bytes, size and all children. backup, len and headsize are left at
	 * their defaults, so reloadData on the copy does nothing.
	 */
	public JPKIASN1 copyASN1() {
		logObj.info("copyASN1() START");

		JPKIASN1 newNode = new JPKIASN1();

		newNode.tag = tag;
		if (data != null) {
			newNode.data = new byte[data.length];
			System.arraycopy(data, 0, newNode.data, 0, data.length);
		}

		newNode.size = size;

		if (!isLeaf()) {
			for (int i = 0; i < getChildCount(); i++) {
				JPKIASN1 ans1 = (JPKIASN1) getChildAt(i);
				ans1 = ans1.copyASN1();
				newNode.add(ans1);
			}
		}
		return newNode;
	}

	/**
	 * Puts newNode in this node's slot under the same parent, and throws when this node is the
	 * root. The index is read before removal so that the insert lands at the old position.
	 */
	public void replaceASN1(JPKIASN1 newNode) throws Exception {
		logObj.info("replaceASN1(JPKIASN1) START");

		JPKIASN1 parentNode = (JPKIASN1) getParent();
		if (parentNode == null) {
			throw new Exception("Not found parent");
		}
		int index = parentNode.getIndex(this);
		parentNode.remove(this);
		parentNode.insert(newNode, index);
	}
}
