/*
 * Opens the window for a user's authentication certificate, built like the signature window but
 * with its own title and a JPKIUserAuthBasic tab. The steps run in order: superclass, then tab,
 * buttons, focus order, status text and button accessibility. getMsg turns the result code into a
 * status message, and closeWindow asks the window manager to close this frame.
 */
package jp.go.pelvevo.appli;

import java.awt.event.KeyEvent;
import java.util.logging.Logger;

import javax.swing.JButton;

class JPKIUserAuth extends JPKICertificateFrame {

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

	/** 公的個人認証サービス　利用者の利用者証明用電子証明書 **/
	private static final String TITLE = "公的個人認証サービス　利用者の利用者証明用電子証明書";

	/**
	 * JPKIUserAuth のコンストラクタ
	 * @param JPKIWindowManager windowmanager
	 * @param JPKIUserCertService userCertService
	 * @return なし
	 */
	JPKIUserAuth(JPKIWindowManager windowmanager, JPKIUserCertService userCertService) {
		super(windowmanager, TITLE, userCertService);
		this.log.info("JPKIUserAuth(JPKIWindowManager) Start");
		this.jpkiaccess = new JPKIAccessibility();
		// JPKIUserAuthBasic receives this frame as its tab manager and reads the algorithm ID and
		// the panel width from it.
		this.createTabPanel(new JPKIUserAuthBasic(this));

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
		// result starts at 0, which selects the not-verified message; 1 and 2 pick the valid and
		// invalid texts.
		if (this.result == 1) {
			strMsg = JPKI_MSG2;
		} else if (this.result == 2) {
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
		super.windowManager.closeWindow(this);
	}
}
