/*
 * Turns the basic fields of an X.509 certificate, already parsed into an ASN.1 tree, into display
 * and print text items and keeps the JPKI-specific parts for later lookup. decodeBasicInfo is the
 * entry point. It decodes the version, serial number, signature algorithm, issuer, validity,
 * subject, public key and unique IDs in that order, and appends one JPKICertDetailItems per field
 * to the caller's list. decodeIssuer sets the user-certificate flag and type as a side effect. The
 * subject step reads that type through getCardCertType to choose how to cut up the subject common
 * name, so the issuer must be decoded first. After a successful run the getters return the
 * Japanese-era validity dates, the issuer and subject print strings, and the common-name parts.
 */
package jp.go.pelvevo.appli;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.logging.Logger;

/**
 * 電子証明書(X.509)基本情報部
 */
class JPKICertDecodeBasic {
    /**
     * JPKI仕様差異 署名アルゴリズム RSA
     */
    private static final String JPKI_SIMPLE_PUBLICKEY_RSA = "rsaEncryption";
    /**
     * JPKI仕様差異 署名アルゴリズム MD2 RSA
     */
    private static final String JPKI_SIMPLE_SIGNATURE_MD2RSA = "md2withRSAEncryption";
    /**
     * JPKI仕様差異 署名アルゴリズム MD5 RSA
     */
    private static final String JPKI_SIMPLE_SIGNATURE_MD5RSA = "md5withRSAEncryption";
    /**
     * JPKI仕様差異 署名アルゴリズム SHA1 RSA
     */
    public static final String JPKI_SIMPLE_SIGNATURE_SHA1RSA = "Sha-1WithRSAEncryption";
    /**
     * JPKI仕様差異 署名アルゴリズム SHA256 RSA
     */
    public static final String JPKI_SIMPLE_SIGNATURE_SHA256RSA = "Sha-256WithRSAEncryption";

    /**
     * 署名アルゴリズム RSA
     */
    private static final String JPKI_OID_ALGO_RSA = "1.2.840.113549.1.1.1";
    /**
     * 署名アルゴリズム MD2 RSA
     */
    private static final String JPKI_OID_ALGO_MD2 = "1.2.840.113549.1.1.2";
    /**
     * 署名アルゴリズム MD5 RSA
     */
    private static final String JPKI_OID_ALGO_MD5 = "1.2.840.113549.1.1.4";
    /**
     * 署名アルゴリズム SHA1 RSA
     */
    private static final String JPKI_OID_ALGO_SHA1 = "1.2.840.113549.1.1.5";
    /**
     * 署名アルゴリズム SHA256 RSA
     */
    private static final String JPKI_OID_ALGO_SHA256 = "1.2.840.113549.1.1.11";

    /**
     * JPKI証明書固有情報
     * 利用者証明書(JPKI)文字列
     */
    private static final String JPKI_BASIC_USERCERT_JPKI = "O=JPKI";
    /**
     * JPKI証明書固有情報
     * 利用者証明書(JPKI-TEST)文字列
     */
    private static final String JPKI_BASIC_USERCERT_JPKI_TEST = "O=JPKI-TEST";
    /**
     * JPKI証明書固有情報
     * 利用者証明書(JPKI-SIGN)文字列
     */
    private static final String JPKI_BASIC_USERCERT_JPKI_SIGN = "OU=JPKI for digital signature";
    /**
     * JPKI証明書固有情報
     * 利用者証明書(JPKI-AUTH)文字列
     */
    private static final String JPKI_BASIC_USERCERT_JPKI_AUTH = "OU=JPKI for user authentication";

    /** 証明書種別(利用者証明書)種別共通：利用者証明書JPKI */
    public static final int IS_CERT_TYPE_JUKI = 1;
    /** 証明書種別(利用者証明書)種別共通：利用者証明書JPKI用利用者認証電子証明書 */
    public static final int IS_CERT_TYPE_BANGO_AUTH = 2;
    /** 証明書種別(利用者証明書)種別共通：利用者証明書JPKI用電子署名電子証明書	 */
    public static final int IS_CERT_TYPE_BANGO_SIGN = 3;
    /** 証明書種別：その他 */
    public static final int IS_CERT_TYPE_OTHER = 0;

    // メンバ変数
    /** 利用者証明書判定 */
    private boolean m_bUserCert = false;
    /** 利用者証明書 種別(利用者証明書判定trueの時有効) */
    private int m_bUserCertType = 0;
    /** 有効期間 From*/
    private String m_strNotBefore = "";
    /** 有効期間 To*/
    private String m_strNotAfter = "";
    /** 主体者*/
    private String m_strSubject = "";
    /** 発行者*/
    private String m_strIssuer = "";
    /** 主体者共通名の申請時識別情報*/
    private String m_strIssuerApplyTransTime = "";
    /** 主体者共通名の端末識別情報*/
    private String m_strAcceptTerminalSign = "";
    /** 署名用証明書の通し番号*/
    private String m_strSequenceNo = "";
    /** 認証用証明書の乱数*/
    private String m_strRandomWord = "";

