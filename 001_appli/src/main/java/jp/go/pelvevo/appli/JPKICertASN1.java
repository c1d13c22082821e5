package jp.go.pelvevo.appli;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

//===========================================================================
/** 証明書のDataStructureを作管理する
 */
//===========================================================================

class JPKICertASN1 {


    /**
     * Return codes of certExtensionsInfo; the constructor turns anything other than success into
     * an exception.
     */
    public final static int JPKI_ASN1_CERT_SUCCESS = 0;     //!< Success
    public final static int JPKI_ASN1_CERT_ERROR = -1;      //!< error


    /**
     * @ENGLISH Extension key value "authorityKeyIdentifier"
     * @JAPANESE Extension 鍵 "authorityKeyIdentifier"
     */
    public final static String JPKI_CERT_KEY_AUTHORITYKEYIDENTIFIER = "authorityKeyIdentifier";

    /**
     * @ENGLISH Extension key value "keyUsage"
     * @JAPANESE Extension 鍵 "keyUsage"
     */
    public final static String JPKI_CERT_KEY_KEYUSAGE = "keyUsage";

    /**
     * @ENGLISH Extension key value "subjectAltName"
     * @JAPANESE Extension 鍵 "subjectAltName"
     */
    public final static String JPKI_CERT_KEY_SUBJECTALTNAME = "subjectAltName";

    /**
     * @ENGLISH Extension key value "issuerAltName"
     * @JAPANESE Extension 鍵 "issuerAltName"
     */
    public final static String JPKI_CERT_KEY_ISSUERALTNAME = "issuerAltName";

    /**
     * @ENGLISH Extension key value "basicConstraints"
     * @JAPANESE Extension 鍵 "basicConstraints"
     */
    public final static String JPKI_CERT_KEY_BASICCONSTRAINTS = "basicConstraints";

    /**
     * @ENGLISH Extension key value "cRLDistributionPoints"
     * @JAPANESE Extension 鍵 "cRLDistributionPoints"
     */
    public final static String JPKI_CERT_KEY_CRLDISTRIBUTIONPOINTS = "cRLDistributionPoints";

    /**
     * @ENGLISH Extension key value "certificatePolicies"
     * @JAPANESE Extension 鍵 "certificatePolicies"
     */
    public final static String JPKI_CERT_KEY_CERTIFICATEPOLICIES = "certificatePolicies";

    /**
     * @ENGLISH Extension key value "subjectKeyIdentifier"
     * @JAPANESE Extension 鍵 "subjectKeyIdentifier"
     */
    public final static String JPKI_CERT_KEY_SUBJECTKEYIDENTIFIER = "subjectKeyIdentifier";

    /**
     * @ENGLISH Extension key value "extendedKeyUsage"
     * @JAPANESE Extension 鍵 "extendedKeyUsage"
     */
    public final static String JPKI_CERT_KEY_EXTENDEDUSAGE = "extendedKeyUsage";

    /**
     * @ENGLISH Extension key value "authorityInfoAccess"
     * @JAPANESE Extension 鍵 "authorityInfoAccess"
     */
    public final static String JPKI_CERT_KEY_AUTHORITYINFOACCESSE = "authorityInfoAccess";

    /**
     * @ENGLISH Extension key value "unknown"
     * @JAPANESE Extension 鍵 "unknown"
     */
    public final static String JPKI_CERT_KEY_UNKNOWN = "unknown";

    // Extension OID
    /**
     * @ENGLISH oid "authorityKeyIdentifier"
     * @JAPANESE oid "authorityKeyIdentifier"
     */
    public final static String JPKI_CERT_OID_AUTHORITYKEYIDENTIFIER = "2.5.29.35";

    /**
     * @ENGLISH oid "keyUsage"
     * @JAPANESE oid "keyUsage"
     */
    public final static String JPKI_CERT_OID_KEYUSAGE = "2.5.29.15";

    /**
     * @ENGLISH oid "subjectAltName"
     * @JAPANESE oid "subjectAltName"
     */
    public final static String JPKI_CERT_OID_SUBJECTALTNAME = "2.5.29.17";

    /**
     * @ENGLISH oid "issuerAltName"
     * @JAPANESE oid "issuerAltName"
     */
    public final static String JPKI_CERT_OID_ISSUERALTNAME = "2.5.29.18";

    /**
     * @ENGLISH oid "basicConstraints"
     * @JAPANESE oid "basicConstraints"
     */
    public final static String JPKI_CERT_OID_BASICCONSTRAINTS = "2.5.29.19";

