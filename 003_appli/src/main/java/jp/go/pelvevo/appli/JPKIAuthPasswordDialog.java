/*
 * Builds a Swing panel with a four-character password field and its labels once, at construction.
 * On request it shows the panel inside a modal JOptionPane dialog and reports which button closed
 * it. The caller calls showPWDialog and, on 0, reads the typed text through getPassword. Field
 * size, position and input cap are set in jbInit. Focusing the field selects its whole text, so
 * typing replaces it.
 */
package jp.go.pelvevo.appli;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

/**
 * パスワードを入力するダイアログのクラスです。
 * 
 */
class JPKIAuthPasswordDialog {
	/* GUI部品 */
	JPanel panel1				= new JPanel();			// [全てのJComponentコンポーネント共通]aComp.add(panel1);
	JButton jBOK				= new JButton();		// [ボタン]OKボタン
	JButton jBCancel			= new JButton();		// [ボタン]キャンセルボタン
	JPasswordField jPasswordField1	= new JPasswordField();	//入力部品:パスワード
	JLabel jLabel1				= new JLabel();			//文字列表示部品:パスワード(P)
    JLabel jLabel2				= new JLabel();			//文字列表示部品:利用者証明用パスワードの入力案内
    String strPassword;                             //入力値保持Stringオブジェクト(JPasswordField1)
    JPKIContentsFocusListener jpkiPwfFL;            //フォーカスリスナークラス(JPasswordField1)
    /**
     * jLabel3 is not put on panel1. showPWDialog adds it to the dialog itself, next to the option
     * pane.
     */
    JLabel jLabel3				= new JLabel();			//文字列表示部品:パスワードの桁数とロックに関する注意書き
    private static Logger log = JPKIAuthLog.getLogger();

    /**
     * コンストラクタです。
     *
     */
    JPKIAuthPasswordDialog(){
        // Any exception from jbInit is logged and printed but not rethrown, so construction always
        // returns an object.
        try {
            // strPassword初期化
            strPassword = "";

            // コンポーネントを配置する
            this.jbInit();
        }
        catch(Exception e) {
            log.log(Level.SEVERE, e.getMessage(), e);
            e.printStackTrace();
        }
    }

    /**
     * このパネルに含まれているGUI部品のパネル上の位置・大きさ・設定を行います。
     */
    private void jbInit() throws Exception {
        log.info("jbInit()_START");
        // With a null layout every child needs explicit bounds, and the panel computes no
        // preferred size of its own.
        panel1.setLayout(null);	// GUI部品の配置・大きさの指定を自分で行う。

        // [入力部品]パスワード入力
        int keyCode = KeyEvent.VK_P;

        jPasswordField1.setText("");	//設定文字列を消去
        jPasswordField1.requestFocusInWindow();	//入力部品にフォーカスを当てる。
        jPasswordField1.select(0, jPasswordField1.getPassword().length); // 選択範囲を設定する/全選択にして選択状態にする
        jPasswordField1.setColumns(16);                                       // 表示桁数

        jPasswordField1.setBounds(new Rectangle(115, 37, 170, 20));

        // The length-only document caps the field at four characters with no character filter. A
        // paste that would exceed four is dropped whole.
        JPKIAuthLimitedDocument jlDoc = new JPKIAuthLimitedDocument(JPKIAuthMacroDefine.JPKI_JAVA_WRAPPER_PASSWORD_LIMIT_MINI);   // JPKIDocumentクラスの取得
        jPasswordField1.setDocument(jlDoc);                                   // JPKIDocumentクラスを再設定する。
                                                                              // （入力文字数と、入力文字ルール制限を満たす,ルール外は吸収）
        jPasswordField1.setFocusAccelerator((char)keyCode);                   // P
        jpkiPwfFL = new JPKIContentsFocusListener();                          // フォーカスリスナーを作成する。
        jPasswordField1.addFocusListener(jpkiPwfFL);                          // フォーカス取得・消失イベントを受け取るようにする。

        jLabel1.setFont(new Font(JPKIAuthMacroDefine.JPKI_JAVA_WRAPPER_FONT, Font.PLAIN, 12));   // フォント
        jLabel1.setText("パスワード(P)");                // 設定文字列
        jLabel1.setDisplayedMnemonic((char)keyCode);                          // ニーモニックを文字指定する(P)
        jLabel1.setBounds(new Rectangle(20, 37, 90, 16));                     // 座標と、サイズの変更(X座標、Y座標、幅、高さ)

        // 個人番号カード パスワードの　説明文
        jLabel2.setFont(new Font(JPKIAuthMacroDefine.JPKI_JAVA_WRAPPER_FONT, Font.PLAIN, 12));   // フォント
        jLabel2.setText("公的個人認証　利用者証明用パスワードを入力して下さい。");                // 設定文字列
        jLabel2.setBounds(new Rectangle(7, 5, 330, 23));                      // 座標とサイズの変更(X座標、Y座標、幅、高さ)

        jLabel3.setFont(new Font(JPKIAuthMacroDefine.JPKI_JAVA_WRAPPER_FONT, Font.PLAIN, 12));   // フォント
        jLabel3.setText("<html>利用者証明用パスワードは数字4桁です。本パスワードは3回<br>連続で間違えるとロックされますのでご注意ください。<br>ロックした場合は市区町村窓口にてパスワード初期化を申請<br>してください。");                                        // 設定文字列

        // パネルの大きさ
        panel1.setPreferredSize(new Dimension(330, 62));
        // Because the null layout gives no preferred size, this 330x62 is the area JOptionPane
        // reserves for the panel. Children placed outside it would be clipped.
        panel1.setSize(panel1.getPreferredSize());
        // 現「個人番号カード」パネルにフォーカスを当てる。コンポーネントを配置する
        panel1.setRequestFocusEnabled(true);

        // 現「個人番号カード」配置ラベルの設定。
        panel1.add(jLabel2, null);

        // 現「個人番号カード」配置入力フィールドの設定。
        panel1.add(jPasswordField1, null);     // 利用者証明用パスワード

        // 現「個人番号カード」配置ラベルの設定。
        panel1.add(jLabel1, null);
        log.info("jbInit()_END");
    }