    // 日付処理関連
    /** TIMEZONE GMT*/
    private final String m_timeZone_GMT = "GMT";
    /** TIMEZONE JST*/
    private final String m_timeZone_JST = "JST";
    /** 通知日時UTCTIME*/
    private final String m_timeFormatGMT_UTC = "yyMMddHHmmss";
    /** 通知日時GENERALIZETIME*/
    private final String m_timeFormatGMT_GENERAL = "yyyyMMddHHmmss";
    /** 明治の末日*/
    private final int m_lastDayMeisi = 19120729;
    /** 大正の末日*/
    private final int m_lastDayTaisyou = 19261224;
    /** 昭和の末日 */
    private final int m_lastDaySyouwa = 19890107;
    /** 平成の末日 */
    private final int m_lastDayHeisei = 20190430;

    // ロガー
    /** ロガーインスタンス */
    private Logger logObj = JPKILog.getLogger("XJUZserviceap");

    /**
     * コンストラクター。
     */
    public JPKICertDecodeBasic() {
        // Only logs; every field keeps its declared default (empty strings, false, 0), and the
        // getters return these until decodeBasicInfo reaches the step that sets them.
        logObj.info("JPKICertDecodeBasic() START");
    }

    /**
     * 詳細表示項目設定
     * @param itemName 項目名
     * @param displayInfo 表示情報
     * @param printInfo 印字情報
     * @param itemList 設定先オブジェクト
     */
    void setDetailItems(String itemName, String displayInfo, String printInfo, ArrayList<JPKICertDetailItems> itemList) {
        logObj.info("setDetailItems(String, String, String, ArrayList) START");

        // Each item carries a display text and a separate print text; for fields with no
        // difference between the two, decodeBasicInfo passes the same string twice.
        JPKICertDetailItems tmp = new JPKICertDetailItems(itemName, displayInfo, printInfo);
        itemList.add(tmp);
    }

