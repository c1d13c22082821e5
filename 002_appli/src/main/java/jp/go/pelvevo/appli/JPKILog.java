/*
 * Creates and caches one java.util.logging Logger per file prefix, with its level read from
 * JPKIProperty and its output sent to a dated file under the user's home directory. A later call
 * with the same prefix returns the cached logger unchanged.
 */
package jp.go.pelvevo.appli;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

class JPKILog {
    private static HashMap loggers = new HashMap();

    public static Logger getLogger() {
        return getLogger(null);
    }
    
	private static final String JPKI_LOG_FILE_PREFIXDEFAULT = "XJUZcryptjni";
	private static final String JPKI_LOG_DIR = "jpki";

    public static Logger getLogger(String prefix) {
        Logger logger = null;
        Level logLevel = Level.OFF;
        String tmp_logLevel = null;

        if (prefix == null) {
            prefix = JPKI_LOG_FILE_PREFIXDEFAULT;
        }
        	
        logger = (Logger)loggers.get(prefix);
        
        if (logger == null) {
            logger = Logger.getLogger("jp.go.pelvevo." + prefix);
            // Turning off parent handlers keeps messages out of the root logger's console output,
            // so only the file handler below writes them.
            logger.setUseParentHandlers(false);

            // Logger の初期化
            //   プロパティからログレベル取得
            tmp_logLevel = JPKIProperty.getInstance().getLogLevel();
            // Level mapping: null, empty or "0" is OFF, "1" is ALL, and anything else goes to
            // Level.parse (for example "INFO" or "800"); an unparsable value falls back to OFF.
            if (tmp_logLevel == null || tmp_logLevel.equals("") || tmp_logLevel.equals("0")) {
                logLevel = Level.OFF;
            } else if (tmp_logLevel.equals("1")) {
                logLevel = Level.ALL;
            } else {
                try {
                    logLevel = Level.parse(tmp_logLevel);
                } catch (Exception e){
                    logLevel = Level.OFF;
                }
            }
            
            if (! logLevel.equals(Level.OFF)) {
                try {
                    // 日付付きのログファイルへ出力するハンドラを作成
                	String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
                    // %h expands to the user's home directory and appending is on. The date is
                    // fixed when the logger is first made, so a long run keeps writing to that
                    // day's file.
                    FileHandler handler = new FileHandler("%h/" + JPKI_LOG_DIR + "/"
                    		+ prefix + today + ".log", true);
                    handler.setFormatter(new SimpleFormatter());

                    logger.addHandler(handler);
                } catch (Exception e) {
                    // If opening the file fails, logging for this prefix is switched off instead
                    // of the error reaching the caller.
                    logLevel = Level.OFF;
                }
            }
            logger.setLevel(logLevel);
            
            loggers.put(prefix, logger);
        }
        
        return logger;
   }
}
