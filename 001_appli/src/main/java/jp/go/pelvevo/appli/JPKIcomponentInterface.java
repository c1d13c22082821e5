/*
 * Holds shared Swing styling constants: a 15-point plain monospaced font, a one-pixel black line
 * border, 10-pixel panel margins and a 10-pixel line spacer. Any class that implements the
 * interface inherits them as constants.
 */
package jp.go.pelvevo.appli;

import java.awt.Color;
import java.awt.Font;

import javax.swing.border.Border;
import javax.swing.border.LineBorder;

interface JPKIcomponentInterface{
	
	/**
	 * コンポーネント用規定フォント
	 */
	static public final Font COMPONENT_FONT_DEFAULT = new Font("monospaced", Font.PLAIN, 15);
	
	/**
	 * コンポーネント用規定ボーダー
	 */
	static public final Border COMPONENT_BORDER_DEFAULT = new LineBorder(Color.black, 1);

    /**
     * パネル用規定のマージン(x)
     */
    static public final int PANEL_MARGIN_W = 10;
    
    /**
     * パネル用規定のマージン(y)
     */
    static public final int PANEL_MARGIN_H = 10;
    
    /**
     * 描画位置計算用行間隔スペーサー
     */
    static public final int LINE_HEIGHT_SPACER = 10;

}
