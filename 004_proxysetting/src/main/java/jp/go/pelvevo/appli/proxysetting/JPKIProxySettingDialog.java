/*
 * Runs a standalone Swing window for editing the proxy address, port, user name and password held
 * in a JPKIProxySetting. main sets the system look and feel and loads the settings, and builds the
 * frame only if both succeed; the fields start from the loaded values. On OK, onOk copies the
 * trimmed field text back into the settings, then normalizes, validates, asks for confirmation
 * where needed and saves, and it closes the window only after a successful save. Button placement
 * and tab order depend on JPKIProxyPlatformChecker.isMac(). Every message box goes through the
 * static show*Dialog helpers, each owned by a throwaway frame.
 */
package jp.go.pelvevo.appli.proxysetting;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleRelation;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/* 
 * プロキシ設定ダイアログ
 * jp.go.pelvevo.appli.proxysetting.JPKIProxySettingDialog
 * 
 */
public class JPKIProxySettingDialog extends JFrame implements ActionListener, KeyListener{

	/* ログ */
	private static Logger log = JPKILog.getLogger("XJUZproxysetting");

	// ウィンドウタイトル
	public static final String WIN_TITLE = "プロキシ設定";

	// メッセージダイアログのボタンに割り当てる定数
	private static final int MB_OK = 0;
	/**
	 * showQueryDialog returns only MB_OK or MB_CANCEL, and onOk compares its result against these
	 * two.
	 */
	private static final int MB_CANCEL = 1;

	// OK/CANCELボタンの位置
	private static final Point LEFT_BUTTON_POINT = new Point(110, 240);
	private static final Point RIGHT_BUTTON_POINT = new Point(240, 240);
	/**
	 * Assigned once in the static block below and read by getJButtonOk and getJButtonCancel when
	 * the content pane is built.
	 */
	private static Point OK_BUTTON_POINT;
	private static Point CANCEL_BUTTON_POINT;

	/**
	 * Fixed pixel sizes are needed because the content pane has a null layout and every component
	 * is placed by hand.
	 */
	private static final Dimension	DEFAULT_TEXTBOX_SIZE = new Dimension(250, 20);	/* デフォルトテキストボックスサイズ */
	private static final Dimension 	PORT_TEXTBOX_SIZE    = new Dimension( 55, 20);	/* ポートテキストボックスサイズ */
	private static final Font		LABEL_FONT			 = new Font("Dialog", Font.PLAIN, 11);

	private static final String TOOL_TIP_OK = "設定";
	private static final String TOOL_TIP_CANCEL = "キャンセル";
	private static final String TOOL_TIP_ADDR = "アドレス";
	private static final String TOOL_TIP_PORT = "ポート";
	private static final String TOOL_TIP_USERID = "ユーザ名";
	private static final String TOOL_TIP_PASSWORD = "パスワード";
	/**
	 * HTML lets the JLabel break the sentence across two lines with br, which fits the
	 * 40-pixel-high label set in getJContentPane.
	 */
	private static final String AUTH_LABEL_MSG = "<html><body>プロキシで認証が必要な場合は、ユーザ名とパスワードを設定してくだ<br>さい。</body></html>";

	/* メンバ変数 */
	private JPKIProxySetting props;

	private JPanel jContentPane = null;
	private JLabel jLabelTop = null;
	private JLabel jLabelMiddle = null;
	private JButton jButtonOk = null;
	private JButton jButtonCancel = null;
	/**
	 * Never added to the window; its preferred size, taken from an eleven-character text, gives OK
	 * and Cancel the same width whatever their own labels need.
	 */
	private JButton jButtonBase = new JButton("12345678901");
	private JLabel jLabelAddr = null;
	private JLabel jLabelPort = null;
	private JLabel jLabelUserId = null;
	private JLabel jLabelPassword = null;
	private JTextField jTextFieldAddr = null;
	private JTextField jTextFieldPort = null;
	private JTextField jTextFieldUserId = null;
	private JPasswordField jTextFieldPassword = null;

