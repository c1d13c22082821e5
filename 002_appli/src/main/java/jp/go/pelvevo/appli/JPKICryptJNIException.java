/*
 * Carries a general error code, a Windows-side error code and a detail message out of the crypto
 * calls, which callers read back through two getters.
 */
package jp.go.pelvevo.appli;

import java.util.logging.Logger;

public class JPKICryptJNIException extends Exception {
    private static Logger log = JPKILog.getLogger();

    //******** エラーコード ********************
    public final static int JPKI_ERR_PARAM = 1;
    public final static int JPKI_ERR_WINDOWS = 2;
    public final static int JPKI_ERR_NOMEMORY = 8;
    public final static int JPKI_ERR_JAVA_NOMEMORY = 9;
    public final static int JPKI_ERR_UNKNOWN = 99;

    //*******　Windows 側のエラーコード
    public final static int JPKI_WIN_ERR_BAD_HASH = 0x80090002;
    public final static int JPKI_WIN_ERR_BAD_HASH_STATE = 0x8009000c;
    public final static int JPKI_WIN_ERR_BAD_KEY = 0x80090003;
    public final static int JPKI_WIN_ERR_BAD_UID = 0x80090001;
    public final static int JPKI_WIN_ERR_BAD_VER = 0x80090007;
    public final static int JPKI_WIN_CANCELLED_BY_USER = 0x8010006e;
    public final static int JPKI_WIN_NOT_READY = 0x80100010;
    public final static int JPKI_WIN_CHV_BLOCKED = 0x8010006c;
    public final static int JPKI_WIN_ERR_NO_MEMORY = 0x8009000E;
    public final static int JPKI_WIN_UNKNOWN_CARD = 0x8010000D;



    /**
     * Both codes stay 0 when the no-argument constructor is used, so 0 means no code was supplied.
     */
    private int jpki_err_code = 0;
    private int jpki_win_err_code = 0;


    //************ コンストラクタ *****************
    public JPKICryptJNIException(){
        log.info("JPKICryptJNIException()");
    }


    public JPKICryptJNIException( int errCode, int winErrCode, String strDetail ) {
        // strDetail becomes the message that getMessage returns.
        super( strDetail );
        this.jpki_err_code = errCode;
        jpki_win_err_code = winErrCode;
        log.info("JPKICryptJNIException(int errCode, int winErrCode, String strDetail)");
    }



    /**
     * Each getter writes an info log line on every call before returning its stored code.
     */
    public int getErrorCode() {
        log.info("getErrorCode()_START");
        return jpki_err_code;
    }

    public int getWinErrorCode() {
        log.info("getWinErrorCode()_START");
        return jpki_win_err_code;
    }


}
