/*
 * Opens the window for a user's signature certificate. It builds a JPKICertificateFrame with a
 * fixed title and the given certificate service, adds one JPKIUserBasic tab and two buttons for
 * file output and validity checking, then sets the focus order, the status line and the button
 * accessibility. getMsg maps the verification result code to one of three messages, and
 * closeWindow hands this frame to the window manager to close.
 */
package jp.go.pelvevo.appli;

import java.awt.event.KeyEvent;
import java.util.logging.Logger;

import javax.swing.JButton;

class JPKIUser extends JPKICertificateFrame {

    /**
     * ロガー生成 Logger
     */
    private Logger log = JPKILog.getLogger("XJUZserviceap");

    /** 電子証明書の検証は行われていません。 **/
    private static final String JPKI_MSG1 = "電子証明書の検証は行われていません。";
    /** 証明書検証結果 「有効」 **/
    private static final String JPKI_MSG2 = "証明書検証結果 「有効」";
    /** 証明書検証結果 「無効」 **/
    private static final String JPKI_MSG3 = "証明書検証結果 「無効」";

    /** 証明書検証結果 **/
    private int result = 0;

    /** アクセシビリティ設定処理クラス */
    private JPKIAccessibility jpkiaccess;

    private static final String TITLE = "公的個人認証サービス　利用者の署名用電子証明書";

    /**
     * JPKIUser のコンストラクタ
     * @param JPKIWindowManager windowmanager
     * @param JPKIUserCertService userCertService
     * @return なし
     */
    JPKIUser(JPKIWindowManager windowmanager, JPKIUserCertService userCertService) {
        super(windowmanager, TITLE, userCertService);
        this.log.info("JPKIUser(JPKIWindowManager) Start");
        this.jpkiaccess = new JPKIAccessibility();
        // The tab and the buttons are created before doSetFocusTraversal, so both exist when the
        // focus order is set.
        this.createTabPanel(new JPKIUserBasic(this));

        /** ==============================
         *  コントロールの作成
         *  ------------------------------------ */
        JPKIButton fileButton = new JPKIButton("ファイル出力(F)");
        JPKIButton validityButton = new JPKIButton("有効性確認(V)");
        this.setButtons(new JButton[] { fileButton, validityButton });

        // フォーカス順序の設定
        this.doSetFocusTraversal();

        this.setStatus("電子証明書の有効性確認は行われていません。");

        // アクセシビリティ設定
        this.jpkiaccess.setAccessibility(fileButton, "ファイル出力", "表示している電子証明書をファイルに保存します。", KeyEvent.VK_F);
        // Each button gets an accessible name, a description and the key shown in its caption, F
        // or V.
        this.jpkiaccess.setAccessibility(validityButton, "有効性確認", "電子証明書の有効性確認を行います。", KeyEvent.VK_V);
    }

    /**
     * ステータス文字列を求める
     * @param なし
     * @return String ステータス文字列
     */
    String getMsg() {
        this.log.info("getMsg() Start");
        String strMsg = new String();
        // Code 1 gives the valid message and 2 the invalid one; any other value, the initial 0
        // included, gives the not-verified message.
        if (result == 1) {
            strMsg = JPKI_MSG2;
        } else if (result == 2) {
            strMsg = JPKI_MSG3;
        } else {
            strMsg = JPKI_MSG1;
        }
        return strMsg;
    }

    /**
     * ウィンドウを閉じる
     */
    void closeWindow(){
        this.log.info("closeWindow() Start");
        // Passes this frame so the manager knows which window to close.
        super.windowManager.closeWindow(this);
    }
}