	static{
		// On Mac, Cancel sits on the left and OK on the right; elsewhere the order is reversed.
		// setTabOrder follows the same left-to-right placement.
		if( JPKIProxyPlatformChecker.isMac() ){
			CANCEL_BUTTON_POINT = LEFT_BUTTON_POINT;
			OK_BUTTON_POINT = RIGHT_BUTTON_POINT;
		}else{
			OK_BUTTON_POINT = LEFT_BUTTON_POINT;
			CANCEL_BUTTON_POINT = RIGHT_BUTTON_POINT;
			// OK_BUTTON_POINT and CANCEL_BUTTON_POINT are the same Point objects as
			// LEFT_BUTTON_POINT and RIGHT_BUTTON_POINT, so this shifts those too, e.g. x goes from
			// 110 and 240 to 125 and 255; the Mac branch keeps 110 and 240.
			OK_BUTTON_POINT.setLocation( OK_BUTTON_POINT.getX()+15, OK_BUTTON_POINT.getY());
			CANCEL_BUTTON_POINT.setLocation( CANCEL_BUTTON_POINT.getX()+15, CANCEL_BUTTON_POINT.getY());
		}
	}

	/* メイン */
	public static void main(String[] args) {

		log.info("**** main(String[] args) START");

		// 共有プロパティ読出し
		JPKIProxySetting props = null;
		JPKIProxySettingDialog dialog;
		int	rc;
		
		// A look-and-feel failure (RC_ERR_OTHER) has already shown its own error, so main then does
		// nothing more.
		if( setDefaultLookAndFeel() == JPKIProxyConsts.RC_OK ){
			props = new JPKIProxySetting();
			
			// プロパティファイルの内容を取得する。
			rc = props.load();
			// 成功時：ダイアログ生成
			if( rc == JPKIProxyConsts.RC_OK ){
				// setVisible on a JFrame returns at once, so main logs END while the window stays
				// open and the Swing event thread keeps running it.
				dialog = new JPKIProxySettingDialog(props);
				//ダイアログを表示する
				dialog.setVisible(true);
				dialog = null;
			}else{
				// A failed load shows the message mapped from rc with the properties file path
				// filled in, and no window is built.
				showErrorDialog(WIN_TITLE, 
						JPKIProxyMsgUtil.getMessage(
								JPKIProxyMsgUtil.RCtoMID(rc),
								JPKIProxySetting.JPKI_PROPS_PATH));
			}
		}
		
		props = null;
		
		log.info("**** main(String[] args) END");
		
	}



	/* コンストラクタ */
	public JPKIProxySettingDialog(JPKIProxySetting prop) {

		log.info("**** JPKIProxySettingDialog(JPKIProxySetting props) START");

		// The settings object is held, not copied: the fields take their start values from it, and
		// onOk writes the edits back into it.
		this.props = prop;

		/* 初期化 */
		initialize();

		log.info("**** JPKIProxySettingDialog(JPKIProxySetting props) END");

	}



	/*
	 * (非 Javadoc)
	 * 
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {

		log.info("**** actionPerformed(ActionEvent e) START");

		// Only the two buttons register this listener, so events from any other source are
		// ignored.
		if (e.getSource() == jButtonOk){
			this.onOk();
		}else if (e.getSource() == jButtonCancel){
			// Cancel discards edits, because nothing is written to props until onOk runs.
			dispose();
		}

		log.info("**** actionPerformed(ActionEvent e) END");

	}



	/*
	 * (非 Javadoc)
	 * 
	 * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
	 */
	public void keyTyped(KeyEvent e){

		log.info("**** keyTyped(KeyEvent e) START");

		// Only the port field registers this listener. A typed character other than 0 to 9,
		// Backspace or Delete is consumed before it reaches the field, e.g. typing 8a0 leaves 80.
		if ((e.getSource() == jTextFieldPort) && (e.getKeyChar() != KeyEvent.VK_BACK_SPACE) && (e.getKeyChar() != KeyEvent.VK_DELETE) &&
				( e.getKeyChar() < '0' || e.getKeyChar() > '9' )){
			e.consume();
		}

		log.info("**** keyTyped(KeyEvent e) END");

	}



