/*
 * Turns a JPKI certificate-check outcome into display text and a coarse category; the outcome is
 * an integer code with an optional message and exception. Callers build one instance through a
 * constructor, then read getCode, getException or getMessage. getMessage chooses between the
 * exception, the caller's message and the built-in text from getMessageString, in that order.
 * exchangeCode separately folds server, client and HTTP status codes into four category values.
 * Each instance reads the platform line separator and a logger at construction, and getCode,
 * getException and getMessage each write an info line when called.
 */
package jp.go.pelvevo.appli;

import java.util.logging.Logger;

public class JPKIConfirmResult {
	/**
	 * Platform line separator read in the constructor; it joins the generic error heading to the
	 * detail text in every built message, so the break depends on the running platform.
	 */
	String separator;
	/**
	 * Logger taken from JPKILog under a fixed name in the constructor; the constructor, getCode,
	 * getException and getMessage all write to it.
	 */
	private Logger log;

	/**
	 * The only code for which getMessageString returns its text with no error heading and no code
	 * suffix.
	 */
	public static final int JPKI_CONFIRM_OK = 200; // 正常

	/**
	 * Server result codes, each with a matching MSG_ text in getMessageString. The bracketed
	 * figure in each comment is the category exchangeCode returns for it, e.g. 600 maps to 100 and
	 * 606 to 400.
	 */
	public static final int JPKI_SERVER_VERIFY_ERROR		= 600; // 電子署名検証エラー    		(100)
	public static final int JPKI_SERVER_APPLY_ERROR 		= 601; // 申請情報の取込みエラー		(200)
	public static final int JPKI_SERVER_EXPIRED_ERROR		= 602; // 有効期限切れ					(200)
	public static final int JPKI_SERVER_DATA_ERROR 			= 603; // 受信データ形式エラー			(200)
	public static final int JPKI_SERVER_ISSUER_ERROR 		= 604; // 認証局の電子署名検証エラー	(100)
	public static final int JPKI_SERVER_VALIDITY_ERROR	 	= 605; // 有効性確認エラー				(100)
	public static final int JPKI_SERVER_OCSP_ERROR 			= 606; // OCSPエラー					(400)
	/**
	 * 607 and 608 carry no bracketed figure because exchangeCode returns 0 for them, the same as
	 * for success.
	 */
	public static final int JPKI_SERVER_REVOKED_ERROR		= 607; // 失効済				
	public static final int JPKI_SERVER_APPLYED_ERROR		= 608; // 失効申請中				
	public static final int JPKI_SERVER_DB_ERROR			= 609; // DBエラー    				(200)
    public static final int JPKI_SERVER_PW_LOCK_ERROR       = 610; // パスワードロックエラー                   (200)
    public static final int JPKI_SERVER_JAM_ERROR           = 611; // サーバ混雑エラー       		(200)
    public static final int JPKI_SERVER_OTHER_ERROR         = 612; // その他のエラー				(200)
    public static final int JPKI_SERVER_HOLD_ERROR          = 613; // 一時保留状態					(200)

    /**
     * 622 sits apart from the 600–613 run but is handled like the other server codes in both
     * switches.
     */
    public static final int JPKI_SERVER_CERT_UNMATCH_ERROR  = 622; // 不一致						(200)
	
	/** クライアントアプリエラー  */
	public static final int JPKI_CLIENT_LOGIN_CANCEL        = 700; // ログインキャンセル
	public static final int JPKI_CLIENT_NOMEMORY        	= 701; // メモリ不足
	public static final int JPKI_CLIENT_UNEXPECTED_ERR		= 702; // 予期せぬエラー
	/**
	 * Codes 703–707 and 709 map to category 300 in exchangeCode, while 700–702 and 708 map to 0.
	 * No client code has a case in getMessageString, so without a caller message getMessage falls
	 * back to its generic text with the code appended.
	 */
	public static final int JPKI_CLIENT_ICCARD_BLOCKED		= 703; // ＩＣカードブロックエラー		(300)
	public static final int JPKI_CLIENT_ICCARD_NOT_READY	= 704; // ＩＣカード未装填				(300)
    public static final int JPKI_CLIENT_FALSE_DECODE_CERT   = 705; // 証明書情報復号エラー           (300)
    public static final int JPKI_CLIENT_ONLINE_TIME         = 706; // (300)
    public static final int JPKI_CLIENT_HTTP_NOT_ACCESS     = 707; // HTTP通信エラー               (300)
    public static final int JPKI_CLIENT_EXPIRED_ERROR       = 708; // 電子証明書期限切れ
    public static final int JPKI_CLIENT_NOT_YET_VALID       = 709; // 電子証明書有効期間開始前          (300)

