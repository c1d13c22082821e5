/*
 * Turns the extensions of a parsed X.509 certificate into display items. decodeExtensionInfo walks
 * the certificate's parallel extension key and value lists, sends each extension to a
 * type-specific decoder, and adds one JPKICertDetailItems per extension holding a display name, a
 * view string and a note string. Each decoder first checks the optional critical flag through
 * decodeExtCritical, finds extnValue, parses its octets again as ASN.1 and writes text through the
 * JPKICertDecodeCommon helpers; decodeExGeneralName is the shared step for every GeneralName list.
 * As a side effect, otherName entries and basicConstraints fill instance fields, so the getters
 * only return decoded data after decodeExtensionInfo has run.
 */
package jp.go.pelvevo.appli;

import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.logging.Logger;

class JPKICertDecodeExtension {
	/**
	 * The six OIDs below identify otherName types inside a GeneralName; decodeExOtherName compares
	 * the dotted string of each otherName type-id against them to pick a note label and the field
	 * to fill.
	 */
	private static final String JPKI_EXT_OID_COMMONNAME = "1.2.392.200149.8.5.5.1";
	private static final String JPKI_EXT_OID_DATEOFBIRTH = "1.2.392.200149.8.5.5.4";
	private static final String JPKI_EXT_OID_GENDER = "1.2.392.200149.8.5.5.3";
	private static final String JPKI_EXT_OID_ADDRESS = "1.2.392.200149.8.5.5.5";
	private static final String JPKI_EXT_OID_SUBSTITUTECHARACTEROFCOMMONNAME = "1.2.392.200149.8.5.5.2";
	private static final String JPKI_EXT_OID_SUBSTITUTECHARACTEROFADDRESS = "1.2.392.200149.8.5.5.6";
	/**
	 * Extended key usage OIDs, each paired with the JPKI_VIEW_EXKEYUSAGE_* name below;
	 * decodeExtExtendedKeyUsage shows the paired name on a match and the dotted OID for anything
	 * else.
	 */
	private static final String JPKI_OID_EXKEYUSAGE_SERVERAUTH = "1.3.6.1.5.5.7.3.1";
	private static final String JPKI_OID_EXKEYUSAGE_CLIENTAUTH = "1.3.6.1.5.5.7.3.2";
	private static final String JPKI_OID_EXKEYUSAGE_CODESIGNING = "1.3.6.1.5.5.7.3.3";
	private static final String JPKI_OID_EXKEYUSAGE_EMAILPROTECTION = "1.3.6.1.5.5.7.3.4";
	private static final String JPKI_OID_EXKEYUSAGE_IPSECENDSYSTEM = "1.3.6.1.5.5.7.3.5";
	private static final String JPKI_OID_EXKEYUSAGE_IPSECTUNNEL = "1.3.6.1.5.5.7.3.6";
	private static final String JPKI_OID_EXKEYUSAGE_IPSECUSER = "1.3.6.1.5.5.7.3.7";
	private static final String JPKI_OID_EXKEYUSAGE_TIMESTAMPING = "1.3.6.1.5.5.7.3.8";
	private static final String JPKI_VIEW_EXKEYUSAGE_SERVERAUTH = "serverAuth";
	private static final String JPKI_VIEW_EXKEYUSAGE_CLIENTAUTH = "clientAuth";
	private static final String JPKI_VIEW_EXKEYUSAGE_CODESIGNING = "codeSigning";
	private static final String JPKI_VIEW_EXKEYUSAGE_EMAILPROTECTION = "emailProtection";
	private static final String JPKI_VIEW_EXKEYUSAGE_IPSECENDSYSTEM = "ipsecEndSystem";
	private static final String JPKI_VIEW_EXKEYUSAGE_IPSECTUNNEL = "ipsecTunnel";
	private static final String JPKI_VIEW_EXKEYUSAGE_IPSECUSER = "ipsecUser";
	private static final String JPKI_VIEW_EXKEYUSAGE_TIMESTAMPING = "timeStamping";
	/**
	 * Policy qualifier ids; only these two qualifier kinds are decoded, and any other id that
	 * carries a qualifier makes decodePolicyQualifier fail.
	 */
	private static final String JPKI_OID_PLICY_CPS = "1.3.6.1.5.5.7.2.1";
	private static final String JPKI_OID_PLICY_USERNOTICE = "1.3.6.1.5.5.7.2.2";
	private static final String JPKI_VIEW_PLICY_CPS = "CPS";
	private static final String JPKI_VIEW_PLICY_USERNOTICE = "UserNotice";
	/**
	 * decodeAccessDiscription shows this accessMethod as "ocsp"; every other method is shown as
	 * its dotted OID.
	 */
	private static final String JPKI_OID_AUTHORITYINFOACCESS_OCSP = "1.3.6.1.5.5.7.48.1";
	private static final String JPKI_VIEW_AUTHORITYINFOACCESS_OCSP = "ocsp";

	/**
	 * Raw otherName values captured while GeneralNames are decoded. Each starts as "" and is
	 * overwritten by the last matching otherName this instance sees, whether it came from
	 * subjectAltName, issuerAltName or any other GeneralName field, and nothing clears them
	 * between calls.
	 */
	private String m_strBasicUserName = "";
	private String m_strBasicAddress = "";
	private String m_strBasicDateOfBirth = "";
	private String m_strBasicGender = "";
	private String m_strBasicSubUserName = "";
	private String m_strBasicSubAddress = "";
	/**
	 * Set only from a successfully decoded issuerAltName: the text after "OU=" in its directory
	 * name lines, as found by getUserBasicIssuer.
	 */
	private String m_strBasicIssuerAltName = "";

	/**
	 * Becomes true when a basicConstraints cA element decodes to "TRUE"; nothing resets it, so it
	 * stays true for later calls on the same instance.
	 */
	private boolean m_bCACert = false;

	/**
	 * Directory-name lines collected through the strNameBase buffer of the subject or issuer
	 * alternative name; only directoryName entries add to it, so alt names without one leave ""
	 * here, and a failed decode leaves the previous value.
	 */
	private String m_strSubjectAltNameBasic = "";
	private String m_strIssuerAltNameBasic = "";

	private Logger logObj;

	/**
	 * Fetches the logger once; every method except getDispNameFromOID, which looks up its own,
	 * uses this field.
	 */
	public JPKICertDecodeExtension()
	{
		logObj = JPKILog.getLogger("XJUZserviceap");
		logObj.info("JPKICertDecodeExtension() START");
	}

	/**
	 * Pairs the extension key list and value list by index, so both must have the same length and
	 * order. Returns 0 when all extensions were handled or none exist, -1 when even the hex
	 * fallback cannot decode an extension, and -2 on any exception. Items added before a failure
	 * stay in arrDetailItems. Each extension gets fresh view and note buffers, so no text carries
	 * over between items.
	 */
	public int decodeExtensionInfo(JPKICertASN1 cCert,ArrayList arrDetailItems)
	{
		logObj.info("decodeExtensionInfo(JPKICertASN1, ArrayList) START");
		try {
			ArrayList arrExtKeySet = cCert.getExtKeys();
			ArrayList arrExtValueSet = cCert.getExtValues();
			// A missing key or value list counts as having no extensions and is a success that
			// leaves arrDetailItems unchanged.
			if(arrExtKeySet==null||arrExtValueSet==null){
				logObj.info("この証明書にはExtension情報はなし");
				return 0;
			}
			// A value list shorter than the key list makes get throw, which the catch below turns
			// into -2.
			for(int nCount=0;nCount<arrExtKeySet.size();nCount++){
				StringBuffer strViewBuffer = new StringBuffer();
				StringBuffer strNoteBuffer = new StringBuffer();
				boolean bOneDecodeEnd = false;
				JPKIASN1 oASN1=(JPKIASN1)arrExtValueSet.get(nCount);
				// A null value entry is skipped and adds no item.
				if(oASN1!=null){
					String strExtKey = (String)arrExtKeySet.get(nCount);
					// The key string, not the OID inside the value, selects the decoder; a key
					// that matches no branch goes straight to the hex fallback.
					if(strExtKey.equals(JPKICertASN1.JPKI_CERT_KEY_AUTHORITYKEYIDENTIFIER) == true){
						if(decodeExtAuthorityKeyIdentifier(oASN1,strViewBuffer,strNoteBuffer)==0) {
							bOneDecodeEnd = true;
						}else{
							logObj.warning("AuthorityKeyIdentifierのデコードでエラー");
						}
					}else if(strExtKey.equals(JPKICertASN1.JPKI_CERT_KEY_KEYUSAGE)==true){
						if(decodeExtKeyUsage(oASN1,strViewBuffer,strNoteBuffer)==0) {
							bOneDecodeEnd = true;
						}else{
							logObj.warning("keyUsageのデコードでエラー");
						}
					}else if(strExtKey.equals(JPKICertASN1.JPKI_CERT_KEY_SUBJECTALTNAME)==true){
						// Directory names go into a separate buffer and reach the field only on
						// success, so a failed decode keeps the field's previous value.
						StringBuffer strSubjectAltName = new StringBuffer("");
						if(decodeExtAlternativeName(oASN1,strViewBuffer,strNoteBuffer,strSubjectAltName)==0) {
							bOneDecodeEnd = true;
							m_strSubjectAltNameBasic = strSubjectAltName.toString();
						}else{
							logObj.warning("subjectAltNameのデコードでエラー");
						}
					}else if(strExtKey.equals(JPKICertASN1.JPKI_CERT_KEY_ISSUERALTNAME)==true){
						StringBuffer strIssuerAltName = new StringBuffer("");
						if(decodeExtAlternativeName(oASN1,strViewBuffer,strNoteBuffer,strIssuerAltName)==0) {
							bOneDecodeEnd = true;
							m_strIssuerAltNameBasic = strIssuerAltName.toString();
							// The issuer's basic name is taken from the same directory-name lines:
							// the text of the first line starting with "OU=".
							m_strBasicIssuerAltName = getUserBasicIssuer(strIssuerAltName.toString());
						}else{
							logObj.warning("issuerAltNameのデコードでエラー");
						}
					}else if(strExtKey.equals(JPKICertASN1.JPKI_CERT_KEY_BASICCONSTRAINTS)==true){
						if(decodeExtBasicConstraints(oASN1,strViewBuffer,strNoteBuffer)==0) {
							bOneDecodeEnd = true;
						}else{
							logObj.warning("basicConstraintsのデコードでエラー");
						}
					}else if(strExtKey.equals(JPKICertASN1.JPKI_CERT_KEY_CRLDISTRIBUTIONPOINTS)==true){
						if(decodeExtCRLDistributionPoints(oASN1,strViewBuffer,strNoteBuffer)==0) {
							bOneDecodeEnd = true;
						}else{
							logObj.warning("cRLDistributionPointsのデコードでエラー");
						}
					}else if(strExtKey.equals(JPKICertASN1.JPKI_CERT_KEY_CERTIFICATEPOLICIES)==true){
						if(decodeExtCertificatePolicies(oASN1,strViewBuffer,strNoteBuffer)==0) {
							bOneDecodeEnd = true;
						}else{
							logObj.warning("certificatePoliciesのデコードでエラー");
						}
					}else if(strExtKey.equals(JPKICertASN1.JPKI_CERT_KEY_SUBJECTKEYIDENTIFIER)==true){
						if(decodeExtSubjectKeyIdentifier(oASN1,strViewBuffer,strNoteBuffer)==0) {
							bOneDecodeEnd = true;
						}else{
							logObj.warning("SubjectKeyIdentifierのデコードでエラー");
						}
					}else if(strExtKey.equals(JPKICertASN1.JPKI_CERT_KEY_EXTENDEDUSAGE)==true){
						if(decodeExtExtendedKeyUsage(oASN1,strViewBuffer,strNoteBuffer)==0) {
							bOneDecodeEnd = true;
						}else{
							logObj.warning("extendedKeyUsageのデコードでエラー");
						}
					}else if(strExtKey.equals(JPKICertASN1.JPKI_CERT_KEY_AUTHORITYINFOACCESSE)==true){
						if(decodeExtAuthorityInfoAccess(oASN1,strViewBuffer,strNoteBuffer)==0) {
							bOneDecodeEnd = true;
						}else{
							logObj.warning("authorityInfoAccessのデコードでエラー");
						}
					}
					// Unknown extensions, or known ones that failed, are shown as raw hex
					if(bOneDecodeEnd == false){
						// The buffers are replaced rather than appended to, which drops any
						// partial text a failed decoder wrote before returning.
						strViewBuffer = new StringBuffer();
						strNoteBuffer = new StringBuffer();
						if(decodeExtUnknown(oASN1,strViewBuffer,strNoteBuffer)<0) {
							bOneDecodeEnd = false;
						}else{
							bOneDecodeEnd = true;
						}
					}
					// Only reached when decodeExtUnknown also failed, meaning the critical flag or
					// the extnValue tag itself is malformed; decoding of the whole list stops
					// here.
					if(bOneDecodeEnd == false){
						logObj.severe("Unknownのデコードでエラー");
						return -1;
					}
					JPKIASN1 oExtnId = (JPKIASN1)oASN1.getChildAt(0);
					String strExtOidBinary = JPKIObjectID.derToOidString(oExtnId.getData());
					String strExtAbrv = getDispNameFromOID(strExtOidBinary,strExtOidBinary);
					JPKICertDetailItems clsIteam = new JPKICertDetailItems(strExtAbrv,strViewBuffer.toString(),strNoteBuffer.toString());
					arrDetailItems.add(clsIteam);
				}
			}
			return 0;
		}
		catch(Exception e) {
			logObj.severe(e.toString());
			return -2;
		}
	}

