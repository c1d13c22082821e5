/*
 * Draws multi-line text that wraps to the panel's current width. setText splits the text at the
 * platform line separator into text_list and then calls reArrangement. That method follows the
 * same wrap rules as paint and sets the preferred size from the row count. paint repeats that pass
 * and draws each row through drawAlignedString with left, centred or right alignment. Both passes
 * load fm before they use it and clear it afterwards.
 */
package jp.go.pelvevo.appli;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.LinkedList;
import java.util.StringTokenizer;

import javax.swing.JPanel;

/**
 * 自動改行処理を持ったJPanel
 * <br>入力文字列を自動的に分析し、パネルの領域に対して
 * 自動改行を行う。このクラスは、JPanelを継承する。
 */
class JPKIWrappingLabel extends JPanel{
	
	/**
	 * 左位置指定定数
	 */
	public static int JPKI_ALIGN_LEFT = 0;
	
	/**
	 * 中央指定定数
	 */
	public static int JPKI_ALIGN_CENTERED = 1;
	
	/**
	 * 右位置指定定数
	 */
	public static int JPKI_ALIGN_RIGHT = 2;
	
	/**
	 * 改行削除・分割管理用
	 */
	private LinkedList text_list;
	
	/**
	 * 文字描画位置制御
	 */
	private int align;
	
	private transient FontMetrics fm;
	
	private int baseline;
	
	private Font font = null;
	
	
	private String text;
	
	/**
	 * デフォルトコンストラクタ
	 */
	public JPKIWrappingLabel(){
		this("");
	}
	
	/**
	 * コンストラクタ
	 * @param text ラベル用文字列
	 */
	public JPKIWrappingLabel(String text){
		this(text, JPKI_ALIGN_CENTERED);
	}
	
	/**
	 * コンストラクタ
	 * @param text ラベル用文字列
	 * @param align 文字の描画位置
	 */
	public JPKIWrappingLabel(String text, int align){
		setText(text);
		setAlignStyle(align);
	}
	
	/**
	 * 文字の描画位置
	 * @param align 文字の描画位置
	 */
	void setAlignStyle(int align){
		this.align = align;
	}
	
	/**
	 * 処理中の文字列をセットする
	 * @param text ラベル用文字列
	 */
	void setText(String text){
		String line_seperator = System.getProperty("line.separator");
		this.text = text;
		text_list = new LinkedList();
		// The third argument (true) returns the separators as tokens. Each character of the
		// separator string is its own delimiter, so on Windows the "\r" and "\n" arrive as
		// separate tokens.
		StringTokenizer tokenizer = new StringTokenizer(text, line_seperator, true);
		String b_token = "";
		boolean find_line_seperator = false;
		if (JPKIPlatformChecker.check() == JPKIPlatformChecker.WINDOWS) {
			while(tokenizer.hasMoreTokens()){
				String token = tokenizer.nextToken();
				
				if(token.equals("\r")){
					if(find_line_seperator){
						b_token = token;
						find_line_seperator = true;
					}else{
						find_line_seperator = false;
					}
				}else if(token.equals("\n")){
					if(find_line_seperator){
						text_list.add(b_token+token);
					}
					find_line_seperator = true;
				}else{
					find_line_seperator = false;
					//文字列分割
					text_list.add(token);
				}
			}
		} else {
			while(tokenizer.hasMoreTokens()){
				String token = tokenizer.nextToken();
			
				// A single separator only ends the current entry. Each further separator in a run
				// is stored as its own entry. For example, "a\n\nb" gives "a", "\n", "b", and the
				// middle entry becomes a blank row.
				if(token.equals(line_seperator)){
					if(find_line_seperator){
						text_list.add(token);
					}
					find_line_seperator = true;
				}else{
					find_line_seperator = false;
					//文字列分割
					text_list.add(token);	
				}		
			}		
		}
		reArrangement();
	}
	
	
	/** *
	 * コンポーネント設定
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 * @see javax.swing.JComponent#setBounds(int, int, int, int)
	 */
	public void setBounds(int x, int y, int width, int height){
		super.setBounds(x, y, width, height);
		// Resizing revalidates and repaints, so paint wraps the text again at the new width.
		invalidate();
		this.validate();
		repaint();	
	}
	
	/**
	 * 
	 * @param width 幅
	 * @param height 高さ
	 * @see javax.swing.JComponent#setSize(int, int)
	 */
	public synchronized void setSize(int width, int height){
		super.setSize(width, height);
		invalidate();
		this.validate();
		repaint();
	}
	
	/**
	 * フォントの設定
	 * @param font フォント情報
	 * @see java.awt.Component#setFont(java.awt.Font)
	 */
	public void setFont(Font font){
		super.setFont(font);
		this.font = font;
	}
	