	/**
	 * Detail texts that getMessageString appends after the error heading; MSG_CONFIRM_OK is
	 * instead returned alone.
	 */
	private static final String MSG_CONFIRM_OK 				= "証明書検証結果「有効」";
	private static final String MSG_VERIFY_ERROR 			= "「申請書の電子署名検証エラー」が発生しました。"; // 電子署名検証エラー
	private static final String MSG_APPLY_ERROR 			= "「申請情報取込エラー」が発生しました。";
	private static final String MSG_EXPIRED_ERROR 			= "証明書は有効期限切れです。";
	private static final String MSG_DATA_ERROR 				= "「受信データ形式エラー」が発生しました。";
	private static final String MSG_ISSUER_ERROR 			= "「認証局の電子署名検証エラー」が発生しました。";
	private static final String MSG_VALIDITY_ERROR 			= "「有効性確認エラー」が発生しました。";
	private static final String MSG_OCSP_ERROR 				= "「オンライン窓口エラー(OCSP)」が発生しました。";
	private static final String MSG_REVOKED_ERROR 			= "証明書は失効済みです。"; // 失効済
	private static final String MSG_APPLYED_ERROR 			= "証明書は失効申請中です。"; // 失効申請中
	private static final String MSG_DB_ERROR 				= "「オンライン窓口エラー(DB)」が発生しました。";
    private static final String MSG_PW_LOCK_ERROR           = "オンライン窓口サーバでパスワードがロックされています。";
    private static final String MSG_JAM_ERROR               = "オンライン窓口サーバが混雑しています。";
    private static final String MSG_OTHER_ERROR             = "オンライン窓口サーバでエラーが発生しました。";
    private static final String MSG_HOLD_ERROR              = "対象とする証明書は一時保留状態です。";
    
    private static final String MSG_CERT_UNMATCH_ERROR      = "対象とする証明書と署名実施証明書が不一致です。";
    
    /**
     * Code passed to the constructor; it may be any int, and values the tables do not know are
     * reported through the fallback text in getMessage.
     */
    private int result; // エラーコード
    /**
     * Caller-supplied text. When set, getMessage returns it in place of the table text, and with a
     * general exception it replaces the unexpected-error line.
     */
    private String msg;
	/**
	 * Cause captured by the exception constructors; when it is set, it takes priority over result
	 * in getMessage.
	 */
	private Exception e;

	/**
	 * Category values returned by exchangeCode. They share numbers with codes above, so feeding a
	 * category back into getMessageString or exchangeCode reads it as an unrelated code; for
	 * example, 200 would be taken as success.
	 */
	private final int JPKI_CERT_ERR 						= 100; // 証明書定義エラー
	private final int JPKI_SERVER_ERR 						= 200; // サーバエラー
	private final int JPKI_CLIENT_ERR 						= 300; // クライアントアプリエラー
	private final int JPKI_RESPONSE_ERR 					= 400; // OCSPエラー