    /**
     * 基本情報のデコード処理
     * @param certASN1 証明書解析用ASN1
     * @param certDetail 詳細情報画面表示用情報
     * @return 0:正常 -1:想定外エラー -2:例外発生
     */
    public int decodeBasicInfo(JPKICertASN1 certASN1, ArrayList<JPKICertDetailItems> certDetail) {
        // Appends items to certDetail in field order and returns -1 at the first step that reports
        // an error. Items already appended and fields already set are left in place. Any exception
        // from a step, such as a null node or a substring past the end of a short common name,
        // ends in the catch and gives -2.
        logObj.info("decodeBasicInfo(JPKICertASN1, ArrayList) START");

        try {
            JPKICertDetailItems tmpItems = null;

            // バージョンの取得
            JPKIASN1 versionNode = certASN1.getVersionNode();
            // A null or empty version node yields V1, which matches the X.509 rule that an absent
            // version field means v1.
            String version = decodeVersion(versionNode);
            setDetailItems(JPKICertDecode.JPKI_ITEMNAME_VERSION, version, version, certDetail);

            // シリアル番号
            String serialNum = certASN1.getSerialNumberASN1().toDataHexString();
            setDetailItems(JPKICertDecode.JPKI_ITEMNAME_SERIALNUMBER, serialNum, serialNum, certDetail);

            // 署名アルゴリズム
            JPKIASN1 algoNode = certASN1.getTBSCertSignAlgoNode();
            StringBuffer algoSB = new StringBuffer();
            // decodeSignature fails only when the AlgorithmIdentifier has no children; an OID
            // missing from the name table still succeeds and is shown in dotted form.
            int error = this.decodeSignature(algoNode, algoSB);
            if(error < 0) {
                // signatureのデコードエラー
                logObj.severe("signatureのデコードでエラー");
                return -1;
            }
            setDetailItems(JPKICertDecode.JPKI_ITEMNAME_SIGNATURE, algoSB.toString(), algoSB.toString(), certDetail);

            // 発行者
            JPKIDirASN1 issuerDir = certASN1.getIssuerDirASN1();
            StringBuffer iDisp = new StringBuffer();
            StringBuffer iPrint = new StringBuffer();
            // Besides filling both buffers, decodeIssuer sets m_bUserCertType when the issuer is
            // JPKI, and getCardCertType reads that below. In the shown code it returns only 0 or
            // 1, so the -1 branch is taken only for some other value.
            error = this.decodeIssuer(issuerDir, iDisp, iPrint);
            if (error == 0) {
                // JPKI以外の発行者
                m_bUserCert = false;
            } else if (error == 1) {
                // JPKIの発行者
                m_bUserCert = true;
            } else  {
                // issuerのデコードエラー
                logObj.severe("issuerのデコードでエラー");
                return -1;
            }
            setDetailItems(JPKICertDecode.JPKI_ITEMNAME_ISSUER, iDisp.toString(), iPrint.toString(), certDetail);
            // The issuer is stored in its print form (entries joined by appendYenN), not in the
            // comma-joined display form.
            m_strIssuer = iPrint.toString();

            // 有効期間
            // 有効期間の開始期間
            JPKIASN1 validityNode = (JPKIASN1) certASN1.getValidity()
                    .getChildAt(0);
            StringBuffer vDispWaFr = new StringBuffer();
            StringBuffer vDispSeFr = new StringBuffer();

            // Child 0 of Validity is notBefore and child 1 is notAfter, following the X.509 order.
            // The detail list gets the Western-calendar string, while the Japanese-era string is
            // what getNotBeforeBasic returns.
            error = this.decodeValidity(validityNode, vDispWaFr,
                    vDispSeFr);
            if (error < 0) {
                // validity(notBefore)のデコードエラー
                logObj
                        .severe("Validity(notBefore)のデコードでエラー");

                return -1;
            }
            setDetailItems(JPKICertDecode.JPKI_ITEMNAME_NOTBEFORE, vDispSeFr
                    .toString(), vDispSeFr.toString(), certDetail);

            m_strNotBefore = vDispWaFr.toString();


            // 有効期間の終了期間
            validityNode = (JPKIASN1) certASN1.getValidity()
                    .getChildAt(1);

            StringBuffer vDispWaTo = new StringBuffer();
            StringBuffer vDispSeTo = new StringBuffer();

            // Same handling as notBefore. New buffers are used so the two dates never run together
            // in one buffer.
            error = this.decodeValidity(validityNode, vDispWaTo,
                    vDispSeTo);
            if (error < 0) {
                // validity(notAfter)のデコードエラー
                logObj
                        .severe("Validity(notAfter)のデコードでエラー");

                return -1;
            }
            setDetailItems(JPKICertDecode.JPKI_ITEMNAME_NOTAFTER, vDispSeTo
                    .toString(), vDispSeTo.toString(), certDetail);

            m_strNotAfter = vDispWaTo.toString();

            // 主体者
            JPKIDirASN1 subjectDir = certASN1.getSubjectDirASN1();
            StringBuffer sDisp = new StringBuffer();
            StringBuffer sPrint = new StringBuffer();
            // The return value is not checked because decodeSubject always returns 0.
            this.decodeSubject(subjectDir, sDisp, sPrint);
            setDetailItems(JPKICertDecode.JPKI_ITEMNAME_SUBJECT, sDisp.toString(), sPrint.toString(), certDetail);
            m_strSubject = sPrint.toString();

            // 利用者証明書の場合Subjectの共通名よりauth/signの固有情報を取得する。
            StringBuffer aTransValue = new StringBuffer();
            StringBuffer aTerminalSign = new StringBuffer();

            // The type was set by decodeIssuer only when the issuer was JPKI. On a fresh instance
            // with a non-JPKI issuer it is still 0 (IS_CERT_TYPE_OTHER), so none of the three
            // branches runs and the common-name fields stay empty.
            int typeValue = getCardCertType();

            if (typeValue == JPKICertDecodeBasic.IS_CERT_TYPE_BANGO_SIGN) {
                // 署名用利用者証明書
                StringBuffer aSequenceNo = new StringBuffer();
                // The signature common name is cut at fixed widths of 14, 5 and 9 characters. A
                // common name shorter than 28 characters throws inside the split, and this method
                // then returns -2.
                this.decodeUserCertCommonNameSign(subjectDir, aTransValue,
                        aSequenceNo, aTerminalSign);
                m_strIssuerApplyTransTime = aTransValue.toString();
                m_strAcceptTerminalSign = aTerminalSign.toString();
                m_strSequenceNo = aSequenceNo.toString();
            } else if (typeValue == JPKICertDecodeBasic.IS_CERT_TYPE_BANGO_AUTH) {
                // 認証用利用者証明書
                StringBuffer aRandomValue = new StringBuffer();
                // For the authentication type, the first 14 characters of the common name go into
                // aRandomValue and so into m_strRandomWord. m_strIssuerApplyTransTime is not set
                // on this path.
                this.decodeUserCertCommonNameAuth(subjectDir, aRandomValue,
                        aTerminalSign);
                m_strRandomWord = aRandomValue.toString();
                m_strAcceptTerminalSign = aTerminalSign.toString();
            } else if (typeValue == JPKICertDecodeBasic.IS_CERT_TYPE_JUKI) {
                // 利用者証明書共通
                this.decodeUserCertCommonName(subjectDir,
                        aTransValue, aTerminalSign);
                // These fields are overwritten only when the split produced text, so an empty or
                // missing common name leaves their earlier values.
                if (aTransValue.length() > 0) {

                    m_strIssuerApplyTransTime = aTransValue.toString();
                }
                if (aTerminalSign.length() > 0) {
                    m_strAcceptTerminalSign = aTerminalSign.toString();
                }
            }

            JPKIASN1 subjectPKInfo = certASN1.getSubjectPublicKeyInfo();

            StringBuffer pDisp = new StringBuffer();
            StringBuffer pPrint = new StringBuffer();

            // Fills the display buffer with the algorithm name plus the key length, and the print
            // buffer with the key's hex text.
            error = this.decodeSubjectPublicKeyInfo(subjectPKInfo, pDisp,
                    pPrint);
            if (error < 0) {
                // subjectPublicKeyInfoのデコードエラー
                logObj.severe("subjectPublicKeyInfoのデコードでエラー");
                return -1;
            }
            setDetailItems(JPKICertDecode.JPKI_ITEMNAME_SUBJECTPUBLICKEYINFO, pDisp.toString(),
                    pPrint.toString(), certDetail);

            // 発行者識別子
            JPKIASN1 issuerUniqueID = certASN1.getIssuerUniqueID();
            // The unique IDs are optional in X.509 and come back as null when absent; in that case
            // no item is added.
            if (issuerUniqueID != null) {
                String printHexStr = JPKICertDecodeCommon.getBitStringHexValue(issuerUniqueID
                        .getData());
                setDetailItems(
                        JPKICertDecode.JPKI_ITEMNAME_ISSUERUNIQUEID
                        , printHexStr, printHexStr, certDetail);
            }

            // 主体者識別子
            JPKIASN1 subjectUniqueID = certASN1.getSubjectUniqueID();
            if (subjectUniqueID != null) {
                String printHexStr = JPKICertDecodeCommon.getBitStringHexValue(subjectUniqueID
                        .getData());
                setDetailItems(
                            JPKICertDecode.JPKI_ITEMNAME_SUBJECTUNIQUEID
                            , printHexStr, printHexStr, certDetail);
            }

            return 0;
        } catch (Exception e) {
            logObj.severe(e.toString());
            return -2;
        }
    }

