/*
 * Reads the os.name system property once, when the class loads, and caches a code: WINDOWS (0) for
 * names starting with "Windows", MAC_OS (1) for "Mac", OTHER (9) otherwise. check() returns that
 * code.
 */
package jp.go.pelvevo.appli;

/**
 * OSを判定するクラス
 */
class JPKIPlatformChecker {
	
	public static final int WINDOWS = 0;
	public static final int MAC_OS = 1;
	public static final int OTHER = 9;
	
	/* OSの判定用文字列を格納 */
	static String strOSName = "";
	/* OSを判定したときの判定結果を格納 */
	static int platform = WINDOWS;
	
	static {
		/* static初期化時にOSを見てしまう */
		strOSName = System.getProperty("os.name");
		
		if( strOSName.startsWith("Windows") ) {
			platform = WINDOWS;
		}else if( strOSName.startsWith("Mac") ) {
			platform = MAC_OS;
		}else{
			platform = OTHER;
		}

	}
	
	/** プラットフォーム(OS)の種別を判定します。
	 * @return
	 * WINDOWS = 0, MAC_OS = 1, OTHER = 9
	 */
	static int check() {
		return platform;
	}

}