	/*
	 *  (非 Javadoc)
	 * 
	 * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
	 */
	public void keyPressed(KeyEvent e){
	}



	/*
	 * (非 Javadoc)
	 * 
	 * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
	 */
	public void keyReleased(KeyEvent e){
	}


	/* OKボタン押下時イベント */
	private void onOk() {

		log.info("**** onOk() START");

		// Starts true and is cleared by a validation error, a declined ignore-all query or a
		// declined overwrite; save is attempted only if it is still true.
		boolean	proxy_params_flg = true;
		int		rc;
		
		char[] pass;

		/* 入力データ整形 */
		props.setProperty(JPKIProxySetting.PROXY_HOST,jTextFieldAddr.getText().trim());
		props.setProperty(JPKIProxySetting.PROXY_PORT,jTextFieldPort.getText().trim());
		props.setProperty(JPKIProxySetting.PROXY_USERID,jTextFieldUserId.getText().trim());
		// getPassword returns a char array that is overwritten with '0' right after use, so the
		// typed password does not stay in that array; the String handed to props still holds it.
		pass = jTextFieldPassword.getPassword();
		props.setProperty(JPKIProxySetting.PROXY_PASSWORD, new String(pass).trim());
		/* パスワード配列をクリア */
		Arrays.fill( pass, '0');

		/* 入力データ正規化 */
		props.normalize();

		/* 入力データ検証 */
		if((rc=props.validate()) != JPKIProxyConsts.RC_OK ){
			// RC_WARN_IGNORE_ALL_SETTING is the only non-OK result that can still lead to a save.
			// Confirming blanks all four properties, and declining saves nothing. Any other result
			// shows an error, logs it and keeps the window open for correction.
			if( rc == JPKIProxyConsts.RC_WARN_IGNORE_ALL_SETTING){
				// OK押下：プロパティ全件をブランクで登録
				// CANCEL押下：保存しない
				if( showQueryDialog(WIN_TITLE, JPKIProxyMsgUtil.getMessage(JPKIProxyMsgUtil.MID_JPKI_PROXY_Q_IGNORE_ALL_SETTING)) != MB_OK ){
					proxy_params_flg = false;
				}else{
					props.setProperty(JPKIProxySetting.PROXY_HOST, "");
					props.setProperty(JPKIProxySetting.PROXY_PORT, "");
					props.setProperty(JPKIProxySetting.PROXY_USERID, "");
					props.setProperty(JPKIProxySetting.PROXY_PASSWORD, "");
				}
			}else{
				proxy_params_flg = false;
				// 処理失敗時：エラーメッセージ
				showErrorDialog(WIN_TITLE, 
						JPKIProxyMsgUtil.getMessage(
							JPKIProxyMsgUtil.RCtoMID(rc))
						);
				log.log(Level.SEVERE, 
						JPKIProxyMsgUtil.getMessage(
							JPKIProxyMsgUtil.RCtoMID(rc)
						)
				);
			}
		}
		
		
		//プロキシプロパティの再登録確認メッセージ表示
		//ただし、バリデーションエラーの場合は表示しない	
		if (proxy_params_flg && props.isOverwrite() && showQueryDialog(WIN_TITLE, JPKIProxyMsgUtil.getMessage(JPKIProxyMsgUtil.MID_JPKI_PROXY_Q_UPDATE_FILE)) == MB_CANCEL) {
			proxy_params_flg = false;
		}

		if( proxy_params_flg ){
			/* データ保存処理 */
			if((rc=props.save()) == JPKIProxyConsts.RC_OK ){
				// 処理成功時：保存成功ダイアログ
				showInfoDialog(WIN_TITLE, JPKIProxyMsgUtil.getMessage(JPKIProxyMsgUtil.MID_JPKI_PROXY_I_UPDATE_PROXY));
				// The window closes only after a successful save. On a save error it stays open
				// with the entered values, so OK can be pressed again.
				dispose();//設定ダイアログを閉じる。
			}else{
				// 処理失敗時：エラーダイアログ
				showErrorDialog(WIN_TITLE, 
						JPKIProxyMsgUtil.getMessage(
							JPKIProxyMsgUtil.RCtoMID(rc),
							JPKIProxySetting.JPKI_PROPS_PATH)
					);
				log.log(Level.SEVERE, 
						JPKIProxyMsgUtil.getMessage(
							JPKIProxyMsgUtil.RCtoMID(rc), 
							JPKIProxySetting.JPKI_PROPS_PATH)
						);
			}
		}

		log.info("**** onOk() END");

	}