    /**
     * バージョン情報のデコード処理
     * @param versionNode JPKIASN1 [0]
     * @return 変換後バージョン文字列(V1,V2,V3)
     */
    private String decodeVersion(JPKIASN1 versionNode) {
        // The [0] node wraps an INTEGER, whose content is read as decimal text. "0", "1" and "2"
        // become V1, V2 and V3; any other value is returned as read, for example "3" stays "3".
        logObj.info("decodeVersion(JPKIASN1) START");

        String version = "V1";

        if ((versionNode != null) && (versionNode.getChildCount() > 0)) {
            JPKIASN1 child0 = (JPKIASN1) versionNode.getChildAt(0);
            version = child0.toDataString();
            if (version.equals("0")) {
                version = "V1";
            } else if (version.equals("1")) {
                version = "V2";
            } else if (version.equals("2")) {
                version = "V3";
            }
        }

        logObj.info("バージョン：" + version);
        return version;
    }

    /**
     * シグネチャアルゴリズムのデコード処理
     * @param signatureNode JPKIASN1 [0]
     * @param signatureStrBuffer シグネチャ変換後文字列バッファ
     * @return 0:正常 -1:想定外エラー
     */
    private int decodeSignature(JPKIASN1 signatureNode, StringBuffer signatureStrBuffer) {
        logObj.info("decodeSignature(JPKIASN1, StringBuffer) START");

        // signatureNode is an AlgorithmIdentifier SEQUENCE. Child 0 is the OID, and any parameters
        // child is not read.
        int childCount = signatureNode.getChildCount();

        if (childCount < 1) {
            // 要素数が0
            logObj.severe("子要素の数が0");
            return -1;
        } else {
            // 変換復号処理
            JPKIASN1 child = (JPKIASN1) signatureNode.getChildAt(0);
            byte[] oidString = child.getData();
            // The DER content bytes become a dotted OID string. For example, 1.2.840.113549.1.1.11
            // then maps to Sha-256WithRSAEncryption.
            String oid_str = JPKIObjectID.derToOidString(oidString);

            StringBuffer algorithm = new StringBuffer();
            algorithm.append(getAlgorithmString(oid_str));
            signatureStrBuffer.append(algorithm);
        }
        return 0;
    }

    /**
     * OIDをアルゴリズム文字列(変換表アルゴリズム対応)に変換
     * @param object_id アルゴリズムID
     * @return アルゴリズム(文字列)
     */
    private String getAlgorithmString(String object_id) {
        logObj.info("getAlgorithmString(String) START");

        // This table also serves the public-key algorithm. An OID not listed here is returned
        // unchanged as its dotted string.
        String algorithm = object_id;
        if (object_id.equals(JPKI_OID_ALGO_MD2)) {
            // MD2
            algorithm = JPKI_SIMPLE_SIGNATURE_MD2RSA;
        } else if (object_id.equals(JPKI_OID_ALGO_MD5)) {
            // MD5
            algorithm = JPKI_SIMPLE_SIGNATURE_MD5RSA;
        } else if (object_id.equals(JPKI_OID_ALGO_SHA1)) {
            // SHA1
            algorithm = JPKI_SIMPLE_SIGNATURE_SHA1RSA;
        } else if (object_id.equals(JPKI_OID_ALGO_SHA256)) {
            // SHA256
            algorithm = JPKI_SIMPLE_SIGNATURE_SHA256RSA;
        } else if (object_id.equals(JPKI_OID_ALGO_RSA)) {
            // RSA
            algorithm = JPKI_SIMPLE_PUBLICKEY_RSA;
        }

        // log用出力
        logObj.info("アルゴリズム：" + algorithm);

        return algorithm;
    }


    /**
     * 発行者情報のデコード処理
     * @param issuerDirASN1 JPKIDirASN1 [0]
     * @param displayStrBuffer 表示文字列バッファ
     * @param printStrBuffer    印字文字列バッファ
     * @return 0:JPKI以外の発行者 1:JPKIの発行者
     */
    private int decodeIssuer(JPKIDirASN1 issuerDirASN1, StringBuffer displayStrBuffer, StringBuffer printStrBuffer) {
        logObj.info("decodeIssuer(JPKIDirASN1, StringBuffer, StringBuffer) START");

        // 主体者情報
        decodeSubject(issuerDirASN1, displayStrBuffer, printStrBuffer);
        // 発行者名の取得
        ArrayList<String> nameList = issuerDirASN1.getNameList();
        boolean isJPKI = false;
        boolean isAuthBango = false;
        boolean isSignBango = false;
        // Every name entry is compared as a whole string, so case and spacing must match exactly.
        // The organization test (JPKI or JPKI-TEST) and the OU test are independent, so one entry
        // can set one flag from each group.
        for (int i = 0; i < nameList.size(); i++) {
            if ((nameList.get(i)).equals(JPKI_BASIC_USERCERT_JPKI)) {
                isJPKI = true;
            } else if ((nameList.get(i)).equals(JPKI_BASIC_USERCERT_JPKI_TEST)) {
                isJPKI = true;
            }
            if ((nameList.get(i)).equals(JPKI_BASIC_USERCERT_JPKI_AUTH)) {
                // 認証
                isAuthBango = true;
            } else if ((nameList.get(i))
                    .equals(JPKI_BASIC_USERCERT_JPKI_SIGN)) {
                // 署名
                isSignBango = true;
            }
        }

        // JPKI発行者
        if (isJPKI) {
            // The authentication OU is tested first, so if both OUs appear the type is
            // IS_CERT_TYPE_BANGO_AUTH. A JPKI issuer with neither OU gets IS_CERT_TYPE_JUKI. A
            // non-JPKI issuer leaves the type unchanged.
            if (isAuthBango) {
                // JPKI用利用者認証電子証明書
                this.m_bUserCertType = IS_CERT_TYPE_BANGO_AUTH;
            } else if (isSignBango) {
                // JPKI用電子署名電子証明書
                this.m_bUserCertType = IS_CERT_TYPE_BANGO_SIGN;
            } else {
                // 利用者証明書JPKI
                this.m_bUserCertType = IS_CERT_TYPE_JUKI;
            }
            return 1;
        }
        // JPKIの発行者ではない
        return 0;

    }