	/**
	 * Maps a dotted extension OID to its item name constant from JPKICertDecode by exact string
	 * comparison; when nothing matches it returns strOIDName unchanged.
	 */
	private String getDispNameFromOID(String strOID,String strOIDName)
	{
		Logger logObj = JPKILog.getLogger("XJUZserviceap");
		logObj.info("getDispNameFromOID(byte[]) START");
		String strReturnName = strOIDName;

		if(strOID.equals(JPKICertASN1.JPKI_CERT_OID_AUTHORITYKEYIDENTIFIER)) {
			strReturnName = JPKICertDecode.JPKI_ITEMNAME_AUTHORITYKEYIDENTIFIER;
		}else if(strOID.equals(JPKICertASN1.JPKI_CERT_OID_KEYUSAGE)) {
			strReturnName = JPKICertDecode.JPKI_ITEMNAME_KEYUSAGE;
		}else if(strOID.equals(JPKICertASN1.JPKI_CERT_OID_SUBJECTALTNAME)) {
			strReturnName = JPKICertDecode.JPKI_ITEMNAME_SUBJECTALTNAME;
		}else if(strOID.equals(JPKICertASN1.JPKI_CERT_OID_ISSUERALTNAME)) {
			strReturnName = JPKICertDecode.JPKI_ITEMNAME_ISSUERALTNAME;
		}else if(strOID.equals(JPKICertASN1.JPKI_CERT_OID_BASICCONSTRAINTS)) {
			strReturnName = JPKICertDecode.JPKI_ITEMNAME_BASICCONSTRAINTS;
		}else if(strOID.equals(JPKICertASN1.JPKI_CERT_OID_CRLDISTRIBUTIONPOINTS)) {
			strReturnName = JPKICertDecode.JPKI_ITEMNAME_CRLDISTRIBUTIONPOINTS;
		}else if(strOID.equals(JPKICertASN1.JPKI_CERT_OID_CERTIFICATEPOLICIES)) {
			strReturnName = JPKICertDecode.JPKI_ITEMNAME_CERTIFICATEPOLICIES;
		}else if(strOID.equals(JPKICertASN1.JPKI_CERT_OID_SUBJECTKEYIDENTIFIER)) {
			strReturnName = JPKICertDecode.JPKI_ITEMNAME_SUBJECTKEYIDENTIFIER;
		}else if(strOID.equals(JPKICertASN1.JPKI_CERT_OID_EXTENDEDUSAGE)) {
			strReturnName = JPKICertDecode.JPKI_ITEMNAME_EXTENDEDKEYUSAGE;
		}else if(strOID.equals(JPKICertASN1.JPKI_CERT_OID_AUTHORITYINFOACCESS)) {
			strReturnName = JPKICertDecode.JPKI_ITEMNAME_AUTHORITYINFOACCESS;
		}
		return strReturnName;
	}

	/**
	 * Returns "critical TRUE" or "critical FALSE" for a well-formed Extension and "" when the
	 * structure is wrong; every caller treats "" as failure. With exactly two children (extnID,
	 * extnValue) the flag is FALSE. With three or more, child 1 must be a BOOLEAN, and only a data
	 * string of "TRUE" makes it critical.
	 */
	private String decodeExtCritical(JPKIASN1 oExti)
	{
		logObj.info("decodeExtCritical(JPKIASN1) START");
		StringBuffer strBufferStringBuffer = new StringBuffer("");
		// critical is optional; when absent (only extnID and extnValue) it is FALSE
		boolean bCritical = false;
		if(oExti.getChildCount()>=2){
			JPKIASN1 Critical = null;
			if(oExti.getChildCount()>2){
				// The critical element sits at index 1, right after extnID.
				int nExtiTemplatePush = 0;
				nExtiTemplatePush = nExtiTemplatePush+1;
				Critical = (JPKIASN1)oExti.getChildAt(nExtiTemplatePush);
				if(Critical.getTagString().equals("BOOLEAN")){
					if(Critical.toDataString().equals("TRUE")){
						bCritical = true;
					}
				}else{
					logObj.severe("criticalの型がBOOLEANでない");
					return strBufferStringBuffer.toString();
				}
			}
		}else{
			// With fewer than two children there is no extnValue, so "" is returned to fail the
			// caller.
			logObj.severe("子要素が1以下しか存在しない");
			return strBufferStringBuffer.toString();
		}
		strBufferStringBuffer.append("critical ");
		if(bCritical == true){
			strBufferStringBuffer.append("TRUE");
		}else{
			strBufferStringBuffer.append("FALSE");
		}
		return strBufferStringBuffer.toString();
	}