	/* OKボタン */
	private JButton getJButtonOk() {

		log.info("**** getJButtonOk() START");

		// Lazy creation: getJContentPane calls each getter once, and the null check keeps a
		// repeated call from building a second button.
		if (jButtonOk == null) {
			jButtonOk = new JButton();
			// Alt+S presses the button. actionPerformed tells the buttons apart by comparing the
			// event source, not by this action command.
			jButtonOk.setMnemonic(KeyEvent.VK_S);
			jButtonOk.setActionCommand(TOOL_TIP_OK);
			jButtonOk.setLocation(OK_BUTTON_POINT);
			jButtonOk.setSize(jButtonBase.getPreferredSize());
			jButtonOk.setText("設定(S)");
			jButtonOk.setToolTipText(TOOL_TIP_OK);
		}

		log.info("**** getJButtonOk() END");

		return jButtonOk;

	}



	/* キャンセルボタン */
	private JButton getJButtonCancel() {

		log.info("**** getJButtonCancel() START");

		if (jButtonCancel == null) {
			jButtonCancel = new JButton();
			jButtonCancel.setMnemonic(KeyEvent.VK_C);
			jButtonCancel.setActionCommand(TOOL_TIP_CANCEL);
			jButtonCancel.setLocation(CANCEL_BUTTON_POINT);
			jButtonCancel.setSize(jButtonBase.getPreferredSize());
			jButtonCancel.setText("キャンセル(C)");
			jButtonCancel.setToolTipText(TOOL_TIP_CANCEL);
		}

		log.info("**** getJButtonCancel() END");

		return jButtonCancel;

	}



	/* テキストボックス */
	private JTextField getJTextFieldAddr() {

		log.info("**** getJTextFieldAddr() START");

		if (jTextFieldAddr == null) {
			// The text starts from the loaded property value. This reads props, so the constructor
			// must set props before initialize runs.
			jTextFieldAddr = new JTextField(props.getProperty(JPKIProxySetting.PROXY_HOST));
			jTextFieldAddr.setSize(DEFAULT_TEXTBOX_SIZE);
			jTextFieldAddr.setLocation(new Point(110, 50));
			jTextFieldAddr.setToolTipText(TOOL_TIP_ADDR);
		}


		log.info("**** getJTextFieldAddr() END");

		return jTextFieldAddr;

	}



	/* テキストボックス */
	private JTextField getJTextFieldPort() {

		log.info("**** getJTextFieldPort() START");

		if (jTextFieldPort == null) {
			jTextFieldPort = new JTextField(props.getProperty(JPKIProxySetting.PROXY_PORT));
			jTextFieldPort.setSize(PORT_TEXTBOX_SIZE);
			jTextFieldPort.setLocation(new Point(110, 80));
			jTextFieldPort.setToolTipText(TOOL_TIP_PORT);
			// Right alignment suits the digits-only content that keyTyped enforces.
			jTextFieldPort.setHorizontalAlignment(SwingConstants.RIGHT);
		}


		log.info("**** getJTextFieldPort() END");

		return jTextFieldPort;

	}