    //内部クラス
    class JPKIContentsFocusListener implements FocusListener{	//パスワード入力部品専用のフォーカスリスナー
        //フォーカスを取得
        @Override
        public void focusGained(FocusEvent e) {
            log.info("focusGained(FocusEvent e)_START");
            // パスワードのテキストフィールドはテキスト全選択
            if(e.getComponent().equals(jPasswordField1)){
                jPasswordField1.select(0, jPasswordField1.getPassword().length); // 選択範囲を設定する/全選択にして選択状態にする
            }
            log.info("focusGained(FocusEvent e)_END");
        }

        @Override
        public void focusLost(FocusEvent e) {	//フォーカス消失
        }
    }

    /**
     * パスワード入力ダイアログを表示します。
     * 
     * @return 押下ボタンの区分(OKボタン:0、キャンセルボタン:2)
     */
    int showPWDialog(){
        log.info("showPWDialog()_START");
        // A new hidden frame serves as the dialog's owner and is disposed once the dialog returns.
        JFrame jFrame1 = new JFrame();
        Object[] options2 ={"OK", "ｷｬﾝｾﾙ"};
        Object[] message_tmp ={panel1};
        // Supplying options replaces the default OK_CANCEL_OPTION buttons with these two labels.
        // getValue later returns the chosen option object.
        JOptionPane jor= new JOptionPane(
                message_tmp,
                JOptionPane.PLAIN_MESSAGE,
                JOptionPane.OK_CANCEL_OPTION,
                null,
                options2,
                options2[0]);

        //ダイアログの作成
        JDialog jDialog = jor.createDialog(jFrame1, "個人番号カード　ログイン");
        //サイズ指定
        jDialog.setSize(356, 240);

        // Swing forwards setLayout and add on a JDialog to its content pane, so the option pane
        // and jLabel3 are placed one after the other inside the fixed 356x240 window.
        jDialog.setLayout(new FlowLayout());
        jDialog.add(jLabel3);

        //ダイアログの表示
        jDialog.setVisible(true);	//ダイアログを表示


        //どのボタンが押されたか
        int iRet;
        // The literal OK is the same interned string as options2[0], so this identity test matches
        // the OK button. Cancel, or closing the window, gives 2.
        if(jor.getValue() == ("OK")) {
            //ボタンが押されている時
            iRet = 0;
        } else {
            iRet = 2;
        }
        //フレームを消す
        jFrame1.dispose();
        log.info("showPWDialog()_END");
        return iRet;
    }

    /**
     * 入力されたパスワード値を保持しているクラス変数を戻します。
     * 
     * @return String strPassword
     */
    String getPassword(){
        log.info("getPassword()_START");
        // Each call copies the field's char array into a new String and caches it in strPassword.
        strPassword = new String(jPasswordField1.getPassword());	//パスワードを取得する。
        return strPassword;
    }

    /**
     * Javaラッパー エラーから復旧した時に消す項目
     * ・パスワード
     * 
     */
    void clearPassword(){
        log.info("clearPassword()_START");
        // Only the cached string is reset. The field keeps its text, so a later getPassword
        // returns it again.
        strPassword = ""; // パスワードは消す。
    }
}
