package jp.go.pelvevo.appli;

import java.util.logging.Logger;

/**
 * Builds user-facing messages that name the method, class and line of the first stack frame of
 * currentException. A Throwable records its stack where it is constructed, so the caller should
 * create it at the point being reported. Every method needs a non-null currentException with a
 * non-empty stack trace. A JVM may leave the trace empty, and ste[0] then throws
 * ArrayIndexOutOfBoundsException.
 */
class JPKIAuthMacroFuncUtil {
    private static Logger log = JPKIAuthLog.getLogger();

    /**
     * コンストラクタ
     *
     */
    JPKIAuthMacroFuncUtil(){
        super();
        log.info("JPKIMacroFuncUtil()_Constructor");
    }

    /**
     * エラーメッセージを作成します。（paramErrorのオーバーロードメソッド）
     * 
     * @param iParamValue
     * @param strParamName
     * @param currentException
     * @return paramErrorのエラーメッセージ
     */
    String paramError(int iParamValue, String strParamName, Exception currentException) {
        log.info("paramError(int iParamValue, String paramName, Exception currentEx)");
        return getParamErrorMessage(strParamName, currentException);// 呼び出しクラスのエラーメッセージ
    }

    /**
     * エラーメッセージを作成します。（paramErrorのオーバーロードメソッド）
     * 
     * @param bParamValue
     * @param strParamName
     * @param currentException
     * @return paramErrorのエラーメッセージ
     */
    String paramError(byte bParamValue[], String strParamName, Exception currentException) {
        log.info("paramError(byte[] bParamValue, String paramName, Exception currentEx)");
        return getParamErrorMessage(strParamName, currentException);// 呼び出しクラスのエラーメッセージ
    }

    /**
     * エラーメッセージを作成します。（paramError呼び出しクラスのエラーメッセージ作成）
     * 
     * @param strParamName
     * @param currentException
     * @return paramErrorのエラーメッセージ
     */
    String getParamErrorMessage(String strParamName, Exception currentException) {
        log.info("getParamErrorMessage(String paramName, Exception currentEx)_START");
        String strMsg = null;	// 作成メッセージ
        
	    // ----- 呼び出しクラスのエラーメッセージ -----
	    StackTraceElement[] ste = currentException.getStackTrace();	    
   		// Gives e.g. "check:引数<pin>が不正です。(jp.go.pelvevo.appli.Foo.java:42)". getClassName is fully
   		// qualified, so the package stays dotted in the file part and a nested class shows as
   		// Outer$Inner.java.
   		strMsg = ste[0].getMethodName() + ":"
   					+ "引数<" + strParamName + ">が不正です。"
   					+ "(" + ste[0].getClassName().concat(".java:") + ste[0].getLineNumber() + ")";
	    log.info("getParamErrorMessage(String paramName, Exception currentEx)_END");
	    return strMsg;
    }

    /**
     * エラーメッセージを作成します。（assertErrorのオーバーロードメソッド）
     * 
     * @param iParamValue
     * @param strParamName
     * @param currentException
     * @return assertErrorのエラーメッセージ
     */
    String assertError(int iParamValue, String strParamName, Exception currentException) {
        log.info("assertError(int iParamValue,String paramName,Exception currentEx)");
        return getAssertErrorMessage(strParamName, currentException);// 呼び出しクラスのエラーメッセージ
    }

    /**
     * エラーメッセージを作成します。（assertErrorのオーバーロードメソッド）
     * 
     * @param bParamValue
     * @param strParamName
     * @param currentException
     * @return assertErrorのエラーメッセージ
     */
    String assertError(byte bParamValue[], String strParamName, Exception currentException) {
        log.info("assertError(byte[] bParamValue,String paramName,Exception currentEx)");
        return getAssertErrorMessage(strParamName, currentException);// 呼び出しクラスのエラーメッセージ
    }

    /**
     * エラーメッセージを作成します。（assertError呼び出しクラスのエラーメッセージ作成）
     * 
     * @param strParamName
     * @param currentException
     * @return assertErrorのエラーメッセージ
     */
    String getAssertErrorMessage(String strParamName, Exception currentException) {
        log.info("getAssertErrorMessage_start(String paramName, Exception currentEx)_START");
        String strMsg = null;	// 作成メッセージ
        
	    // ----- 呼び出しクラスのエラーメッセージ -----
	    StackTraceElement[] ste = currentException.getStackTrace();	    
	    		// Same shape as the parameter message but with the fixed unexpected-error text,
	    		// e.g. "check:予期せぬエラーが発生しました。<pin>(jp.go.pelvevo.appli.Foo.java:42)".
	    		strMsg = ste[0].getMethodName() + ":"
    					+ "予期せぬエラーが発生しました。"
    					+ "<" + strParamName + ">"
    					+ "(" + ste[0].getClassName().concat(".java:") + ste[0].getLineNumber() + ")";
	        log.info("getAssertErrorMessage_start(String paramName, Exception currentEx)_END");
	    return strMsg;
    }

