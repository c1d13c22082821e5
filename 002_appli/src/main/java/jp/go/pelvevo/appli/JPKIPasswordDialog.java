/*
 * Builds a Swing panel holding a length-limited password field and two labels, then shows that
 * panel inside a modal JOptionPane dialog and reports which button closed it. The constructor lays
 * out the components once through jbInit. showPWDialog displays them, and getPassword reads the
 * field afterwards, so callers show the dialog first and read the password second. A focus
 * listener selects the whole field content whenever the field gains focus, so typing replaces the
 * old text instead of adding to it.
 */
package jp.go.pelvevo.appli;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

class JPKIPasswordDialog {

	/** パネル　 */
	JPanel panel1 = new JPanel();
	/** OKボタン */
	JButton jBOK = new JButton();
	/** CANCELボタン */
	JButton jBCancel = new JButton();
	/** パスワード入力エリア */
	JPasswordField jPasswordField1 = new JPasswordField();
	/** 表示メッセージ 1 */
	JLabel jLabel1 = new JLabel();
	/** 表示メッセージ 2 */
	JLabel jLabel2 = new JLabel();
	/** パスワード文字列 */
	String strPassword;
	/** フォーカスイベントリスナ */
	JPKIContentsFocusListener jpkiPwfFL;

	/** 調査用ロガー */
	private static Logger log = JPKILog.getLogger();


	/**
	 * コンストラクタ.
	 */
	JPKIPasswordDialog() {
		// A layout failure is logged and printed rather than thrown, so the object is still
		// created, possibly with a partly built panel.
		try {
			strPassword = "";
			jbInit();
		}
		catch(Exception e) {
			log.log(Level.SEVERE, e.getMessage(),e);
			e.printStackTrace();
		}
	}

	/**
	 * メソッド名:jbInit
	 * 概 要:初期化
	 *
	 * ＜例外スロー＞<br>
	 * Exception:共通例外
	 */
	private void jbInit() throws Exception {
		log.info("jbInit()_START");
		// With a null layout, each component is placed only by the setBounds rectangles set below.
		panel1.setLayout(null);

		/* パスワードフィールド設定 */
		jPasswordField1.setText("");
		jPasswordField1.requestFocusInWindow();
		// Selects from 0 to the current length; the field is empty at this point, so the range is
		// 0 to 0.
		jPasswordField1.select(0,jPasswordField1.getPassword().length);
		jPasswordField1.setColumns(16);
		jPasswordField1.setBounds(new Rectangle(115, 37, 170, 20));
		JPKILimitedDocument limitedDoc = new JPKILimitedDocument(JPKIMacroDefine.JPKI_JAVA_WRAPPER_PASSWORD_LIMIT_MAX);
		// 16 バイトよりあとのパスワードは入力しない
		jPasswordField1.setDocument(limitedDoc);
		// Alt+P moves focus to this field, matching the P mnemonic shown on jLabel1.
		jPasswordField1.setFocusAccelerator('P');
		jpkiPwfFL = new JPKIContentsFocusListener();
		jPasswordField1.addFocusListener(jpkiPwfFL);

		/* パスワード入力枠設定 */
		jLabel1.setFont(new Font(JPKIMacroDefine.JPKI_JAVA_WRAPPER_FONT, Font.PLAIN, 12));
		jLabel1.setText("パスワード(P)");
		jLabel1.setDisplayedMnemonic('P');
		jLabel1.setBounds(new Rectangle(20, 37, 90, 16));

		/* メッセージ表示領域設定 */
		jLabel2.setFont(new Font(JPKIMacroDefine.JPKI_JAVA_WRAPPER_FONT, Font.PLAIN, 12));
		jLabel2.setText("公的個人認証　署名用パスワードを入力して下さい。");
		jLabel2.setBounds(new Rectangle(7, 5, 314, 23));

		/* パスワード領域設定 */
		panel1.setPreferredSize(new Dimension(310, 62));
		panel1.setSize(panel1.getPreferredSize());
		panel1.setRequestFocusEnabled(true);

		panel1.add(jLabel2, null);
		panel1.add(jPasswordField1, null);
		panel1.add(jLabel1, null);
		log.info("jbInit()_END");
	}

	/**
	 * メソッド名:showPWDialog
	 * 概 要:パスワード入力ダイアログ表示
	 *
	 * @return ダイアログ選択結果
	 */
	int showPWDialog() {
		log.info("showPWDialog()_START");
		JFrame gp    = new JFrame();
		Object[] msg = { panel1 };
		Object[] ops = {"OK","ｷｬﾝｾﾙ"};
		JOptionPane jop = new JOptionPane( msg, JOptionPane.PLAIN_MESSAGE, JOptionPane.OK_CANCEL_OPTION, null, ops, ops[0]);

		JDialog jd = jop.createDialog(gp,"住基カード　ログイン");
		// The dialog from createDialog is modal, so this call blocks until the user picks a button
		// or closes the window.
		jd.setVisible(true);

		int intRet = 0;
		// ops[0] is this same "OK" literal, so picking that button makes getValue return that
		// object; any other outcome, such as closing the window, gives 2.
		if (jop.getValue() == "OK"){
			intRet = 0;
		}else{
			intRet = 2;
		}
		/* Frame破棄 */
		gp.dispose();
		log.info("showPWDialog()_END");
		return intRet;
	}

	/**
	 * メソッド名:getPassword
	 * 概 要:パスワード取得
	 *
	 * @return 住民基本台帳カードの暗証番号
	 */
	String getPassword() {
		log.info("getPassword()_START");
		// Reads the live field contents on each call, so the result reflects whatever is typed at
		// that moment.
		strPassword = new String(jPasswordField1.getPassword());
		return strPassword;
	}

	/**
	 * Resets only the cached string; the field keeps its text, and the next getPassword call reads
	 * it again.
	 */
	void clearPassword() {
		log.info("clearPassword()_START");
		strPassword = "";
	}

	/**
	 * フォーカスイベント処理クラス.
	 *
	 */
	class JPKIContentsFocusListener implements FocusListener {

		/**
		 * フォーカスイベントハンドラ.
		 */
		public void focusGained(FocusEvent e) {
			log.info("focusGained(FocusEvent e)_START");

			// Only the password field is handled, and the listener is attached to that field alone
			// in jbInit.
			if(e.getComponent().equals(jPasswordField1))
				jPasswordField1.select(0,jPasswordField1.getPassword().length);

			log.info("focusGained(FocusEvent e)_END");
		}

		/**
		 * フォーカスイベントハンドラ
		 */
		public void focusLost(FocusEvent e) {
		}

	}
}