	/**
	 * Adds one line per recognized element of the AuthorityKeyIdentifier SEQUENCE: [0] as the
	 * keyIdentifier in hex, [1] as an authorityCertIssuer header followed by its GeneralNames, and
	 * [2] as the serial number in hex. Other tags are skipped without error, and an empty SEQUENCE
	 * succeeds with no view text.
	 */
	private int decodeExtAuthorityKeyIdentifier(JPKIASN1 oExti,StringBuffer strViewBuffer,StringBuffer strNoteBuffer)
	{
		logObj.info("decodeExtAuthorityKeyIdentifier(JPKIASN1, StringBuffer, StringBuffer) START");
		try{
			String strCritical = decodeExtCritical(oExti);
			if(strCritical.equals("")){
				logObj.severe("criticalが不正");
				return -1;
			}
			strNoteBuffer.append(strCritical);
			// extnValue is at index 1 when the critical flag is absent and at index 2 when it is
			// present; this same computation repeats in every extension decoder and must agree
			// with how decodeExtCritical reads child 1.
			int nExtiTemplatePush = 0;
			int nExtiTempPos = nExtiTemplatePush+1;
			if(oExti.getChildCount()>2){
				nExtiTemplatePush = nExtiTemplatePush+1;
				nExtiTempPos = nExtiTemplatePush+1;
			}
			JPKIASN1 ExtnValue = null;
			ExtnValue = (JPKIASN1)oExti.getChildAt(nExtiTempPos);
			if(ExtnValue.getTagString().equals("OCTETSTRING")){
				JPKIASN1 AuthrtyKeyId = null;
				// The OCTET STRING content is itself DER, so it is parsed again to reach the
				// extension's own structure.
				AuthrtyKeyId = new JPKIASN1(ExtnValue.getData());
				if(AuthrtyKeyId.getTagString().equals("SEQUENCE")){
					String strKeyIdentifierViewFormat = "keyIdentifier=";
					String strAuthorityCertIssuerViewFormat = "authorityCertIssuer:";
					String strAuthorityCertSerialNumberViewFormat = "authorityCertSerialNumber=";
					for(int nAuthrtyKeyIdCnt = 0; nAuthrtyKeyIdCnt < AuthrtyKeyId.getChildCount() ; nAuthrtyKeyIdCnt++){
						JPKIASN1 AuthrtyKeyIdEl = null;
						AuthrtyKeyIdEl = (JPKIASN1)AuthrtyKeyId.getChildAt(nAuthrtyKeyIdCnt);
						if(AuthrtyKeyIdEl.getTagString().equals("[0]")){
							JPKICertDecodeCommon.addViewStrInfo(true,strViewBuffer,strNoteBuffer,strKeyIdentifierViewFormat+AuthrtyKeyIdEl.toDataHexString());
						}else if(AuthrtyKeyIdEl.getTagString().equals("[1]")){
							JPKICertDecodeCommon.addViewStrInfo(true,strViewBuffer,strNoteBuffer,strAuthorityCertIssuerViewFormat);
							// The name-base buffer filled here is thrown away; only the view and
							// note text of the issuer GeneralNames is kept.
							StringBuffer strIssuerAltNameViewBufferName = new StringBuffer("");
							if(decodeExGeneralName(AuthrtyKeyIdEl,strViewBuffer,strNoteBuffer,strIssuerAltNameViewBufferName)<0){
								logObj.severe("generalNameのデコードでエラー");
								return -1;
							}
						}else if(AuthrtyKeyIdEl.getTagString().equals("[2]")){
							JPKICertDecodeCommon.addViewStrInfo(true,strViewBuffer,strNoteBuffer,strAuthorityCertSerialNumberViewFormat+AuthrtyKeyIdEl.toDataHexString());
						}
					}
				}else{
					logObj.severe("authorityKeyIdentifierの型がSEQUENCEでない");
					return -1;
				}
			}else{
				logObj.severe("extnValueの型がOCTET STRINGでない");
				return -1;
			}
			return 0;
		}
		catch(Exception e) {
			logObj.severe(e.toString());
			return -2;
		}
	}

	/**
	 * Shows the set keyUsage bits as a list of names in bit order, from digitalSignature at bit 0
	 * to decipherOnly at bit 8, through decodeExKeyInfo; the note receives the critical text.
	 */
	private int decodeExtKeyUsage(JPKIASN1 oExti,StringBuffer strViewBuffer,StringBuffer strNoteBuffer)
	{
		logObj.info("decodeExtKeyUsage(JPKIASN1, StringBuffer, StringBuffer) START");
		try{
			String strCritical = decodeExtCritical(oExti);
			if(strCritical.equals("")){
				logObj.severe("criticalが不正");
				return -1;
			}
			strNoteBuffer.append(strCritical);
			int nExtiTemplatePush = 0;
			int nExtiTempPos = nExtiTemplatePush+1;
			if(oExti.getChildCount()>2){
				nExtiTemplatePush = nExtiTemplatePush+1;
				nExtiTempPos = nExtiTemplatePush+1;
			}
			JPKIASN1 ExtnValue = null;
			ExtnValue = (JPKIASN1)oExti.getChildAt(nExtiTempPos);
			if(ExtnValue.getTagString().equals("OCTETSTRING")){
				JPKIASN1 KeyUsage = null;
				KeyUsage = new JPKIASN1(ExtnValue.getData());
				if(KeyUsage.getTagString().equals("BITSTRING")){
					// Two bytes are the minimum: the unused-bits count plus one data byte, which
					// decodeExKeyInfo reads without checking.
					if(KeyUsage.getData().length>=2){
						JPKICertDecodeCommon.addViewStrInfo(false,strViewBuffer,strNoteBuffer,decodeExKeyInfo(KeyUsage, new String[]{"digitalSignature","nonRepudiation","keyEncipherment","dataEncipherment","keyAgreement","keyCertSign","cRLSign","encipherOnly","decipherOnly"}));
					}else{
						logObj.severe("keyUsageに2バイト以上存在しない");
						return -1;
					}
				}else{
					logObj.severe("keyUsageの型がBIT STRINGでない");
					return -1;
				}
			}else{
				logObj.severe("extnValueの型がOCTET STRINGでない");
				return -1;
			}
			return 0;
		}
		catch(Exception e) {
			logObj.severe(e.toString());
			return -2;
		}
	}

	/**
	 * Turns BIT STRING content into a comma-separated list of names, testing bits from the top bit
	 * of the first data byte, with bit n mapped to strNameToData[n]. The loop ends at the declared
	 * bit length or the end of the name array, whichever comes first. Example: data {0x05, 0xA0}
	 * gives 1*8-5 = 3 bits, read as 1,0,1, so with the keyUsage names the result is
	 * digitalSignature and keyEncipherment.
	 */
	private String decodeExKeyInfo(JPKIASN1 keyInfoObj, String[] strNameToData)
	{
		logObj.info("decodeExKeyInfo(JPKIASN1, String[]) START");
		byte bBitStr[] = keyInfoObj.getData();
		// first byte of a BIT STRING holds the number of unused bits
		int nBitStrLen = (bBitStr.length - 1) * 8 - bBitStr[0];
		byte bDataByte[] = new byte[bBitStr.length - 1];
		System.arraycopy(bBitStr, 1, bDataByte, 0, bBitStr.length - 1);
		// The current byte is held in an int and shifted left once per bit, so masking with 0x80
		// tests the next unread bit; sign extension of the byte does not change bit 7 of the low
		// byte, so the tests still see the right bits.
		int nSchBitStr = bDataByte[0];
		StringBuffer rtBuf = new StringBuffer();
		for (int nCount=0; nCount<nBitStrLen && nCount < strNameToData.length; nCount++) {
			// Indexes past 7 come from the second data byte; a bit length above 8 means at least
			// two data bytes, so bDataByte[1] exists. With the name lists used here only index 8
			// (decipherOnly) gets this far, and it reads the top bit.
			if (nCount > 7) {
				nSchBitStr = bDataByte[1];
			}
			if((nSchBitStr & 0x80) != 0){
				JPKICertDecodeCommon.appendComma(rtBuf);
				rtBuf.append(strNameToData[nCount]);
			}
			nSchBitStr = nSchBitStr << 1;
		}
		return rtBuf.toString();
	}

	/**
	 * Shared by subjectAltName and issuerAltName: parses extnValue as a GeneralNames SEQUENCE and
	 * decodes every entry through decodeExGeneralName, passing strNameBase through so that
	 * directory-name lines reach the caller.
	 */
	private int decodeExtAlternativeName(JPKIASN1 oExti,StringBuffer strViewBuffer,StringBuffer strNoteBuffer,StringBuffer strNameBase)
	{
		logObj.info("decodeExtAlternativeName(JPKIASN1, StringBuffer, StringBuffer, StringBuffer) START");
		try{
			String strCritical = decodeExtCritical(oExti);
			if(strCritical.equals("")){
				logObj.severe("criticalが不正");
				return -1;
			}
			strNoteBuffer.append(strCritical);
			int nExtiTemplatePush = 0;
			int nExtiTempPos = nExtiTemplatePush+1;
			if(oExti.getChildCount()>2){
				nExtiTemplatePush = nExtiTemplatePush+1;
				nExtiTempPos = nExtiTemplatePush+1;
			}
			JPKIASN1 ExtnValue = null;
			ExtnValue = (JPKIASN1)oExti.getChildAt(nExtiTempPos);
			if(ExtnValue.getTagString().equals("OCTETSTRING")){
				JPKIASN1 OtherName = null;
				OtherName = new JPKIASN1(ExtnValue.getData());
				if(OtherName.getTagString().equals("SEQUENCE")){
					if(decodeExGeneralName(OtherName,strViewBuffer,strNoteBuffer,strNameBase)<0){
						logObj.severe("generalNameのデコードでエラー");
						return -1;
					}
				}else{
					logObj.severe("otherNameの型がOCTET STRINGでない");
					return -1;
				}
			}else{
				logObj.severe("extnValueの型がOCTET STRINGでない");
				return -1;
			}
			return 0;
		}
		catch(Exception e) {
			logObj.severe(e.toString());
			return -2;
		}
	}

	/**
	 * Reads the SEQUENCE by position, element 0 as the cA flag and element 1 as the path length,
	 * with display defaults "End Entity" and "None". An empty SEQUENCE yields "Subject Type=End
	 * Entity" and "Path Length Constraint=None"; a SEQUENCE of {TRUE, 0} yields "Subject Type=CA"
	 * and "Path Length Constraint=0", and marks this instance as a CA.
	 */
	private int decodeExtBasicConstraints(JPKIASN1 oExti,StringBuffer strViewBuffer,StringBuffer strNoteBuffer)
	{
		logObj.info("decodeExtBasicConstraints(JPKIASN1, StringBuffer, StringBuffer) START");
		try{
			String strCritical = decodeExtCritical(oExti);
			if(strCritical.equals("")){
				logObj.severe("criticalが不正");
				return -1;
			}
			strNoteBuffer.append(strCritical);
			int nExtiTemplatePush = 0;
			int nExtiTempPos = nExtiTemplatePush+1;
			if(oExti.getChildCount()>2){
				nExtiTemplatePush = nExtiTemplatePush+1;
				nExtiTempPos = nExtiTemplatePush+1;
			}
			JPKIASN1 ExtnValue = null;
			ExtnValue = (JPKIASN1)oExti.getChildAt(nExtiTempPos);
			if(ExtnValue.getTagString().equals("OCTETSTRING")){
				JPKIASN1 BasicConst = null;
				BasicConst = new JPKIASN1(ExtnValue.getData());
				if(BasicConst.getTagString().equals("SEQUENCE")){
					String strSubjectTypeViewFormat = "Subject Type=";
					StringBuffer strSubjectType = new StringBuffer();
					strSubjectType.append(strSubjectTypeViewFormat);
					String strSubjectTypeValue = "End Entity";
					String strPathLengthViewFormat = "Path Length Constraint=";
					StringBuffer strPathLength = new StringBuffer();
					strPathLength.append(strPathLengthViewFormat);
					String strPathLengthValue = "None";
					for(int nBassicConstEl=0 ; nBassicConstEl<BasicConst.getChildCount();nBassicConstEl++) {
						JPKIASN1 oBasicConstEL  = null;
						oBasicConstEL  = (JPKIASN1)BasicConst.getChildAt(nBassicConstEl);
						switch(nBassicConstEl){
						case 0:
							if(oBasicConstEL.toDataString().equals("TRUE")){
								strSubjectTypeValue = "CA";
								m_bCACert = true;
							}
							break;
						case 1:
							strPathLengthValue = oBasicConstEL.toDataString();
							break;
						}
					}
					// Both lines are always written, defaults included, once the SEQUENCE check
					// has passed.
					strSubjectType.append(strSubjectTypeValue);
					strPathLength.append(strPathLengthValue);
					JPKICertDecodeCommon.addViewStrInfo(true,strViewBuffer,strNoteBuffer,strSubjectType.toString());
					JPKICertDecodeCommon.addViewStrInfo(true,strViewBuffer,strNoteBuffer,strPathLength.toString());
				}else{
					logObj.severe("extnValueの型がOCTET STRINGでない");
					return -1;
				}
			}else{
				logObj.severe("extnValueの型がOCTET STRINGでない");
				return -1;
			}
			return 0;
		}
		catch(Exception e) {
			logObj.severe(e.toString());
			return -2;
		}
	}

