/*
 * Turns return codes and message IDs into dialog text. RCtoMID maps a JPKIProxyConsts return code
 * to a message ID, getMessageFormat picks the fixed Japanese pattern for that ID, and getMessage
 * runs the pattern through MessageFormat, filling {0} with the optional argument. Unknown codes
 * and unknown IDs both fall to the "other error" case, so a non-null text is always produced.
 * Multi-line texts are joined with the platform line separator.
 */
package jp.go.pelvevo.appli.proxysetting;

import java.text.MessageFormat;
import java.util.logging.Logger;

//****************************************************************************//
//
//                  メッセージ取得クラス
//
//****************************************************************************//
public class JPKIProxyMsgUtil {

    private static Logger log = JPKILog.getLogger("XJUZproxysetting");

    // 情報メッセージ
    /** 「使用するプロキシを設定しました。」*/
    public static final int MID_JPKI_PROXY_I_UPDATE_PROXY = 1001;
    // 警告メッセージ
    /** 「アドレスが入力されていません。プロキシを使用しない設定としますか？」*/
    public static final int MID_JPKI_PROXY_Q_IGNORE_ALL_SETTING = 2001;
    /** 「設定を変更します。よろしいですか？」*/
    public static final int MID_JPKI_PROXY_Q_UPDATE_FILE = 2002;
    // エラーメッセージ
    /** 「ポートの値が不正です。1〜65535の数値を入力してください。」 */
    public static final int MID_JPKI_PROXY_E_PORT_IS_LIMIT_OVER = 3001;
    /** 「ポートが入力されていません。 */
    public static final int MID_JPKI_PROXY_E_PORT_IS_EMPTY = 3002;
    /** 「ユーザ名が入力されていません。 */
    public static final int MID_JPKI_PROXY_E_USERID_IS_EMPTY = 3003;
    /** 「パスワードが入力されていません。 */
    public static final int MID_JPKI_PROXY_E_PASSWORD_IS_EMPTY = 3004;
    /** 「設定ファイルの読み込みに失敗しました。 */
    public static final int MID_JPKI_PROXY_E_FILE_OPEN = 3005;
    /** 「設定ファイルに書き込めません。 */
    public static final int MID_JPKI_PROXY_E_FILE_WRITE = 3006;
    /** 「その他のエラーが発生しました。 */
    public static final int MID_JPKI_PROXY_E_OTHER = 3007;

    static String getMessage(int mid) {
        log.info("**** getMessage(int mid) START");
        // With an empty argument array, MessageFormat leaves a {0} placeholder in the text as the
        // literal "{0}", so this overload suits patterns without a placeholder.
        String s = MessageFormat.format(getMessageFormat(mid), new Object[0] );

        log.info("**** getMessage(int mid) END");
        return s;
    }

    //******************************************************************************

    static String getMessage(int mid, String arg) {
        log.info("**** getMessage(int mid, String arg) START");

        // Used for patterns that contain {0}: the settings file path for the file errors, or the
        // detail text for the other error; patterns without {0} ignore the argument.
        String s = MessageFormat.format(getMessageFormat(mid), new Object[]{arg} );

        log.info("**** getMessage(int mid, String arg) END");
        return s;
    }

    //******************************************************************************
    /**
     * 戻り値→メッセージＩＤ変換
     */
    public static int RCtoMID(int rc) {
        log.info("**** RCtoMID(int rc) START");

        int v;

        // RC_OK has no case of its own, so it maps to the other-error message along with any
        // unknown code.
        switch(rc) {
            case JPKIProxyConsts.RC_WARN_IGNORE_ALL_SETTING:        // = 警告メッセージ
                // The warning code becomes a yes/no question asking whether to save with no proxy
                // at all.
                v = MID_JPKI_PROXY_Q_IGNORE_ALL_SETTING;
                break;
            case JPKIProxyConsts.RC_ERR_PORT_IS_LIMIT_OVER:         // エラーメッセージ
                v = MID_JPKI_PROXY_E_PORT_IS_LIMIT_OVER;
                break;
            case JPKIProxyConsts.RC_ERR_PORT_IS_EMPTY:
                v = MID_JPKI_PROXY_E_PORT_IS_EMPTY;
                break;
            case JPKIProxyConsts.RC_ERR_USERID_IS_EMPTY:
                v = MID_JPKI_PROXY_E_USERID_IS_EMPTY;
                break;
            case JPKIProxyConsts.RC_ERR_PASSWORD_IS_EMPTY:
                v = MID_JPKI_PROXY_E_PASSWORD_IS_EMPTY;
                break;
            case JPKIProxyConsts.RC_ERR_FILE_OPEN:
                v = MID_JPKI_PROXY_E_FILE_OPEN;
                break;
            case JPKIProxyConsts.RC_ERR_FILE_WRITE:
                v = MID_JPKI_PROXY_E_FILE_WRITE;
                break;
            case JPKIProxyConsts.RC_ERR_OTHER:
            default:
                v = MID_JPKI_PROXY_E_OTHER;
                break;
        }
        log.info("**** RCtoMID(int rc) END");
        return v;
    }

    //******************************************************************************

    private static String getMessageFormat(int mid) {
        log.info("**** getMessageFormat(int mid) START");

        String s = null;

        // The default branch guarantees that MessageFormat.format always receives a non-null
        // pattern.
        switch(mid){
            // 情報メッセージ
            case MID_JPKI_PROXY_I_UPDATE_PROXY:
                s = "使用するプロキシを設定しました。";
                break;
            // 警告メッセージ
            case MID_JPKI_PROXY_Q_IGNORE_ALL_SETTING:
                // The separator makes the dialog show the notice and the question on separate
                // lines.
                s ="アドレスが入力されていません。" + JPKIProxyConsts.LINE_SEPARATOR
                   + "プロキシを使用しない設定としますか？";
                break;
            case MID_JPKI_PROXY_Q_UPDATE_FILE:
                s = "設定を変更します。よろしいですか？";
                break;

            // エラーメッセージ
            case MID_JPKI_PROXY_E_PORT_IS_LIMIT_OVER:
                s = "ポートの値が不正です。" + 
                     JPKIProxyConsts.LINE_SEPARATOR + "1〜65535の数値を入力してください。";
                break;
            case MID_JPKI_PROXY_E_PORT_IS_EMPTY:
                s = "ポートが入力されていません。";
                break;
            case MID_JPKI_PROXY_E_USERID_IS_EMPTY:
                s = "ユーザ名が入力されていません。";
                break;
            case MID_JPKI_PROXY_E_PASSWORD_IS_EMPTY:
                s = "パスワードが入力されていません。";
                break;
            case MID_JPKI_PROXY_E_FILE_OPEN:
                // {0} is filled with the settings file path when the caller uses getMessage(int,
                // String).
                s = "設定ファイルの読み込みに失敗しました。" + 
                     JPKIProxyConsts.LINE_SEPARATOR + "設定ファイルのパス：{0}";
                break;
            case MID_JPKI_PROXY_E_FILE_WRITE:
                s = "設定ファイルにデータを書き込めません。" +
                     JPKIProxyConsts.LINE_SEPARATOR + "設定ファイルのパス：{0}";
                break;
            case MID_JPKI_PROXY_E_OTHER:
            default:
                // The detail text passed as the argument appears on its own line after the "[詳細]"
                // label.
                s = "その他のエラーが発生しました。" +
                     JPKIProxyConsts.LINE_SEPARATOR + "[詳細]：" +
                     JPKIProxyConsts.LINE_SEPARATOR + "{0}";
                break;
        }
        log.info("**** getMessageFormat(int mid) END");
        return s;
    }
}
