package jp.go.pelvevo.appli;

/**
 * JPKIViewWindow passes itself to each frame it creates, which calls back through this.
 */
interface JPKIWindowManager{
	/**
	 * 親ウィンドウにコマンドを送るためのメソッド
	 * @param obj 閉じるフレーム
	 */
	public void closeWindow(JPKIParentFrame obj);
	/**
	 * 自分自身の結果を送る
	 * @return 処理結果
	 */
	public int result();
	
	/**
	 * 署名アルゴリズムを取得する
	 */
	public int getAlgid();
	
}