	/**
	 * For each DistributionPoint, writes a "[n]cRLDistributionPoints:" header with n counting from
	 * 1, then the parts that are present, separated by commas: distributionPoint as a fullName
	 * GeneralName list, reasons as flag names, and cRLIssuer as GeneralNames. The first part that
	 * fails ends the whole extension with -1.
	 */
	private int decodeExtCRLDistributionPoints(JPKIASN1 oExti,StringBuffer strViewBuffer,StringBuffer strNoteBuffer)
	{
		logObj.info("decodeExtCRLDistributionPoints(JPKIASN1, StringBuffer, StringBuffer) START");
		try{
			String strCritical = decodeExtCritical(oExti);
			if(strCritical.equals("")){
				logObj.severe("criticalが不正");
				return -1;
			}
			strNoteBuffer.append(strCritical);
			int nExtiTemplatePush = 0;
			int nExtiTempPos = nExtiTemplatePush+1;
			if(oExti.getChildCount()>2){
				nExtiTemplatePush = nExtiTemplatePush+1;
				nExtiTempPos = nExtiTemplatePush+1;
			}
			JPKIASN1 ExtnValue = null;
			ExtnValue = (JPKIASN1)oExti.getChildAt(nExtiTempPos);
			if(ExtnValue.getTagString().equals("OCTETSTRING")){
				JPKIASN1 DistributionPoint = null;
				DistributionPoint = new JPKIASN1(ExtnValue.getData());
				if(DistributionPoint.getTagString().equals("SEQUENCE")){
					for(int nCRLDistPointQuentyLoop = 0 ; nCRLDistPointQuentyLoop < DistributionPoint.getChildCount(); nCRLDistPointQuentyLoop++ ){
						StringBuffer strCRLDistributionPointsViewbuilder = new StringBuffer();
						strCRLDistributionPointsViewbuilder.append("[");
						strCRLDistributionPointsViewbuilder.append(nCRLDistPointQuentyLoop+1);
						strCRLDistributionPointsViewbuilder.append("]");
						String strCRLDistPointViewFormat = "cRLDistributionPoints:";
						strCRLDistributionPointsViewbuilder.append(strCRLDistPointViewFormat);
						JPKICertDecodeCommon.addViewStrInfo(true,strViewBuffer,strNoteBuffer,strCRLDistributionPointsViewbuilder.toString());
						JPKIASN1 CRLDistributionPoint = null;
						CRLDistributionPoint = (JPKIASN1)DistributionPoint.getChildAt(nCRLDistPointQuentyLoop);
						if(CRLDistributionPoint.getTagString().equals("SEQUENCE")){
							// Reset for each DistributionPoint, so commas go between the parts of
							// one point and never before its first part.
							boolean bTwoEntries = false;
							for(int nCRLDistPoint = 0 ; nCRLDistPoint < CRLDistributionPoint.getChildCount() ; nCRLDistPoint++ ){
								JPKIASN1 CRLDistributionPoints = null;
								CRLDistributionPoints = (JPKIASN1)CRLDistributionPoint.getChildAt(nCRLDistPoint);
								String strCRLDP = CRLDistributionPoints.getTagString();
								if(strCRLDP.equals("[0]")){
									// An empty [0] writes nothing and leaves bTwoEntries unset, so
									// the next part gets no leading comma.
									if(CRLDistributionPoints.getChildCount() > 0){
										if(bTwoEntries){
											JPKICertDecodeCommon.appendComma(strViewBuffer);
										}
										bTwoEntries = true;
										String strDispPointNameViewFormat = "DistributionPointName:";
										JPKICertDecodeCommon.addViewStrInfo(false,strViewBuffer,strNoteBuffer,strDispPointNameViewFormat);
										JPKIASN1 oDistributionPointType = null;
										oDistributionPointType = (JPKIASN1)CRLDistributionPoints.getChildAt(0);
										// Only the fullName choice is accepted; any other tag
										// inside distributionPoint, such as
										// nameRelativeToCRLIssuer, fails the extension.
										if(oDistributionPointType.getTagString().equals("[0]")){
											String strFullNameViewFormat = "fullName:";
											JPKICertDecodeCommon.addViewStrInfo(false,strViewBuffer,strNoteBuffer,strFullNameViewFormat);
											StringBuffer strGeneralNameBinary = new StringBuffer();
											if(decodeExGeneralName(oDistributionPointType,strViewBuffer,strNoteBuffer,strGeneralNameBinary)<0){
												logObj.severe("fullNameのgeneralNameのデコードでエラー");
												return -1;
											}
										}else{
											logObj.severe("fullNameの型が[0]でない");
											return -1;
										}
									}
								}else if(strCRLDP.equals("[1]")){
									if(bTwoEntries){
										JPKICertDecodeCommon.appendComma(strViewBuffer);
									}
									bTwoEntries = true;
									// The same two-byte minimum as keyUsage, which guarantees a
									// data byte for decodeExKeyInfo; reasons has seven names, so
									// only the first data byte is read.
									if(CRLDistributionPoints.getData().length < 2){
										logObj.severe("reasonsの長さが2バイト以上存在しない");
										return -1;
									}
									String strReasonsCase = decodeExKeyInfo(CRLDistributionPoints, new String[]{"unused","keyCompromise","cACompromise","affiliationChanged","superseded","cessationOfOperation","certificateHold"});
									String strReasonsViewFormat = "reasons=";
									JPKICertDecodeCommon.addViewStrInfo(false,strViewBuffer,strNoteBuffer,strReasonsViewFormat+strReasonsCase);
								}else if(strCRLDP.equals("[2]")){
									if(bTwoEntries){
										JPKICertDecodeCommon.appendComma(strViewBuffer);
									}
									bTwoEntries = true;
									String strCRLIssuerViewFormat = "cRLIssuer:";
									JPKICertDecodeCommon.addViewStrInfo(false,strViewBuffer,strNoteBuffer,strCRLIssuerViewFormat);
									// As with authorityCertIssuer, the collected directory names
									// are not kept; only the view and note text matter here.
									StringBuffer strCRLIssuergeneralNameBinary = new StringBuffer();
									if(decodeExGeneralName(CRLDistributionPoints,strViewBuffer,strNoteBuffer,strCRLIssuergeneralNameBinary)<0){
										logObj.severe("cRLIssuerのgeneralNameのデコードでエラー");
										return -1;
									}
								}
							}
						}else{
							logObj.severe("cRLDistributionPointsの型がSEQUENCEでない");
							return -1;
						}
					}
				}else{
					logObj.severe("distributionPointの型がSEQUENCEでない");
					return -1;
				}
			}else{
				logObj.severe("extnValueの型がOCTET STRINGでない");
				return -1;
			}
			return 0;
		}
		catch(Exception e) {
			logObj.severe(e.toString());
			return -2;
		}
	}

	/**
	 * Numbers each PolicyInformation from 1 in a "[n]certificatePolicies:" header and passes that
	 * number to decodeCertificatePolicy so that qualifier headers can read "[n,m]". The nested
	 * policy helpers have no exception handler of their own, so their exceptions arrive here and
	 * become -2.
	 */
	private int decodeExtCertificatePolicies(JPKIASN1 oExti,StringBuffer strViewBuffer,StringBuffer strNoteBuffer)
	{
		logObj.info("decodeExtCertificatePolicies(JPKIASN1, StringBuffer, StringBuffer) START");
		try{
			String strCritical = decodeExtCritical(oExti);
			if(strCritical.equals("")){
				logObj.severe("criticalが不正");
				return -1;
			}
			strNoteBuffer.append(strCritical);
			int nExtiTemplatePush = 0;
			int nExtiTempPos = nExtiTemplatePush+1;
			if(oExti.getChildCount()>2){
				nExtiTemplatePush = nExtiTemplatePush+1;
				nExtiTempPos = nExtiTemplatePush+1;
			}
			JPKIASN1 ExtnValue = null;
			ExtnValue = (JPKIASN1)oExti.getChildAt(nExtiTempPos);
			if(ExtnValue.getTagString().equals("OCTETSTRING")){
				JPKIASN1 CertPolicies = null;
				CertPolicies = new JPKIASN1(ExtnValue.getData());
				if(CertPolicies.getTagString().equals("SEQUENCE")){
					for(int nCertPolicyCnt=0; nCertPolicyCnt<CertPolicies.getChildCount();nCertPolicyCnt++){
						String strPolicyInformationViewFormat = "certificatePolicies:";
						JPKICertDecodeCommon.addViewStrInfo(true,strViewBuffer,  strNoteBuffer, "["+Integer.toString(nCertPolicyCnt+1)+"]"+strPolicyInformationViewFormat);
						JPKIASN1 PolicyInformation = null;
						PolicyInformation = (JPKIASN1)CertPolicies.getChildAt(nCertPolicyCnt);
						if(PolicyInformation.getTagString().equals("SEQUENCE")){
							if(decodeCertificatePolicy(PolicyInformation,(nCertPolicyCnt+1),strViewBuffer,strNoteBuffer)<0){
								logObj.severe("certificatePolicyのデコードでエラー");
								return -1;
							}
						}else{
							logObj.severe("policyInformationの型がSEQUENCEでない");
							return -1;
						}
					}
				}else{
					logObj.severe("certificatePoliciesの型がSEQUENCEでない");
					return -1;
				}
			}else{
				logObj.severe("extnValueの型がOCTET STRINGでない");
				return -1;
			}
			return 0;
		}
		catch(Exception e) {
			logObj.severe(e.toString());
			return -2;
		}
	}

