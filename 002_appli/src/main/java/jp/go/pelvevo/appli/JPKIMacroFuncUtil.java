package jp.go.pelvevo.appli;

import java.util.logging.Logger;

/**
 * JPKI LIBエラーコードの机上エラーメッセージ生成用ユーティリティクラス<br>
 *
 */
class JPKIMacroFuncUtil {

	/** 調査用ロガー */
	private static Logger log = JPKILog.getLogger();

	/**
	 * コンストラクタ.
	 */
	JPKIMacroFuncUtil() {
		log.info("JPKIMacroFuncUtil()_Constructor");
	}

	/**
	 * 引数が不正の時の机上エラーメッセージを出力します.
	 *
	 * @param iParamValue int型の引数値
	 * @param paramName 引数
	 * @param currentEx 原因Exception
	 * @return String型のエラーメッセージ
	 */
	String paramError(int iParamValue, String paramName, Exception currentEx) {
		log.info("paramError(int iParamValue, String paramName, Exception currentEx)");
		// The int value is never used. The message depends only on paramName and the throw site of
		// currentEx.
		return this.getParamErrorMessage(paramName, currentEx);
	}

	/**
	 * 引数が不正の時の机上エラーメッセージを出力します.
	 *
	 * @param bParamValue byte型の引数値
	 * @param paramName 引数
	 * @param currentEx 原因Exception
	 * @return String型のエラーメッセージ
	 */
	String paramError(byte[] bParamValue, String paramName, Exception currentEx) {
		log.info("paramError(byte[] bParamValue, String paramName, Exception currentEx)");
		// The byte array value is ignored, so a null array is accepted.
		return this.getParamErrorMessage(paramName, currentEx);
	}

	/**
	 * 引数が不正の時の机上エラーメッセージを出力します.
	 *
	 * @param paramName 引数
	 * @param currentEx 原因Exception
	 * @return String型のエラーメッセージ
	 */
	String getParamErrorMessage(String paramName, Exception currentEx) {
		log.info("getParamErrorMessage(String paramName, Exception currentEx)_START");
		StackTraceElement[] curErrEls = null;
		String returnstr = null;

		curErrEls = currentEx.getStackTrace();
		// Every message is built from the top stack frame of currentEx. An exception whose stack
		// trace is empty throws ArrayIndexOutOfBoundsException here, and a null currentEx throws
		// NullPointerException.
		returnstr = curErrEls[0].getMethodName()
		+ ":引数<" + paramName + ">が不正です。"
		+ "(" + curErrEls[0].getClassName() + ".java:" + curErrEls[0].getLineNumber() + ")" ;
		log.info("getParamErrorMessage(String paramName, Exception currentEx)_END");
		return returnstr;
	}

	/**
	 * 予期せぬエラーが発生した時の机上エラーメッセージを出力します.
	 *
	 * @param iParamValue int型の引数値
	 * @param paramName エラーの原因となった個所(Methodの名称,変数名など…)
	 * @param currentEx 原因Exception
	 * @return String型のエラーメッセージ.
	 */
	String assertError(int iParamValue, String paramName, Exception currentEx) {
		log.info("assertError(int iParamValue,String paramName,Exception currentEx)");
		return this.getAssertErrorMessage(paramName, currentEx);
	}

	/**
	 * 予期せぬエラーが発生した時の机上エラーメッセージを出力します.
	 *
	 * @param bParamValue byte型の引数値
	 * @param paramName エラーの原因となった個所(Methodの名称,変数名など…)
	 * @param currentEx 原因Exception
	 * @return String型のエラーメッセージ.
	 */
	String assertError(byte[] bParamValue, String paramName, Exception currentEx) {
		log.info("assertError(byte[] bParamValue,String paramName,Exception currentEx)");
		// The byte array value is ignored, just as in the int overload.
		return this.getAssertErrorMessage(paramName, currentEx);
	}

	/**
	 * 予期せぬエラーが発生した時の机上エラーメッセージを出力します.
	 *
	 * @param paramName エラーの原因となった個所(Methodの名称,変数名など…)
	 * @param currentEx 原因Exception
	 * @return String型のエラーメッセージ
	 */
	String getAssertErrorMessage(String paramName, Exception currentEx) {
		log.info("getAssertErrorMessage_start(String paramName, Exception currentEx)_START");
		StackTraceElement[] curErrEls = null;
		String returnstr = null;

		curErrEls = currentEx.getStackTrace();
		// The layout is "method:text<paramName>(Class.java:line)". The class name is fully
		// qualified, so ".java" is appended to a package-qualified name rather than to a file
		// name.
		returnstr = curErrEls[0].getMethodName()
		+ ":予期せぬエラーが発生しました。<" +paramName + ">" +"("
		+ curErrEls[0].getClassName() + ".java:" + curErrEls[0].getLineNumber() + ")";
		log.info("getAssertErrorMessage_start(String paramName, Exception currentEx)_END");
		return returnstr;
	}

