/*
 * Reads jpki.properties from the jpki directory in the user's home, once, into a lazily created
 * single instance, and exposes each setting through a getter. Every value is trimmed, and a blank
 * or absent entry reads as null. If the file cannot be opened or read, the constructor swallows
 * the error and all settings stay null. JPKIAuthLog reads the log level from here when it builds
 * its first logger.
 */
package jp.go.pelvevo.appli;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

class JPKIAuthProperty {
	private static final String JPKIPROP_INIFILE_DIR = "jpki";
	private static final String JPKIPROP_INIFILE_NAME = "jpki.properties";
    private static final String JPKIPROP_PROP_CVSURL = "CVS_URL";
    private static final String JPKIPROP_PROP_ONLINEURL = "ONLINE_URL";
    private static final String JPKIPROP_PROP_PROXYHOST = "PROXY_HOST";
    private static final String JPKIPROP_PROP_PROXYPORT = "PROXY_PORT";
    private static final String JPKIPROP_PROP_PROXYUSER = "PROXY_USER";
    private static final String JPKIPROP_PROP_PROXYPASSWORD = "PROXY_PASSWORD";
    private static final String JPKIPROP_PROP_TACERTPATH = "TA_CERT_PATH";
    private static final String JPKIPROP_PROP_SUBJECTTYPE = "SUBJECT_TYPE";
    private static final String JPKIPROP_PROP_LOGLEVEL = "LOG_LEVEL";

    private static JPKIAuthProperty instance = null;

    private String strCvsUrl = null;
    private String strOnlineUrl = null;
    private String strProxyHost = null;
    private String strProxyPort = null;
    private String strProxyUser = null;
    private String strProxyPassword = null;
    private String strTaCertPath = null;
    private String strSubjectType = null;
    private String strLogLevel = null;
    
	private JPKIAuthProperty(){
  	try {
  		// 設定用ディレクトリ(e.g. %USERPROFILE%\jpki\)の取得
  		// 設定用ファイル(e.g. %USERPROFILE%\jpki\jpki.properties)の取得
  		String strFile = System.getProperty("user.home") + File.separator + JPKIPROP_INIFILE_DIR + File.separator + JPKIPROP_INIFILE_NAME;
  		// A missing file throws FileNotFoundException here, which the outer catch absorbs, leaving
  		// every setting null.
  		FileInputStream fis = new FileInputStream(strFile);
  		try {
	        Properties prop = new Properties();
	        prop.load(fis);		// INIファイル読み込み
	        strCvsUrl = getPropValue(prop, JPKIPROP_PROP_CVSURL);
	        strOnlineUrl = getPropValue(prop, JPKIPROP_PROP_ONLINEURL);
	        strProxyHost = getPropValue(prop, JPKIPROP_PROP_PROXYHOST);
	        strProxyPort = getPropValue(prop, JPKIPROP_PROP_PROXYPORT);
	        strProxyUser = getPropValue(prop, JPKIPROP_PROP_PROXYUSER);
	        strProxyPassword = getPropValue(prop, JPKIPROP_PROP_PROXYPASSWORD);
	        strTaCertPath = getPropValue(prop, JPKIPROP_PROP_TACERTPATH);
	        strSubjectType = getPropValue(prop, JPKIPROP_PROP_SUBJECTTYPE);
	        strLogLevel = getPropValue(prop, JPKIPROP_PROP_LOGLEVEL);
  		} finally {
  			// Closing in finally releases the stream even when load fails.
  			fis.close();
  		}
  	} catch (Exception ex1) {
  		// INIファイルが無い場合など
  	}
	}
	
	/**
	 * For example, "  8080 " gives 8080, while "   " or a missing key gives null.
	 */
	private String getPropValue(Properties prop, String strProp){
		String value = prop.getProperty(strProp); 
		String strRet = null;
		if(value != null) {
		    value = value.trim();
		    if(!value.equals("")) {
		    	strRet = value;
		    }
		}
		return strRet;
	}
	
 	/**
 	 * The instance is created on first use and reused afterwards, so edits to the file after the
 	 * first call are not seen in this JVM.
 	 */
 	public static JPKIAuthProperty getInstance(){
 		if(instance == null){
 			instance = new JPKIAuthProperty();
 	    }	  
    return instance;
  }
 
 	
 	public String getCvsUrl(){
 		return this.strCvsUrl;
 	} 	
 	
 	public String getOnlineUrl(){
 		return this.strOnlineUrl;
 	} 	

 	public String getProxyHost(){
 		return this.strProxyHost;
 	} 	

 	public String getProxyPort(){
 		return this.strProxyPort;
 	} 	
 	
 	public String getProxyUser(){
 		return this.strProxyUser;
 	} 	
 	
 	public String getProxyPassword(){
 		return this.strProxyPassword;
 	} 	

 	public String getTaCertPath(){
 		return this.strTaCertPath;
 	} 	
 	
 	public String getSubjectType(){
 		return this.strSubjectType;
 	} 	
 	
 	/**
 	 * Returns the raw LOG_LEVEL text, which JPKIAuthLog maps to a Level.
 	 */
 	public String getLogLevel(){
 		return this.strLogLevel;
 	} 	
 	
}