    /**
     * 有効期間のデコード処理
     * @param validityNode	JPKIASN1 [0]
     * @param displayStrBufferWareki StringBuffer
     * @param displayStrBufferSeireki StringBuffer
     * @return 0:正常 -1:想定外エラー -2:例外発生
     */
    private int decodeValidity(JPKIASN1 validityNode, StringBuffer displayStrBufferWareki, StringBuffer displayStrBufferSeireki) {
        logObj.info("decodeValidity(JPKIASN1, StringBuffer, StringBuffer) START");

        try {
            int myear = 0;
            int mmonth = 0;
            int mday = 0;
            int mhour = 0;
            int mminute = 0;
            int msecond = 0;

            // For UTCTime this is text such as "190430150000Z", which is 13 characters.
            String strValue = validityNode.toDataString();
            String editValue = null;
            String patternValue = null;
            Calendar wCalGMT = null;
            Calendar wCalJST = null;

            // タグ解析
            String tag = validityNode.getTagString();
            // UTCTime needs at least the 12 digits of yyMMddHHmmss. Longer text is cut to 13
            // characters, and the parse below reads only what the pattern covers.
            if (tag.equals("UTCTIME")) {
                // 12文字未満は日時の形式を満たしていない
                if (strValue.length() < 12) {
                    logObj.severe("UTCTIME：12文字存在しない");
                    return -1;
                }
                // 13文字を超える分は切り捨て
                else if (strValue.length() > 13) {
                    editValue = strValue.substring(0, 13);
                } else {
                    editValue = strValue;
                }

                // The two-digit year is read in the 1950–2049 window of X.509 (below).
                patternValue = m_timeFormatGMT_UTC;

            } else if (tag.equals("GENERALIZEDTIME")) {
                // GeneralizedTime needs 14 digits. Cutting to 15 characters drops any fraction
                // after the decimal point; for example, "20190430150000.5Z" becomes
                // "20190430150000.".
                patternValue = m_timeFormatGMT_GENERAL;
                // 14文字未満は日時の形式を満たしていない
                if (strValue.length() < 14) {
                    logObj.severe("GENERALIZEDTIME：14文字存在しない");
                    return -1;
                }
                // 15文字を超える分は切り捨て
                else if (strValue.length() > 15) {
                    editValue = strValue.substring(0, 15);
                } else {
                    editValue = strValue;
                }
            } else {
                return -1;
            }

            // The formatter is set to GMT so the digits are read as UTC instant values before any
            // conversion to Japan time.
            SimpleDateFormat df = new SimpleDateFormat(patternValue);
            // 変換時にもTIMEZONEを指定する
            TimeZone tz = TimeZone.getTimeZone(m_timeZone_GMT);
            df.setTimeZone(tz);
            if (tag.equals("UTCTIME")) {
                // -631152000000 ms is 1950-01-01 GMT, which is the start of the two-digit-year
                // window. For example, "19" parses as 2019 and "50" as 1950.
                df.set2DigitYearStart(new Date(-631152000000L));	// 1950/01/01 00:00:00 GMT
            }
            // Parsing with a ParsePosition ignores trailing characters such as "Z". On failure it
            // returns null, setTime then throws, and the method returns -2.
            Date parseObj = df.parse(editValue, new ParsePosition(0));

            // 曆（GMT)
            wCalGMT = Calendar.getInstance(TimeZone.getTimeZone(m_timeZone_GMT));
            // wCalJST below is the same Calendar object, not a copy. Changing its time zone makes
            // every field read afterwards come out in JST (GMT+9).
            wCalGMT.setTime(parseObj);

            // 曆（JST)
            wCalJST = wCalGMT;
            // タイムゾーン設定
            wCalJST.setTimeZone(TimeZone.getTimeZone(m_timeZone_JST));
            myear = wCalJST.get(Calendar.YEAR);
            // Calendar.MONTH starts at 0, so 1 is added to get the calendar month.
            mmonth = wCalJST.get(Calendar.MONTH) + 1;
            mday = wCalJST.get(Calendar.DAY_OF_MONTH);
            mhour = wCalJST.get(Calendar.HOUR_OF_DAY);
            mminute = wCalJST.get(Calendar.MINUTE);
            msecond = wCalJST.get(Calendar.SECOND);
            // No era before Meiji is handled, so dates before 1868 are rejected. For example,
            // UTCTime "190430150000Z" becomes JST 2019-05-01 00:00:00 and passes.
            if (myear < 1868) {
                logObj.severe("明治以前の日付である");
                return -1;
            }

            // 西暦
            displayStrBufferSeireki.append(myear);
            displayStrBufferSeireki.append("年");
            displayStrBufferSeireki.append(mmonth);
            displayStrBufferSeireki.append("月");
            displayStrBufferSeireki.append(mday);
            displayStrBufferSeireki.append("日");
            displayStrBufferSeireki.append(mhour);
            displayStrBufferSeireki.append("時");
            if (mminute < 10) {
                // 分
                displayStrBufferSeireki.append("0");
            }
            displayStrBufferSeireki.append(mminute);
            displayStrBufferSeireki.append("分");
            if (msecond < 10) {
                // 秒
                displayStrBufferSeireki.append("0");
            }
            displayStrBufferSeireki.append(msecond);
            displayStrBufferSeireki.append("秒");

            // log用出力
            logObj.info("西暦：" + displayStrBufferSeireki.toString());

            int era = 0;
            StringBuffer mdateStr = new StringBuffer();
            // The date is built as a yyyyMMdd integer, so it can be compared with the era end-day
            // constants; 2019-05-01 gives 20190501.
            mdateStr.append(Integer.toString(myear));
            // 月
            if (mmonth < 10) {
                mdateStr.append("0");
                mdateStr.append(mmonth);
            } else {
                mdateStr.append(mmonth);
            }
            // 日
            if (mday < 10) {
                mdateStr.append("0");
                mdateStr.append(mday);
            } else {
                mdateStr.append(mday);
            }

            int mdate = Integer.parseInt(mdateStr.toString());

            // Eras are tested from oldest to newest, and each end day is inclusive. For example,
            // 19890107 is Showa (1989-1925=64), and 19890108 falls through to Heisei
            // (1989-1988=1).
            if (mdate <= m_lastDayMeisi) {
                // 明治
                era = myear - 1867;
                displayStrBufferWareki.append("明治");
            }
            else if (mdate <= m_lastDayTaisyou) {
                // 大正
                era = myear - 1911;
                displayStrBufferWareki.append("大正");
            }
            else if (mdate <= m_lastDaySyouwa) {
                // 昭和
                era = myear - 1925;
                displayStrBufferWareki.append("昭和");
            } else if (mdate <= m_lastDayHeisei) {
                // 平成
                era = myear - 1988;
                displayStrBufferWareki.append("平成");
            } else {
                // 令和
                era = myear - 2018;
                displayStrBufferWareki.append("令和");
            }

            // The first year of an era is written as 元 rather than 1, so the example gives
            // "令和元年5月1日". The era string has no time part.
            if (era == 1) {
                displayStrBufferWareki.append("元");
            } else {
                displayStrBufferWareki.append(era);
            }

            displayStrBufferWareki.append("年");
            displayStrBufferWareki.append(mmonth);
            displayStrBufferWareki.append("月");
            displayStrBufferWareki.append(mday);
            displayStrBufferWareki.append("日");

            // log用出力
            logObj.info("和暦：" + displayStrBufferWareki.toString());

            return 0;

        } catch (Exception e) {
            logObj.severe(e.toString());

            return -2;
        }

    }

