package jp.go.pelvevo.appli;

/**
 * 証明書表示フレーム リスナーのインタフェース
 *
 */
interface JPKIWindowCloseListener {
    
    /**
	 * 画面を閉じる
	 * 
	 * @param result 画面結果
	 */
	public void closeWindow(int result);
	
}