    /**
     * HTTP status values; as final fields with constant initializers they are compile-time
     * constants, which lets the switches use them as case labels.
     */
    private final int JPKI_HTTP_CONTINUE = 100;
    private final int JPKI_HTTP_SWITCHING_PROTOCOLS = 101;
    private final int JPKI_HTTP_CREATED = 201;
    private final int JPKI_HTTP_ACCEPTED = 202;
    private final int JPKI_HTTP_NOT_AUTHORITATIVE = 203;
    private final int JPKI_HTTP_NO_CONTENT = 204;
    private final int JPKI_HTTP_RESET = 205;
    private final int JPKI_HTTP_PARTIAL = 206;
    private final int JPKI_HTTP_MULT_CHOICE = 300;
    private final int JPKI_HTTP_MOVED_PERM = 301;
    private final int JPKI_HTTP_MOVED_TEMP = 302;
    private final int JPKI_HTTP_SEE_OTHER = 303;
    private final int JPKI_HTTP_NOT_MODIFIED = 304;
    private final int JPKI_HTTP_USE_PROXY = 305;
    private final int JPKI_HTTP_UNUSED = 306;
    private final int JPKI_HTTP_TEMPORARY_REDIRECT = 307;
    private final int JPKI_HTTP_BAD_REQUEST = 400;
    private final int JPKI_HTTP_UNAUTHORIZED = 401;
    private final int JPKI_HTTP_PAYMENT_REQUIRED = 402;
    private final int JPKI_HTTP_FORBIDDEN = 403;
    private final int JPKI_HTTP_NOT_FOUND = 404;
    private final int JPKI_HTTP_BAD_METHOD = 405;
    private final int JPKI_HTTP_NOT_ACCEPTABLE = 406;
    private final int JPKI_HTTP_PROXY_AUTH = 407;
    private final int JPKI_HTTP_CLIENT_TIMEOUT = 408;
    private final int JPKI_HTTP_CONFLICT = 409;
    private final int JPKI_HTTP_GONE = 410;
    private final int JPKI_HTTP_LENGTH_REQUIRED = 411;
    private final int JPKI_HTTP_PRECON_FAILED = 412;
    private final int JPKI_HTTP_ENTITY_TOO_LARGE = 413;
    private final int JPKI_HTTP_REQ_TOO_LONG = 414;
    private final int JPKI_HTTP_UNSUPPORTED_TYPE = 415;
    private final int JPKI_HTTP_REQUESTED_RANGE_NOT_SATISFIABLE = 416;
    private final int JPKI_HTTP_EXPECTATION_FAILED = 417;
    private final int JPKI_HTTP_INTERNAL_ERROR = 500;
    private final int JPKI_HTTP_NOT_IMPLEMENTED = 501;
    private final int JPKI_HTTP_BAD_GATEWAY = 502;
    private final int JPKI_HTTP_UNAVAILABLE = 503;
    private final int JPKI_HTTP_GATEWAY_TIMEOUT = 504;
    private final int JPKI_HTTP_VERSION = 505;

    /**
     * Wraps a bare code with no message or exception, so getMessage uses the built-in table for
     * it.
     */
    public JPKIConfirmResult(int result) {
		this(result, null, null);
	}
	/**
	 * Records an exception under code 702; getMessage then builds its text from the exception
	 * class and top stack frame.
	 */
	public JPKIConfirmResult(Exception e) {
		this(JPKI_CLIENT_UNEXPECTED_ERR, null, e);
	}
	/**
	 * As above, but msg replaces the unexpected-error line in that text, or is returned as is for
	 * the two JPKI exception types.
	 */
	public JPKIConfirmResult(Exception e, String msg) {
		this(JPKI_CLIENT_UNEXPECTED_ERR, msg, e);
	}
	/**
	 * Every other constructor delegates here, so this is the one place separator and log are set.
	 * No argument is checked; a null msg or e simply selects another branch in getMessage.
	 */
	public JPKIConfirmResult(int result, String msg, Exception e) {
		separator = System.getProperty("line.separator");
        log = JPKILog.getLogger("XJUZserviceap");
        log.info("JPKIConfirmResult(int code, String message, Exception e) Constructor");
        
		this.result = result;
		this.msg = msg;
		this.e = e;

	}

    public int getCode() {
        log.info("JPKIConfirmResult getCode() START");
        return result;
    }

	public Exception getException() {
        log.info("JPKIConfirmResult getException() START");
		return e;
	}