	/* テキストボックス */
	private JTextField getJTextFieldUserId() {

		log.info("**** getJTextFieldUserId() START");

		if (jTextFieldUserId == null) {
			jTextFieldUserId = new JTextField(props.getProperty(JPKIProxySetting.PROXY_USERID));
			jTextFieldUserId.setSize(DEFAULT_TEXTBOX_SIZE);
			jTextFieldUserId.setLocation(new Point(110, 170));
			jTextFieldUserId.setToolTipText(TOOL_TIP_USERID);
		}


		log.info("**** getJTextFieldUserId() END");

		return jTextFieldUserId;

	}



	/* テキストボックス */
	private JTextField getJPasswordFieldPassword() {

		log.info("**** getJPasswordFieldPassword() START");

		if (jTextFieldPassword == null) {
			// The stored password is shown masked; onOk reads it back with getPassword.
			jTextFieldPassword = new JPasswordField(props.getProperty(JPKIProxySetting.PROXY_PASSWORD));
			jTextFieldPassword.setSize(DEFAULT_TEXTBOX_SIZE);
			jTextFieldPassword.setLocation(new Point(110, 200));
			jTextFieldPassword.setToolTipText(TOOL_TIP_PASSWORD);
		}


		log.info("**** getJPasswordFieldPassword() END");

		return jTextFieldPassword;

	}



	/* 初期化 */
	private void initialize() {

		log.info("**** initialize() START");

		// Closing the window by its frame control exits the JVM. dispose, called on Cancel or
		// after a successful save, does not go through this close operation.
		this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		this.setSize(new Dimension(390, 310));
		this.setTitle(WIN_TITLE);
		this.setResizable(false);
		// Centres the frame on the screen, using the size set just above.
		this.setLocationRelativeTo(null);

		this.setContentPane(getJContentPane());

		// Must follow setContentPane: setTabOrder reads the component fields that getJContentPane
		// creates, and they are null before that.
		setTabOrder();

		log.info("**** initialize() END");

	}



	/* ｺﾝﾃﾝﾂﾍﾟｲﾝ */
	private JPanel getJContentPane() {

		log.info("**** getJContentPane() START");

		if (jContentPane == null) {

			jLabelTop = new JLabel();
			jLabelTop.setText("使用するプロキシを設定します。");
			jLabelTop.setLocation(new Point(10, 15));
			jLabelTop.setSize(new Dimension(400, 20));
			jLabelTop.setFont(LABEL_FONT);

			jLabelAddr = new JLabel();
			jLabelAddr.setBounds(new Rectangle(20, 50, 100, 20));
			jLabelAddr.setDisplayedMnemonic(KeyEvent.VK_E);
			jLabelAddr.setText("アドレス(E)");
			jLabelAddr.setFont(LABEL_FONT);

			jLabelPort = new JLabel();
			jLabelPort.setBounds(new Rectangle(20, 80, 100, 20));
			jLabelPort.setDisplayedMnemonic(KeyEvent.VK_T);
			jLabelPort.setText("ポート(T)");
			jLabelPort.setFont(LABEL_FONT);

			// プロキシ認証説明ラベル
			jLabelMiddle = new JLabel();
			jLabelMiddle.setText(AUTH_LABEL_MSG);
			jLabelMiddle.setLocation(new Point(10, 120));
			jLabelMiddle.setSize(new Dimension(400, 40));
			jLabelMiddle.setFont(LABEL_FONT);

			jLabelUserId = new JLabel();
			jLabelUserId.setBounds(new Rectangle(20, 170, 100, 20));
			jLabelUserId.setDisplayedMnemonic(KeyEvent.VK_U);
			jLabelUserId.setText("ユーザ名(U)");
			jLabelUserId.setFont(LABEL_FONT);

			jLabelPassword = new JLabel();
			jLabelPassword.setBounds(new Rectangle(20, 200, 100, 20));
			jLabelPassword.setDisplayedMnemonic(KeyEvent.VK_P);
			jLabelPassword.setText("パスワード(P)");
			jLabelPassword.setFont(LABEL_FONT);


			jContentPane = new JPanel();
			// Null layout: each component keeps the exact location and size set on it, and the 390
			// by 310 frame is sized to hold them.
			jContentPane.setLayout(null);
			jContentPane.setSize(new Dimension(410, 405));

			// The order of adding does not set the Tab order; setTabOrder installs that
			// separately.
			jContentPane.add(jLabelTop, jLabelTop.getName());
			jContentPane.add(getJButtonOk(), null);
			jContentPane.add(jLabelMiddle, jLabelMiddle.getName());
			jContentPane.add(jLabelAddr, null);
			jContentPane.add(getJButtonCancel(), null);
			jContentPane.add(jLabelUserId, null);
			jContentPane.add(jLabelPort, null);
			jContentPane.add(getJTextFieldAddr(), null);
			jContentPane.add(jLabelPassword, null);
			jContentPane.add(getJTextFieldUserId(), null);
			jContentPane.add(getJTextFieldPort(), null);
			jContentPane.add(getJPasswordFieldPassword(), null);

			// ポート欄は数字のみ入力可
			this.jTextFieldPort.addKeyListener(this);
			this.jButtonOk.addActionListener(this);
			this.jButtonCancel.addActionListener(this);

			// アクセシビリティ用設定
			setAccessibilityRelation(this.jTextFieldAddr, this.jLabelAddr);
			setAccessibilityRelation(this.jTextFieldPort, this.jLabelPort);
			setAccessibilityRelation(this.jTextFieldUserId, this.jLabelUserId);
			setAccessibilityRelation(this.jTextFieldPassword, this.jLabelPassword);

			// Pressing Enter in the frame activates OK and so runs onOk.
			getRootPane().setDefaultButton( jButtonOk );

		}

		log.info("**** getJContentPane() END");

		return jContentPane;

	}