    /**
     * エラーメッセージを作成します。（windowsErrorのオーバーロードメソッド）
     * 
     * @param winErrorCode
     * @param currentException
     * @return windowsErrorのエラーメッセージ
     */
    String windowsError(int winErrorCode, Exception currentException) {
        log.info("int winErrorCode, Exception currentEx_START");
        String strMsg = null;	// 作成メッセージ
    	
  	  	StackTraceElement[] ste = currentException.getStackTrace();
  	  	// The macro name comes first, then the code after a literal "0x" in
  	  	// JPKIStringUtil.toHexOctet form. For 0x8010006C the name part is SCARD_W_CHV_BLOCKED;
  	  	// an unmapped code shows UNKNOWN.
  	  	strMsg = JPKIAuthMacroDefine.getMacroName(winErrorCode);
  		strMsg = ste[0].getMethodName() + ":" + "JPKI Libエラー<" + strMsg + ":0x"		// メンバ名
            	+ JPKIStringUtil.toHexOctet(winErrorCode) + ">が発生しました。(" + ste[0].getClassName().concat(".java:") + ste[0].getLineNumber() + ")"; // コードと行数を出力
         log.info("int winErrorCode, Exception currentEx_END");
         return strMsg;
    }

    /**
     * メッセージを作成します。（windowsErrorのオーバーロードメソッド）
     * 
     * @param winErrorCode
     * @param currentException
     * @param tmException
     * @return windowsErrorのエラーメッセージ
     */
    String windowsError(int winErrorCode, Exception currentException, Exception tmException) {
        log.info("windowsError(int winErrorCode, Exception currentEx, Exception ex)_START");
        String strMsg = null;	// 作成メッセージ
        
   	  	StackTraceElement[] ste = currentException.getStackTrace();
    		strMsg = JPKIAuthMacroDefine.getMacroName(winErrorCode);
    		// Same layout as the two-argument form: method, macro name, code, then class and line
    		// of frame 0.
    		strMsg = ste[0].getMethodName() + ":"
        		+ "JPKI Libエラー<" + strMsg + ":0x" + JPKIStringUtil.toHexOctet(winErrorCode) + ">が発生しました。"
        		+ "(" + ste[0].getClassName().concat(".java:")	+ ste[0].getLineNumber() + ")";
      log.info("windowsError(int winErrorCode, Exception currentEx, Exception ex)_END");
      return strMsg;
    }

    /**
     * メッセージを作成します。（unknownErrorのオーバーロードメソッド）
     * @param currentException
     * @param tmThrowable
     * @return 作成したメッセージを返します。
     */
    String unknownError(Exception currentException, Throwable tmThrowable) {
        log.info("unknownError(Exception currentEx, Throwable t)_START");
        String strMsg = null; 	// 作成メッセージ
   	  	StackTraceElement[] ste = currentException.getStackTrace();
   	  	// Only the class name of tmThrowable is shown, not its message, e.g.
   	  	// <java.lang.NullPointerException>. tmThrowable must be non-null.
   	  	strMsg = ste[0].getMethodName() + ":"
         			+ "予期せぬエラー" 
         			+ "<" + tmThrowable.getClass().getName() + ">" 
         			+ "が発生しました。"
         			+ "(" + ste[0].getClassName().concat(".java:") + ste[0].getLineNumber() + ")";
   	  	log.info("unknownError(Exception currentEx, Throwable t)_END");
   	  	return strMsg;
    }

    /**
     * メッセージを作成します。
     * @param currentException
     * @param tmThrowable
     * @return 作成したメッセージを返します。
     */
	String javaMemoryError(Exception currentException, Throwable tmThrowable){
	  	log.info("javaMemoryError(Exception currentEx, Throwable t)_START");
	  	String strMsg = null; 	// 作成メッセージ
	  	StackTraceElement[] ste = currentException.getStackTrace();
	  	strMsg = ste[0].getMethodName() + ":Javaメモリが不足しています。"
        			+ "(" + ste[0].getClassName().concat(".java:") + ste[0].getLineNumber() + ")";
	  	log.info("javaMemoryError(Exception currentEx, Throwable t)_END");
	  	return strMsg;
	  }
}