    /**
     * Builds the table text for a code, or returns null when the code is neither a known server
     * code nor an HTTP status. For example, 607 gives the heading, a line break, the revoked text
     * and "(607)". 404 gives the heading, a line break and "HTTPステータスコード(404)".
     */
    private String getMessageString(int code) {

        String msg = "";
        boolean is_http = false;
        // The heading is added up front for every non-success code, including ones later found
        // unknown; those reset msg to null, so the heading is never returned alone.
        if (code != JPKI_CONFIRM_OK){
            msg += "エラーが発生しました。" + separator;
        }

        switch (code) {
            // Returns directly, skipping the code suffix added at the end.
            case JPKI_CONFIRM_OK:
                return MSG_CONFIRM_OK;
            case JPKI_SERVER_VERIFY_ERROR:
                msg += MSG_VERIFY_ERROR;
                break;
                
            case JPKI_SERVER_APPLY_ERROR:
                msg += MSG_APPLY_ERROR;
                break;
                
            case JPKI_SERVER_EXPIRED_ERROR:
                msg += MSG_EXPIRED_ERROR;
                break;
                
            case JPKI_SERVER_DATA_ERROR:
                msg += MSG_DATA_ERROR;
                break;
                
            case JPKI_SERVER_ISSUER_ERROR:
                msg += MSG_ISSUER_ERROR;
                break;
                
            case JPKI_SERVER_VALIDITY_ERROR:
                msg += MSG_VALIDITY_ERROR;
                break;
                
            case JPKI_SERVER_OCSP_ERROR:
                msg += MSG_OCSP_ERROR;
                break;
                
            case JPKI_SERVER_REVOKED_ERROR:
                msg += MSG_REVOKED_ERROR;
                break;
                
            case JPKI_SERVER_APPLYED_ERROR:
                msg += MSG_APPLYED_ERROR;
                break;
                
            case JPKI_SERVER_DB_ERROR:
                msg += MSG_DB_ERROR;
                break;
                
            case JPKI_SERVER_PW_LOCK_ERROR:
                msg += MSG_PW_LOCK_ERROR;
                break;
                
            case JPKI_SERVER_JAM_ERROR:
                msg += MSG_JAM_ERROR;
                break;
                
            case JPKI_SERVER_OTHER_ERROR:
                msg += MSG_OTHER_ERROR;
                break;
                
            case JPKI_SERVER_HOLD_ERROR:
                msg += MSG_HOLD_ERROR;
                break;
                
            case JPKI_SERVER_CERT_UNMATCH_ERROR:
                msg += MSG_CERT_UNMATCH_ERROR;
                break;
                
            // Codes with no server text reach a nested switch, so HTTP statuses can be told apart
            // from unknown values.
            default:
                switch (code) {
                    // All HTTP cases fall through to one flag, so the suffix step below can label
                    // the code as an HTTP status.
                    case JPKI_HTTP_CONTINUE:
                        
                    case JPKI_HTTP_SWITCHING_PROTOCOLS:
                        
                    case JPKI_HTTP_CREATED:
                        
                    case JPKI_HTTP_ACCEPTED:
                        
                    case JPKI_HTTP_NOT_AUTHORITATIVE:
                        
                    case JPKI_HTTP_NO_CONTENT:
                        
                    case JPKI_HTTP_RESET:
                        
                    case JPKI_HTTP_PARTIAL:
                        
                    case JPKI_HTTP_MULT_CHOICE:
                        
                    case JPKI_HTTP_MOVED_PERM:
                        
                    case JPKI_HTTP_MOVED_TEMP:
                        
                    case JPKI_HTTP_SEE_OTHER:
                        
                    case JPKI_HTTP_NOT_MODIFIED:
                        
                    case JPKI_HTTP_USE_PROXY:
                        
                    case JPKI_HTTP_UNUSED:
                        
                    case JPKI_HTTP_TEMPORARY_REDIRECT:
                        
                    case JPKI_HTTP_BAD_REQUEST:
                        
                    case JPKI_HTTP_UNAUTHORIZED:
                        
                    case JPKI_HTTP_PAYMENT_REQUIRED:
                        
                    case JPKI_HTTP_FORBIDDEN:
                        
                    case JPKI_HTTP_NOT_FOUND:
                        
                    case JPKI_HTTP_BAD_METHOD:
                        
                    case JPKI_HTTP_NOT_ACCEPTABLE:
                        
                    case JPKI_HTTP_PROXY_AUTH:
                        
                    case JPKI_HTTP_CLIENT_TIMEOUT:
                        
                    case JPKI_HTTP_CONFLICT:
                        
                    case JPKI_HTTP_GONE:
                        
                    case JPKI_HTTP_LENGTH_REQUIRED:
                        
                    case JPKI_HTTP_PRECON_FAILED:
                        
                    case JPKI_HTTP_ENTITY_TOO_LARGE:
                        
                    case JPKI_HTTP_REQ_TOO_LONG:
                        
                    case JPKI_HTTP_UNSUPPORTED_TYPE:
                        
                    case JPKI_HTTP_REQUESTED_RANGE_NOT_SATISFIABLE:
                        
                    case JPKI_HTTP_EXPECTATION_FAILED:
                        
                    case JPKI_HTTP_INTERNAL_ERROR:
                        
                    case JPKI_HTTP_NOT_IMPLEMENTED:
                        
                    case JPKI_HTTP_BAD_GATEWAY:
                        
                    case JPKI_HTTP_UNAVAILABLE:
                        
                    case JPKI_HTTP_GATEWAY_TIMEOUT:
                        
                    case JPKI_HTTP_VERSION:
                        is_http = true;
                        break;
                    
                    // Unknown codes, including every client 7xx code, clear msg, so the method
                    // returns null and getMessage uses its fallback.
                    default:
                        msg = null;
                        break;
                } // end of switch
                break;
        }

        // HTTP codes get the status label with the code; server codes get only the code in
        // parentheses.
        if (is_http) {
            msg += "HTTPステータスコード(" + code + ")";
            return msg;
            
        } else if (msg != null){
            msg += "(" + code + ")";
            return msg;
        } else {
            return msg;
        }
    }

