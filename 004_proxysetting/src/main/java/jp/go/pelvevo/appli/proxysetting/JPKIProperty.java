/*
 * Reads user.home/jpki/jpki.properties once into a lazily created singleton and exposes each
 * setting through a getter. The constructor loads the file and stores each key through
 * getPropValue, which trims values and turns blank ones into null, so callers only need to test
 * for null. If the file is missing or unreadable, the exception is swallowed and every getter
 * returns null. JPKILog calls getLogLevel when it builds a logger.
 */
package jp.go.pelvevo.appli.proxysetting;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

//============================================================================
class JPKIProperty
{
	/**
	 * Together with the file name, these build the same path that JPKIProxySetting reads and
	 * writes.
	 */
	private static final String JPKIPROP_INIFILE_DIR	= "jpki";
	private static final String JPKIPROP_INIFILE_NAME	= "jpki.properties";

	// ini設定
	private static final String JPKIPROP_PROP_CVSURL   = "CVS_URL";
	private static final String JPKIPROP_PROP_ONLINEURL  = "ONLINE_URL";
	private static final String JPKIPROP_PROP_PROXYHOST  = "PROXY_HOST";
	private static final String JPKIPROP_PROP_PROXYPORT  = "PROXY_PORT";
	private static final String JPKIPROP_PROP_PROXYUSER  = "PROXY_USER";
	private static final String JPKIPROP_PROP_PROXYPASSWORD  = "PROXY_PASSWORD";
	private static final String JPKIPROP_PROP_TACERTPATH = "TA_CERT_PATH";
	private static final String JPKIPROP_PROP_SUBJECTTYPE = "SUBJECT_TYPE";
	private static final String JPKIPROP_PROP_LOGLEVEL	= "LOG_LEVEL";

	/**
	 * Set by the first getInstance call; the file is read only then, so later changes on disk,
	 * including those written by JPKIProxySetting.save, are not seen by this instance.
	 */
	private static JPKIProperty instance = null;

	private String strCvsUrl  = null;
	private String strOnlineUrl = null;

	private String strProxyHost = null;
	private String strProxyPort = null;
	private String strProxyUser = null;
	private String strProxyPassword  = null;

	private String strTaCertPath = null;
	private String strSubjectType = null;

	private String strLogLevel = null;

	private JPKIProperty()
	{
		try {
			String pathString =
				System.getProperty("user.home") + File.separator
				+ JPKIPROP_INIFILE_DIR + File.separator
				+ JPKIPROP_INIFILE_NAME;

			// If the file does not exist, this throws and the empty catch below leaves every field
			// null.
			FileInputStream strm = new FileInputStream(pathString);

			try {
				Properties properties = new Properties();
				properties.load(strm);
				strCvsUrl = getPropValue(properties, JPKIPROP_PROP_CVSURL);
				strOnlineUrl = getPropValue(properties, JPKIPROP_PROP_ONLINEURL);

				strProxyHost = getPropValue(properties, JPKIPROP_PROP_PROXYHOST);
				strProxyPort = getPropValue(properties, JPKIPROP_PROP_PROXYPORT);
				strProxyUser = getPropValue(properties, JPKIPROP_PROP_PROXYUSER);
				strProxyPassword = getPropValue(properties, JPKIPROP_PROP_PROXYPASSWORD);

				strTaCertPath = getPropValue(properties, JPKIPROP_PROP_TACERTPATH);

				strSubjectType = getPropValue(properties, JPKIPROP_PROP_SUBJECTTYPE);

				strLogLevel = getPropValue(properties, JPKIPROP_PROP_LOGLEVEL);
			} finally {
				// Closing in finally releases the stream even when Properties.load throws partway
				// through.
				strm.close();
			}
		} catch (Exception e) {
		}
	}

	//-------------------------------------------------------------------------
	private String getPropValue(Properties properties, String propertyName)
	{
		String	value = null;
		// Example: "  8080 " yields "8080", while "   " or an absent key yields null, so blank and
		// missing are treated the same.
		String	propValue = properties.getProperty(propertyName);

		if (propValue != null)
		{
			propValue = propValue.trim();
			if (!propValue.equals(""))
			{
				value = propValue;
			}
		}

		return value;
	}

	//-------------------------------------------------------------------------
	public static JPKIProperty getInstance() {
		// Lazy creation means the first caller pays for the file read; the instance is shared for
		// the rest of the process.
		if (instance == null) {
			instance = new JPKIProperty();
		}
		return instance;
	}

	//-------------------------------------------------------------------------
	public String getCvsUrl() {
		return strCvsUrl;
	}

	//-------------------------------------------------------------------------
	public String getOnlineUrl() {
		return strOnlineUrl;
	}

	//-------------------------------------------------------------------------
	public String getProxyHost(){
		// The proxy values are returned as raw strings; PROXY_PORT is neither parsed nor
		// range-checked here.
		return strProxyHost;
	}

	//-------------------------------------------------------------------------
	public String getProxyPort(){
		return strProxyPort;
	}

	//-------------------------------------------------------------------------
	public String getProxyUser(){
		return strProxyUser;
	}

	//-------------------------------------------------------------------------
	public String getProxyPassword(){
		return strProxyPassword;
	}

	//-------------------------------------------------------------------------
	public String getTaCertPath(){
		return strTaCertPath;
	}

	//-------------------------------------------------------------------------
	public String getSubjectType(){
		return strSubjectType;
	}

	//-------------------------------------------------------------------------
	public String getLogLevel(){
		return strLogLevel;
	}

}
