package jp.go.pelvevo.appli;

/**
 * Failure of JPKICryptSignJNI (the signature key): the same two codes as JPKICryptJNIException,
 * a general JPKI code and a Windows-side code.
 */
public class JPKICryptSignJNIException extends Exception {

    private int jpki_err_code = 0;
    private int jpki_win_err_code = 0;

    /**
     * Both codes are stored as given, and strDetail becomes getMessage(); no cause is recorded.
     */
    public JPKICryptSignJNIException( int errCode, int winErrCode, String strDetail ) {
        super( strDetail );
        this.jpki_err_code = errCode;
        this.jpki_win_err_code = winErrCode;
    }

    public int getErrorCode() {
        return jpki_err_code;
    }

    public int getWinErrorCode() {
        return jpki_win_err_code;
    }
}
