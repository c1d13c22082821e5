/*
 * Creates and caches java.util.logging loggers whose level comes from the LOG_LEVEL value that
 * JPKIProperty reads, and writes their output to a per-day file under the user's home jpki
 * directory. getLogger() with no name uses the default prefix. Each name is configured once and
 * then reused from the static map. An absent value, "" or "0" turns logging off, and "1" turns on
 * every level. Any other text is parsed as a Level, and a parse or file-open failure turns logging
 * off.
 */
package jp.go.pelvevo.appli.proxysetting;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

//============================================================================
class JPKILog
{
	// Hashmap
	private static HashMap loggers = new HashMap();

	// ログファイルプレフィックス
	private static final String JPKI_LOG_FILE_PREFIXDEFAULT = "XJUZproxysetting";

	// ログディレクトリ
	private static final String JPKI_LOG_DIR  = "jpki";

	//-------------------------------------------------------------------------
	public static Logger getLogger()
	{
		return getLogger(null);
	}

	//-------------------------------------------------------------------------
	public static Logger getLogger(String loggerName)
	{
		if (loggerName == null) {
			loggerName = JPKI_LOG_FILE_PREFIXDEFAULT;
		}

		// Only a name that is not yet in the map gets a level and a handler, so later calls return
		// the same configured logger without adding more file handlers.
		Logger ret = (Logger)loggers.get(loggerName);

		if (ret == null) {
			ret = Logger.getLogger("jp.go.pelvevo." + loggerName);

			// Stops records from reaching the parent (console) handlers, so output goes only to
			// the file handler added below.
			ret.setUseParentHandlers(false);

			// プロパティよりログレベルデフォルト
			String		strLevel = JPKIProperty.getInstance().getLogLevel();
			Level		level = Level.OFF;

			// プロパティ設定なしはログしない
			if (strLevel == null || strLevel.equals("") || strLevel.equals("0")) 
			{
				level = Level.OFF;
			} 
			else if (strLevel.equals("1"))
			{
				level = Level.ALL;
			}
			else 
			{
				try {
					// Level.parse accepts standard names such as "INFO" or numeric values such as
					// "800"; anything else throws and falls back to OFF.
					level = Level.parse(strLevel);
				} catch (Exception e) {
					level = Level.OFF;
				}
			}

			if (!level.equals(Level.OFF)) {
				// ログファイルは、ユーザホームディレクトリ/jpki配下
				// ここでは日付が変わるたびにログファイルを新しく作る.
				try {
					// The day stamp is fixed when the logger is first created, so a process that
					// keeps running past midnight keeps writing to the earlier day's file; append
					// mode adds to an existing file for the same day.
					SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
					String month = sdf.format(new Date());
					FileHandler fh = new FileHandler(
						System.getProperty("user.home") +
						"/" + JPKI_LOG_DIR + "/" + loggerName + month + ".log", true);
					fh.setFormatter(new SimpleFormatter());
					ret.addHandler(fh);
				} catch (Exception e) {
					// A missing jpki directory or an unopenable file switches logging off instead
					// of failing the caller.
					level = Level.OFF;
				}
			}

			ret.setLevel(level);
			loggers.put(loggerName, ret);
		}

		return ret;
	}
}