	/**
	 * Writes the policy OID from child 0, then, when child 1 exists, each PolicyQualifierInfo
	 * under a header such as "[2,1]policyQualifiers:" for the first qualifier of the second
	 * policy. A PolicyInformation with no children is accepted and writes nothing.
	 */
	private int decodeCertificatePolicy(JPKIASN1 oPolicyInformation,int nExtNamesStackQuentityNumber,StringBuffer strViewBuffer,StringBuffer strNoteBuffer)
	{
		logObj.info("decodeCertificatePolicy(JPKIASN1, int, int, StringBuffer, StringBuffer) START");
		if(oPolicyInformation.getChildCount() < 1){
			logObj.info("policyInformationは存在しないので終了");
			return 0;
		}
		JPKIASN1 PolicyIdentifier = null;
		PolicyIdentifier = (JPKIASN1)oPolicyInformation.getChildAt(0);
		String strPolRecurbuilder = JPKIObjectID.derToOidString(PolicyIdentifier.getData());
		String strPolRecur = "policyIdentifier=";
		JPKICertDecodeCommon.addViewStrInfo(false,strViewBuffer,strNoteBuffer,strPolRecur+strPolRecurbuilder);
		if(oPolicyInformation.getChildCount()>1){
			JPKIASN1 PolicyQualifiers = null;
			PolicyQualifiers = (JPKIASN1)oPolicyInformation.getChildAt(1);
			if(PolicyQualifiers.getTagString().equals("SEQUENCE")){
				for(int nPolQQuentyCount = 0 ; nPolQQuentyCount < PolicyQualifiers.getChildCount(); nPolQQuentyCount++ ){
					StringBuffer strPolicyQualifiersViewbuilder = new StringBuffer();
					strPolicyQualifiersViewbuilder.append("[");
					strPolicyQualifiersViewbuilder.append(nExtNamesStackQuentityNumber);
					strPolicyQualifiersViewbuilder.append(",");
					strPolicyQualifiersViewbuilder.append(nPolQQuentyCount+1);
					strPolicyQualifiersViewbuilder.append("]");
					String strPolicyQualifiersViewFormat = "policyQualifiers:";
					strPolicyQualifiersViewbuilder.append(strPolicyQualifiersViewFormat);
					JPKICertDecodeCommon.addViewStrInfo(true,strViewBuffer,strNoteBuffer,strPolicyQualifiersViewbuilder.toString());
					JPKIASN1 PolicyQualifier = null;
					PolicyQualifier = (JPKIASN1)PolicyQualifiers.getChildAt(nPolQQuentyCount);
					if(PolicyQualifier.getTagString().equals("SEQUENCE")){
						if(decodePolicyQualifier(PolicyQualifier,strViewBuffer,strNoteBuffer)<0){
							logObj.info("policyQualifierのデコードでエラー");
							return -1;
						}
					}else{
						logObj.info("policyQualifierInfoの型がSEQUENCEでない");
						return -1;
					}
				}
			}else{
				logObj.info("policyQualifiersの型がSEQUENCEでない");
				return -1;
			}
		}
		return 0;
	}

	/**
	 * Shows the qualifier id by name, then decodes the qualifier when present: a CPS pointer as
	 * "qualifier=" plus its text, or a UserNotice with an optional noticeRef and explicitText. An
	 * id other than the two known ones succeeds only when it carries no qualifier, and then the
	 * view shows "policyQualifierId=" followed by an empty name.
	 */
	private int decodePolicyQualifier(JPKIASN1 oPolicyQualifierInfo,StringBuffer strViewBuffer,StringBuffer strNoteBuffer)
	{
		logObj.info("decodePolicyQualifier(JPKIASN1, StringBuffer, StringBuffer) START");
		if(oPolicyQualifierInfo.getChildCount() < 1){
			logObj.info("policyQualifierIdは存在しないので終了");
			return 0;
		}
		JPKIASN1 PolicyQualifierID = null;
		PolicyQualifierID = (JPKIASN1)oPolicyQualifierInfo.getChildAt(0);
		String strPolicyQualId = JPKIObjectID.derToOidString(PolicyQualifierID.getData());
		String strPolicyQualIdViewFormat = "policyQualifierId=";
		JPKICertDecodeCommon.addViewStrInfo(false,strViewBuffer,strNoteBuffer,strPolicyQualIdViewFormat+decodePolicyQualifierId(strPolicyQualId));

		if(oPolicyQualifierInfo.getChildCount()==1){
			logObj.info("policyQualifierIdに要素が2つ以上存在しないので終了");
			return 0;
		}else{
			// The comparison uses the dotted OID, not the display name from
			// decodePolicyQualifierId, so it does not depend on that mapping.
			String strQualifierChip = strPolicyQualId;
			if(strQualifierChip.equals(JPKI_OID_PLICY_CPS)==true){
				StringBuffer strQualifierBinarybuilder = new StringBuffer();
				JPKIASN1 CpsPointer = null;
				CpsPointer = (JPKIASN1)oPolicyQualifierInfo.getChildAt(1);
				String strQualifierCpsViewFormat = "qualifier=";
				strQualifierBinarybuilder.append(strQualifierCpsViewFormat);
				strQualifierBinarybuilder.append(CpsPointer.toDataString());
				JPKICertDecodeCommon.addViewStrInfo(true,strViewBuffer,strNoteBuffer,strQualifierBinarybuilder.toString());
			}else if(strQualifierChip.equals(JPKI_OID_PLICY_USERNOTICE)==true){
				String strQualifierViewFormatCps = "qualifier:";
				JPKICertDecodeCommon.addViewStrInfo(true,strViewBuffer,strNoteBuffer,strQualifierViewFormatCps);
				JPKIASN1 UseNotice = null;
				UseNotice = (JPKIASN1)oPolicyQualifierInfo.getChildAt(1);
				// A UserNotice holds at most noticeRef and explicitText; more than two elements
				// fail, and zero elements leave only the "qualifier:" line.
				if(UseNotice.getChildCount() <= 2){
					if(UseNotice.getChildCount()==2){
						JPKIASN1 oNoticeRef = null;
						oNoticeRef = (JPKIASN1)UseNotice.getChildAt(0);
						// With two elements the order is fixed: noticeRef must come first, and the
						// second element is shown as explicitText without any tag check.
						if(oNoticeRef.getTagString().equals("SEQUENCE")){
							if(decodePolicyQualifierNoticeRef(oNoticeRef,strViewBuffer,strNoteBuffer)<0){
								logObj.severe("noticeRefのデコードでエラー");
								return -1;
							}
						}else{
							logObj.severe("noticeRefの型がSEQUENCEでない");
							return -1;
						}
						JPKIASN1 oExplicitText = null;
						oExplicitText = (JPKIASN1)UseNotice.getChildAt(1);
						StringBuffer strUNoticeExpTextbuiler = new StringBuffer();
						String strUNoticeExpTextViewFormat = "explicitText=";
						strUNoticeExpTextbuiler.append(strUNoticeExpTextViewFormat);
						strUNoticeExpTextbuiler.append(oExplicitText.toDataString());
						JPKICertDecodeCommon.addViewStrInfo(true,strViewBuffer,strNoteBuffer,strUNoticeExpTextbuiler.toString());
					}else if(UseNotice.getChildCount()==1){
						// a single element is either noticeRef or explicitText
						JPKIASN1 oUseNoticeEl = null;
						oUseNoticeEl = (JPKIASN1)UseNotice.getChildAt(0);
						if(oUseNoticeEl.getTagString().equals("SEQUENCE")){
							if(decodePolicyQualifierNoticeRef(oUseNoticeEl,strViewBuffer,strNoteBuffer)<0){
								logObj.severe("noticeRefのデコードでエラー");
								return -1;
							}
						}else{
							StringBuffer strUNoticeExpTextStrbuiler = new StringBuffer();
							String strUNoticeExpTextStrViewFormat = "explicitText=";
							strUNoticeExpTextStrbuiler.append(strUNoticeExpTextStrViewFormat);
							strUNoticeExpTextStrbuiler.append(oUseNoticeEl.toDataString());
							JPKICertDecodeCommon.addViewStrInfo(true,strViewBuffer,strNoteBuffer,strUNoticeExpTextStrbuiler.toString());
						}
					}
				}else{
					logObj.severe("qualifierに要素が2つ以上存在する");
					return -1;
				}
			}else{
				logObj.severe("qualifierがCPS、UserNoticeのどちらでもない");
				return -1;
			}
		}
		return 0;
	}

	/**
	 * Returns "CPS", "UserNotice", or "" for any other id; the "" result goes into the view
	 * unchanged.
	 */
	private String decodePolicyQualifierId(String oQualifierId)
	{
		logObj.info("decodePolicyQualifierId(String) START");
		String strPolicyQualifierId = "";
		if(oQualifierId.equals(JPKI_OID_PLICY_CPS)){
			strPolicyQualifierId = "CPS";
		}else if(oQualifierId.equals(JPKI_OID_PLICY_USERNOTICE)){
			strPolicyQualifierId = "UserNotice";
		}
		logObj.info("PolicyQualifierId："+strPolicyQualifierId);
		return strPolicyQualifierId;
	}

