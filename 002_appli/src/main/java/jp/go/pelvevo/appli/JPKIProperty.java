/*
 * Loads a fixed set of settings once from jpki.properties, in a jpki directory under the user's
 * home, and exposes each setting through a string getter. getInstance creates the single instance
 * on its first call. The private constructor opens the file, reads every key through getPropValue
 * and closes the stream in a finally block. If the file is missing or unreadable, the exception is
 * swallowed and every getter returns null instead of failing. Blank or whitespace-only values also
 * come back as null, so callers need only one null check per setting.
 */
package jp.go.pelvevo.appli;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

/**
 * JPKIプロパティクラス.
 *
 */
class JPKIProperty {

	/** INIファイル格納ディレクトリ */
	private static final String JPKIPROP_INIFILE_DIR = "jpki";
	/** INIファイル名 */
	private static final String JPKIPROP_INIFILE_NAME = "jpki.properties";
	/** プロパティのKey情報 CVS_URL */
	private static final String JPKIPROP_PROP_CVSURL = "CVS_URL";
	/** プロパティのKey情報 ONLINE_URL */
	private static final String JPKIPROP_PROP_ONLINEURL = "ONLINE_URL";
	/** プロパティのKey情報 PROXY_HOST */
	private static final String JPKIPROP_PROP_PROXYHOST = "PROXY_HOST";
	/** プロパティのKey情報 PROXY_PORT */
	private static final String JPKIPROP_PROP_PROXYPORT = "PROXY_PORT";
	/** プロパティのKey情報 PROXY_USER */
	private static final String JPKIPROP_PROP_PROXYUSER = "PROXY_USER";
	/** プロパティのKey情報 PROXY_PASSWORD */
	private static final String JPKIPROP_PROP_PROXYPASSWORD = "PROXY_PASSWORD";
	/** プロパティのKey情報 TA_CERT_PATH */
	private static final String JPKIPROP_PROP_TACERTPATH = "TA_CERT_PATH";
	/** プロパティのKey情報 SUBJECT_TYPE */
	private static final String JPKIPROP_PROP_SUBJECTTYPE = "SUBJECT_TYPE";
	/** プロパティのKey情報 LOG_LEVEL */
	private static final String JPKIPROP_PROP_LOGLEVEL = "LOG_LEVEL";

    /**
     * Set on the first getInstance call and never reset here, so later edits to the file are not
     * seen by this instance.
     */
    private static JPKIProperty instance = null;

	/** CVS_URL値 */
	private String strCvsUrl = null;
	/** ONLINE_URL値 */
	private String strOnlineUrl = null;
	/** PROXY_HOST値 */
	private String strProxyHost = null;
	/** プロキシポート番号値 */
	private String strProxyPort = null;
	/** プロキシユーザ */
	private String strProxyUser = null;
	/** プロキシパスワード */
	private String strProxyPassword = null;
	/** TA_CERT_PATH値 */
	private String strTaCertPath = null;
	/** SUBJECT_TYPE値 */
	private String strSubjectType = null;
	/** LOG_LEVEL値 */
	private String strLogLevel = null;

	/**
	 * コンストラクタ.
	 */
	private JPKIProperty() {
		// The path is built from the user.home system property; a home of /home/u gives
		// /home/u/jpki/jpki.properties where the separator is a slash. Any exception, including a
		// missing file, ends in the empty catch and leaves the fields null.
		try {
			// プロパティファイル名取得
			String strPropFileName = System.getProperty("user.home") + File.separator + JPKIPROP_INIFILE_DIR + File.separator + JPKIPROP_INIFILE_NAME;

			// プロパティファイルのOPEN
			FileInputStream fis = new FileInputStream(strPropFileName);
			try {
				Properties prop = new Properties();
				prop.load(fis);

				// プロパティ値の取得と設定
				strCvsUrl        = this.getPropValue(prop, JPKIPROP_PROP_CVSURL);
				strOnlineUrl     = this.getPropValue(prop, JPKIPROP_PROP_ONLINEURL);
				strProxyHost     = this.getPropValue(prop, JPKIPROP_PROP_PROXYHOST);
				strProxyPort     = this.getPropValue(prop, JPKIPROP_PROP_PROXYPORT);
				strProxyUser     = this.getPropValue(prop, JPKIPROP_PROP_PROXYUSER);
				strProxyPassword = this.getPropValue(prop, JPKIPROP_PROP_PROXYPASSWORD);
				strTaCertPath    = this.getPropValue(prop, JPKIPROP_PROP_TACERTPATH);
				strSubjectType   = this.getPropValue(prop, JPKIPROP_PROP_SUBJECTTYPE);
				strLogLevel      = this.getPropValue(prop, JPKIPROP_PROP_LOGLEVEL);

			} finally {
				// Closing in finally releases the file even when load or a lookup throws; that
				// exception then reaches the outer catch.
				fis.close();
			}
		} catch(Exception e) {
			// プロパティファイルの読み込みに失敗した場合は、
			// プロパティ値をnullにして処理を続行する.
		}
	}

	/**
	 * 指定のキーのプロパティ値を取得します.
	 * @param prop プロパティファイルの各キーの値
	 * @param key  取得対象キーの文字列
	 * @return キーに対応する値
	 */
	private String getPropValue(Properties prop, String key) {
		// value stays null for a missing key; "  abc " becomes "abc", while "   " trims to empty
		// and also yields null.
		String value = null;
		String val = prop.getProperty(key);
		if (val != null) {
			val = val.trim();
			if (!val.equals("")) {
				value = val;
			}
		}
		return value;
	}

	/**
	 * JPKIPropertyインスタンスを取得します.
	 * @return JPKIPropertyのインスタンス
	 */
	public static JPKIProperty getInstance() {

		// The file is read only when no instance exists yet; every later call returns the stored
		// instance without touching the file.
		if(null==instance){
			instance = new JPKIProperty();
		}
		return instance;
	}

	/**
	 * CVS_URLプロパティ値を取得します.
	 * @return CVS_URLプロパティ値
	 */
	public String getCvsUrl() {
		return strCvsUrl;
	}

	/**
	 * ONLINE_URLプロパティ値を取得します.
	 * @return ONLINE_URLプロパティ値
	 */
	public String getOnlineUrl() {
		return strOnlineUrl;
	}

	/**
	 * PROXY_HOSTプロパティ値を取得します.
	 * @return PROXY_HOSTプロパティ値
	 */
	public String getProxyHost() {
		return strProxyHost;
	}

	/**
	 * PROXY_PORTプロパティ値を取得します.
	 * @return PROXY_PORTプロパティ値
	 */
	public String getProxyPort() {
		return strProxyPort;
	}

	/**
	 * PROXY_USERプロパティ値を取得します.
	 * @return PROXY_USERプロパティ値
	 */
	public String getProxyUser() {
		return strProxyUser;
	}

	/**
	 * PROXY_PASSWORDプロパティ値を取得します.
	 * @return PROXY_PASSWORDプロパティ値
	 */
	public String getProxyPassword() {
		return strProxyPassword;
	}

	/**
	 * TA_CERT_PATHプロパティ値を取得します.
	 * @return TA_CERT_PATHプロパティ値
	 */
	public String getTaCertPath() {
		return strTaCertPath;
	}

	/**
	 * SUBJECT_TYPEプロパティ値を取得します.
	 * @return SUBJECT_TYPEプロパティ値
	 */
	public String getSubjectType() {
		return strSubjectType;
	}

	/**
	 * LOG_LEVELプロパティ値を取得します.
	 * @return LOG_LEVELプロパティ値
	 */
	public String getLogLevel() {
		return strLogLevel;
	}
}
