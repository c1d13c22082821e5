/*
 * Text area for certificate information that registers itself as the listener of its own drop
 * target, whose handlers only log. setAreaInit must be called to set the font, wrapping, key
 * listener and input-method state, and to get the scroll pane that wraps the area. setText is
 * overridden so that each new text leaves the caret at the start.
 */
package jp.go.pelvevo.appli;

import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.util.TooManyListenersException;
import java.util.logging.Logger;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**********************************************************
 * ファイル名: <id>JPKITextArea.java</id>
 * 概要:証明書情報を出力する際のコンポーネント
 * ドロップ操作のイベントを自身で受け取るテキストエリア
 **********************************************************/
class JPKITextArea extends JTextArea implements JPKIcomponentInterface, DropTargetListener {

	/**
	 * Loggerクラスインスタンス
	 */
	private Logger log = JPKILog.getLogger("XJUZserviceap");

	/**
	 * DropTarget:定義
	 */
	private DropTarget dropTarget = null;

	/**********************************************************
	 * 概要:エリアのInit
	 * パラメータ:なし
	 * 戻り値:JScrollPane(this)
	 ***********************************************************/
	public JScrollPane setAreaInit() {
		// Creates a DropTarget without a component and attaches it through setDropTarget at the
		// end; each call creates a new target and a new scroll pane.
		log.info("setAreaInit() Start");
		this.dropTarget = new DropTarget();
		// ドロップ先のリスナーとして、自身を設定
		try {
			// A DropTarget accepts only one listener and throws TooManyListenersException if one
			// is already set; since this target is new, the exception is only printed.
			this.dropTarget.addDropTargetListener(this);
		} catch (TooManyListenersException e) {
			e.printStackTrace();
		}
		// フォントの設定
		this.setFont(COMPONENT_FONT_DEFAULT);
		// 自動改行
		this.setWrapStyleWord(true);
		// Word wrapping with line wrap turned on breaks long lines at the area's width instead of
		// extending them sideways.
		this.setLineWrap(true);
		// addKeyListener
		this.addKeyListener(new JPKIKeyLockKeyListener());
		// With input methods disabled, text cannot be entered into this area through an input
		// method editor.
		this.enableInputMethods(false);

		this.setDropTarget(this.dropTarget);

		// The area becomes the scroll pane's view, so the returned pane is the component that goes
		// into a layout.
		return new JScrollPane(this);
	}

	/**********************************************************
	 * 概要:テキストエリアの文字列を設定する
	 * パラメータ:String str
	 * 戻り値:なし
	 ***********************************************************/
	public void setText(String str) {
		super.setText(str);
		// スクロールを先頭にする
		this.setSelectionStart(0);
		// Setting both ends to 0 leaves no text selected and puts the caret on the first
		// character.
		this.setSelectionEnd(0);
	}

	/**********************************************************
	 * 概要:ドラッグ中に、マウスカーソルが、リスナが設定されている領域に入るとき呼び出されるメソッド
	 * パラメータ:DropTargetDragEvent
	 * 戻り値:なし
	 ***********************************************************/
	public void dragEnter(DropTargetDragEvent e) {
		// The drag handlers neither accept nor reject the drag; they only log.
		log.info("dragEnter(DropTargetDragEvent) Start");
	}

	/**********************************************************
	 * 概要:ドラッグ中に、マウスカーソルが、リスナがセットされている領域のなかで移動しているとき呼び出されるメソッド
	 * パラメータ:DropTargetDragEvent
	 * 戻り値:なし
	 ***********************************************************/
	public void dragOver(DropTargetDragEvent e) {
		log.info("dragOver(DropTargetDragEvent) Start");
	}

	/**********************************************************
	 * 概要:ドラッグ中に、要求された操作が変更されるとき呼び出されるメソッド
	 * パラメータ:DropTargetDragEvent
	 * 戻り値:なし
	 ***********************************************************/
	public void dropActionChanged(DropTargetDragEvent e) {
		log.info("dropActionChanged(DropTargetDragEvent) Start");
	}

	/**********************************************************
	 * 概要:リスナがセットされている領域にドロップされたとき呼び出されるメソッド
	 * パラメータ:DropTargetDropEvent
	 * 戻り値:なし
	 ***********************************************************/
	public void drop(DropTargetDropEvent e) {
		// No acceptDrop or dropComplete call is made and no data is read from the event, so a drop
		// does not change the text.
		log.info("drop(DropTargetDropEvent) Start");
	}

	/**********************************************************
	 * 概要:マウスカーソルが、リスナがセットされている領域から外に出たとき呼び出されるメソッド
	 * パラメータ:DropTargetEvent
	 * 戻り値:なし
	 ***********************************************************/
	public void dragExit(DropTargetEvent e) {
		log.info("dragExit(DropTargetEvent) Start");
	}
}