    /**
     * 主体者情報のデコード処理
     * @param subjectDirASN1 JPKIDirASN1データ
     * @param displayStrBuffer 表示用文字列バッファ
     * @param printStrBuffer 印字用文字列バッファ
     * @return 0:正常
     */
    private int decodeSubject(JPKIDirASN1 subjectDirASN1, StringBuffer displayStrBuffer, StringBuffer printStrBuffer) {
        logObj.info("decodeSubject(JPKIDirASN1, StringBuffer, StringBuffer) START");

        // 主体者情報
        ArrayList<String> subjectListPure = subjectDirASN1.getNameListNoTitle();
        ArrayList<String> subjectList = subjectDirASN1.getNameList();

        int subCnt = subjectListPure.size();
        // 表示順にするため降順に編集
        for (int i = subCnt - 1; i >= 0; i--) {
            // 表示用カンマ編集
            JPKICertDecodeCommon.appendComma(displayStrBuffer);
            displayStrBuffer.append(subjectListPure.get(i));
            JPKICertDecodeCommon.appendYenN(printStrBuffer);
            printStrBuffer.append(subjectList.get(i));
        }
        return 0;
    }

    /**
     * 利用者証明書の共通名より固有情報を分解処理
     * @param subjectDirASN1 JPKIDirASN1データ
     * @param aTransValue StringBuffer
     * @param aTerminalSign StringBuffer
     * @return 0:正常
     */
    private int decodeUserCertCommonName(JPKIDirASN1 subjectDirASN1, StringBuffer aTransValue, StringBuffer aTerminalSign) {
        logObj.info("decodeUserCertCommonName(JPKIDirASN1, StringBuffer, StringBuffer) START");

        String common = "";
        // サブジェクトの取得
        ArrayList<String> nameList = subjectDirASN1.getNameList();
        // Only the first entry that starts with "CN=" is used. The length check keeps substring(0,
        // 3) from throwing on entries shorter than 3 characters.
        for (int i = 0; i < nameList.size(); i++) {
            String cname = nameList.get(i);
            // 共通名
            if (cname.length() > 2) {
                if (cname.substring(0, 3).equals("CN=")) {
                    common = cname.substring(3);
                    break;
                }
            }
        }
        if (common.length() > 0) {
            // A common name of 15 or more characters gives the first 14 characters as the
            // identifier and the 15th as the terminal sign; the rest is ignored. A shorter one is
            // kept whole as the identifier, and the terminal sign stays empty.
            if (common.length() >= 15) {
                // 識別情報
                aTransValue.append(common.substring(0, 14));
                // 端末識別情報
                aTerminalSign.append(common.substring(14, 15));
            } else {
                // 15文字未満はそのまま設定
                aTransValue.append(common);
            }
        }

        return 0;
    }

