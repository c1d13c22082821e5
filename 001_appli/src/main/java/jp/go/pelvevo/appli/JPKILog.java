package jp.go.pelvevo.appli;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

class JPKILog 
{
	/** ロガー管理マップ */
	private static HashMap loggers = new HashMap();
	/**
	 * ファイル名
	 */
	private static final String JPKI_LOG_FILE_PREFIXDEFAULT = "XJUZserviceap";

	/**
	 * ディレクトリ名
	 */
	private static final String JPKI_LOG_DIR = "jpki";

	public static Logger getLogger()
	{
		return JPKILog.getLogger(null);
	}

	public static Logger getLogger(String name) 
	{
		//	ロガー名の既定値を設定します。
		if (name == null) 
		{
			name = JPKI_LOG_FILE_PREFIXDEFAULT;
		}

		// Each name gets one cached logger, so the file handler is attached only once per name.
		Logger logger = (Logger)JPKILog.loggers.get(name);

		if (logger == null)
		{        
			logger = Logger.getLogger("jp.go.pelvevo." + name);
			logger.setUseParentHandlers(false); //親からは継承しない

			
			//	ログレベルを取得します。
			String logLevel = JPKIProperty.getInstance().getLogLevel();
			Level jdkLogLevel = Level.OFF;
			if ((logLevel != null) && !(logLevel.equals("")) && !(logLevel.equals("0")))
			{
				// "1" means log everything. Any other value goes to Level.parse, and an unparsable
				// value leaves logging off.
				if (logLevel.equals("1"))
					jdkLogLevel = Level.ALL;
				else
				{
					try {
						jdkLogLevel = Level.parse(logLevel);
					}
					catch(Exception e){
					}
				}
			}
			
			
			if(!jdkLogLevel.equals(Level.OFF))
			{
				try
				{
					//現在の日付取得::yyyyMMdd
					SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
					String logDateStr = sdf.format(new Date());
					
					// Appends to a per-day file in the jpki directory under the home directory,
					// for example XJUZserviceap20240101.log. The file name date is fixed when the
					// logger is first created.
					FileHandler handler = new FileHandler("%h/" + JPKI_LOG_DIR + "/" + name + logDateStr + ".log", true);
					handler.setFormatter(new SimpleFormatter());
					logger.addHandler(handler);
				}
				catch (Exception e)
				{
					// If the file cannot be opened, logging is turned off, because the logger has
					// no handler of its own to write to.
					jdkLogLevel = Level.OFF;
				}
			}	
			logger.setLevel(jdkLogLevel);
			
			//	ロガーを管理マップに登録します。
			JPKILog.loggers.put(name, logger);
		}

		return logger;
	}
	

}
