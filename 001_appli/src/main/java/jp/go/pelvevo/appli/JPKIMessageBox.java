/*
 * Shows a fixed-size modal dialog with one message line and an OK button, centred on the screen.
 * showMessageBox builds the content. Because the dialog is modal, its final setVisible(true)
 * blocks until actionPerformed disposes the dialog when OK is pressed. The constructor only
 * attaches the parent frame, so nothing is shown until showMessageBox runs.
 */
package jp.go.pelvevo.appli;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.Spring;
import javax.swing.SpringLayout;

//******************************************************************************
//  クラス名  : JPKIMessageBox
//	説明      : メッセージボックス
//******************************************************************************
class JPKIMessageBox extends JDialog implements ActionListener, JPKIcomponentInterface
{
	/** ロガーオブジェクト */
	private Logger log = JPKILog.getLogger("XJUZserviceap");

//==============================================================================
//  関数名	: JPKIMessageBox
//  関数機能	: コンストラクタ
//  一般値	: parent :  親フレーム
//	戻り値	: なし
//==============================================================================
	public JPKIMessageBox(Frame parent)
	{
		super(parent);
		log.info("JPKIMessageBox(Frame) Start");
	}
	
//==============================================================================
//  関数名    : showMessageBox
//  関数機能  : メッセージボックスを表示します。
//  一般値    : msg      :  メッセージ
//              title    :  タイトル
//  戻り値    : なし
//  注意事項  : なし
//==============================================================================
	public void showMessageBox(String msg, String title)
	{
		log.info("showMessageBox(String, String) Start");
		// タイトル、フォント設定
		setTitle(title);
		// Modality must be set before setVisible, so that the calling thread waits there until OK
		// closes the dialog.
		setModal(true);
		setFont(COMPONENT_FONT_DEFAULT);

		// メッセージ表示ラベル設定
		JLabel messageLabel = new JLabel(msg);
		messageLabel.setFont(COMPONENT_FONT_DEFAULT);

		// OKボタン設定
		JButton buttonOK = new JButton("OK");
		buttonOK.addActionListener(this);
		buttonOK.setFont(COMPONENT_FONT_DEFAULT);

		getContentPane().add(messageLabel);
		getContentPane().add(buttonOK);
		SpringLayout layout = new SpringLayout();
		getContentPane().setLayout(layout);

		// The label is pinned at x=100, y=70. The button's top is 50 pixels below the label's top
		// and its left edge is 45 pixels right of the label's right edge, so a longer message
		// pushes the button further right.
		layout.addLayoutComponent(messageLabel, new SpringLayout.Constraints(Spring.constant(100), Spring.constant(70)));
		layout.putConstraint(SpringLayout.NORTH, buttonOK, 50, SpringLayout.NORTH, messageLabel);
		layout.putConstraint(SpringLayout.WEST, buttonOK, 45, SpringLayout.EAST, messageLabel);

		// メッセージボックスのサイズ
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		// The size is fixed at 380x200 and centred on the screen: on a 1920x1080 screen the
		// top-left corner is ((1920-380)/2, (1080-200)/2) = (770, 440).
		int width = 380;
		int height = 200;

		// 画面中央に表示
		setBounds((dim.width - width) / 2, (dim.height - height) / 2, width, height);

		// 設定情報
		setResizable(false);
		setVisible(true);
	}

//==============================================================================
//  関数名    : actionPerformed
//  関数機能  : メッセージボックスを閉じます。
//  一般値    : e    :  アクションイベント
//  戻り値    : なし
//  注意事項  : OKボタンが押下された場合
//==============================================================================
	public void actionPerformed(ActionEvent e)
	{
		log.info("actionPerformed(ActionEvent) Start");
		dispose(); // メッセージボックスクローズ処理
	}
}