    /**
     * @ENGLISH oid "cRLDistributionPoints"
     * @JAPANESE oid "cRLDistributionPoints"
     */
    public final static String JPKI_CERT_OID_CRLDISTRIBUTIONPOINTS = "2.5.29.31";

    /**
     * @ENGLISH oid "certificatePolicies"
     * @JAPANESE oid "certificatePolicies"
     */
    public final static String JPKI_CERT_OID_CERTIFICATEPOLICIES = "2.5.29.32";

    /**
     * @ENGLISH oid "subjectKeyIdentifier"
     * @JAPANESE oid "subjectKeyIdentifier"
     */
    public final static String JPKI_CERT_OID_SUBJECTKEYIDENTIFIER = "2.5.29.14";

    /**
     * @ENGLISH oid "extendedKeyUsage"
     * @JAPANESE oid "extendedKeyUsage"
     */
    public final static String JPKI_CERT_OID_EXTENDEDUSAGE = "2.5.29.37";

    /**
     * @ENGLISH oid "authorityInfoAccess"
     * @JAPANESE oid "authorityInfoAccess"
     */
    public final static String JPKI_CERT_OID_AUTHORITYINFOACCESS = "1.3.6.1.5.5.7.1.1";


    /**
     * Kept so the node getters can read tbsCertificate, signatureAlgorithm and signatureValue as
     * children 0, 1 and 2 of this node.
     */
    private JPKIASN1 top = null;
    private JPKIASN1 version = null;
    private JPKIASN1 serialNumber = null;
    private JPKIASN1 tbsCertSigAlgo = null;
    private JPKIDirASN1 issuer = null;
    private JPKIASN1 validity = null;
    private JPKIDirASN1 subject = null;
    private JPKIASN1 subKeyInfo = null;
    private JPKIASN1 issuerUniqueID = null;
    private JPKIASN1 subjectUniqueID = null;
    private JPKIASN1 extensionsTop = null;
    /**
     * extKeys and extValues are parallel lists: the key at index i names the extension node at the
     * same index in extValues. Both stay null when the certificate has no [3] extensions block.
     */
    private List extKeys = null;
    private List extValues = null;
    private Logger logObj = null;


    //=======================================================================
    /**
     * @~English Constructor for Creating DataStructure of Certificates
     * @param top Necessary information for Certificates
     * @exception Exception Regarding 異常終了,Cause ASN1 Structure Error
     * @~Japanese 証明書のDataStructure作成用Constructor
     * @param top 証明書に必要な情報
     * @exception Exception 異常終了の場合、原因はASN1のStructure Error
     */
    //=======================================================================