	/**
	 * Requires exactly two children, organization and noticeNumbers. Writes "organization=" with
	 * the first, and for a non-empty noticeNumbers SEQUENCE one "noticeNumber=" line that lists
	 * every number, with appendComma between them. An empty numbers SEQUENCE adds no line but
	 * still succeeds.
	 */
	private int decodePolicyQualifierNoticeRef(JPKIASN1 oNoticeRef,StringBuffer strViewBuffer,StringBuffer strNoteBuffer)
	{
		logObj.info("decodePolicyQualifierNoticeRef(JPKIASN1, StringBuffer, StringBuffer) START");
		if(oNoticeRef.getChildCount() == 2){
			JPKIASN1 oNoticeRefEl = null;
			oNoticeRefEl = (JPKIASN1)oNoticeRef.getChildAt(0);
			String strNtOrgViewFormat = "organization=";
			JPKICertDecodeCommon.addViewStrInfo(false,strViewBuffer,strNoteBuffer,strNtOrgViewFormat+oNoticeRefEl.toDataString());
			oNoticeRefEl = (JPKIASN1)oNoticeRef.getChildAt(1);
			if(oNoticeRefEl.getTagString().equals("SEQUENCE")){
				if(oNoticeRefEl.getChildCount()>0){
					StringBuffer strNNbuftemp = new StringBuffer();
					String strNNoNum = "noticeNumber=";
					strNNbuftemp.append(strNNoNum);
					JPKIASN1 oNoticeRefElIndex1 = null;
					// The buffer already holds the "noticeNumber=" prefix, so the first number is
					// appended directly and the loop adds a separator only before the numbers
					// after it.
					oNoticeRefElIndex1 = (JPKIASN1)oNoticeRefEl.getChildAt(0);
					strNNbuftemp.append(oNoticeRefElIndex1.toDataString());
					for(int nNReNumCnt = 1; nNReNumCnt < oNoticeRefEl.getChildCount(); nNReNumCnt++){
						oNoticeRefElIndex1 = (JPKIASN1)oNoticeRefEl.getChildAt(nNReNumCnt);
						JPKICertDecodeCommon.appendComma(strNNbuftemp);
						strNNbuftemp.append(oNoticeRefElIndex1.toDataString());
					}
					JPKICertDecodeCommon.addViewStrInfo(true,strViewBuffer,strNoteBuffer,strNNbuftemp.toString());
				}
			}else{
				logObj.severe("noticeNumberの型がSEQUENCEでない");
				return -1;
			}
		}else{
			logObj.severe("NoticeRefの子要素数が2でない");
			return -1;
		}
		return 0;
	}

	/**
	 * Parses the extnValue content as ASN.1 and shows the data of that inner element in hex; the
	 * inner element's tag is not checked.
	 */
	private int decodeExtSubjectKeyIdentifier(JPKIASN1 oExti,StringBuffer strViewBuffer,StringBuffer strNoteBuffer)
	{
		logObj.info("decodeExtSubjectKeyIdentifier(JPKIASN1, StringBuffer, StringBuffer) START");
		try{
			String strCritical = decodeExtCritical(oExti);
			if(strCritical.equals("")){
				logObj.severe("criticalが不正");
				return -1;
			}
			strNoteBuffer.append(strCritical);
			int nExtiTemplatePush = 0;
			int nExtiTempPos = nExtiTemplatePush+1;
			if(oExti.getChildCount()>2){
				nExtiTemplatePush = nExtiTemplatePush+1;
				nExtiTempPos = nExtiTemplatePush+1;
			}
			JPKIASN1 ExtnValue = null;
			ExtnValue = (JPKIASN1)oExti.getChildAt(nExtiTempPos);
			if(ExtnValue.getTagString().equals("OCTETSTRING")){
				JPKIASN1 SubjectKeyIdentifier = new JPKIASN1(ExtnValue.getData());
				JPKICertDecodeCommon.addViewStrInfo(true,strViewBuffer,strNoteBuffer,SubjectKeyIdentifier.toDataHexString());
			}else{
				logObj.severe("extnValueの型がOCTET STRINGでない");
				return -1;
			}
			return 0;
		}
		catch(Exception e) {
			logObj.severe(e.toString());
			return -2;
		}
	}

	/**
	 * Converts each KeyPurposeId in the SEQUENCE to a dotted OID and joins the mapped names with
	 * appendComma, so a serverAuth OID followed by an unknown one shows serverAuth and then the
	 * unknown dotted OID. An empty SEQUENCE adds no view text but still returns 0.
	 */
	private int decodeExtExtendedKeyUsage(JPKIASN1 oExti,StringBuffer strViewBuffer,StringBuffer strNoteBuffer)
	{
		logObj.info("decodeExtExtendedKeyUsage(JPKIASN1, StringBuffer, StringBuffer) START");
		try{
			String strCritical = decodeExtCritical(oExti);
			if(strCritical.equals("")){
				logObj.severe("criticalが不正");
				return -1;
			}
			strNoteBuffer.append(strCritical);
			int nExtiTemplatePush = 0;
			int nExtiTempPos = nExtiTemplatePush+1;
			if(oExti.getChildCount()>2){
				nExtiTemplatePush = nExtiTemplatePush+1;
				nExtiTempPos = nExtiTemplatePush+1;
			}
			JPKIASN1 ExtnValue = null;
			ExtnValue = (JPKIASN1)oExti.getChildAt(nExtiTempPos);
			if(ExtnValue.getTagString().equals("OCTETSTRING")){
				JPKIASN1 ExtendedKeyUsageASN = null;
				ExtendedKeyUsageASN = new JPKIASN1(ExtnValue.getData());
				if(ExtendedKeyUsageASN.getTagString().equals("SEQUENCE")){
					StringBuffer strExtendedKeyUsageBuffer = new StringBuffer();
					for(int nExtKeyUsageLoop = 0;nExtKeyUsageLoop < ExtendedKeyUsageASN.getChildCount();nExtKeyUsageLoop++){
						String strExtKeyUsageChip = JPKIObjectID.derToOidString(((JPKIASN1)ExtendedKeyUsageASN.getChildAt(nExtKeyUsageLoop)).getData());
						String strExtKeyUsagesCase = "";
						if(strExtKeyUsageChip.equals(JPKI_OID_EXKEYUSAGE_SERVERAUTH)){
							strExtKeyUsagesCase = JPKI_VIEW_EXKEYUSAGE_SERVERAUTH;
						}else if(strExtKeyUsageChip.equals(JPKI_OID_EXKEYUSAGE_CLIENTAUTH)){
							strExtKeyUsagesCase = JPKI_VIEW_EXKEYUSAGE_CLIENTAUTH;
						}else if(strExtKeyUsageChip.equals(JPKI_OID_EXKEYUSAGE_CODESIGNING)){
							strExtKeyUsagesCase = JPKI_VIEW_EXKEYUSAGE_CODESIGNING;
						}else if(strExtKeyUsageChip.equals(JPKI_OID_EXKEYUSAGE_EMAILPROTECTION)){
							strExtKeyUsagesCase = JPKI_VIEW_EXKEYUSAGE_EMAILPROTECTION;
						}else if(strExtKeyUsageChip.equals(JPKI_OID_EXKEYUSAGE_IPSECENDSYSTEM)){
							strExtKeyUsagesCase = JPKI_VIEW_EXKEYUSAGE_IPSECENDSYSTEM;
						}else if(strExtKeyUsageChip.equals(JPKI_OID_EXKEYUSAGE_IPSECTUNNEL)){
							strExtKeyUsagesCase = JPKI_VIEW_EXKEYUSAGE_IPSECTUNNEL;
						}else if(strExtKeyUsageChip.equals(JPKI_OID_EXKEYUSAGE_IPSECUSER)){
							strExtKeyUsagesCase = JPKI_VIEW_EXKEYUSAGE_IPSECUSER;
						}else if(strExtKeyUsageChip.equals(JPKI_OID_EXKEYUSAGE_TIMESTAMPING)){
							strExtKeyUsagesCase = JPKI_VIEW_EXKEYUSAGE_TIMESTAMPING;
						}else {
							strExtKeyUsagesCase = strExtKeyUsageChip;
						}
						JPKICertDecodeCommon.appendComma(strExtendedKeyUsageBuffer);
						strExtendedKeyUsageBuffer.append(strExtKeyUsagesCase);
					}
					// Skips the view call entirely for an empty list rather than adding an empty
					// entry.
					if(strExtendedKeyUsageBuffer.length()>0){
						JPKICertDecodeCommon.addViewStrInfo(false,strViewBuffer,strNoteBuffer,strExtendedKeyUsageBuffer.toString());
					}
				}else{
					logObj.severe("extensionの型がSEQUENCEでない");
					return -1;
				}
			}else{
				logObj.severe("extnValueの型がOCTET STRINGでない");
				return -1;
			}
			return 0;
		}
		catch(Exception e) {
			logObj.severe(e.toString());
			return -2;
		}

	}

