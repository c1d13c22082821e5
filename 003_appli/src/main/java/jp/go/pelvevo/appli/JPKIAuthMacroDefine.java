/*
 * Holds the module's shared constants: Windows error codes, the password length bounds,
 * user-facing Japanese message texts and a font name. It also provides a lookup that turns a
 * numeric error code into its symbolic name for log and error messages. getMacroName walks a fixed
 * chain of comparisons against codes held by JPKICryptJNIException. It returns the matching name
 * as text.
 */
package jp.go.pelvevo.appli;

import java.util.logging.Logger;

class JPKIAuthMacroDefine {
    private static Logger log = JPKIAuthLog.getLogger();

    //WindowsのErrorコード
    final static int JPKI_CRYPT_E_ASN1_BADTAG 	= 0x8009310B;
    /**
     * Hex literals above 0x7FFFFFFF are legal int literals and hold negative two's-complement
     * values, so they compare directly with a signed int error code.
     */
    final static int NTE_NO_KEY       			= 0x8009000D;		
    final static int NTE_FAIL         			= 0x80090020;		

    /**
     * Minimum and maximum are both 4, so a valid password has exactly four characters. The
     * password dialog passes this minimum as the maximum length of its input document.
     */
    final static int JPKI_JAVA_WRAPPER_PASSWORD_LIMIT_MINI	= 4;
    final static int JPKI_JAVA_WRAPPER_PASSWORD_LIMIT_MAX	= 4;
    final static String JPKI_JAVA_WRAPPER_WRONG_PASSWORD_MSG				= "パスワードが違います。";
    final static String JPKI_JAVA_WRAPPER_LOCK_MSG							= "パスワードの確認に失敗しました。";

	final static String JPKI_JAVA_WRAPPER_MSG_TITLE							= "公的個人認証サービス";
	final static String JPKI_JAVA_WRAPPER_UNEXPECTED_MSG					= "予期せぬエラーが発生しました。";
	final static String JPKI_JAVA_WRAPPER_GET_ROOTCERTIFICATE_FAILED_MSG	= "証明書の取得に失敗しました。";
	final static String JPKI_JAVA_WRAPPER_FONT							= "Default"; 	// Java固有フォント

    /**
     * トラップしたエラーコードをマクロ名称に変換します。
     * 
     * @param winErrorCode
     * @return 変換後の名称
     */
    static String getMacroName(int winErrorCode) {
        // Only the codes below are mapped. Every other code returns "UNKNOWN", never null,
        // including NTE_NO_KEY, NTE_FAIL and JPKI_CRYPT_E_ASN1_BADTAG above.
        log.info("getMacroName(int winErrorCode)_START");
        String strRet = null;

        // Comparisons run in order and the first match wins. If two of these constants shared a
        // value, the earlier branch's name would be returned.
        if (winErrorCode == JPKICryptJNIException.JPKI_WIN_CANCELLED_BY_USER) {						//Smartカード
            log.info("getMacroName(int winErrorCode)_SCARD_W_CANCELLED_BY_USER");
            strRet = "SCARD_W_CANCELLED_BY_USER";
        } else if (winErrorCode == JPKICryptJNIException.JPKI_WIN_CHV_BLOCKED) {
            log.info("getMacroName(int winErrorCode)_SCARD_W_CHV_BLOCKED");
            strRet = "SCARD_W_CHV_BLOCKED";
        } else if (winErrorCode == JPKICryptJNIException.JPKI_WIN_ERR_BAD_HASH) {							//ICCard
            log.info("getMacroName(int winErrorCode)_NTE_BAD_HASH");
            strRet = "NTE_BAD_HASH";
        } else if (winErrorCode == JPKICryptJNIException.JPKI_WIN_ERR_BAD_HASH_STATE) {
            log.info("getMacroName(int winErrorCode)_NTE_BAD_HASH_STATE");
            strRet = "NTE_BAD_HASH_STATE";
        } else if (winErrorCode == JPKICryptJNIException.JPKI_WIN_ERR_BAD_KEY) {
            log.info("getMacroName(int winErrorCode)_NTE_BAD_KEY");
            strRet = "NTE_BAD_KEY";
        } else if (winErrorCode == JPKICryptJNIException.JPKI_WIN_ERR_BAD_UID) {
            log.info("getMacroName(int winErrorCode)_NTE_BAD_UID");
            strRet = "NTE_BAD_UID";
        } else if (winErrorCode == JPKICryptJNIException.JPKI_WIN_ERR_BAD_VER) {
            log.info("getMacroName(int winErrorCode)_NTE_BAD_VER");
            strRet = "NTE_BAD_VER";
        } else if (winErrorCode == JPKICryptJNIException.JPKI_WIN_ERR_NO_MEMORY) {
            log.info("getMacroName(int winErrorCode)_NTE_NO_MEMORY");
            strRet = "NTE_NO_MEMORY";
        } else if (winErrorCode == JPKICryptJNIException.JPKI_WIN_NOT_READY) {						//Stubのエラー
            log.info("getMacroName(int winErrorCode)_SCARD_E_NOT_READY");
            strRet = "SCARD_E_NOT_READY";
        } else {
            log.info("getMacroName(int winErrorCode)_UNKNOWN");
            strRet = "UNKNOWN";
        }
        log.info("getMacroName(int winErrorCode)_END");
        return strRet;
    }
}
