package jp.go.pelvevo.appli;

/**
 * Online-SPとの認証パス検証状態
 * <p>タイトル:JPKIUserCertCertPathStatus,JPKIユーザ証明書取得ライブラリ：失効情報照会(拡張処理)のレスポンス</p>
 */

public class JPKIUserCertCertPathStatus {
  /** 認証パス検証結果：正常 */
  public static final int JPKI_CVS_GOOD = 0;
  /** 認証パス検証結果：Online-SPのパス検証が異常終了 */
  public static final int JPKI_CVS_INTERNAL_PATH_CONSTRUCTION_ERROR = 101;
  /** 認証パス検証結果：失効情報を署名している署名鍵の証明書の検証に失敗 */
  public static final int JPKI_CVS_SIGNATURE_VERIFICATION_FAILURE = 202;
  /** 認証パス検証結果：認証パス中の公開鍵証明書が失効 */
  public static final int JPKI_CVS_ONE_OR_MORE_CERTIFICATES_ARE_REVOKED = 203;

  /** 認証パス検証結果：Policy Mapping の処理に異常あり*/
  public static final int JPKI_CVS_POLICY_MAPPING_ERROR = 204;

  /** 認証パス検証結果：名前制約処理に異常あり */
  public static final int JPKI_CVS_CONSTRAINTS_ERROR = 205;

  /** 認証パス検証結果：OCSPレスポンスの状態がunknown */
  public static final int JPKI_CVS_CERTSTATUS_OF_OCSP_RESPONSE_IS_UNKNOWN = 206;



  /** 認証パス検証結果：受理不可アルゴリズムの公開鍵証明書が使用されている */
  public static final int JPKI_CVS_REJECTED_BY_ALGORITHM_EE = 301;

  /** 認証パス検証結果：受理不可アルゴリズムの認証局証明書が使用されている */
  public static final int JPKI_CVS_REJECTED_BY_ALGORITHM_CA = 302;
  /** 認証パス検証結果：要求が受理されなかった */
  public static final int JPKI_CVS_REJECTED_A_REQUEST = 901;
  /** 認証パス検証結果：定められた時間内にサービスが完了しなかった */
  public static final int JPKI_CVS_VALIDATION_TIMEOUT = 902;

}
