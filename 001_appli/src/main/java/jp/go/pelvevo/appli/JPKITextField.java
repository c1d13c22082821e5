/*
 * Provides the single-line text field used on these screens. The constructor sets the default
 * font, adds a key listener and a drop target whose listener is the field itself, and turns off
 * input methods. setTextStyle switches between a normal look and a borderless, transparent label
 * look. setText puts the caret back at the start after each new value, and the five drop callbacks
 * each write a log line.
 */
package jp.go.pelvevo.appli;

import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.util.TooManyListenersException;
import java.util.logging.Logger;

import javax.swing.JTextField;

class JPKITextField extends JTextField implements JPKIcomponentInterface,
        DropTargetListener {

    /**
     * ロガー生成 Logger
     */
    private Logger log = JPKILog.getLogger("XJUZserviceap");


    // テキストフィールド用の画面部品TypeInt(標準)
    /** テキストフィールド用の画面部品TypeInt(標準) */
    public static final int JPKI_COMPONENT_TEXTTYPE_NORMAL = 0;
    // テキストフィールド用の画面部品TypeInt(ラベル)
    /** テキストフィールド用の画面部品TypeInt(ラベル) */
    public static final int JPKI_COMPONENT_TEXTTYPE_LABEL = 1;

    /** ドロップターゲット **/
    private DropTarget dropTarget = null;

    /**
     * JPKITextField のデフォルトコンストラクタ
     */
    public JPKITextField() {
        this.log.info("JPKITextField() Start");

        // A new DropTarget has no listener yet, so adding this one stays within its
        // single-listener limit and the catch only prints a trace.
        dropTarget = new DropTarget();
        try {
            dropTarget.addDropTargetListener(this);
        } catch (TooManyListenersException e) {
            e.printStackTrace();
        }

        // フォントの設定
        setFont(JPKIcomponentInterface.COMPONENT_FONT_DEFAULT);

        addKeyListener(new JPKIKeyLockKeyListener());

        // Installing this drop target replaces the one the field had, so drag and drop events
        // reach the callbacks below.
        setDropTarget(dropTarget);

        // Turns off input method support for this field, so text cannot be composed through an
        // input method editor.
        enableInputMethods(false);
    }

    /**
     * テキストフィールドの種類を設定する
     *
     * @param int type スタイルタイプ
     * @return なし
     */
    public void setTextStyle(int type) {
        this.log.info("setTextStyle(int) Start");

        // Any value other than the two constants falls to default and leaves the field as it was.
        switch (type) {
        // 通常
            case JPKI_COMPONENT_TEXTTYPE_NORMAL:
                setTextType_Normal();
                break;
            // ラベル
            case JPKI_COMPONENT_TEXTTYPE_LABEL:
                setTextType_Label();
                break;

            default:
                break;
        }
    }
    private void setTextType_Normal() {
        // フォントの設定
        this.log.info("setTextType_Normal() Start");
        // Sets the font alone; border and opacity keep whatever values they already have.
        this.setFont(JPKIcomponentInterface.COMPONENT_FONT_DEFAULT);
    }
    private void setTextType_Label() {
        // フォントの設定
        this.log.info("setTextType_Label() Start");
        this.setFont(JPKIcomponentInterface.COMPONENT_FONT_DEFAULT);
        // With no border and no opaque background the parent shows through, so the field looks
        // like a plain label.
        this.setBorder(null);
        this.setOpaque(false);
    }

    /**
     * テキストの文字列設定 <br>
     * 文字列をセットした後、選択範囲を先頭にクリアする
     *
     * @param String text テキスト文字列
     * @return なし
     */
    public void setText(String text){
        super.setText(text);
        // 選択範囲をクリアする
        setSelectionStart(0);
        setSelectionEnd(0);
    }

    public void dragEnter(DropTargetDragEvent event) {
        this.log.info("dragEnter(DropTargetDragEvent) Start");
    }

    public void dragOver(DropTargetDragEvent event) {
        this.log.info("dragOver(DropTargetDragEvent) Start");
    }

    public void dropActionChanged(DropTargetDragEvent event) {
        this.log.info("dropActionChanged(DropTargetDragEvent) Start");
    }

    public void drop(DropTargetDropEvent event) {
        this.log.info("drop(DropTargetDropEvent) Start");
    }

    public void dragExit(DropTargetEvent event) {
        this.log.info("dragExit(DropTargetEvent) Start");
    }

}
