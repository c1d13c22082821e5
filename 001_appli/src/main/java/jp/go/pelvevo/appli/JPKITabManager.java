/*
 * Builds a dialog with two tabs, basic and detailed certificate information, and handles its
 * buttons: the first button saves what is shown to a file and the second checks the certificate.
 * createTabPanel must run before any tab-dependent method, because focus handling, the default
 * file name and both button actions read tab 0's panel type and the selected index. setButtons
 * keeps the buttons and registers this object as their listener, so actionPerformed can dispatch
 * by comparing the event source with the first two buttons. Each tab change moves focus to the tab
 * strip and rebuilds the focus order: tab strip, then panel components, then buttons. Output and
 * check results appear in an OK-only dialog, and check results are also passed to the parent
 * frame's status.
 */
package jp.go.pelvevo.appli;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.filechooser.FileFilter;

/**********************************************************
* ファイル名: <id>JPKITabManager.java</id>
* 概要:JPKIコンポーネント　タブマネージャクラス
* タブパネル初期化処理、フォーカス制御、ボタン制御を実装
**********************************************************/

class JPKITabManager extends JPKIParentFrame implements ActionListener,
		ChangeListener {

	/**
	 * log : Loggerクラスインスタンス
	 */
	private Logger log = JPKILog.getLogger("XJUZserviceap");

	/**
	 * 各種UI実装クラスインスタンス
	 */
	protected JPKIWindowManager windowManager;													// JPKIWindowManager
	/**
	 * Created in the constructor and filled by createTabPanel, which puts the basic panel at index
	 * 0 and the detail panel at index 1; the rest of the class relies on these indices.
	 */
	private JTabbedPane tabbedPane;																	// JTabbedPane

	/**
	 * 各ボタン定義
	 */
	private JButton button1 = null;
	/**
	 * Only the first two buttons given to setButtons are kept here; actionPerformed compares event
	 * sources with these two, so any further button gets this listener but triggers nothing.
	 */
	private JButton button2 = null;

	/* 変数 */
	//パネル横幅　固定
	static int panelWidth = 550;

	//ボタン配列
	private JButton[] buttons = null;

	/**
	 * One of these three prefixes is chosen by the type of panel in tab 0, and
	 * getDefaultOutputFileName appends the Basic or Detail suffix to it.
	 */
	private final String JPKI_FILEOUTPUT_DEFAULTNAME_USER = "UserCert";		// ファイル出力時におけるデフォルトのファイル名（利用者証明書）
	private final String JPKI_FILEOUTPUT_DEFAULTNAME_CA = "CaCert";					// ファイル出力時におけるデフォルトのファイル名（認証局証明書）
	private final String JPKI_FILEOUTPUT_DEFAULTNAME_CHART = "Cert";			// ファイル出力時におけるデフォルトのファイル名（その他）
	private final String JPKI_FILEOUTPUT_DEFAULTNAME_BASIC = "Basic";			// ファイル出力時におけるデフォルトのファイル名（基本情報）
	private final String JPKI_FILEOUTPUT_DEFAULTNAME_DETAIL = "Detail";		// ファイル出力時におけるデフォルトのファイル名（詳細情報）

	/**
	 * Source of the check results: confirm() is called for user certificates and verifyCert() for
	 * every other panel type.
	 */
	private JPKIUserCertService m_certObj;										// 証明書オブジェクト

	// 証明書無効、検証失敗詳細コード
	private final int JPKI_CERT_ERR			= 100000;							// 証明書が無効の場合のCertPathStatus
	/**
	 * Like the certificate base above, each base is added to a smaller detail number to form the
	 * code shown in brackets; a signature verification exception, for example, gives 200000 + 100
	 * = 200100.
	 */
	private final int JPKI_SERVER_ERR		 	= 200000;							// 検証実行時（通信）におけるエラーの場合
	private final int JPKI_CLIENT_ERR		 	= 300000;							// 検証実行時（その他）におけるエラーの場合
	private final int JPKI_RESPONSE_ERR	= 400000;							// レスポンスデータ不正の場合

	// 検証状態
	private final int JPKI_CERT_GOOD	 = 0;			// 有効
	/**
	 * certState starts as good; verifyCert results or exceptions move it to invalid or failed, and
	 * the final switch treats any value other than good or invalid as failed.
	 */
	private final int JPKI_CERT_INVALID	 = 1;			// 無効
	private final int JPKI_CERT_FALSE	 = 2;			// 検証失敗

	/* private変数 */
	private JPKIAccessibility jpkiaccess;										// JPKIAccessibility

	/**********************************************************
	* 概要:コンストラクタ
	* パラメータ:JPKIWindowManager
	* 		 :String
	* 		 :JPKIUserCertService
	* 戻り値:なし
	***********************************************************/
	JPKITabManager(JPKIWindowManager JPKIwm, String nTitle, JPKIUserCertService certObj) {
		// The title goes to the parent frame first; the tabs, panels and buttons are attached
		// later by createTabPanel and setButtons.
		super(nTitle);
		log.info("JPKITabManager(JPKIWindowManager, String) Start");
		// JPKIWindowManagerインスタンス取得
		this.windowManager = JPKIwm;
		// JTabbedPaneの生成
		this.tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		// JPKIUserCertServiceクラスを保持
		this.m_certObj = certObj;
	}

	/**********************************************************
	* 概要:タブパネルの初期化を実施するメソッド
	*		 JPKITabPanelInterfaceを実装したコンポーネントを追加する。
	*		 基本情報パネル→詳細情報パネルの順にタブを追加する。
	* パラメータ:JPKITabPanelInterface basicPanel：基本情報パネルクラスを格納
	*		 :JPKITabPanelInterface deatilPanel：詳細情報パネルクラスを格納
	* 		 : 基本情報、詳細情報タブをダイアログに表示
	* 戻り値:なし
	***********************************************************/
	final void createTabPanel(JPKITabPanelInterface basicPanel, JPKITabPanelInterface deatilPanel) {
		// Both arguments are cast to JPanel, so each must also be a JPanel subclass, otherwise the
		// cast throws ClassCastException.
		log.info("createTabPanel(JPKITabPanelInterface, JPKITabPanelInterface) Start");
		// フォントの設定（システム標準フォントに設定）
		this.tabbedPane.setFont(super.getFont());
		// JPanelインスタンス生成
		JPanel componentPanel = new JPanel();
		// レイアウトの設定
		componentPanel.setLayout(new BorderLayout());
		// タブにjpkiobjpanelと関連づく文字列を設定
		this.tabbedPane.addTab("基本情報", (JPanel)basicPanel);
		// This add order fixes the indices used elsewhere: index 0 produces basic output and index
		// 1 produces detail output.
		this.tabbedPane.addTab("詳細情報",(JPanel)deatilPanel);
		componentPanel.add(this.tabbedPane, BorderLayout.CENTER);

		// The height is read from the detail panel, so that panel must already be sized; the width
		// always comes from the fixed panelWidth.
		componentPanel.setSize(panelWidth, ((JPanel)deatilPanel).getHeight());
		componentPanel.setPreferredSize(new Dimension(panelWidth, ((JPanel)deatilPanel).getHeight()));

		// The parent frame takes the assembled panel; setVisible later initializes the frame with
		// the same width.
		super.setPanel(componentPanel);
		// イベントリスナの設定
		this.tabbedPane.addChangeListener(this);

		// タブにアクセシビリティ設定
		jpkiaccess = new JPKIAccessibility();
		// Sets the accessible name, description and tooltip of both tabs; indices 0 and 1 exist
		// only because both tabs were added above.
		jpkiaccess.setAccessibilityName(this.tabbedPane.getComponentAt(0), "基本情報");
		jpkiaccess.setAccessibilityName(this.tabbedPane.getComponentAt(1), "詳細情報");
		jpkiaccess.setAccessibilityDescription(this.tabbedPane.getComponentAt(0), "基本情報が表示されます。");
		jpkiaccess.setAccessibilityDescription(this.tabbedPane.getComponentAt(1), "詳細情報が表示されます。");
		jpkiaccess.setToolTipTextAt(this.tabbedPane, 0, "基本情報");
		jpkiaccess.setToolTipTextAt(this.tabbedPane, 1, "詳細情報");
	}

	/**********************************************************
	* 概要:ボタン配列設定
	* 		 JPKIParentFrameクラスのボタン配列をJPKITabManager内にもメンバーとして持ち活用
	* パラメータ:JButton[] buttons
	* 戻り値:なし
	***********************************************************/
	final void setButtons(JButton[] buttons) {
		// The array reference is stored and passed to the parent frame; a null array throws
		// NullPointerException in the loop below.
		log.info("setButtons(JButton[]) Start");
		this.buttons = buttons;
		super.setButtons(buttons);
		// リスナーの設定
		for (int i = 0; i < buttons.length; i++) {
			buttons[i].addActionListener(this);
			// Index 0 becomes the file-output button and index 1 the check button, as
			// actionPerformed dispatches them.
			if (i == 0) {
				button1 = buttons[i];
			} else if (i == 1) {
				button2 = buttons[i];
			}
		}
	}

	/**********************************************************
	* 概要:JTabbedPane状態が変更された場合のイベントメソッド
	* パラメータ:ChangeEvent
	* 戻り値:なし
	***********************************************************/
	public void stateChanged(ChangeEvent e) {
		// Runs on every change of the selected tab: focus goes back to the tab strip and the
		// traversal order is rebuilt for the panel now shown.
		log.info("stateChanged(ChangeEvent) Start");
		// JTabbedPaneコンポーネントにフォーカスを設定
		this.tabbedPane.requestFocus();
		// フォーカス順変更
		doSetFocusTraversal();
	}

	/**********************************************************
	* 概要:フォーカス順変更
	* パラメータ:なし
	* 戻り値:なし
	***********************************************************/
	final void doSetFocusTraversal() {
		log.info("doSetFocusTraversal() Start");
		// getSelectedIndex returns -1 when no tab is selected; that case is treated as the basic
		// tab.
		int index = this.tabbedPane.getSelectedIndex();
		index = index < 0 ? 0 : index;
		// JTabbedPaneのフォーカス制御：現在フォーカスのあるタブの先頭コンポーネントにフォーカス移動
		// index < 0は初回表示時ステートのため、基本情報パネルにする
		if (this.tabbedPane.getComponents().length > index) {
			// Only panels that implement JPKITabPanelInterface supply focus components; for any
			// other component the current policy is left unchanged.
			if (this.tabbedPane.getComponent(index) instanceof JPKITabPanelInterface) {
				// フォーカスを持つコンポーネント
				Component[] components = ((JPKITabPanelInterface)this.tabbedPane.getComponent(this.tabbedPane.getSelectedIndex())).getFocusTraversalComponent();
				//Componentの取得
				int arraySize = this.buttons != null ? components.length + 1 + this.buttons.length : components.length + 1;
				Component[] focusTraversalComponent = new Component[arraySize];
				int objectidx = 0;
				// objectidx is incremented before each write, so slot 0 keeps the tab strip and
				// the panel components and buttons follow in order.
				focusTraversalComponent[objectidx] = this.tabbedPane;
				for (int i = 0; i< components.length; i++) {
					objectidx++;
					focusTraversalComponent[objectidx] = components[i];
				}
				if (this.buttons != null) {
					for (int i = 0; i < this.buttons.length; i++) {
						objectidx++;
						focusTraversalComponent[objectidx] = this.buttons[i];
					}
				}
				//フォーカス順設定
				JPKIFocusTraversalPolicy policy = new JPKIFocusTraversalPolicy(focusTraversalComponent);
				// Each call replaces the previous policy with a new one, and marking the frame as
				// focus cycle root makes that policy govern traversal inside it.
				this.setFocusTraversalPolicy(policy);
				// サイクルルートを設定
				this.setFocusCycleRoot(true);
			}
		}
	}

	/**********************************************************
	* 概要:各ボタンアクションイベント
	* パラメータ:ActionEvent
	* 戻り値:なし
	***********************************************************/
	public void actionPerformed(ActionEvent e) {
		log.info("actionPerformed(ActionEvent) Start");
		// The source is compared by identity with the stored buttons, so events from any other
		// source do nothing.
		Object obj = e.getSource();

		// ファイル出力ボタンクリック時
		if (obj == this.button1) {
			// ファイル出力ボタンアクション
			this.actionButtonPerformed_FileOutput();
		// 確認ボタンクリック時
		} else if (obj == this.button2) {
			// 証明書検証ボタンアクション
			this.actionButtonPerformed_Verification();
		}
	}

	/**********************************************************
	* 概要：デフォルトファイル名の編集を実施するメソッド
	* 証明書の種別、タブによりデフォルトファイル名を編集する
	* 【デフォルトファイル名】
	* 　利用者証明書各種情報：「UserCert{Basic、Detail}」
	* 　認証局証明書各種情報：「CaCert{Basic、Detail}」
	* 　その他：「Cert{Basic、Detail}」
	* パラメータ:なし
	* 戻り値:デフォルトファイル名
	***********************************************************/
	private String getDefaultOutputFileName() {
		// The prefix comes from tab 0's type and the suffix from the selected tab: a user panel
		// with the detail tab selected gives "UserCert" + "Detail" = "UserCertDetail"; no
		// selection (-1) also counts as detail, because only index 0 gives Basic.
		log.info("getDefaultOutputFileName() Start");
		StringBuffer defaultFileOutputFileName = new StringBuffer();
		// JPKIUserBasic is tested before JPKICABasic, and any other panel type gets the generic
		// Cert prefix.
		if (this.tabbedPane.getComponent(0) instanceof JPKIUserBasic) {
			defaultFileOutputFileName.append(JPKI_FILEOUTPUT_DEFAULTNAME_USER);
		} else if (this.tabbedPane.getComponent(0) instanceof JPKICABasic) {
			defaultFileOutputFileName.append(JPKI_FILEOUTPUT_DEFAULTNAME_CA);
		} else {
			defaultFileOutputFileName.append(JPKI_FILEOUTPUT_DEFAULTNAME_CHART);
		}
		if (this.tabbedPane.getSelectedIndex() == 0) {
			defaultFileOutputFileName.append(JPKI_FILEOUTPUT_DEFAULTNAME_BASIC);
		} else {
			defaultFileOutputFileName.append(JPKI_FILEOUTPUT_DEFAULTNAME_DETAIL);
		}
		// 設定したデフォルトファイル名をreturn
		return defaultFileOutputFileName.toString();
	}

	/**********************************************************
	* 概要：ファイル出力アクション実行メソッド
	* ボタンパネルの「ファイル出力」ボタンに実装されるアクション処理
	* JPKICertFileOutputを利用した証明書情報出力を実行
	* パラメータ:なし
	* 戻り値:なし
	***********************************************************/
	private void actionButtonPerformed_FileOutput() {
		// Flow: pick a file, write either the certificate as CER or the selected tab's text, then
		// report success or failure in a dialog; cancelling the chooser shows nothing.
		log.info("actionButtonPerformed_FileOutput() Start");
		// JPKIFileChooserインスタンス
		JPKIFileChooser fileChooser = new JPKIFileChooser(JPKIFileChooser.JPKI_FILEFILTER_OUTPUT, null, getDefaultOutputFileName());
		/* ファイルフィルタの設定 */
		FileFilter[] delFileFilter_ch2 = fileChooser.getChoosableFileFilters();	// 現在の選択可能フィルタ
	    // Every filter the chooser starts with is removed, so the list offers only the text and
	    // CER filters added below.
	    for(int i = 0; i < delFileFilter_ch2.length; i++) {											// 削除
	    	fileChooser.removeChoosableFileFilter(delFileFilter_ch2[i]);

	    }
	    // 選択中のタブを取得
	    int selectTabIndex = this.tabbedPane.getSelectedIndex();

	    JPKIFileFilterCer fileFilter_ch3 = new JPKIFileFilterCer();						// CERファイルフィルタ表示
	    JPKIFileFilter fileFilter_ch2 = null;																		// テキストファイルフィルタ
	    String[] textFileFilter_ch2 = {".txt"};																			// .txtファイルのみ表示
	    String textFileFilterComment = null;

	    // Only the filter description depends on the tab; both descriptions go with the same .txt
	    // extension.
	    if (selectTabIndex == 0) {
	    	// 基本情報パネル選択時のテキストファイルフィルター
	    	textFileFilterComment = "基本情報ファイル(*.txt)";
	    } else {
	    	// 詳細情報パネル選択時のテキストファイルフィルター
	    	textFileFilterComment = "詳細情報ファイル(*.txt)";
	    }
	    // 表示するテキストファイル編集
	    fileFilter_ch2 = new JPKIFileFilter(textFileFilter_ch2, textFileFilterComment);

		fileChooser.addChoosableFileFilter(fileFilter_ch2);													// テキストファイル
		fileChooser.addChoosableFileFilter(fileFilter_ch3);															// CertFileFilter
		// The text filter is preselected, so the selected tab's text is written unless the user
		// switches to the CER filter.
		fileChooser.setFileFilter(fileFilter_ch2);

		if (fileChooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {	 // JFileChooserを呼出
			// ファイルパスの取得
			String filePath = fileChooser.getSelectedFile().getPath();
			// Returns without any dialog when no path is available.
			if (filePath == null) {
				return;
			}

	// ファイルフィルタの選択状態を取得
			// 選択状態がCertFileFilter（CERファイル）の場合
	   		FileFilter fileFilter = fileChooser.getFileFilter();
	    	int ret = 0;
	   		// The filter active when saving, not the typed extension, decides the format; CER
	   		// output needs only the path, while text output also needs the tab's kind.
	   		if (fileFilter instanceof JPKIFileFilterCer) {
				ret = JPKICertFileOutput.doCertOutput_cer(filePath);
			} else {
				// The basic tab asks for basic-information text and the detail tab for
				// detailed-information text.
				int outputKind = JPKICertFileOutput.JPKI_FILEOUTPUT_BASIC;
				// 現在選択されているタブの取得
				// "基本情報"：　0、"詳細情報"：　1として、テキスト出力を実行
				int resultSelectedTab = this.tabbedPane.getSelectedIndex();
				// Index 0 writes basic text; any other index, including -1, writes detail text.
				if (resultSelectedTab == 0) {
					outputKind = JPKICertFileOutput.JPKI_FILEOUTPUT_BASIC;
				} else {
					outputKind = JPKICertFileOutput.JPKI_FILEOUTPUT_DETAIL;
				}
				ret = JPKICertFileOutput.doCertOutput_txt(filePath, outputKind);
			}
	   		// エラーダイアログダイアログ表示メッセージ、アイコンイメージ格納変数を定義
	   		String message = new String();
	   		int iconType = 0;

			// Any negative return from either output call counts as failure; zero or a positive
			// value counts as success.
			if(ret < 0) {		// ファイル出力に失敗した場合
				message = "エラーが発生しました。" + System.getProperty("line.separator") + "ファイル出力に失敗しました。";
				iconType = JOptionPane.ERROR_MESSAGE;
			}
			else {							// ファイル出力に成功した場合、
				message = "ファイル出力は正常に終了しました。";
				iconType = JOptionPane.INFORMATION_MESSAGE;
			}
			// ダイアログについて //
			JPKIWrappingLabel label_ch2 = null;
			// Wrapping the label in an array makes JOptionPane display it as the message component
			// instead of a plain string.
			Object[] message_ch2 = {
				(label_ch2 = new JPKIWrappingLabel())
			};
			// ダイアログのラベルをJPKIWrappingLabelにする
			label_ch2.setSize(350,50);
			// テキスト表示位置は左詰め
			label_ch2.setAlignStyle(JPKIWrappingLabel.JPKI_ALIGN_LEFT);
			label_ch2.setText(message);
			// ラベルのサイズをテキストサイズに合わせて設定
			label_ch2.setSize(label_ch2.getPreferredSize());

			// With a single OK option the dialog's return value carries no choice, so it is not
			// read.
			String[] options_ch2 = { "OK" };			// ダイアログボタン
			// ダイアログ表示時のカーソルをデフォルトに変更
			this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			// 結果ダイアログ表示
			JOptionPane.showOptionDialog(this, message_ch2, "ファイル出力", JOptionPane.DEFAULT_OPTION,
										 iconType, null, options_ch2, options_ch2[0]);
		}
	}

	/**********************************************************
	* 概要:証明書検証ボタン実行時のメソッド
	* パラメータ:なし
	* 戻り値:なし
	***********************************************************/
	private void actionButtonPerformed_Verification() {
		// The title and message come from one of two branches, chosen by tab 0's panel type; both
		// branches end at the shared dialog below unless the login was cancelled.
		String messageTitle = "";				//　Dialog Veiw Title
		StringBuffer message = null;	//　Dialog Veiw Message
		String response = "";



		// The detail code shown in brackets on the verification path; it stays 0 when the
		// certificate is good.
		int err_return = 0; // 検証エラーの詳細コード
		int certState = JPKI_CERT_GOOD; // 検証状態
		int msgType = 0;            // ダイアログmessageType変数
		int returnMsgTypeError = JOptionPane.ERROR_MESSAGE; // 戻り値msgType
		int returnMsgTypeInformation = JOptionPane.INFORMATION_MESSAGE; // 戻り値msgType

		// ダイアログを表示しない場合は1とする
		int err_return_exception = 0;

		// 利用者証明書の場合は有効性確認、それ以外は証明書検証
		if (this.tabbedPane.getComponent(0) instanceof JPKIUserBasic || this.tabbedPane.getComponent(0) instanceof JPKIUserAuthBasic) {

			// User and user-auth panels take the confirm() path, whose codes map to status words;
			// every other panel type takes the verifyCert() path below.
			messageTitle = "確認結果：有効性確認";
			message = new StringBuffer("有効性確認結果：");
			msgType = returnMsgTypeInformation; // 正常系初期値
			//メッセージ改行
			String lineSeparator = System.getProperty("line.separator");
			// 有効性確認の実装
			try {
				// 確認ボタン押下後のカーソルを砂時計に変更
				this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

				// The wait cursor is set before this call and reset after the try, also when an
				// exception has been caught.
				JPKIConfirmResult result = this.m_certObj.confirm();
				// A login-cancel code sets the flag that suppresses both the dialog and the status
				// update.
				int code = result.getCode();
				// コード700の場合
				if (code == JPKIConfirmResult.JPKI_CLIENT_LOGIN_CANCEL) {
					// ダイアログ表示しない
					err_return_exception = 1;
				}
				// 検証OK
				else if(code == JPKIConfirmResult.JPKI_CONFIRM_OK) {
					// The good, hold, revoked, applied and expired codes each append a status word
					// to the result prefix and keep the information icon.
					message.append("「有効」");
					// 証明書Log記録
					JPKILog.getLogger("XJUZserviceap").info(result.getMessage());
				}
				// 証明書　一時保留
				else if(code == JPKIConfirmResult.JPKI_SERVER_HOLD_ERROR) {
					message.append("「一時保留」");
					JPKILog.getLogger("XJUZserviceap").info(result.getMessage());
				}
				// 証明書　失効済み
				else if(code == JPKIConfirmResult.JPKI_SERVER_REVOKED_ERROR) {
					message.append("「失効済み」");
					// A revoked certificate is logged at severe level but is still shown with the
					// information icon.
					JPKILog.getLogger("XJUZserviceap").severe(result.getMessage());
				} else if((code == JPKIConfirmResult.JPKI_CLIENT_NOMEMORY) || (code == JPKIConfirmResult.JPKI_CLIENT_UNEXPECTED_ERR)) {
					// Memory and unexpected errors replace the whole message, dropping the result
					// prefix, and switch to the error icon.
					message = new StringBuffer(result.getMessage());
					msgType = returnMsgTypeError;
					JPKILog.getLogger("XJUZserviceap").severe(result.getMessage());
				// 証明書　失効申請受理済み
				} else if(code == JPKIConfirmResult.JPKI_SERVER_APPLYED_ERROR) {
					message.append("「失効申請受理済み」");
					JPKILog.getLogger("XJUZserviceap").info(result.getMessage());
				// 証明書　有効期限切れ
				} else if(code == JPKIConfirmResult.JPKI_CLIENT_EXPIRED_ERROR) {
					message.append("「有効期限切れ」");
					JPKILog.getLogger("XJUZserviceap").info(result.getMessage());
				}
				// 異常ステータス（問答コード、失効事由コード）
				else {
					// エラーとなった問答コードに、失効事由コードが存在する場合、合わせて表示する
					String errorcode = "";
					// When exchangeCode returns 0 only the code is shown; otherwise both numbers
					// are joined as digits with the reason first, so reason 3 and code 12 give
					// "312".
					int errorreason = result.exchangeCode(code);
					if (errorreason == 0) {
						// 正規化コード
						errorcode = Integer.toString(code);
					} else {
						// 正規化コード
						errorcode = Integer.toString(errorreason);
						// 詳細コード
						errorcode += Integer.toString(code);
					}
					message.append("「確認失敗(" + errorcode +")」");
					msgType = returnMsgTypeError;

					// 証明書Log記録
					JPKILog.getLogger("XJUZserviceap").severe(result.getMessage());

				}
			} catch (Exception e) {
				// Any exception from confirm() turns into an error dialog naming the exception
				// class and, when a stack trace exists, the method, file and line of its top
				// frame.
				String exceptionMsg = "エラーが発生しました。";
				message = new StringBuffer(exceptionMsg);
				message.append(lineSeparator);
				message.append("予期せぬエラーが発生しました。");
				// An exception can carry an empty stack trace, in which case only the generic text
				// is shown.
				if(e.getStackTrace().length > 0) {
					StackTraceElement[] stMsg = null;
					stMsg = e.getStackTrace();
					StackTraceElement stMsg_ch = stMsg[0];

					message.append("(" + e.getClass().getName());
					if(stMsg_ch != null){
						message.append(":[" + stMsg_ch.getMethodName() + "]");
						message.append("予期せぬエラー<" +stMsg_ch.getFileName());
						message.append("(" + stMsg_ch.getLineNumber() + ")" + ">");
					}
					message.append(")");
				}
				msgType = returnMsgTypeError;
				JPKILog.getLogger("XJUZserviceap").severe(message.toString());
			}
			// 基本情報検証完了後のカーソルをデフォルトに変更
			this.setCursor(null);
		} else {

			// On this path the status text is appended after the try, from certState and
			// err_return.
			messageTitle = "検証結果：官職証明書検証";
			message = new StringBuffer("証明書検証結果：");
			msgType = returnMsgTypeInformation;
			// 官職証明書　その他の種別
			try {
				// カーソルを砂時計に
				this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				JPKIUserCertCertStatus result = this.m_certObj.verifyCert();

				// certStatus selects the branch, and certPathStatus or responseStatus is added to
				// the matching base; a path status of 5 on an invalid certificate, for example,
				// gives 100000 + 5 = 100005.
				int certStatus = result.getCertStatus();
				int certPathStatus = result.getCertPathStatus();
				int responseStatus = result.getResponseStatus();

				// 検証結果の証明書状態から、有効、無効、検証失敗を判定する
				if (certStatus == JPKIUserCertCertStatus.JPKI_CVS_RESSTATUS_NG) {
					// レスポンスデータ不正
					err_return = JPKI_RESPONSE_ERR + responseStatus;
					certState = JPKI_CERT_FALSE;
				} else if (certStatus == JPKIUserCertCertStatus.JPKI_CVS_NG) {
					// 証明書無効
					err_return = JPKI_CERT_ERR + certPathStatus;
					// A validation timeout counts as a failed check rather than an invalid
					// certificate, although the code still uses the certificate base.
					if(certPathStatus == JPKIUserCertCertPathStatus.JPKI_CVS_VALIDATION_TIMEOUT) {
						certState = JPKI_CERT_FALSE;
					} else {
						certState = JPKI_CERT_INVALID;
					}
				} else {
					// Any other certStatus counts as good and leaves err_return at 0.
					certState = JPKI_CERT_GOOD;
				}
			} catch (JPKIUserCertException e) {

				//例外が発生した場合は、検証失敗となる。
				certState = JPKI_CERT_FALSE;
				// Each exception code maps to a client or server base plus a hundreds offset;
				// unknown codes get 300400, the same value as a certificate fetch failure.
				int errorCode = e.getErrorCode();
				// errorCodeによりエラーの種類を判断し、詳細コードを設定する
				switch (errorCode) {
					case JPKIUserCertException.JPKI_CVS_FALSE_CL_GETCERT:
						err_return = JPKI_CLIENT_ERR + 400;
						break;
					case JPKIUserCertException.JPKI_CVS_FALSE_CL_CVSURL:
						err_return = JPKI_CLIENT_ERR + 200;
						break;
					case JPKIUserCertException.JPKI_CVS_FALSE_SV_ANALYZE:
						err_return = JPKI_CLIENT_ERR + 300;
						break;
					case JPKIUserCertException.JPKI_CVS_FALSE_SV_CERT_VERYFY:
						err_return = JPKI_SERVER_ERR + 200;
						break;
					case JPKIUserCertException.JPKI_CVS_FALSE_SV_NONCE:
						err_return = JPKI_CLIENT_ERR + 300;
						break;
					case JPKIUserCertException.JPKI_CVS_FALSE_SV_SIGN_VERIFY_SIGNATURE:
						err_return = JPKI_SERVER_ERR + 100;
						break;
					case JPKIUserCertException.JPKI_CVS_FALSE_SV_DECODE:
						err_return = JPKI_CLIENT_ERR + 300;
						break;
					case JPKIUserCertException.JPKI_CVS_FALSE_CL_HTTP:
						err_return = JPKI_CLIENT_ERR + 100;
						break;
					case JPKIUserCertException.JPKI_CVS_FALSE_CL_CREATE_REQUEST:
						err_return = JPKI_CLIENT_ERR + 300;
						certState = JPKI_CERT_FALSE;
						break;
					default:
						err_return = JPKI_CLIENT_ERR + 400;
						break;
				}
			} catch (Exception e) {

				// JPKIUserCertException以外の例外時（想定外のエラー)
				certState = JPKI_CERT_FALSE;
				// Any other exception is reported as 300300 and its text is logged.
				err_return = JPKI_CLIENT_ERR + 300;
				JPKILog.getLogger("XJUZserviceap").severe(e.toString());
			}
			// 検証完了後のカーソルをデフォルトに変更
			this.setCursor(null);

			/* 状態設定メッセージの編集 */
			switch(certState) {
				// Only good and invalid have their own cases; every other state, which here means
				// failed, falls to the default branch.
				case JPKI_CERT_GOOD:
					// 証明書有効
					message.append("「有効」");
					msgType = returnMsgTypeInformation;
					log.info(message.toString());
					break;
				case JPKI_CERT_INVALID:
					// 失効なら
					message.append("「無効(" + err_return + ")」");
					// Invalid results are logged at warning level and failed results at severe
					// level, while both use the error icon.
					msgType = returnMsgTypeError;
					log.warning(message.toString());

					break;
				default:
			        // 上記以外（検証失敗）
					message.append("「検証失敗(" + err_return + ")」");
					msgType = returnMsgTypeError;
					log.severe(message.toString());
					break;
		   }

		}

		// Skipped only when the login was cancelled on the user-certificate path.
		if (err_return_exception == 0) {
			// ダイアログについて //
			JPKIWrappingLabel label_ch2 = null;
			String messageString = message.toString();
			Object[] message_ch2 = {
				(label_ch2 = new JPKIWrappingLabel())
			};
			// ダイアログのラベルをJPKIWrappingLabelにする
			label_ch2.setSize(350,50);
			// テキスト表示位置は左詰め
			label_ch2.setAlignStyle(JPKIWrappingLabel.JPKI_ALIGN_LEFT);
			label_ch2.setText(messageString);
			// ラベルのサイズをテキストサイズに合わせて設定
			label_ch2.setSize(label_ch2.getPreferredSize());

			String[] options_ch2 = { "OK" };			// ダイアログボタン
			// ダイアログ表示時のカーソルをデフォルトに変更
			this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			// 結果ダイアログ表示
			JOptionPane.showOptionDialog(this, message_ch2, messageTitle, JOptionPane.DEFAULT_OPTION,
										 msgType, null, options_ch2, options_ch2[0]);

			// The text shown in the dialog is also handed to the parent frame's status.
			super.setStatus(message.toString());
		}
}

	/**********************************************************
	* 概要:ステータスバーメッセージ取得メソッド
	* パラメータ:なし
	* 戻り値:String "":空白文字
	***********************************************************/
	String getMsg() {
		// Returns an empty string on every call; nothing in this class stores a message for it.
		log.info("getMsg() Start");
		return "";
	}

	/**********************************************************
	* 概要:コントロールの再表示
	* パラメータ:boolean visible :表示、非表示
	* 戻り値:なし
	***********************************************************/
	public void setVisible(boolean visible) {
		//JPKIログ設定
		log = JPKILog.getLogger("XJUZserviceap");
		log.info("setVisible(boolean) Start");
		// Showing initializes the frame with the fixed width and requests focus for the tab strip
		// before the parent's setVisible runs; hiding only delegates to the parent.
		if (visible) {
			super.initializeFrame(panelWidth);
			this.tabbedPane.requestFocus();
		}
		super.setVisible(visible);
	}

	/**********************************************************
	* 概要:コントロール幅を返す
	*		 Dialogサイズの調整で使うメソッド
	* パラメータ:なし
	* 戻り値:int panelWidth:コントロール幅
	***********************************************************/
	final int getPanelWidth() {
		// Returns the shared static width that is also used for the tab panel and for frame
		// initialization.
		log.info("getPanelWidth() Start");
		return panelWidth;
	}
}