	/* フォーカスの順序設定 */
	void setTabOrder(){

		log.info("**** setTabOrder() START");

		Component[] components = null;
		
		// OS別フォーカス順序確定(プロキシ設定画面)
		if( JPKIProxyPlatformChecker.isMac() ){
			// The order follows the button placement from the static block, so on Mac Tab reaches
			// Cancel, on the left, before OK.
			Component[] c = {
					jTextFieldAddr,
					jTextFieldPort,
					jTextFieldUserId,
					jTextFieldPassword,
					jButtonCancel,
					jButtonOk
			};
			
			components = c;

		}else{ // Windowsなど
			Component[] c = {
					jTextFieldAddr,
					jTextFieldPort,
					jTextFieldUserId,
					jTextFieldPassword,
					jButtonOk,
					jButtonCancel
			};

			components = c;

		}
		setFocusTraversalPolicy(new JPKIProxyFocusTraversalPolicy(components));
		// Makes the frame a focus cycle root, so the custom policy above governs Tab traversal
		// among its components.
		setFocusCycleRoot(true);

		log.info("**** setTabOrder() END");

	}



	/* アクセシビリティ用設定 */
	void setAccessibilityRelation(Object o, JLabel l){

		log.info("**** setAccessibilityRelation(Object o, JLabel l) START");

		// Both casts require a Swing component. Every caller passes a text or password field, and
		// an argument that is not Accessible would throw ClassCastException.
		Accessible acc = (Accessible)o;
		l.setLabelFor((Component)o);
		acc.getAccessibleContext().getAccessibleRelationSet().add(new AccessibleRelation(AccessibleRelation.LABELED_BY, l));

		log.info("**** setAccessibilityRelation(Object o, JLabel l) END");

	}



	/* 情報ダイアログ */
	private static void showInfoDialog(String caption, String msg ){

		log.info("**** showInfoDialog(String title, String msg) START");

		showDialog(caption, msg, JOptionPane.INFORMATION_MESSAGE);

		log.info("**** showInfoDialog(String title, String msg) END");

	}



