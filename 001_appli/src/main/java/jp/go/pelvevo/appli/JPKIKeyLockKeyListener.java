/*
 * Key listener that makes a component read-only from the keyboard. Pressed events are consumed
 * unless they are arrows, Alt+letter, Alt+F4, or Ctrl/Meta+A, Ctrl/Meta+C, Home or End on a text
 * field or text area. Tab and Shift+Tab are turned into explicit focus moves. Released events
 * other than arrows are also consumed, and typed events go through a key-code test against Tab.
 * Apart from its logger it holds no state, so one instance can serve several components.
 */
package jp.go.pelvevo.appli;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.logging.Logger;

import javax.swing.JTextArea;
import javax.swing.JTextField;

//******************************************************************************
//  クラス名  : JPKIKeyLockKeyListener
//  説明      : キー入力を制限するキーリスナー
//******************************************************************************
class JPKIKeyLockKeyListener implements KeyListener
{
	/** ロガーオブジェクト */
	private Logger log = JPKILog.getLogger("XJUZserviceap");

//==============================================================================
//  関数名    : keyPressed
//  関数機能  : 許可したキー以外の押下イベントを抑止する。
//  vector    : e    :  キーイベント
//  戻り値    : なし
//==============================================================================
	public void keyPressed(KeyEvent e)
	{
		log.info("keyPressed(KeyEvent) Start");
			
		// Alt+(A-Z) のアクセラレータは通す
		if (((e.getModifiers() & KeyEvent.ALT_MASK) != 0)	&& (KeyEvent.VK_A <= e.getKeyCode()) && (e.getKeyCode() <= KeyEvent.VK_Z))
		{
			// Returning early leaves Alt+letter unconsumed, so accelerators and mnemonics still
			// reach their handlers.
			return;
		}
		if (((e.getModifiers() & KeyEvent.ALT_MASK) != 0) && (KeyEvent.VK_F4 == e.getKeyCode()))
		{
			return;
		}

		if (((e.getModifiers() & KeyEvent.SHIFT_MASK) != 0) && (e.getKeyCode() == KeyEvent.VK_TAB))
		{
			// Shift+Tab押下時は前のコンポーネントへフォーカスを移動する
			e.getComponent().transferFocusBackward();
			// The event is consumed so the component does not also act on Tab. Execution
			// continues, and the final else branch consumes it again, which has no further effect.
			e.consume();
		} 
		else if (e.getKeyCode() == KeyEvent.VK_TAB)
		{
			// Tab押下時は次のコンポーネントへフォーカスを移動する
			e.getComponent().transferFocus();
			e.consume();
		}

		if (((e.getModifiers() & KeyEvent.CTRL_MASK) != 0) || ((e.getModifiers() & KeyEvent.META_MASK) != 0))
		{
			// Ctrl+A、Ctrl+CはJTextField、JTextArea上のみ許可する。
			if ((e.getKeyCode() == KeyEvent.VK_C) || (e.getKeyCode() == KeyEvent.VK_A))
			{
				if (!((e.getSource() instanceof JTextField) || (e.getSource() instanceof JTextArea)))
				{
					e.consume();
				}
				// Ctrl/Meta+A and Ctrl/Meta+C end here: they are left alone on text fields and
				// text areas so select-all and copy work, and are consumed elsewhere. Other
				// Ctrl/Meta keys fall through and are consumed below unless they are arrows.
				return;
			}
		}

		if ((e.getKeyCode() == KeyEvent.VK_HOME) || (e.getKeyCode() == KeyEvent.VK_END))
		{
			// HOME/ENDのイベントは、JTextField、JTextArea上のみ許可する。
			if (!((e.getSource() instanceof JTextField) || (e.getSource() instanceof JTextArea)))
			{
				// Home and End are kept only on text components, where they move the caret.
				e.consume();
			}
		}
		else if (!((e.getKeyCode() == KeyEvent.VK_LEFT) || (e.getKeyCode() == KeyEvent.VK_UP) || (e.getKeyCode() == KeyEvent.VK_RIGHT) || (e.getKeyCode() == KeyEvent.VK_DOWN)))
		{
			// 上下左右キー以外のイベントを抑止する。
			e.consume();
		}
	}

//==============================================================================
//  関数名    : keyReleased
//  関数機能  : 上下左右キー以外の解放イベントを抑止する。
//  vector    : e    :  キーイベント
//  戻り値    : なし
//  注意事項  : なし
//==============================================================================
	public void keyReleased(KeyEvent e)
	{
		log.info("keyReleased(KeyEvent) Start");
		// 上下左右キー以外のイベントを抑止する。
		if (!((e.getKeyCode() == KeyEvent.VK_LEFT) || (e.getKeyCode() == KeyEvent.VK_UP) || (e.getKeyCode() == KeyEvent.VK_RIGHT) || (e.getKeyCode() == KeyEvent.VK_DOWN)))
		{
			e.consume();
		}
	}

//==============================================================================
//  関数名    : keyTyped
//  関数機能  : Tabキー以外の入力イベントを抑止する。
//  vector    : e    :  キーイベント
//  戻り値    : なし
//  注意事項  : なし
//==============================================================================
	public void keyTyped(KeyEvent e)
	{
		log.info("keyTyped(KeyEvent) Start");
		if (e.getKeyCode() != KeyEvent.VK_TAB)
		{
			e.consume();
		}
	}
}