    /**
     * 利用者証明書はCommonNameより固有情報を分解
     * (1)申請時識別情報
     * (2)通し番号
     * (3)サービス提供証明情報
     * @param subjectDirASN1 JPKIDirASN1
     * @param aTransValue StringBuffer
     * @param aSequenceNo StringBuffer
     * @param aTerminalSign StringBuffer
     */
    private void decodeUserCertCommonNameSign(JPKIDirASN1 subjectDirASN1, StringBuffer aTransValue, StringBuffer aSequenceNo, StringBuffer aTerminalSign) {
        logObj.info("decodeUserCertCommonNameSign(JPKIDirASN1, StringBuffer, StringBuffer, StringBuffer) START");

        String common = "";

        // サブジェクトの取得
        ArrayList<String> nameList = subjectDirASN1.getNameList();

        for (int i = 0; i < nameList.size(); i++) {
            String cname = nameList.get(i);
            // 共通名
            if (cname.length() > 2) {
                if (cname.substring(0, 3).equals("CN=")) {
                    common = cname.substring(3);
                    break;
                }
            }
        }

        // The common name is cut at fixed offsets 0–13, 14–18 and 19–27. It must be at least 28
        // characters long, or substring throws out of this method; characters after the 28th are
        // ignored.
        if (common.length() > 0) {
            // (1)申請時識別情報
            aTransValue.append(common.substring(0, 14));
            // (2)通し番号
            aSequenceNo.append(common.substring(14, 19));
            // (3)サービス提供証明情報
            aTerminalSign.append(common.substring(19, 28));
        }
    }

    /**
     * 利用者証明書はCommonNameより固有情報を分解
     * (1)申請時識別情報
     * (2)サービス提供証明情報
     * @param subjectDirASN1 JPKIDirASN1
     * @param aTransValue StringBuffer 
     * @param aTerminalSign StringBuffer
     */
    private void decodeUserCertCommonNameAuth(JPKIDirASN1 subjectDirASN1, StringBuffer aTransValue, StringBuffer aTerminalSign) {
        logObj.info("decodeUserCertCommonNameAuth(JPKIDirASN1, StringBuffer, StringBuffer, StringBuffer) START");

        String common = "";

        // サブジェクトの取得
        ArrayList<String> nameList = subjectDirASN1.getNameList();

        for (int i = 0; i < nameList.size(); i++) {
            String cname = nameList.get(i);
            // 共通名
            if (cname.length() > 2) {
                if (cname.substring(0, 3).equals("CN=")) {
                    common = cname.substring(3);
                    break;
                }
            }
        }

        // The common name is cut at offsets 0–13 and 14–22, so at least 23 characters are needed
        // or substring throws out of this method.
        if (common.length() > 0) {
            // (1)申請時識別情報
            aTransValue.append(common.substring(0, 14));
            // (2)サービス提供証明情報
            aTerminalSign.append(common.substring(14, 23));
        }
    }