    /**
     * Chooses the text in a fixed order: a set exception wins, then a caller message, then the
     * table text for result, then a generic fallback.
     */
    public String getMessage() {

        String msg = "";
        log.info("JPKIConfirmResult getMessage() START");

        if (e != null) {
            // For these two exception types msg is returned as is, which is null when the
            // exception was stored without a message.
            if ((e instanceof JPKICryptJNIException) || (e instanceof JPKIUserCertException)) {
                log.info("return msg=" + this.msg);
                return this.msg;
            } else {
                // For any other exception the text is the heading, a line break, and msg or the
                // unexpected-error line. The class name and top frame follow in parentheses, e.g.
                // "(java.lang.NullPointerException:[run]予期せぬエラー<Foo.java(42)>)".
                String err_msg = "";
                if (this.msg == null) {
                    err_msg += "エラーが発生しました。";
                    err_msg += separator;
                    err_msg += "予期せぬエラーが発生しました。";
                } else {
                    err_msg += "エラーが発生しました。";
                    err_msg += separator;
                    err_msg += this.msg;
                }
                err_msg += "(";
    
                // An exception may have an empty stack trace, so the frame part is added only when
                // one exists; otherwise the parentheses hold just the class name.
                StackTraceElement ste = null;
                if (e.getStackTrace().length > 0) {
                    ste = e.getStackTrace()[0];
                }
    
                err_msg += e.getClass().getName();
                if (ste != null) {
                    err_msg += ":[" + ste.getMethodName() + "]";
                    err_msg += "予期せぬエラー";
                    err_msg += "<";
                    err_msg += ste.getFileName() + "(" + ste.getLineNumber() + ")";
                    err_msg += ">";
                }
    
                err_msg += ")";
                
                log.info("return msg=" + err_msg);
                return err_msg;
            }
        } else if (this.msg != null) {
        	log.info("return msg=" + this.msg);
            return this.msg;
        } else {
            msg = getMessageString(result);
            if (msg != null) {
                return msg;
            } else {
                log.info("未知のエラーが発生しました。");
                msg = "";
                msg += "エラーが発生しました。";
                msg += separator;
                msg += "予期せぬエラーが発生しました。(" + result + ")";
                return msg;
            }
        }
    }

