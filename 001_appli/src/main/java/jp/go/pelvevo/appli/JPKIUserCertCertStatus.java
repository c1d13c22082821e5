package jp.go.pelvevo.appli;

/**
 * Online-SPとの証明書状態通信の結果
 *  <p>タイトル:JPKIUserCertCertStatus,JPKIユーザ証明書取得ライブラリ：失効情報照会(拡張処理)のレスポンス</p>
 *  <p>説明: 証明書の状態通信結果を保持するクラスである。</p>
 */
public class JPKIUserCertCertStatus {
	/** 認証OK */
	public static final int JPKI_CVS_OK = 0;
	/** 認証NG */
	public static final int JPKI_CVS_NG = -1;
	/** レスポンス状態が異常 */
	public static final int JPKI_CVS_RESSTATUS_NG = -8;

	/** 証明書の状態 */
	private int certStatus;
	/** 認証パスの検証状態 */
	private int certPathStatus;
	/** レスポンス状態 */
	private int responseStatus;


	/**
	 * コンストラクタ
	 * @param certStatus 証明書の状態
	 * @param certPathStatus 認証パスの検証状態
	 * @param responseStatus レスポンス状態
	 */
	public JPKIUserCertCertStatus(int certStatus, int certPathStatus, int responseStatus) {
	  // The three codes are stored unchecked. Callers compare them with the constants here and
	  // with the separate path-status and response-status constants.
	  this.certStatus = certStatus;
	  this.certPathStatus = certPathStatus;
	  this.responseStatus = responseStatus;
	}

	/**
	 * 証明書状態を取得する。
	 * @return 証明書状態
	 */
	public int getCertStatus() {
	  // This returns the value given to the constructor, so it can be JPKI_CVS_OK, JPKI_CVS_NG or
	  // any other int.
	  return certStatus;
	}

	/**
	 * 認証パス状態を取得する。
	 * @return 認証パス状態
	 */
	public int getCertPathStatus() {
	  return certPathStatus;
	}

	/**
	 * レスポンス状態を取得する。
	 * @return レスポンス状態
	 */
	public int getResponseStatus() {
	  return responseStatus;
	}
}