	/**
	 * 折り返し後の行数から推奨サイズを再計算する
	 */
	void reArrangement(){
		// Empty text asks for no space and skips the font lookup.
		if(text==null||text.equals("")){
			setPreferredSize(new Dimension(0, 0)); 
			return;	
		}else{
			
			fm = getFontMetrics(getFont());
			baseline = fm.getMaxAscent();
			Dimension dm = this.getSize();
			int width = dm.width;
			int height = dm.height;
			
			// Before layout gives the panel a size there is no width to wrap against, so the
			// preferred size stays as it was.
			if(width==0 && height==0){
				return;
			}
			
			int y = 0;
			for(int i=0;i<text_list.size();i++){
				String line = (String)text_list.get(i);
				if(line.equals("")){
					y += fm.getHeight();
				}else{
					
					if(fm.stringWidth(line)<width){
						//次の行へ
						y += fm.getHeight();
					}else{
						//領域を超えている文字列を処理する
						int total = 0;
						int j=0;
						while(j<line.length()){
							int wchar = fm.charWidth(line.charAt(j));
							// A row breaks when adding the next character reaches the width, so
							// every row stays strictly narrower than the panel. With 10-pixel
							// characters and width 30, "abcd" wraps to "ab" and "cd". The total>0
							// test keeps at least one character on each row, so a single character
							// wider than the panel still advances.
							if(total>0 && total+wchar>=width){
								total = 0;
								//次の行へ
								y += fm.getHeight();
								continue;
							}else{
								try{
									// If the next character is 、 or 。 and it would not fit on this
									// row with the current character, the row breaks before the
									// current character, so the mark does not start the next row.
									// When j is the last index, charAt(j+1) throws and the catch
									// simply moves on.
									if(total>0 &&
									   ((line.charAt(j+1)=='、')||
									   (line.charAt(j+1)=='。'))&&
									   total+wchar+fm.charWidth(line.charAt(j+1))>=width){
										total = 0;
										//次の行へ
										y += fm.getHeight();
										continue;
									}	
								}catch(Exception e){
									//ignore
								}
								
							}
							total += wchar;
							j++;
						}
						//次の行へ
						y += fm.getHeight();
					}
				}
			}
			// baseline is added so the first row's ascent fits above y=0.
			setPreferredSize(new Dimension(width, y+baseline)); 
			fm = null;
		}
	}

	/**
	 * 描画処理
	 * @param g グラフィックオブジェクト
	 * @see javax.swing.JComponent#paint(java.awt.Graphics)
	 */
	public void paint(Graphics g){
		super.paint(g);
		if(text==null||text.equals("")){
			return;	
		}else{
			fm = getFontMetrics(getFont());
			baseline = fm.getMaxAscent();
			Dimension dm = this.getSize();
			int width = dm.width;
			int height = dm.height;
			
			int x = 0;
			int y = 0;
			for(int i=0;i<text_list.size();i++){
				String line = (String)text_list.get(i);
				if(line.equals("")){
					y += fm.getHeight();
				}else{
					
					if(fm.stringWidth(line)<width){
						//文字描画処理
						drawAlignedString(g, line, x, y, width);
						//次の行へ
						y += fm.getHeight();
					}else{
						//領域を超えている文字列を処理する
						int total = 0;
						int j=0;
						int line_index = 0;
						while(j<line.length()){
							int wchar = fm.charWidth(line.charAt(j));
							if(total>0 && total+wchar>=width){
								total = 0;
								//文字描画処理
								drawAlignedString(g, line.substring(line_index, j), x, y, width);
								line_index = j;
								//次の行へ
								y += fm.getHeight();
								continue;
							}else{
								try{
									if(total>0 &&
									   ((line.charAt(j+1)=='、')||
									   (line.charAt(j+1)=='。'))&&
									   total+wchar+fm.charWidth(line.charAt(j+1))>=width){
										total = 0;
										//文字描画処理
										drawAlignedString(g, line.substring(line_index, j), x, y, width);
										line_index = j;
										//次の行へ
										y += fm.getHeight();
										continue;
									}	
								}catch(Exception e){
									//ignore
								}
								
							}
							total += wchar;
							j++;
						}
						//文字描画処理
						drawAlignedString(g, line.substring(line_index), x, y, width);
						//次の行へ
						y += fm.getHeight();
					}
					// paint also updates the preferred size, so a panel resized after setText
					// reports a height that matches what was drawn.
					setPreferredSize(new Dimension(width, y+baseline)); 
				}
			}
			fm = null;
		}
	}
	
	/**
	 * 描画内容を出力する
	 * @param g グラフィックオブジェクト
	 * @param text 文字列
	 * @param x X座標
	 * @param y Y座標
	 * @param len 描画領域の幅
	 */
	protected void drawAlignedString(Graphics g, String text, int x, int y, int len){
	    int tmp_x = x;
	    // drawString takes the baseline as its y, so the row top y is shifted down by the maximum
	    // ascent.
	    int tmp_y = y + baseline;
		if(align!=JPKI_ALIGN_LEFT){
			int width = fm.stringWidth(text);
			if(align==JPKI_ALIGN_CENTERED){
				// This reads fm, which is set only while paint or reArrangement is running. For
				// centring, len 100 and text width 60 give an offset of 20; right alignment would
				// give 40.
				tmp_x += (len - width) / 2;
			}else if(align==JPKI_ALIGN_RIGHT){
				tmp_x = tmp_x + len - width;
			}
		}
		g.drawString(text, tmp_x, tmp_y);
	}
	
}