    /**
     * Folds a code into a category: 0 for success and the listed pass-through codes, 300 for HTTP
     * 4xx and most client codes, and 100 for signature and validity failures. The OCSP error gives
     * 400, and server codes and everything else give 200. For example, 404 gives 300, 503 gives
     * 200 and 607 gives 0.
     */
    int exchangeCode(int code){
        int result = 0;
        switch (code){
            // These codes leave result at its initial 0.
            case JPKI_CLIENT_UNEXPECTED_ERR:
            case JPKI_CLIENT_NOMEMORY:
            case JPKI_CLIENT_LOGIN_CANCEL:
            case JPKI_SERVER_REVOKED_ERROR:
            case JPKI_SERVER_APPLYED_ERROR:
            case JPKI_CONFIRM_OK:
            case JPKI_CLIENT_EXPIRED_ERROR:
                break;
                
            // Only 4xx HTTP statuses count as client errors here; 1xx, 2xx, 3xx and 5xx fall to
            // the default.
            case JPKI_HTTP_BAD_REQUEST:
            case JPKI_HTTP_UNAUTHORIZED:
            case JPKI_HTTP_PAYMENT_REQUIRED:
            case JPKI_HTTP_FORBIDDEN:
            case JPKI_HTTP_NOT_FOUND:
            case JPKI_HTTP_BAD_METHOD:
            case JPKI_HTTP_NOT_ACCEPTABLE:
            case JPKI_HTTP_PROXY_AUTH:
            case JPKI_HTTP_CLIENT_TIMEOUT:
            case JPKI_HTTP_CONFLICT:
            case JPKI_HTTP_GONE:
            case JPKI_HTTP_LENGTH_REQUIRED:
            case JPKI_HTTP_PRECON_FAILED:
            case JPKI_HTTP_ENTITY_TOO_LARGE:
            case JPKI_HTTP_REQ_TOO_LONG:
            case JPKI_HTTP_UNSUPPORTED_TYPE:
            case JPKI_HTTP_REQUESTED_RANGE_NOT_SATISFIABLE:
            case JPKI_HTTP_EXPECTATION_FAILED:
            case JPKI_CLIENT_ICCARD_BLOCKED:
            case JPKI_CLIENT_ICCARD_NOT_READY:
            case JPKI_CLIENT_FALSE_DECODE_CERT:
            case JPKI_CLIENT_ONLINE_TIME:
            case JPKI_CLIENT_HTTP_NOT_ACCESS:
            case JPKI_CLIENT_NOT_YET_VALID:
                result = JPKI_CLIENT_ERR;
                break;
                
            case JPKI_SERVER_DATA_ERROR:
            case JPKI_SERVER_EXPIRED_ERROR:
            case JPKI_SERVER_APPLY_ERROR:
            case JPKI_SERVER_DB_ERROR:
            case JPKI_SERVER_PW_LOCK_ERROR:
            case JPKI_SERVER_JAM_ERROR:
            case JPKI_SERVER_OTHER_ERROR:
            case JPKI_SERVER_HOLD_ERROR:
            case JPKI_SERVER_CERT_UNMATCH_ERROR:
                result = JPKI_SERVER_ERR;
                break;
                
            case JPKI_SERVER_VERIFY_ERROR:
            case JPKI_SERVER_ISSUER_ERROR:
            case JPKI_SERVER_VALIDITY_ERROR:
                result = JPKI_CERT_ERR;
                break;
                
            case JPKI_SERVER_OCSP_ERROR:
                result = JPKI_RESPONSE_ERR;
                break;
                
            // Any unlisted code, including HTTP 5xx and values no constant names, is treated as a
            // server error.
            default:
                result = JPKI_SERVER_ERR;
        }
        return result;
    }
}
