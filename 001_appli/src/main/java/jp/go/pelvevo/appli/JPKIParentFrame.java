/*
 * Builds a fixed-size, non-resizable Swing window whose content pane has a bold title label at the
 * top, a caller-supplied panel in the middle and, if set, one or two buttons above a bordered
 * status line at the bottom. The constructor sets size, font and listeners, and initializeFrame
 * centers the window. setPanel must run before setButtons, because setPanel creates the
 * BorderLayout content pane that setButtons adds to, and it also adds the title row. setStatus
 * shows text only after setButtons has created the status label. Each resize event calls
 * resizeFrame, which puts the frame back to the 560 by 560 panel area plus the window insets.
 */
package jp.go.pelvevo.appli;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

/** タイトル、コントロールパネル、ボタン、ステータス表示を持つ親フレームクラスです。 */
class JPKIParentFrame extends JFrame implements WindowListener, JPKIcomponentInterface
{

	private Logger log = JPKILog.getLogger("XJUZserviceap");

	/** JPKIパネルの横幅。 */
	private final int JPKI_PANEL_WIDTH = 560;
	/** JPKIパネルの縦幅。 */
	private final int JPKI_PANEL_HEIGHT = 560;
	/** フレームのタイトル */
	private String frametitle = "証明書表示";
	/** タイトル */
	private String title = new String();

	/** コンテント(未指定) */
	private Container cont = null;
	/* タイトル用ラベル */
	private JLabel lblTitle = null;
	/* タイトルを乗せるパネル */
	private JPanel north = null;
	/* ステータス表示ラベルを乗せるパネル */
	private JPanel south = null;
	private BorderLayout layout = null;
	/** ステータス表示用ラベル */
	private JLabel lblStatus = null;

	JPKIParentFrame(String title) {
		log.info("JPKIParentFrame(String) Start");

		//初期不可視
		setVisible(false);
		// The argument is kept for the label that setTitle() builds later; the title bar itself
		// shows frametitle.
		this.title = title;

		//基本サイズをセット
		this.setSize( JPKI_PANEL_WIDTH, JPKI_PANEL_HEIGHT );
		this.setTitle( frametitle );

		// With DO_NOTHING_ON_CLOSE, the close button neither hides nor disposes the frame; its
		// only effect is the windowClosing callback below.
		this.setDefaultCloseOperation( DO_NOTHING_ON_CLOSE );
		this.setResizable( false );
		//基本フォントをセット
		this.setFont( COMPONENT_FONT_DEFAULT );

		//WindowListenerをセット
		this.addWindowListener(this);
		//リサイズイベントに対応
		this.addComponentListener( new MyComponent() );
	}

	final void initializeFrame( int loginStatus ) {

		log.info("initializeFrame(int) Start");

		//ウィンドウ枠の幅
		Insets wInsets = this.getInsets();
		// The border widths are added so that the area inside the frame, not the whole window, is
		// 560 by 560.
		int wHeight = JPKI_PANEL_HEIGHT + wInsets.bottom + wInsets.top;
		int wWidth = JPKI_PANEL_WIDTH + wInsets.left + wInsets.right;
		//表示をセンタリング
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		// With insets of 30 on top and 4 elsewhere, the frame is 568 by 594; on a 1920 by 1080
		// screen it is placed at (676, 243). A screen smaller than the frame gives negative
		// coordinates.
		this.setBounds( (dim.width - wWidth) / 2 , (dim.height - wHeight) / 2, wWidth,  wHeight );

		return;
	}

	/** フレームのサイズを調整します。　*/
	void resizeFrame() {

		log.info("resizeFrame() Start");

		//フレームのサイズを調整する

		//新しいフレームのサイズを取得
		Insets wInsets = this.getInsets();
		int wHeight = JPKI_PANEL_HEIGHT + wInsets.bottom + wInsets.top;
		int wWidth = JPKI_PANEL_WIDTH + wInsets.left + wInsets.right;
		// Each resize event ends here, so any size change is set back to the panel area plus
		// insets.
		this.setSize( wWidth, wHeight );

		//サイズ指定でずれたときの処理を追加
		int fWidth = this.getWidth();
		int fHeight = this.getHeight();
		// If the frame came out smaller than requested in either direction, the size is set again
		// using the larger of the actual and requested value for each side.
		if( fWidth < wWidth || fHeight < wHeight ) {
			this.setSize( Math.max(fWidth, wWidth), Math.max(fHeight, wHeight) );
		}

		return;
	}

