/*
 * Converts OBJECT IDENTIFIER content bytes to dotted strings and back. Both directions use the DER
 * rule that the first two arcs share one subidentifier, and that each subidentifier is base-128
 * with the high bit marking a continuation byte. Both methods are static, and the private
 * constructor prevents instances from outside.
 */
package jp.go.pelvevo.appli;

import java.util.StringTokenizer;

/**
 * OBJECT IDENTIFIERの変換
 */
class JPKIObjectID {

    /**
     * コンストラクタ
     */
    private JPKIObjectID() {
        JPKILog.getLogger("XJUZserviceap").info("JPKIObjectID() START");
    }

    /**
     * DER-OBJECT-IDENTIFIERを文字列に変更
     * @param b DER-OBJECT-IDENTIFIERのByte配列
     * @return String OIDString
     */
    public static String derToOidString(byte[] b) {
        JPKILog.getLogger("XJUZserviceap").info("derToOidString(byte[]) START");
        StringBuffer oidString = new StringBuffer();

        if (b == null) {
            // A null input gives an empty string, while an empty array reaches the final return
            // and gives null.
            return "";
        }

        if (b.length > 0) {
            // The first subidentifier holds both leading arcs as 40*X+Y, base-128 encoded like
            // the others; X is at most 2, so under arc 2 Y may be 40 or more.
            int start = 0;
            int first = 0;
            // Reads the continuation bytes of the first subidentifier; these have the high bit
            // set, so they are negative as a Java byte. The loop never moves past the last byte.
            while (b[start] < 0 && start < b.length - 1) {
                first = (first << 7) + (b[start++] & 0x7F);
            }
            first = (first << 7) + (b[start] & 0x7F);
            // Example: 0x2A gives 42, arc 42/40 = 1, second arc 2, so "1.2". 0x88 0x37 gives
            // 8*128+55 = 1079, which is capped to arc 2 with a second arc of 999.
            int arc = Math.min(first / 40, 2);
            oidString.append(String.valueOf(arc));
            oidString.append(".");
            oidString.append(String.valueOf(first - arc * 40));
            if (b.length > start + 1) {
                // A last byte with the high bit set means the final subidentifier is unfinished,
                // so null is returned.
                if (b[b.length - 1] < 0) {
                    return null;
                }
                int val = 0;
                for (int i = start + 1; i < b.length; i++) {
                    // Bytes add 7 bits each until a byte without the high bit closes the arc.
                    // After 0x2A, the bytes 0x86 0x48 give 6*128+72 = 840, so 2A 86 48 becomes
                    // "1.2.840".
                    if (val != 0) {
                        val <<= 7;
                    }
                    val += b[i] & 0x7F;
                    if (b[i] >= 0) {
                        oidString.append(".");
                        oidString.append(String.valueOf(val));
                        val = 0;
                    }
                }
            }
            return oidString.toString();
        }
        return null;
    }

    /**
     * 文字列をDER-OBJECT-IDENTIFIERに変更
     * @param oidString String
     * @return byte[] DER-OBJECT-IDENTIFIERのByte配列
     * @throws NumberFormatException NumberFormatException
     */
    public static byte[] oidStringToDer(String oidString)
        throws NumberFormatException {
        JPKILog.getLogger("XJUZserviceap").info("oidStringToDer(String) START");
        StringTokenizer st = new StringTokenizer(oidString, ".");

        byte[] derOID = null;

        // Stays 1 until the second token is read: the first token is stored as tmp*40 in byte 0,
        // and the second is added to that same byte.
        int first = 1;
        int tmp;
        while (st.hasMoreTokens()) {
            try {
                tmp = Integer.valueOf(st.nextToken());
            } catch (NumberFormatException e) {
                throw e;
            }
            if (first == 1) {
                if (derOID == null) {
                    derOID = new byte[1];
                    derOID[0] = (byte) (tmp * 40);
                } else {
                    derOID[0] += (byte) tmp;
                    first = 0;
                }
            } else {
                byte[] buf;
                // The thresholds are the largest values that fit in 4, 3, 2 and 1 groups of 7 bits
                // (2^28-1, 2^21-1, 2^14-1, 127).
                if (tmp > 268435455) {
                    buf = new byte[5];
                } else if (tmp > 2097151) {
                    buf = new byte[4];
                } else if (tmp > 16383) {
                    buf = new byte[3];
                } else if (tmp > 127) {
                    buf = new byte[2];
                } else {
                    buf = new byte[1];
                }
                // Fills the buffer from the end. The last byte keeps the low 7 bits with the high
                // bit clear, and every earlier byte gets the high bit set, so 840 becomes 0x86
                // 0x48.
                for (int i = buf.length -1; i >= 0; i--) {
                    buf[i] = (byte) (tmp & 0x7F);
                    if (i != buf.length -1) {
                        buf[i] |= 0xFFFFFF80;
                    }
                    tmp = tmp >> 7;
                }
                derOID = JPKIASN1.derCombine(derOID, buf);
            }
        }
        return derOID;
    }
}