    public JPKICertASN1(JPKIASN1 top) throws Exception {

        logObj = JPKILog.getLogger("XJUZserviceap");
        logObj.info("JPKICertASN1(JPKIASN1) START");

        // Results of parseing of ASN1 Data Structure are saved internally
        // ASN1のDataStructureをParseした結果を内部に保持する
        this.top = top;

        // The Certificate must be a SEQUENCE (0x30) holding exactly tbsCertificate,
        // signatureAlgorithm and signatureValue, in that order.
        if (top.getTag() != 0x30) {
            throw new Exception("error Format Certificate");
        }

        if (top.getChildCount() != 3) {
            throw new Exception("error Format under Certificate");
        }

        // Children 1 and 2 are only checked after the whole TBSCertificate has been walked, so a
        // TBS error is reported first.
        JPKIASN1 tbsTop = (JPKIASN1) top.getChildAt(0);

        if (tbsTop.getTag() != 0x30) {
            throw new Exception("error Format TBSCertificate");
        }

        // currentLevel makes the optional trailing fields appear at most once and in order:
        // issuerUniqueID (1), then subjectUniqueID (2), then extensions (3). A field whose level
        // is not above the current one is rejected. For example, [2] followed by [1] fails, and
        // two [3] blocks fail.
        int currentLevel = 0;
        // diff is 0 when the [0] version field is present and 1 when it is absent. ii + diff is
        // therefore the field position as if version were always there.
        int diff = 0;

        for (int ii = 0; ii < tbsTop.getChildCount(); ii++) {

            JPKIASN1 wkASN1 = (JPKIASN1) tbsTop.getChildAt(ii);
            // Example without version: the child at ii=0 is the serial number, so diff becomes 1.
            // Child ii=1 is then handled as position 2 (signature), and case 1 is never reached.
            switch (ii + diff) {
            case 0: {
                // version is optional; when absent the following positions shift by one
                if (wkASN1.getTag() == (byte) 0xA0) {
                    // The version node is kept as the whole [0] wrapper; its inner INTEGER is not
                    // unpacked here.
                    version = wkASN1;
                } else if (wkASN1.getTag() == 0x02) {
                        // No version field means the first child is already serialNumber (INTEGER,
                        // 0x02). It is stored here and every later index shifts by one.
                        serialNumber = wkASN1;
                        diff ++;
                } else {
                        throw new Exception("error format version or serialNumber");
                    }
            }
            break;
            case 1: {
                // 0x02 is the INTEGER tag.
                if (wkASN1.getTag() != 0x02) {
                    throw new Exception("Not found serialNumber");
                }
                serialNumber = wkASN1;
            }
            break;
            case 2: {
                // The inner signature AlgorithmIdentifier must be a SEQUENCE.
                if (wkASN1.getTag() != 0x30) {
                        throw new Exception("Not found signature");
                }
                tbsCertSigAlgo = wkASN1;
            }
            break;
            case 3: {
                if (wkASN1.getTag() != 0x30) {
                    throw new Exception("Not found issuer");
                }
                // The Name SEQUENCE is handed to JPKIDirASN1 with a label string; that constructor
                // may itself throw on a malformed name.
                issuer = new JPKIDirASN1(wkASN1, "issuer");
            }
            break;
            case 4: {
                if (wkASN1.getTag() != 0x30) {
                    throw new Exception("Not found validity");
                }

                // Validity must have exactly two children, notBefore and notAfter. Their tags are
                // not checked here.
                if (wkASN1.getChildCount() != 2) {
                    throw new Exception("error format validity");
                }

                validity = wkASN1;

                JPKIASN1 notBefore = (JPKIASN1) wkASN1.getChildAt(0);
                JPKIASN1 notAfter = (JPKIASN1) wkASN1.getChildAt(1);
            }
            break;
            case 5: {
                if (wkASN1.getTag() != 0x30) {
                    throw new Exception("Not found subject");
                }
                subject = new JPKIDirASN1(wkASN1, "subject");
            }
            break;
            case 6: {
                if (wkASN1.getTag() != 0x30) {
                    throw new Exception("Not found subjectPublicKeyInfo");
                }
                subKeyInfo = wkASN1;
            }
            break;
            // Positions 7 and up hold only the optional tagged fields. Any other tag aborts the
            // parse.
            default: {
                switch (wkASN1.getTag()) {
                // [1] implicit primitive tag (0x81). Tags above 0x7F are written as (byte) casts,
                // the same form used for 0xA0 and 0xA3.
                case (byte) 0x81: {
                    if (currentLevel < 1) {
                        currentLevel = 1;
                        issuerUniqueID = wkASN1;
                    } else {
                        throw new Exception("Invalid position issuerUniqueID");
                    }
                }
                break;
                case (byte) 0x82: {
                    if (currentLevel < 2) {
                        currentLevel = 2;
                        subjectUniqueID = wkASN1;
                    } else {
                        throw new Exception("Invalid position subjectUniqueID");
                    }
                }
                break;
                // [3] explicit constructed tag (0xA3). It must wrap exactly one child, the
                // Extensions SEQUENCE.
                case (byte) 0xA3: {
                    if (currentLevel < 3) {
                        if (wkASN1.getChildCount() != 1) {
                            throw new Exception("error Format Extensions");
                        }
                        // extensionsTop must be assigned before certExtensionsInfo runs, because
                        // that method reads it.
                        extensionsTop = (JPKIASN1) wkASN1.getChildAt(0);
                        currentLevel = 3;
                        if (certExtensionsInfo() != JPKI_ASN1_CERT_SUCCESS) {
                            throw new Exception("error Format Extensions");
                        }
                    } else {
                        throw new Exception("Invalid position extensions");
                    }
                }
                break;
                default: {
                    throw new Exception("error Format under TBSCertificate");
                }
                }
            }
            }
        }

        // The fields up to subjectPublicKeyInfo are required, so a shorter TBSCertificate fails.
        if (subKeyInfo == null) {
            throw new Exception("error Format TBSCertificate");
        }

        // signatureAlgorithm must be a SEQUENCE (0x30).
        if (((JPKIASN1) top.getChildAt(1)).getTag() != 0x30) {
            throw new Exception("error Format signatureAlgorithm");
        }

        // signatureValue must be a BIT STRING (0x03).
        if (((JPKIASN1) top.getChildAt(2)).getTag() != 0x03) {
            throw new Exception("error Format signatureValue");
        }
    }


