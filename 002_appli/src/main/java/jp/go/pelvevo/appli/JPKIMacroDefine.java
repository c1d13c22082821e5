/*
 * Holds constants used across the wrapper: Windows-style error codes, password length bounds of 4
 * and 16, UI message strings and a font name. getMacroName maps an error code from
 * JPKICryptJNIException to its symbolic name.
 */
package jp.go.pelvevo.appli;

import java.util.logging.Logger;

class JPKIMacroDefine{
	/**
	 * Static initialisation fetches the default-prefix logger, so the first use of this class may
	 * create that logger through JPKILog.
	 */
	private static Logger log = JPKILog.getLogger();
	
	/*Windowsエラー*/
    /**
     * Windowsエラー(0x8009310B)<br>
     * ASN.1型の不整合“JPKI_CRYPT_E_ASN1_BADTAG”<br>
     */
	static final int JPKI_CRYPT_E_ASN1_BADTAG = -2146881269;
	/**
     * Windowsエラー(0x8009000D)<br>
     * キーがない“NTE_NO_KEY”<br>
     */
	static final int NTE_NO_KEY = -2146893811;
	/**
     * Windowsエラー(0x80090020)<br>
     * 一般的な障害“NTE_FAIL”<br>
     */
	static final int NTE_FAIL = -2146893792;
    /*ユーザー入力*/
    /*入力制限*/
	/**
	 * 入力するパスワードの最小桁数：4<br>
	 */
    static final int JPKI_JAVA_WRAPPER_PASSWORD_LIMIT_MINI = 4;
    /**
	 * 入力するパスワードの最大桁数：16<br>
	 */
    static final int JPKI_JAVA_WRAPPER_PASSWORD_LIMIT_MAX = 16;
    /*メッセージ関連*/
    /**
	 * JAVAUIパスワード入力が間違っていたとき<br>
	 */
    static final String JPKI_JAVA_WRAPPER_WRONG_PASSWORD_MSG = "パスワードが違います。";
    /**
	 * JAVAUIパスワードがロック中にパスワード入力をしたとき<br>
	 */
    static final String JPKI_JAVA_WRAPPER_LOCK_MSG = "パスワードの確認に失敗しました。";
    /**
	 * JAVAUIタイトル<br>
	 */
    static final String JPKI_JAVA_WRAPPER_MSG_TITLE = "公的個人認証サービス";
    /**
	 * 想定外のエラー発生時<br>
	 */
    static final String JPKI_JAVA_WRAPPER_UNEXPECTED_MSG = "予期せぬエラーが発生しました。";
    /*フォント指定*/
    /**
	 * 利用する日本語文字フォント名<br>
	 */
    static final String JPKI_JAVA_WRAPPER_FONT = "Default";
    
    /** エラーコードに対応するマクロ名を取得
	 * 
	 * @param err_code エラーコード
	 * @return マクロ名
	 */

    static String getMacroName(int err_code) {
        // A linear if-else chain compares err_code against nine JPKICryptJNIException constants in
        // order, and the first equal one wins.
        String ret = null;
        log.info("getMacroName(int winErrorCode)_START");
        // Example: a code equal to JPKI_WIN_ERR_BAD_KEY, and to none of the four constants tested
        // before it, yields "NTE_BAD_KEY".
        if (err_code == JPKICryptJNIException.JPKI_WIN_CANCELLED_BY_USER) {
            log.info("getMacroName(int winErrorCode)_SCARD_W_CANCELLED_BY_USER");
        	ret = "SCARD_W_CANCELLED_BY_USER";
        } else if (err_code == JPKICryptJNIException.JPKI_WIN_CHV_BLOCKED) {
            log.info("getMacroName(int winErrorCode)_SCARD_W_CHV_BLOCKED");
        	ret = "SCARD_W_CHV_BLOCKED";
        } else if (err_code == JPKICryptJNIException.JPKI_WIN_ERR_BAD_HASH) {
            log.info("getMacroName(int winErrorCode)_NTE_BAD_HASH");
        	ret = "NTE_BAD_HASH";
        } else if (err_code == JPKICryptJNIException.JPKI_WIN_ERR_BAD_HASH_STATE) {
            log.info("getMacroName(int winErrorCode)_NTE_BAD_HASH_STATE");
        	ret = "NTE_BAD_HASH_STATE";
        } else if (err_code == JPKICryptJNIException.JPKI_WIN_ERR_BAD_KEY) {
            log.info("getMacroName(int winErrorCode)_NTE_BAD_KEY");
        	ret = "NTE_BAD_KEY";
        } else if (err_code == JPKICryptJNIException.JPKI_WIN_ERR_BAD_UID) {
            log.info("getMacroName(int winErrorCode)_NTE_BAD_UID");
        	ret = "NTE_BAD_UID";
        } else if (err_code == JPKICryptJNIException.JPKI_WIN_ERR_BAD_VER) {
            log.info("getMacroName(int winErrorCode)_NTE_BAD_VER");
        	ret = "NTE_BAD_VER";
        } else if (err_code == JPKICryptJNIException.JPKI_WIN_ERR_NO_MEMORY) {
            log.info("getMacroName(int winErrorCode)_NTE_NO_MEMORY");
        	ret = "NTE_NO_MEMORY";
        } else if (err_code == JPKICryptJNIException.JPKI_WIN_NOT_READY) {
            log.info("getMacroName(int winErrorCode)_SCARD_E_NOT_READY");
        	ret = "SCARD_E_NOT_READY";
        } else {
            // A code matching none of the nine falls through to "UNKNOWN", so the result is never
            // null.
            log.info("getMacroName(int winErrorCode)_UNKNOWN");
        	ret = "UNKNOWN";
        }
        log.info("getMacroName(int winErrorCode)_END");
        // Each call logs START, one branch tag and END at INFO level; these are written only when
        // the configured level admits INFO.
        return ret;
    }
}
