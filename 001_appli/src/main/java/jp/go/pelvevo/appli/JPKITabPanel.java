/*
 * Base panel for the tabs, with a helper that cuts display strings to a maximum length.
 */
package jp.go.pelvevo.appli;

import java.util.logging.Logger;

import javax.swing.JPanel;

/**********************************************************
* ファイル名:<id>JPKITabPanel.java</id>
* 概要:各タブパネルベースクラス
* 各パネルベースクラスでも共通利用であるdoStringLengthCheck()実装
**********************************************************/
class JPKITabPanel extends JPanel {
	/**
	 * Loggerクラスインスタンス
	 */
	private Logger log = JPKILog.getLogger("XJUZserviceap");

	/**********************************************************
	* 概要：最大文字列チェックを実施するメソッド
	* パラメータ:String str：チェック対象文字列
	*		 :int length：最大文字列桁数
	* 戻り値:String str：最桁数文字列
	***********************************************************/
	final String doStringLengthCheck(String str, int length) {
		// Null and empty input are returned unchanged; longer strings are cut to their first
		// length characters, so "ABCDEF" with 4 gives "ABCD", and a negative length makes
		// substring throw.
		log.info("doStringLengthCheck(String, int) Start");
		String dispStr = new String();
		// strがnull、「」時には対象外
		if (str == null || str.length() <= 0) {
			return str;
		}
		// 最大桁数チェック
		dispStr = str;
		if (dispStr.length() > length) {
			dispStr = dispStr.substring(0, length);
		}
		return dispStr;
	}
}