    //=======================================================================
    /**
     * @~English Extensions Info:Generation of Key/value
     * @~Japanese Extensions Info:Key/valueの生成
     */
    //=======================================================================
    // Extensions Info:Key/valueの生成
    private int certExtensionsInfo() {

        logObj.info("certExtensionsInfo() START");

        // New lists are built on each call, so keys and values always start empty and aligned.
        extKeys = new ArrayList();
        extValues = new ArrayList();

        // An empty Extensions SEQUENCE is accepted and leaves both lists empty, still returning
        // success.
        for (int ii = 0; ii < extensionsTop.getChildCount(); ii++) {

            JPKIASN1 wkASN1 = (JPKIASN1) extensionsTop.getChildAt(ii);
            // Each Extension must start with its extnID. A childless entry fails the whole
            // certificate.
            if (wkASN1.getChildCount() < 1) {
                return JPKI_ASN1_CERT_ERROR;
            }

            JPKIASN1 tmp = (JPKIASN1) wkASN1.getChildAt(0);
            // 0x06 is the OBJECT IDENTIFIER tag.
            if (tmp.getTag() != 0x06) {
                return JPKI_ASN1_CERT_ERROR;
            }

            // The OID text is matched exactly against the dotted constants above. Any mismatch
            // falls through to the "unknown" key.
            String wkStr = tmp.toDataString();

            // Every branch adds one key and the whole Extension node, so the two lists keep equal
            // length. Duplicate OIDs are kept as separate entries in certificate order.
            if (wkStr.equals(JPKI_CERT_OID_AUTHORITYKEYIDENTIFIER)) {
                extKeys.add(JPKI_CERT_KEY_AUTHORITYKEYIDENTIFIER);
                extValues.add(wkASN1);
            } else if (wkStr.equals(JPKI_CERT_OID_KEYUSAGE)) {
                extKeys.add(JPKI_CERT_KEY_KEYUSAGE);
                extValues.add(wkASN1);
            } else if (wkStr.equals(JPKI_CERT_OID_SUBJECTALTNAME)) {
                extKeys.add(JPKI_CERT_KEY_SUBJECTALTNAME);
                extValues.add(wkASN1);
            } else if (wkStr.equals(JPKI_CERT_OID_ISSUERALTNAME)) {
                extKeys.add(JPKI_CERT_KEY_ISSUERALTNAME);
                extValues.add(wkASN1);
            } else if (wkStr.equals(JPKI_CERT_OID_BASICCONSTRAINTS)) {
                extKeys.add(JPKI_CERT_KEY_BASICCONSTRAINTS);
                extValues.add(wkASN1);
            } else if (wkStr.equals(JPKI_CERT_OID_CRLDISTRIBUTIONPOINTS)) {
                extKeys.add(JPKI_CERT_KEY_CRLDISTRIBUTIONPOINTS);
                extValues.add(wkASN1);
            } else if (wkStr.equals(JPKI_CERT_OID_CERTIFICATEPOLICIES)) {
                extKeys.add(JPKI_CERT_KEY_CERTIFICATEPOLICIES);
                extValues.add(wkASN1);
            } else if (wkStr.equals(JPKI_CERT_OID_SUBJECTKEYIDENTIFIER)) {
                extKeys.add(JPKI_CERT_KEY_SUBJECTKEYIDENTIFIER);
                extValues.add(wkASN1);
            } else if (wkStr.equals(JPKI_CERT_OID_EXTENDEDUSAGE)) {
                extKeys.add(JPKI_CERT_KEY_EXTENDEDUSAGE);
                extValues.add(wkASN1);
            } else if (wkStr.equals(JPKI_CERT_OID_AUTHORITYINFOACCESS)) {
                extKeys.add(JPKI_CERT_KEY_AUTHORITYINFOACCESSE);
                extValues.add(wkASN1);
            } else {
                // Unrecognised extensions are still recorded under "unknown", so their indexes
                // stay aligned with extValues.
                extKeys.add(JPKI_CERT_KEY_UNKNOWN);
                extValues.add(wkASN1);
            }
        }

        return JPKI_ASN1_CERT_SUCCESS;
    }


