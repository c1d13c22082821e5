package jp.go.pelvevo.appli;

import java.awt.Color;
import java.util.logging.Logger;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

//******************************************************************************
//  クラス名  : JPKILabel
//	説明      : TabPanelラベル
//******************************************************************************
class JPKILabel extends JLabel implements JPKIcomponentInterface
{
	/** ロガーオブジェクト */
	private Logger log = JPKILog.getLogger("XJUZserviceap");
	/**
	 * Values accepted by setLabelStyle. Any other value leaves the style unchanged.
	 */
	public static final int JPKI_COMPONENT_LABELTYPE_NORMAL = 0;
	public static final int JPKI_COMPONENT_LABELTYPE_BORDER = 1;

//==============================================================================
//  関数名	: JPKILabel
//  関数機能	: コンストラクタ
//  一般値	: なし
//	戻り値	: なし
//==============================================================================
	public JPKILabel()
	{
		log.info("JPKILabel() Start");
		setLabelType_Normal();
	}

//==============================================================================
//  関数名	: JPKILabel
//  関数機能	: コンストラクタ
//  一般値	: labelText   :  ラベル文字列
//	戻り値	: なし
//==============================================================================
	public JPKILabel(String labelText)
	{
		super(labelText);
		log.info("JPKILabel(String) Start");
		setLabelType_Normal();
	}

//==============================================================================
//  関数名	: setLabelStyle
//  関数機能	: ラベルの表示形式を設定します。
//  一般値	: labelType   :  ラベル種別
//	戻り値	: なし
//==============================================================================
	public void setLabelStyle(int labelType)
	{
		log.info("setLabelStyle(int) Start");
		switch (labelType)
		{
		case JPKI_COMPONENT_LABELTYPE_NORMAL : 
			setLabelType_Normal();
			break;
		case JPKI_COMPONENT_LABELTYPE_BORDER : 
			setLabelType_Border();
			break;
		default : 
			break;
		}
	}

//==============================================================================
//  関数名	: setLabelType_Normal
//  関数機能	: ラベル用フォント変更
//  一般値	: なし
//	戻り値	: なし
//	注意事項	: TabPanelラベル用 
//==============================================================================
	private void setLabelType_Normal()
	{
		log.info("setLabelType_Normal() Start");
		setOpaque(false);
		setBorder(null);
		setForeground(Color.black);
		setFont(COMPONENT_FONT_DEFAULT);
		setVerticalAlignment(SwingConstants.CENTER);
	}

//==============================================================================
//  関数名	: setLabelType_Border
//  関数機能	: ボーダー付きラベル設定
//  一般値	: なし
//	戻り値	: なし
//	注意事項	: ボーダー付 
//==============================================================================
	private void setLabelType_Border()
	{
		log.info("setLabelType_Border() Start");
		setOpaque(true);
		setBackground(Color.white);
		// The border style is added on top of the current font and colour; it does not reset them
		// to normal.
		setBorder(COMPONENT_BORDER_DEFAULT);
	}
}