	/**
	 * For each AccessDescription, writes an "[n]authorityInfoAccess:" header with n from 1 and
	 * hands method and location to decodeAccessDiscription; the first bad description ends the
	 * whole extension with -1.
	 */
	private int decodeExtAuthorityInfoAccess(JPKIASN1 oExti,StringBuffer strViewBuffer,StringBuffer strNoteBuffer)
	{
		logObj.info("decodeExtAuthorityInfoAccess(JPKIASN1, StringBuffer, StringBuffer) START");
		try{
			String strCritical = decodeExtCritical(oExti);
			if(strCritical.equals("")){
				logObj.severe("criticalが不正");
				return -1;
			}
			strNoteBuffer.append(strCritical);
			int nExtiTemplatePush = 0;
			int nExtiTempPos = nExtiTemplatePush+1;
			if(oExti.getChildCount()>2){
				nExtiTemplatePush = nExtiTemplatePush+1;
				nExtiTempPos = nExtiTemplatePush+1;
			}
			JPKIASN1 ExtnValue = null;
			ExtnValue = (JPKIASN1)oExti.getChildAt(nExtiTempPos);
			if(ExtnValue.getTagString().equals("OCTETSTRING")){
				JPKIASN1 oAuthInfAssGetter = null;
				oAuthInfAssGetter = new JPKIASN1(ExtnValue.getData());
				if(oAuthInfAssGetter.getTagString().equals("SEQUENCE")){
					for(int nAuthInfAssQuenty = 0; nAuthInfAssQuenty < oAuthInfAssGetter.getChildCount(); nAuthInfAssQuenty++){
						StringBuffer strAuthInfoAccessViewbuilder = new StringBuffer();
						strAuthInfoAccessViewbuilder.append("[");
						strAuthInfoAccessViewbuilder.append(nAuthInfAssQuenty+1);
						strAuthInfoAccessViewbuilder.append("]");
						String strAuthInfAccSwriteTemp = "authorityInfoAccess";
						strAuthInfoAccessViewbuilder.append(strAuthInfAccSwriteTemp+":");
						JPKICertDecodeCommon.addViewStrInfo(true,strViewBuffer,strNoteBuffer,strAuthInfoAccessViewbuilder.toString());
						JPKIASN1 oTargetAuthInfoAsss = null;
						oTargetAuthInfoAsss = (JPKIASN1)oAuthInfAssGetter.getChildAt(nAuthInfAssQuenty);
						if(decodeAccessDiscription(oTargetAuthInfoAsss,strViewBuffer,strNoteBuffer)!=0){
							logObj.severe("accessDiscriptionが不正");
							return -1;
						}
					}
				}else{
					logObj.severe("extensionの型がSEQUENCEでない");
					return -1;
				}
			}else{
				logObj.severe("extnValueの型がOCTEST STRINGでない");
				return -1;
			}
			return 0;
		}
		catch(Exception e) {
			logObj.severe(e.toString());
			return -2;
		}
	}

	/**
	 * Requires exactly two children, accessMethod and accessLocation. Shows the method as "ocsp"
	 * or its dotted OID, then decodes the location as a GeneralName. Removes child 0 from the node
	 * it receives, so afterwards that node no longer holds the accessMethod and cannot be decoded
	 * again as a full AccessDescription.
	 */
	private int decodeAccessDiscription(JPKIASN1 oAccessDiscription,StringBuffer strViewBuffer,StringBuffer strNoteBuffer)
	{
		logObj.info("decodeAccessDiscription(JPKIASN1, StringBuffer, StringBuffer) START");
		if(oAccessDiscription.getChildCount()!=2){
			logObj.severe("decodeAccessDiscriptionが不正");
			return -1;
		}
		JPKIASN1 oAccessMethod = null;
		oAccessMethod = (JPKIASN1)oAccessDiscription.getChildAt(0);
		String strAccessMethodOIDChips = JPKIObjectID.derToOidString(oAccessMethod.getData());
		if(strAccessMethodOIDChips.equals(JPKI_OID_AUTHORITYINFOACCESS_OCSP)==true){
			JPKICertDecodeCommon.addViewStrInfo(true,strViewBuffer,strNoteBuffer,"accessMethod="+JPKI_VIEW_AUTHORITYINFOACCESS_OCSP);
		}else{
			JPKICertDecodeCommon.addViewStrInfo(true,strViewBuffer,strNoteBuffer,"accessMethod="+strAccessMethodOIDChips);
		}
		// drop accessMethod so that only accessLocation is left to decode as a GeneralName
		JPKIASN1 oAccessLocation = oAccessDiscription;
		// The method has to be read before this call, because after it child 0 is the location,
		// which decodeExGeneralName treats as its single GeneralName entry.
		oAccessLocation.remove(0);
		StringBuffer strGeneanalVersions = new StringBuffer("");
		if(decodeExGeneralName(oAccessLocation,strViewBuffer,strNoteBuffer,strGeneanalVersions)!=0){
			logObj.severe("checkAccessLocationが不正");
			return -1;
		}
		return 0;
	}

	/**
	 * The fallback for unhandled or failed extensions: it still requires a valid critical flag and
	 * an OCTET STRING extnValue, and shows the whole extnValue content as hex without parsing it.
	 */
	private int decodeExtUnknown(JPKIASN1 oExti,StringBuffer strViewBuffer,StringBuffer strNoteBuffer)
	{
		logObj.info("decodeExtUnknown(JPKIASN1, StringBuffer, StringBuffer) START");
		try{
			String strCritical = decodeExtCritical(oExti);
			if(strCritical.equals("")){
				logObj.severe("criticalが不正");
				return -1;
			}
			strNoteBuffer.append(strCritical);
			int nExtiTemplatePush = 0;
			int nExtiTempPos = nExtiTemplatePush+1;
			if(oExti.getChildCount()>2){
				nExtiTemplatePush = nExtiTemplatePush+1;
				nExtiTempPos = nExtiTemplatePush+1;
			}
			JPKIASN1 ExtnValue = null;
			ExtnValue = (JPKIASN1)oExti.getChildAt(nExtiTempPos);
			if(ExtnValue.getTagString().equals("OCTETSTRING")){
				JPKICertDecodeCommon.addViewStrInfo(true,strViewBuffer,strNoteBuffer,ExtnValue.toDataHexString());
			}else{
				logObj.severe("extnValueの型がOCTET STRINGでない");
				return -1;
			}
			return 0;
		}
		catch(Exception e) {
			logObj.severe(e.toString());
			return -2;
		}
	}


	/**
	 * Treats every child of oGeneralName as one GeneralName and decodes it by context tag: [0]
	 * otherName, [1] rfc822Name, [2] dNSName, [4] directoryName, [6] URI, [7] iPAddress in hex,
	 * [8] registeredID as a dotted OID; [3], [5] and any other tag fail. Output is built in local
	 * buffers and copied to the caller's buffers only after every entry succeeds, so a failure
	 * leaves the caller's view, note and name-base buffers untouched by this call.
	 */
	private int decodeExGeneralName(JPKIASN1 oGeneralName,StringBuffer strViewBuffer,StringBuffer strNoteBuffer,StringBuffer strNameBase){
		logObj.info("decodeExGeneralName(JPKIASN1, StringBuffer, StringBuffer, StringBuffer) START");
		StringBuffer strResultBuilder = new StringBuffer();
		StringBuffer strNoteBuilder = new StringBuffer();
		StringBuffer strNameBaseBuilder = new StringBuffer();

		// Only the otherName and directoryName branches set this; the string-only branches leave
		// it at 0, since any nonzero value returns at once.
		int nResultVal = 0;
		for(int nGeneralNameLoop = 0 ; nGeneralNameLoop < oGeneralName.getChildCount() ; nGeneralNameLoop++){
			JPKIASN1 oAltName = null ;
			oAltName = (JPKIASN1)oGeneralName.getChildAt(nGeneralNameLoop);
			String strRtnAltNameTag = oAltName.getTagString();
			if(strRtnAltNameTag.equals("[0]")==true){
				logObj.info("otherNameが存在");
				// appendComma goes before each entry; the builder is empty before the first entry.
				JPKICertDecodeCommon.appendComma(strResultBuilder);
				nResultVal = decodeExOtherName(oAltName,strResultBuilder,strNoteBuilder);
			}else if(strRtnAltNameTag.equals("[1]")==true){
				logObj.info("rfc822Nameが存在");
				JPKICertDecodeCommon.appendComma(strResultBuilder);
				String strRfc822Name = "rfc822Name=";
				JPKICertDecodeCommon.addViewStrInfo(false,strResultBuilder,strNoteBuilder,strRfc822Name+oAltName.toDataString());
			}else if(strRtnAltNameTag.equals("[2]")==true){
				logObj.info("dNSNameが存在");
				JPKICertDecodeCommon.appendComma(strResultBuilder);
				String strDnsName = "dNSName=";
				JPKICertDecodeCommon.addViewStrInfo(false,strResultBuilder,strNoteBuilder,strDnsName+oAltName.toDataString());
			}else if(strRtnAltNameTag.equals("[4]")==true){
				logObj.info("directoryが存在");
				JPKICertDecodeCommon.appendComma(strResultBuilder);
				nResultVal = decodeExDirectory(oAltName,strResultBuilder,strNoteBuilder,strNameBaseBuilder);
			}else if(strRtnAltNameTag.equals("[6]")==true){
				logObj.info("uniformResourceIdentifierが存在");
				JPKICertDecodeCommon.appendComma(strResultBuilder);
				String strUniformRID = "uniformResourceIdentifier=";
				JPKICertDecodeCommon.addViewStrInfo(false,strResultBuilder,strNoteBuilder,strUniformRID+oAltName.toDataString());
			}else if(strRtnAltNameTag.equals("[7]")==true){
				logObj.info("iPAddressが存在");
				JPKICertDecodeCommon.appendComma(strResultBuilder);
				String strIPAddressName = "iPAddress=";
				// The address is raw octets, so it is shown in hex rather than as text.
				JPKICertDecodeCommon.addViewStrInfo(false,strResultBuilder,strNoteBuilder,strIPAddressName+oAltName.toDataHexString());
			}else if(strRtnAltNameTag.equals("[8]")==true){
				logObj.info("registeredIDが存在");
				JPKICertDecodeCommon.appendComma(strResultBuilder);
				String strRegisterId = "registeredID=";
				JPKICertDecodeCommon.addViewStrInfo(false,strResultBuilder,strNoteBuilder,strRegisterId + JPKIObjectID.derToOidString(oAltName.getData()));
			}else{
				logObj.severe("generalNameに想定外のタグ："+strRtnAltNameTag);
				return -1;
			}
			if(nResultVal!=0){
				logObj.severe("generalNameのデコードでエラー");
				return -1;
			}
		}
		// When no entry produced view text, nothing is written, not even the note's line break.
		if(strResultBuilder.length()>0){
			strViewBuffer.append(strResultBuilder);
			JPKICertDecodeCommon.appendYenN(strNoteBuffer);
			strNoteBuffer.append(strNoteBuilder);
		}
		// Only decodeExDirectory writes to this builder, so strNameBase grows only for
		// directoryName entries.
		if(strNameBaseBuilder.length()>0){
			strNameBase.append(strNameBaseBuilder);
		}
		return nResultVal;
	}