    //=======================================================================
    /**
     * @~English Get Issuer information
     * @~Japanese 証明書発行者情報の取得
     * @return JPKIDirASN1 Issuer Data will be Returned
     * @~Japanese 証明書発行者情報を返す
     */
    //=======================================================================

    public JPKIDirASN1 getIssuerDirASN1() {
        logObj.info("getIssuerDirASN1() START");
        // Null only if construction failed, in which case no instance exists; otherwise set from
        // position 3.
        return issuer;
    }

    //=======================================================================
    /**
     * @~English Certificate Expiration Date Info Return
     * @~Japanese 証明書有効期限情報の返却
     * @return JPKIASN1 Certificate Expiration Date will be returned
     * @~Japanese 証明書有効期限を返す
     */
    //=======================================================================
    public JPKIASN1 getValidity() {
        logObj.info("getValidity() START");
        return validity;
    }

    //=======================================================================
    /**
     * @ENGLISH Certificate Person Information Return
     * @JAPANESE 証明書提示者情報の返却
     * @return JPKIDirASN1 Certificate person data will be returned
     * @JAPANESE 証明書提示者情報の返却
     */
    //=======================================================================
    public JPKIDirASN1 getSubjectDirASN1() {
        logObj.info("getSubjectDirASN1() START");
        return subject;
    }


    //=======================================================================
    /**
     * @ENGLISH Serial Number Return of a Certificate
     * @JAPANESE 証明書のシリアル番号の返却
     * @return JPKIASN1Obj Serial Number of a Certificate will be returned
     * @JAPANESE 証明書のシリアル番号を返す
     */
    //=======================================================================
    public JPKIASN1 getSerialNumberASN1() {

        logObj.info("getSerialNumberASN1() START");
        return serialNumber;
    }


    //=======================================================================
    /**
     * @ENGLISH Return Information about Public Keys
     * @JAPANESE 公開鍵情報の返却
     * @return JPKIASN1Obj Information about Public Keys
     * @JAPANESE 公開鍵情報
     */
    //=======================================================================
    public JPKIASN1 getSubjectPublicKeyInfo() {

        logObj.info("getSubjectPublicKeyInfo() START");
        return subKeyInfo;
    }


    //=======================================================================
    /**
     * @ENGLISH UID Return of a Certificate Issuer
     * @JAPANESE 証明書発行者のUIDの返却
     * @return JPKIASN1Obj UID of a Certificate Issuer
     * @JAPANESE 証明書発行者のUID
     */
    //=======================================================================

    public JPKIASN1 getIssuerUniqueID() {

        logObj.info("getIssuerUniqueID() START");
        // Null when the optional [1] field is absent.
        return issuerUniqueID;
    }


    //=======================================================================
    /**
     * @ENGLISH UID Return of a Certificate subject
     * @JAPANESE 証明書提示者のUIDの返却
     * @return JPKIASN1Obj UID of a Certificate subject
     * @JAPANESE 証明書提示者のUID
     */
    //=======================================================================

    public JPKIASN1 getSubjectUniqueID() {

        logObj.info("getSubjectUniqueID() START");
        // Null when the optional [2] field is absent.
        return subjectUniqueID;
    }


    //=======================================================================
    /**
     * @ENGLISH Return TBSCertificate Node
     * @JAPANESE TBSCertificate Nodeの返却
     * @return JPKIASN1Obj Return Node
     * @JAPANESE Nodeを返す
     */
    //=======================================================================

    public JPKIASN1 getTBSCertificateNode() {
        logObj.info("getTBSCertificateNode() START");
        // Index 0 exists because the constructor required exactly three children.
        return (JPKIASN1) top.getChildAt(0);
    }

    //=======================================================================
    /**
     * @~English Return CertSign Algo node
     * @~Japanese CertSign Algo Nodeの返却
     * @return JPKIASN1Obj CertSign Algo Node
     * @~Japanese Node
     */
    //=======================================================================

    public JPKIASN1 getCertSignAlgoNode() {
        logObj.info("getCertSignAlgoNode() START");
        return (JPKIASN1) top.getChildAt(1);
    }

    //=======================================================================
    /**
     * @~English CertSign Algo Parameter Node Return
     * @~Japanese CertSign Algo Parameter Nodeの返却
     * @return JPKIASN1Obj Parameter Node, or null when absent
     * @~Japanese Node
     */
    //=======================================================================

