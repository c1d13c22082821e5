package jp.go.pelvevo.appli;


/**
 * Online-SPとの通信における処理状態
 * <p>タイトル:JPKIUserCertResponseStatus,JPKIユーザ証明書取得ライブラリ：失効情報照会(拡張処理)のレスポンス</p>
 */

public class JPKIUserCertResponseStatus {
  /** レスポンス状態：成功 */
  public static final int JPKI_CVS_RESSTATUS_SUCCESSFUL = 0;
  /** レスポンス状態：失敗(不正なリクエスト) */
  public static final int JPKI_CVS_RESSTATUS_MALFORMEDREQUEST = 1;
  /** レスポンス状態：失敗(内部エラー) */
  public static final int JPKI_CVS_RESSTATUS_INTERNALERROR = 2;
  /** レスポンス状態：失敗(時間を空けて、再度リクエスト) */
  public static final int JPKI_CVS_RESSTATUS_TRYLATER = 3;
  /** レスポンス状態：失敗(署名が必要) */
  public static final int JPKI_CVS_RESSTATUS_SIGREQUIRED = 5;
  /** レスポンス状態：失敗(権限無し) */
  public static final int JPKI_CVS_RESSTATUS_UNAUTHORIZED = 6;
}
