/*
 * A certificate window built on JPKICertificateFrame, with a fixed title and a basic tab. The
 * constructor adds two buttons, for file output and for certificate verification, then sets the
 * focus order and the initial "not verified" status. It gives the buttons accessible names,
 * descriptions and the mnemonics F and V. getMsg turns the result code into the status text, and
 * closeWindow hands the frame back to the window manager.
 */
package jp.go.pelvevo.appli;

import java.awt.event.KeyEvent;
import java.util.logging.Logger;

import javax.swing.JButton;

class JPKIGovernment
    extends JPKICertificateFrame {
    /**
     * ロクファイル定義
     */
    private Logger log =
        JPKILog.getLogger("XJUZserviceap");

    private final static String JPKI_TITLE        = "電子証明書";
    private final static String JPKI_MSG1         = "電子証明書の検証は行われていません。";
    private final static String JPKI_MSG2         = "証明書検証結果 「有効」";
    private final static String JPKI_MSG3         = "証明書検証結果 「無効」";


    /**
     * 検証結果
     */
    private int    result    = 0;

    private JPKIAccessibility jpkiaccess;

    /**
     * コンストラクター
     *
     * @param 	windowmanager ウィンドウマネージャ
     * @param 	service ユーザ証明書サービス
     */
	JPKIGovernment(JPKIWindowManager windowmanager,
                   JPKIUserCertService service
                   ){
        // The frame is built with the fixed title and the service before any tab or button is
        // added.
        super(windowmanager, JPKI_TITLE, service );
        log.info("JPKIGovernment(JPKIWindowManager) Start");
        
        JPKIGovernmentBasic basic;
        JPKIButton bt_file;
        JPKIButton bt_verify;

        // アクセシビリティ
        jpkiaccess = new JPKIAccessibility();

        // 基本タブペインの設定
        basic = new JPKIGovernmentBasic(this);
        // The basic tab receives this frame and is added before the buttons.
        super.createTabPanel(basic);

        // 「ファイル出力」ボタン
        bt_file = new JPKIButton("ファイル出力(F)");

        // 「証明書検証」ボタン
        bt_verify = new JPKIButton("証明書検証(V)");

        // パネルに各ボタンを設定
        super.setButtons(new JButton[] {bt_file,
                                        bt_verify});

        // Runs after setButtons, once both buttons are on the panel.
        super.doSetFocusTraversal();

        //ステータスラベル設定
        super.setStatus(JPKI_MSG1);


        //アクセシビリティ設定
        // ファイル出力ボタン
        jpkiaccess.setAccessibility(bt_file,
                                    "ファイル出力",
                                    "表示している電子証明書をファイルに保存します。",
                                    KeyEvent.VK_F);

        // 証明書検証ボタン
        jpkiaccess.setAccessibility(bt_verify,
                                    "証明書検証",
                                    "官職証明書検証サービスへ証明書検証を問い合わせます。",
                                    KeyEvent.VK_V);
    }

    /**
     * getMsg
     *
     * 検証結果を取得し、文字列返す。
     *
     * @return String 画面に表示する文字列
     */
    String getMsg(){
        log.info("getMsg() Start");
        String msg = new String();

        // 検証状態の情報を取得
        if (result == 1 ){            msg = JPKI_MSG2;
        } else if (result == 2 ){    msg = JPKI_MSG3;
        } else {                     msg = JPKI_MSG1;
        }
        // Codes 1 and 2 give the valid and invalid texts; the initial 0 and any other value give
        // the "not verified" text.
        return msg;
    }

    void closeWindow(){
    	log.info("closeWindow() Start");
        // Closing is delegated to the window manager, passing this frame.
        windowManager.closeWindow(this);
    }
}