	/**
	 * Needs the type-id and the [0] value. A known JPKI type-id picks a note label and the field
	 * to fill, and the value is the data string of the first element inside [0]. An unknown
	 * type-id writes "otherName:" and shows the OID, " = " and the hex of the [0] element's DER
	 * bytes. Returns -1 only for fewer than two children; a missing or empty [0] writes no value
	 * and returns 0.
	 */
	private int decodeExOtherName(JPKIASN1 oOtherName ,StringBuffer strViewBuffer,StringBuffer strNoteBuffer)
	{
		logObj.info("decodeExOtherName(JPKIASN1, StringBuffer, StringBuffer) START");
		if(oOtherName.getChildCount() < 2){
			logObj.severe("otherNameの子要素の数が2個以上存在しない");
			return -1;
		}
		JPKIASN1 oOtherNameOid = null;
		oOtherNameOid = (JPKIASN1)oOtherName.getChildAt(0);
		int nResultVal = -1;
		String strOIDDispFormat = "";
		int nOtherNameModeCode = 0;
		String strOtherName = JPKIObjectID.derToOidString(oOtherNameOid.getData());
		if (strOtherName.equals(JPKI_EXT_OID_COMMONNAME)==true)
		{
			strOIDDispFormat = "氏名 = ";
			nOtherNameModeCode = 1;
		}
		else if (strOtherName.equals(JPKI_EXT_OID_ADDRESS)==true)
		{
			strOIDDispFormat = "住所 = ";
			nOtherNameModeCode = 2;
		}
		else if (strOtherName.equals(JPKI_EXT_OID_DATEOFBIRTH)==true)
		{
			strOIDDispFormat = "生年月日 = ";
			nOtherNameModeCode = 3;
		}
		else if (strOtherName.equals(JPKI_EXT_OID_GENDER)==true)
		{
			strOIDDispFormat = "性別 = ";
			nOtherNameModeCode = 4;
		}
		else if (strOtherName.equals(JPKI_EXT_OID_SUBSTITUTECHARACTEROFCOMMONNAME)==true)
		{
			strOIDDispFormat = "氏名代替文字の使用 = ";
			nOtherNameModeCode = 5;
		}
		else if (strOtherName.equals(JPKI_EXT_OID_SUBSTITUTECHARACTEROFADDRESS)==true)
		{
			strOIDDispFormat = "住所代替文字の使用 = ";
			nOtherNameModeCode = 6;
		}
		else
		{
			JPKICertDecodeCommon.addViewStrInfo(false,strViewBuffer,strNoteBuffer,"otherName:");
			nOtherNameModeCode = 99;
		}
		// Every branch above sets a positive code, so this test always passes; the check that
		// decides output is the [0] tag and element count below.
		if(nOtherNameModeCode > 0){
			JPKIASN1 oOtherNameIdx0 = null;
			oOtherNameIdx0 = (JPKIASN1)oOtherName.getChildAt(1);
			if(oOtherNameIdx0.getTagString().equals("[0]")==true && oOtherNameIdx0.getChildCount()>0)
			{
				String stOtherNameAbsVal = "";
				stOtherNameAbsVal = ((JPKIASN1)oOtherNameIdx0.getChildAt(0)).toDataString();
				switch(nOtherNameModeCode){
				case 1:
					m_strBasicUserName = stOtherNameAbsVal;
					break;
				case 2:
					m_strBasicAddress = stOtherNameAbsVal;
					break;
				case 3:
					m_strBasicDateOfBirth = stOtherNameAbsVal;
					// The field keeps the raw value, and only the displayed copy is converted;
					// gender below works the same way.
					stOtherNameAbsVal = JPKICertDecodeCommon.getStrDateOfBirth(stOtherNameAbsVal);
					break;
				case 4:
					m_strBasicGender = stOtherNameAbsVal;
					stOtherNameAbsVal = JPKICertDecodeCommon.getStrGender(stOtherNameAbsVal);
					break;
				case 5:
					m_strBasicSubUserName = stOtherNameAbsVal;
					break;
				case 6:
					m_strBasicSubAddress = stOtherNameAbsVal;
					break;
				case 99:
					// The whole [0] element is serialized with createDataDer before conversion to
					// hex, instead of only its first child's data.
					byte[] bByteBuilder = oOtherNameIdx0.createDataDer();
					stOtherNameAbsVal = strOtherName + " = " + JPKIASN1.byteArrayToHexString(bByteBuilder);
					break;
				default:
				}
				// The view gets only the value, while the note line gets the label plus the value;
				// for unknown types the label is "" and the value already starts with the OID.
				strViewBuffer.append(stOtherNameAbsVal);
				JPKICertDecodeCommon.appendYenN(strNoteBuffer);
				strNoteBuffer.append(strOIDDispFormat);
				strNoteBuffer.append(stOtherNameAbsVal);
			}
		}
		return 0;
	}


	/**
	 * Expects the [4] element to wrap exactly one Name SEQUENCE; any other count returns -1
	 * without logging. Writes each name string from JPKIDirASN1 to the view and note in reverse
	 * list order and also copies it into strNameBase, which is what feeds the subject and issuer
	 * alt-name fields. An empty SEQUENCE succeeds with no output.
	 */
	private int decodeExDirectory(JPKIASN1 oDirectory,StringBuffer strViewBuffer,StringBuffer strNoteBuffer,StringBuffer strNameBase){
		logObj.info("decodeExDirectory(JPKIASN1, StringBuffer, StringBuffer, StringBuffer) START");
		StringBuffer strDirRtnBuf = new StringBuffer();

		JPKIASN1 oDirSequence = null;
		if(oDirectory.getChildCount()!=1){
			return -1;
		}
		oDirSequence = (JPKIASN1)oDirectory.getChildAt(0);
		if(oDirSequence.getTagString().equals("SEQUENCE")==false){
			logObj.severe("directoryの型がSEQUENCEでない");
			return -1;
		}
		if(oDirSequence.getChildCount()>0){
			String strDirectoryName = "directoryName:";
			JPKICertDecodeCommon.addViewStrInfo(false,strViewBuffer,strNoteBuffer,strDirectoryName);
			JPKIDirASN1 oDirAsn1 = new JPKIDirASN1(oDirSequence,"");
			ArrayList strNames = oDirAsn1.getNameList();
			boolean bFirst = false;
			// The loop runs from the end of the list; the flag passed to addViewStrInfo is false
			// for the first name written and true for every later one.
			for(int i = (strNames.size()-1) ; i >=0 ;i--){
				JPKICertDecodeCommon.addViewStrInfo(bFirst,strViewBuffer,strNoteBuffer,(String)strNames.get(i));
				bFirst = true;
				JPKICertDecodeCommon.addViewStrInfo(false,strDirRtnBuf,strNameBase,(String)strNames.get(i));
			}

		}
		return 0;
	}

	/**
	 * Splits the directory-name text on the platform line separator and returns what follows "OU="
	 * on the first line that starts with it, or "" when no line does. For lines "CN=a" and
	 * "OU=Unit" the result is "Unit". Any exception while tokenizing is logged and the method
	 * returns "".
	 */
	private String getUserBasicIssuer(String strIssuer)
	{
		logObj.info("getUserBasicIssuer(String) START");
		String strIsserUser = "";
		try{
			StringTokenizer strTopics = new StringTokenizer(strIssuer,System.getProperty("line.separator"));
			String strLine="";
			while(strTopics.hasMoreTokens()){
				strLine=strTopics.nextToken();
				// Requiring more than three characters makes substring(0, 3) valid and skips a
				// bare "OU=" line with no value.
				if(strLine.length()>3){
					if(strLine.substring(0, 3).equals("OU=")){
						strIsserUser = strLine.substring(3);
						break;
					}
				}
			}
		}catch(Exception e){
			logObj.warning("システムプロパティ[line.separator]が存在しません。");
		}
		return strIsserUser;
	}


	/**
	 * True once any basicConstraints on this instance had cA decoded as "TRUE"; false until then.
	 */
	public boolean isCA()
	{
		logObj.info("isCA() START");
		return m_bCACert;
	}

	/**
	 * This and the following getters return "" until an otherName of the matching type has been
	 * decoded, and then the raw data string of the last one seen.
	 */
	public String getBasicUserName(){
		logObj.info("getBasicUserName() START");
		return m_strBasicUserName;
	}

	public String getBasicAddress(){
		logObj.info("getBasicAddress() START");
		return m_strBasicAddress;
	}

	/**
	 * Raw value as stored by decodeExOtherName, not the display form from getStrDateOfBirth.
	 */
	public String getBasicDateOfBirth(){
		logObj.info("getBasicDateOfBirth() START");
		return m_strBasicDateOfBirth;
	}

	/**
	 * Raw value as stored by decodeExOtherName, not the display form from getStrGender.
	 */
	public String getBasicGender(){
		logObj.info("getBasicGender() START");
		return m_strBasicGender;
	}

	public String getBasicSubUserName(){
		logObj.info("getBasicSubUserName() START");
		return m_strBasicSubUserName;
	}

	public String getBasicSubAddress(){
		logObj.info("getBasicSubAddress() START");
		return m_strBasicSubAddress;
	}

	/**
	 * The "OU=" value extracted from the issuerAltName's directory names, or "" when there was
	 * none.
	 */
	public String getBasicIssuerAltName(){
		logObj.info("getBasicIssuerAltName() START");
		return m_strBasicIssuerAltName;
	}

	/**
	 * The directory-name lines from the last successfully decoded subjectAltName; "" when it had
	 * no directoryName entry.
	 */
	public String getSubjectAltNameBasic(){
		logObj.info("getSubjectAltNameBasic() START");
		return m_strSubjectAltNameBasic;
	}

	/**
	 * The directory-name lines from the last successfully decoded issuerAltName, the same text
	 * getUserBasicIssuer searched.
	 */
	public String getIssuerAltNameBasic(){
		logObj.info("getIssuerAltNameBasic() START");
		return m_strIssuerAltNameBasic;
	}

}