	/** コントロールパネルを設定します。 */
	final void setPanel(javax.swing.JPanel panel) {

		log.info("setPanel(JPanel) Start");

		//コンテントペインを取得
		this.cont = this.getContentPane();
		// A fresh BorderLayout replaces the content pane's layout: the panel goes to CENTER, the
		// title to NORTH and the buttons and status to SOUTH.
		layout = new BorderLayout();
		cont.setLayout(layout);

		JPanel panelpane = new JPanel();
		panelpane.setLayout(new GridBagLayout());

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0; gbc.gridy = 0;
		/* コンポーネントがパネルのどの相対位置に配置されるのかを指定する */
		gbc.weightx = 1.0f; gbc.weighty = 1.0f;
		/* 外側 マージン */
		gbc.insets = new Insets( 0, 5, 0, 5 );
		/* 余白への対応 */
		gbc.fill = GridBagConstraints.BOTH;
		/* 中央に配置 */
		gbc.anchor = GridBagConstraints.CENTER ;

		// The wrapper reports the panel's preferred size to BorderLayout. Inside it, fill BOTH
		// with weights of 1 stretches the panel over the wrapper, less 5 pixels at the left and
		// right.
		panelpane.setPreferredSize( panel.getPreferredSize() );
		panelpane.add(panel, gbc);

		panel.setLocation(0, 0);

		cont.add(panelpane, BorderLayout.CENTER);	//CENTERを指定する

		// This calls the private no-argument setTitle(), not JFrame.setTitle(String), so every
		// setPanel call also builds the NORTH title row.
		this.setTitle();
		return;
	}

	/** タイトル部分を設定します。 */
	private void setTitle() {

		log.info("setTitle() Start");
		java.awt.Font fontTemp;

		// The label font is bold and 3 points larger than the default. Its preferred height is
		// that size times 1.3, so a 12-point default gives 15 * 1.3 = 19.5, truncated to 19
		// pixels. Its preferred width comes from getWidth(), which is 0 before layout.
		fontTemp = COMPONENT_FONT_DEFAULT;
		this.lblTitle = new JLabel();
		lblTitle.setHorizontalAlignment(JLabel.LEFT);
		lblTitle.setVerticalAlignment(JLabel.BOTTOM);
		/* 前景色を指定 */
		lblTitle.setForeground( Color.black );
		/* フォントを指定 */
		lblTitle.setFont( new java.awt.Font(fontTemp.getFontName(), java.awt.Font.BOLD, fontTemp.getSize() + 3 ) );
		/* ラベルのタイトルを指定 */
		lblTitle.setText( this.title );
		/* ラベルのサイズを指定 */
		lblTitle.setPreferredSize( new Dimension(lblTitle.getWidth(), (int)((fontTemp.getSize() + 3) * 1.3)) );

		//JPanelも用意、GridBagを使う
		this.north = new JPanel();
		north.setLayout(new GridBagLayout());
		GridBagConstraints gbcNorth = new GridBagConstraints();
		gbcNorth.gridx = 0; gbcNorth.gridy = 0;
		/* コンポーネントがパネルのどの相対位置に配置されるのかを指定する */
		gbcNorth.weightx = 1.0f; gbcNorth.weighty = 1.0f;
		/* 外側 マージン */
		gbcNorth.insets = new Insets( 10, 10, 10, 10 );
		// Because fill BOTH stretches the label over the whole cell, the label's own LEFT/BOTTOM
		// alignment, not the WEST anchor, decides where the text sits.
		gbcNorth.fill = GridBagConstraints.BOTH;
		/* 左に配置 */
		gbcNorth.anchor = GridBagConstraints.WEST ;
		north.add( lblTitle, gbcNorth );

		this.cont.add(north, BorderLayout.NORTH);
		return;

	}

///setting area///

