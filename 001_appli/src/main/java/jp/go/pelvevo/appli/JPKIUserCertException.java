package jp.go.pelvevo.appli;


/**
 * <p>タイトル:JPKIUserCertException, JPKIユーザ証明書取得ライブラリ：例外のクラス </p>
 * <p> </p>
 * <p>説明:例外クラス</p>
 */

public class JPKIUserCertException extends Exception {
	/** 片側認証用証明書のデコードでエラー */
	public static final int JPKI_USER_FALSE_DECODE_CERT = -104;
	/** 証明書表示時にエラー */
	public static final int JPKI_USER_FALSE_SHOW_VIEWER = -105;
	/** ICカードがセットされていない(または挿入されていない)状態を検出 */
	public static final int JPKI_USER_FALSE_ICCARD_NOT_READY = -106;
	/** パラメータが不正 */
	public static final int JPKI_CVS_FALSE_CL_CREATE_REQUEST = -5;
	/** HTTP通信でエラー */
	public static final int JPKI_CVS_FALSE_CL_HTTP = -6;
	/** レスポンスのデコードでエラー */
	public static final int JPKI_CVS_FALSE_SV_DECODE = -7;

	/** レスポンスの署名検証でエラー */
	public static final int JPKI_CVS_FALSE_SV_SIGN_VERIFY_SIGNATURE = -9;
	/** Nonceが不正 */
	public static final int JPKI_CVS_FALSE_SV_NONCE = -10;
	/** 証明書の形式が不正 */
	public static final int JPKI_CVS_FALSE_SV_CERT_VERYFY = -11;
	/** 解析エラー */
	public static final int JPKI_CVS_FALSE_SV_ANALYZE = -12;
	/** 不正なCVSのURLが指定された */
	public static final int JPKI_CVS_FALSE_CL_CVSURL = -13;
	/** CVSから取得した証明書の形式が不正 */
	public static final int JPKI_CVS_FALSE_CL_GETCERT = -14;

	/** エラーコード */
	private int errorCode;


	/**
	 * コンストラクタ
	 * @param code エラーコード
	 */
	public JPKIUserCertException(int code) {
	  // No message is passed to Exception, so getMessage() returns null. Callers must read
	  // getErrorCode() instead.
	  errorCode = code;
	}

	/**
	 * エラーコードを取得します。
	 * @return エラーコード
	 */
	public int getErrorCode() {
	  // This is one of the negative codes defined above, although any int passed in is kept. The
	  // JPKI_CVS codes here are kept separate from the non-negative status codes in the status
	  // classes.
	  return errorCode;
	}
}