    public JPKIASN1 getCertSignAlgoParamNode() {
        logObj.info("getCertSignAlgoParamNode() START");
        JPKIASN1 wkASN1 = (JPKIASN1) top.getChildAt(1);
        // An AlgorithmIdentifier holds the algorithm OID and optional parameters. Two children
        // means the parameters are present.
        if (wkASN1.getChildCount() == 2) {
            return (JPKIASN1) wkASN1.getChildAt(1);
        }
        return null;
    }

    //=======================================================================
    /**
     * @~English Return the Node of Signature Algorithm within TBS Certificate
     * @~Japanese TBSCertificate内の署名アルゴリズム Node返却
     * @return JPKIASN1Obj Return Node
     * @~Japanese Node
     */
    //=======================================================================

    public JPKIASN1 getTBSCertSignAlgoNode() {
        logObj.info("getTBSCertSignAlgoNode() START");
        return tbsCertSigAlgo;
    }

    //=======================================================================
    /**
     * @~English Signature Algorithm Parameter Node Return in TBS Certificate
     * @~Japanese TBSCertificate内の署名アルゴリズムParameter Nodeの返却
     * @return JPKIASN1Obj Parameter Node, or null when absent
     * @~Japanese Node
     */
    //=======================================================================
    public JPKIASN1 getTBSCertSignAlgoParamNode() {
        logObj.info("getTBSCertSignAlgoParamNode() START");
        // tbsCertSigAlgo is always set on a constructed instance, since position 2 is required.
        if (tbsCertSigAlgo.getChildCount() == 2) {
            return (JPKIASN1) tbsCertSigAlgo.getChildAt(1);
        }
        return null;
    }

    //=======================================================================
    /**
     * @~English Signature Value Node Return
     * @~Japanese Signature Value Nodeの返却
     * @return JPKIASN1Obj Signature Value
     * @~Japanese Node
     */
    //=======================================================================
    public JPKIASN1 getSignatureNode() {
        logObj.info("getSignatureNode() START");
        return (JPKIASN1) top.getChildAt(2);
    }

    //=======================================================================
    /**
     * @~English Top nodeの取得
     * @~Japanese Top node
     * @return JPKIASN1Obj Top node
     * @~Japanese Top node
     */
    //=======================================================================
    public JPKIASN1 getSelfNode() {
        logObj.info("getSelfNode() START");
        return top;
    }

    //=======================================================================
    /**
     * @~English Version information returned
     * @~Japanese Version information returned
     * @return JPKIASN1Obj Version information
     * @~Japanese Version information
     */
    //=======================================================================
    public JPKIASN1 getVersionNode() {
        logObj.info("getVersionNode() START");
        // Null when the certificate has no [0] version field.
        return version;
    }

    //=======================================================================
    /**
     * @~English 文字列変換
     * @return String Certificate情報を返す
     */
    //=======================================================================
    @Override
    public String toString() {
        logObj.info("toString() START");
        return "Certificate";
    }


    //=======================================================================
    /**
     * @~English Top[3]のExtensionを取得
     * @~Japanese Get Top[3]'s Extensions
     * @return JPKIASN1Obj extensionsTop
     * @~Japanese extensionsTop
     */
    //=======================================================================

    public JPKIASN1 getTopExtension() {
        logObj.info("getTopExtension() START");
        // Null when no [3] extensions block is present; otherwise it is the inner Extensions
        // SEQUENCE, not the [3] wrapper.
        return extensionsTop;
    }

    //=======================================================================
    /**
     * @~English AES_ExtKeyのリストを取得
     * @~Japanese AES_ExtKey List
     * @return ArrayList AES_ExtKey List
     * @~Japanese AES_ExtKey List
     */
    //=======================================================================

    public ArrayList getExtKeys() {
        logObj.info("getExtKeys() START");
        // Returns the internal list itself, or null without extensions. Changes made by the caller
        // affect this object and can break the alignment with getExtValues.
        return (ArrayList) extKeys;
    }

    //=======================================================================
    /**
     * @~English Get the list of AES_ExtValue node
     * @~Japanese AES_ExtValue Nodeのリストを取得
     * @return ArrayList AES_ExtValue Node List
     * @~Japanese AES_ExtValue List
     */
    //=======================================================================

    public ArrayList getExtValues() {
        logObj.info("getExtValues() START");
        // Returns the internal list, index-aligned with getExtKeys; null without extensions.
        return (ArrayList) extValues;
    }

}