	/** ボタンによる進行を行うアプリケーションで使用する。
	 * JPKIコントロールパネル画面下部にボタンを追加します。
	 */
	void setButtons(javax.swing.JButton[] buttons) {

		log.info("setButtons(JButton[]) Start");

		//JPanelも用意、BorderLayoutを使う
		this.south = new JPanel();
		south.setLayout( new BorderLayout() );
		JPanel panelNorth = new JPanel();
		JPanel panelWest = new JPanel();
		JPanel panelEast = new JPanel();
		JPanel panelCenter = new JPanel();

		/* ボタン幅修正のためにダミーボタンを用意 */
		JButton b = new JButton("サイズ用です");
		// A button narrower than this unseen sample button takes the sample's whole preferred
		// size, width and height, so short captions share one size; wider buttons keep their own
		// size.
		int buttonWidth = b.getPreferredSize().width;
		for( int i = 0; i < buttons.length; i++ ) {


			if(buttons[i].getPreferredSize().width < buttonWidth) {
				//ダミーボタンより狭いボタンはダミーボタンの幅に揃える
				buttons[i].setPreferredSize( b.getPreferredSize() );
			}
		}

		//ステータス表示ラベル、枠が出るようにしておく
		JLabel lbl1 = new JLabel("dummy");
		EtchedBorder border = new EtchedBorder( EtchedBorder.LOWERED);
		lblStatus = new JLabel();
		lblStatus.setBorder( border );
		lblStatus.setForeground( Color.black );
		lblStatus.setHorizontalAlignment( JLabel.LEFT );
		lblStatus.setVerticalAlignment( JLabel.CENTER );
		// The status height is twice a one-line label's preferred height, for example 2 * 16 = 32
		// pixels. BorderLayout stretches the SOUTH component across the width anyway.
		Dimension dm = lbl1.getPreferredSize();
		/* 1行分の高さの2倍を確保 */
		Dimension lblDm = new Dimension( dm.width, dm.height * 2 );
		lblStatus.setPreferredSize( lblDm );
		// The frame font was set in the constructor, so the status text matches the default
		// component font.
		lblStatus.setFont( this.getFont() );

		south.add(panelWest, BorderLayout.WEST);		//ここはボタン配置用
		south.add(panelEast, BorderLayout.EAST);		//ここはボタン配置用
		south.add(panelNorth, BorderLayout.NORTH);		// 上に場所を空けるため
		south.add(lblStatus, BorderLayout.SOUTH);		// ステータスを乗せるため
		south.add(panelCenter, BorderLayout.CENTER);

		// Only arrays of one or two buttons are placed, one on the left or one at each side. With
		// any other length no button is added, but the status line still is.
		if(buttons.length == 1) {
			//1個なら左に１つだけ

			panelWest.add( buttons[0] );

		}else if( buttons.length == 2 ){
			//2個なら左右１つずつ
			//WEST

			panelWest.add( buttons[0] );

			//EAST

			panelEast.add( buttons[1] );

		}

		// This depends on cont being set by setPanel; if setPanel has not run, this throws
		// NullPointerException.
		this.cont.add(this.south, BorderLayout.SOUTH);

		return;
	}

	/** ステータスを表示します。改行は取り除いて1行にします。
	 * @param msg
	 * 表示する文字列
	 */
	final void setStatus( String msg ) {

		log.info("setStatus(String) Start");

		// Until setButtons has created the label, messages are dropped without error.
		if(this.lblStatus == null)
			return;

		// split takes a regular expression, but the platform separator ("\n" or "\r\n") has no
		// special characters, so it is matched literally. The pieces are joined with no gap: on
		// Windows "OK\r\nDone" shows as "OKDone". A separator from another platform, such as a
		// lone "\n" on Windows, stays in the text. A null msg throws NullPointerException.
		String[] msgs = msg.split( System.getProperty("line.separator") );
		StringBuffer buf = new StringBuffer();
		for(int i = 0; i < msgs.length; i++) {

			buf.append( msgs[i] );

		}
		lblStatus.setText( buf.toString() );

		return;
	}



	/** フレームを閉じます。 */
	void closeWindow() {

		log.info("closeWindow() Start");

		return;
	}


	/** 内部クラス リサイズに対応します。 */
	private final class MyComponent extends ComponentAdapter {

		public void componentResized( ComponentEvent ev ) {

			resizeFrame();

			return;
		}

	};

///WindowListener///

	/** ログ出力のみ行います。 */
	public void windowActivated(WindowEvent e) {

		log.info("windowActivated(WindowEvent) Start");

		return;
	}

	/** ログ出力のみ行います。 */
	public void windowClosed(WindowEvent e) {

		log.info("windowClosed(WindowEvent) Start");

		return;
	}

	/** 閉じるボタンを押したときの処理です。closeWindow()を呼び出します。 */
	public void windowClosing(WindowEvent e) {

		// closeWindow is package-private and not final, so a subclass in this package can supply
		// what happens when the close button is pressed.
		log.info("windowClosing(WindowEvent) Start");

		closeWindow();

		return;
	}

	/** ログ出力のみ行います。 */
	public void windowDeactivated(WindowEvent e) {

		log.info("windowDeactivated(WindowEvent) Start");

		return;
	}

	/** ログ出力のみ行います。 */
	public void windowDeiconified(WindowEvent e) {

		log.info("windowDeiconified(WindowEvent) Start");

		return;
	}

	/** ログ出力のみ行います。 */
	public void windowIconified(WindowEvent e) {

		log.info("windowIconified(WindowEvent) Start");

		return;
	}

	/** ログ出力のみ行います。 */
	public void windowOpened(WindowEvent e) {

		log.info("windowOpened(WindowEvent) Start");

		return;
	}

};