	/**
	 * JPKI LIBのエラーメッセージを出力します.
	 *
	 * @param winErrorCode JPKILIBのエラーコード
	 * @param currentEx エラー生成クラス(現在のクラスからスローしたクラス)
	 * @return String型のエラーメッセージ
	 */
	String windowsError(int winErrorCode, Exception currentEx) {
		log.info("int winErrorCode, Exception currentEx_START");
		StackTraceElement[] curErrEls = currentEx.getStackTrace();
		String errmsg = JPKIMacroDefine.getMacroName(winErrorCode);
		// The code is printed as eight lowercase hex digits. For example, -2147467259 prints as
		// 0x80004005, because toHexOctet pads the unsigned hex form of the int.
		String returnstr = curErrEls[0].getMethodName()
		+ ":JPKI Libエラー<" + errmsg+":0x"+JPKIStringUtil.toHexOctet(winErrorCode) +">が発生しました。"
		+ "(" + curErrEls[0].getClassName() + ".java:" + curErrEls[0].getLineNumber() + ")";
		log.info("int winErrorCode, Exception currentEx_END");
		return returnstr;
	}

	/**
	 * JPKI LIBのエラーメッセージを出力します.
	 *
	 * @param winErrorCode JPKILIBのエラーコード
	 * @param currentEx エラー生成クラス(現在のクラスからスローしたクラス)
	 * @param Ex 再スローしたクラス
	 * @return String型のエラーメッセージ
	 */
	String windowsError(int winErrorCode, Exception currentEx, Exception Ex) {
		// Ex is never read. The output is identical to the two-argument overload.
		log.info("windowsError(int winErrorCode, Exception currentEx, Exception ex)_START");
		StackTraceElement[] curErrEls = currentEx.getStackTrace();
		String errmsg = JPKIMacroDefine.getMacroName(winErrorCode);
		String returnstr = curErrEls[0].getMethodName()
		+ ":JPKI Libエラー<" + errmsg+":0x"+JPKIStringUtil.toHexOctet(winErrorCode) +">が発生しました。"
		+ "(" + curErrEls[0].getClassName() + ".java:" + curErrEls[0].getLineNumber() + ")";
		log.info("windowsError(int winErrorCode, Exception currentEx, Exception ex)_END");
		return returnstr;
	}

	/**
	 * 予期せぬエラーが発生した時の机上エラーメッセージを出力します.
	 *
	 * @param currentEx エラー生成クラス(現在のクラスからスローしたクラス)
	 * @param t Throwableクラス
	 * @return String型のエラーメッセージ
	 */
	String unknownError(Exception currentEx,Throwable t) {
		log.info("unknownError(Exception currentEx, Throwable t)_START");
		StackTraceElement[] curErrEls = currentEx.getStackTrace();
		// Only the class name of t appears in the message. Its own message and its stack trace are
		// dropped.
		String returnstr = curErrEls[0].getMethodName()
		+ ":予期せぬエラー" + "<"+ t.getClass().getName() +">" +"が発生しました。"
		+ "(" + curErrEls[0].getClassName() + ".java:" + curErrEls[0].getLineNumber() + ")" ;
		log.info("unknownError(Exception currentEx, Throwable t)_END");
		return returnstr;
	}

	/**
	 * JavaVMにて、メモリが不足した際の机上エラーメッセージを出力します.
	 *
	 * @param currentEx エラー生成クラス(現在のクラスからスローしたクラス)
	 * @param t Throwableクラス
	 * @return String型のエラーメッセージ
	 */
	String javaMemoryError(Exception currentEx,Throwable t) {
		// t is not read. The text is fixed apart from the location taken from currentEx.
		log.info("javaMemoryError(Exception currentEx, Throwable t)_START");
		StackTraceElement[] curErrEls = currentEx.getStackTrace();
		String returnstr = curErrEls[0].getMethodName()
		+ ":Javaメモリが不足しています。"
		+ "(" + curErrEls[0].getClassName() + ".java:" + curErrEls[0].getLineNumber() + ")";
		log.info("javaMemoryError(Exception currentEx, Throwable t)_END");
		return returnstr;
	}
}