	/* 確認ダイアログ */
	private static int showQueryDialog(String caption, String msg){

		log.info("**** showQueryDialog(String title, String msg) START");

		// Defaults to MB_CANCEL, so choosing Cancel (index 1) and closing the box (CLOSED_OPTION,
		// -1) both report cancel. Only index 0, the OK option, gives MB_OK.
		int		ret = MB_CANCEL;
		Object[] options = new Object[]{
				"OK",
				"キャンセル"
		};
		// An invisible throwaway frame owns the dialog, so it can be shown from static code even
		// before the main window exists. Initial focus is on the Cancel option, so pressing Enter
		// declines.
		JFrame frame = new JFrame();
		int n = JOptionPane.showOptionDialog(
				frame,
				msg,
				caption,
				JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.QUESTION_MESSAGE,
				null,
				options,		/* 押下ボタン配列 */
				options[1]		/* 初期のFocus持ち */
				);
		// The frame is disposed once the modal option dialog has returned.
		frame.dispose();
		frame = null;
		if( n == JOptionPane.OK_OPTION ){
			ret = MB_OK;
		}

		log.info("**** showQueryDialog(String title, String msg) END");
		return ret;

	}



	/* エラーダイアログ */
	private static void showErrorDialog(String caption, String msg){

		log.info("**** showErrorDialog(String title, String msg) START");

		showDialog(caption, msg, JOptionPane.ERROR_MESSAGE);

		log.info("**** showErrorDialog(String title, String msg) END");

	}



	/* ダイアログ制御 */
	private static void showDialog(String caption, String msg, int type){

		log.info("**** showDialog(String title, String msg, int messageType) START");

		Object[] options = new Object[]{
				"OK"
		};
		// The same throwaway-owner pattern as showQueryDialog, here with a single OK option.
		JFrame frame = new JFrame();

		// メッセージダイアログ生成
		JOptionPane optionPane = new JOptionPane(msg,
				type,
				JOptionPane.DEFAULT_OPTION,
				null,
				options,
				options[0]);

		// ダイアログ表示
		JDialog dialog = optionPane.createDialog(frame, caption);
		// createDialog makes a modal dialog, so this blocks until the user presses OK or closes
		// it. The message type only chooses the icon.
		dialog.setVisible(true);

		dialog = null;
		frame.dispose();
		frame = null;


		log.info("**** showDialog(String title, String msg, int messageType) END");

	}
	
	/** 
	 * SystemLookAndFeelを設定する。
	 */
	private static int setDefaultLookAndFeel() {

		log.info("**** setDefaultLookAndFeel() START");
		
		int		rc = JPKIProxyConsts.RC_OK;
		/*
		 * OSのルックアンドフィール(外観)を明示的に設定する。
		 */
		try {
			// Java(Cross Platform)のLookAndFeelが選択されている場合、
			// OSのLookAndFeel(プラットフォーム依存あり)を明示的に設定する。
			if (UIManager.getLookAndFeel().getClass().getName().equals(
					UIManager.getCrossPlatformLookAndFeelClassName())) {
				// Runs only when the current look and feel is the cross-platform one; any other
				// look and feel already set is kept.
				UIManager.setLookAndFeel(UIManager
						.getSystemLookAndFeelClassName());
			}
		} catch (Exception e) {
			// 設定に失敗した場合はエラーを表示し、エラーコードを返す。
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			// The full stack trace is written into a string so it can be placed in the error
			// message shown to the user.
			e.printStackTrace(pw);
			
			// エラーダイアログ表示
			rc = JPKIProxyConsts.RC_ERR_OTHER;
			// Returning RC_ERR_OTHER makes main stop without loading the settings, since the error
			// has already been shown here.
			showErrorDialog(WIN_TITLE, JPKIProxyMsgUtil.getMessage(rc,sw.toString()));
			log.log(Level.SEVERE, e.getMessage(), e);
 		}

		log.info("**** setDefaultLookAndFeel() END");		
		
		return rc;
		
	}

	
}