    /**
     * 公開鍵のデコード処理
     * @param subjectPublicKeyInfo JPKIASN1
     * @param displayStrBuffer 表示文字列バッファ
     * @param printStrBuffer 印字文字列バッファ
     * @return 0:正常 -1:想定外エラー -2:例外発生
     */
    private int decodeSubjectPublicKeyInfo(JPKIASN1 subjectPublicKeyInfo, StringBuffer displayStrBuffer, StringBuffer printStrBuffer) {
        logObj.info("decodeSubjectPublicKeyInfo(JPKIASN1, StringBuffer, StringBuffer) START");

        try {
            // SubjectPublicKeyInfo must contain exactly an AlgorithmIdentifier and the
            // subjectPublicKey BIT STRING.
            if (subjectPublicKeyInfo.getChildCount() != 2) {
                // 子要素の数が2以外
                logObj.info("subjectPublicKeyInfoの子要素数が2でない");
                return -1;
            }
            JPKIASN1 child = (JPKIASN1) subjectPublicKeyInfo.getChildAt(0);
            StringBuffer algorithm = new StringBuffer();
            if (child.getChildCount() < 1) {
                logObj.info("algorithm(SEQUENCE)に子要素がない");
                return -1;
            } else {
                // 変換復号処理
                JPKIASN1 child0 = (JPKIASN1) child.getChildAt(0);
                byte[] oidString = child0.getData();
                String oid_str = JPKIObjectID.derToOidString(oidString);
                // The key algorithm OID is named with the same table as the signature, so the RSA
                // OID shows as rsaEncryption.
                algorithm.append(this.getAlgorithmString(oid_str));
            }

            // 公開鍵(印字用16進文字列)
            JPKIASN1 subjectChild1 = (JPKIASN1) subjectPublicKeyInfo.getChildAt(1);
            // The print text is the hex form of the BIT STRING; only the display text gets the
            // algorithm name and length.
            String printHexStr = JPKICertDecodeCommon.getBitStringHexValue(subjectChild1.getData());

            // 鍵長情報bit
            int publicLength = -1;
            // BIT STRINGの内容(modulus, exponent)
            byte[] bytesData = subjectChild1.getData();

            // 先頭バイト(未使用ビット数)は除いて再評価
            byte[] newBytes = new byte[bytesData.length - 1];
            // The first byte of the BIT STRING content is the unused-bits count. Dropping it
            // leaves the DER of the key structure, which is parsed again as a new tree. Empty
            // content makes the array size negative, and that exception returns -2.
            System.arraycopy(bytesData, 1, newBytes, 0, bytesData.length - 1);
            JPKIASN1 bitstrASN1 = new JPKIASN1(newBytes);

            // 先頭のSequenceを検索
            if (bitstrASN1.getTagString().equals("SEQUENCE")) {
                // 子要素がある場合
                if (bitstrASN1.getChildCount() > 0) {
                    // modulus
                    JPKIASN1 modulusASN1 = (JPKIASN1) bitstrASN1.getChildAt(0);
                    // modulus->INTEGER
                    if (modulusASN1.getTagString().equals("INTEGER")) {
                        // For an RSA key the first child is the modulus INTEGER, whose content
                        // usually starts with a 0x00 sign byte.
                        byte[] modOutulus = modulusASN1.getData();
                        // 先頭バイトの値
                        int unUseBitSize = modOutulus[0];
                        // 鍵長 ビット数
                        publicLength = 8 * (modulusASN1.getDataLength() - 1) - unUseBitSize;
                    }
                }

            }

            // The length stays -1 when the key is not a SEQUENCE starting with an INTEGER. The
            // display then shows only the algorithm, without a suffix such as "(2048bits)".
            if (publicLength > -1) {
                algorithm.append("(" + publicLength + "bits)");
            }
            // 表示
            displayStrBuffer.append(algorithm.toString());
            // 印字用
            printStrBuffer.append(printHexStr);

            return 0;
        } catch (Exception e) {
            logObj.severe(e.toString());
            return -2;
        }
    }

    /**
     * 利用者証明書判定 bUserCert
     * @return true 利用者証明書 false 利用者証明書無し
     */
    public boolean isUserCert() {

        logObj.info("isUserCert() START");

        // Reflects the issuer of the last decodeBasicInfo call that got past the issuer step.
        return this.m_bUserCert;
    }

    /**
     * 利用者証明書 種別(利用者証明書判定trueの時有効) bUserCertType
     * @return 証明書種別
     */
    public int getCardCertType() {

        logObj.info("getCardCertType() START");

        // Set only when the issuer is JPKI; otherwise it keeps its earlier value, which is 0 on a
        // fresh instance.
        return this.m_bUserCertType;
    }
    /**
     * 有効期間 From
     * @return NotBefore
     */
    public String getNotBeforeBasic() {

        logObj.info("getNotBeforeBasic() START");
        // Japanese-era text such as "令和元年5月1日", with no time part; empty until the notBefore step
        // succeeds.
        return this.m_strNotBefore;
    }

    /**
     * 有効期間 To
     * @return NotAfter
     */
    public String getNotAfterBasic() {
        logObj.info("getNotAfterBasic() START");
        // Same format as notBefore, taken from the second Validity child.
        return this.m_strNotAfter;
    }

    /**
     * 主体者
     * @return Subject
     */
    public String getSubjectBasic() {
        logObj.info("getSubjectBasic() START");
        // The print form built by decodeSubject, with entries in reverse stored order.
        return this.m_strSubject;
    }

    /**
     * 発行者
     * @return Issuer
     */
    public String getIssuerBasic() {
        logObj.info("getIssuerBasic() START");
        // The issuer's print form, built by the same routine as the subject.
        return this.m_strIssuer;
    }

    /**
     * 主体者共通名の申請時識別情報
     * @return IssuerApplyTransTime
     */
    public String getIssuerApplyTransTime() {
        logObj.info("getIssuerApplyTransTime() START");
        // The first 14 characters of the subject common name for the signature type, or the common
        // name (or its first 14 characters) for IS_CERT_TYPE_JUKI; the authentication type does
        // not set it.
        return this.m_strIssuerApplyTransTime;
    }

    /**
     * 主体者の端末識別情報
     * @return AcceptTerminalSign
     */
    public String getAcceptTerminalSign() {
        logObj.info("getAcceptTerminalSign() START");
        // One character for IS_CERT_TYPE_JUKI, nine characters (offsets 19–27) for signature and
        // nine characters (offsets 14–22) for authentication certificates.
        return this.m_strAcceptTerminalSign;
    }

    /**
     * 署名用証明書の通し番号
     * @return SequenceNo 
     */
    public String getSequenceNo() {
        logObj.info("getSequenceNo() START");
        // Five characters at offsets 14–18, set only for the signature type.
        return this.m_strSequenceNo;
    }

    /**
     * 認証用証明書の乱数
     * @return RandomWord
     */
    public String getRandomWord() {
        logObj.info("getRandomWord() START");
        // The first 14 characters of the common name, set only for the authentication type.
        return this.m_strRandomWord;
    }

}
