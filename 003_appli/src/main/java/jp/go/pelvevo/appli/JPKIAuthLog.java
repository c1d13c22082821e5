/*
 * Hands out java.util.logging loggers, cached per name and configured once from the LOG_LEVEL
 * value of JPKIAuthProperty. When enabled, each logger writes to a dated file under the user's
 * home. The first call for any name triggers loading that property file.
 */
package jp.go.pelvevo.appli;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

class JPKIAuthLog {
    private static HashMap loggers = new HashMap();
	private static final String JPKI_LOG_FILE_PREFIXDEFAULT = "XJUZcryptauthjni";
	private static final String JPKI_LOG_DIR = "jpki"; 
    
    public static Logger getLogger() {
        return getLogger(null);
    }
    
    public static Logger getLogger(String strName){
        if(strName == null){
            strName = JPKI_LOG_FILE_PREFIXDEFAULT;
        }
        Logger logger = (Logger)loggers.get(strName);
        if(logger == null){
            logger = Logger.getLogger("jp.go.pelvevo".concat(".").concat(strName));
            // Parent handlers are cut off, so records reach only the file handler added below and
            // never the console.
            logger.setUseParentHandlers(false);
            
	        String strLevel =  JPKIAuthProperty.getInstance().getLogLevel();
            Level level = Level.OFF;
            // Missing, empty or 0 means OFF, and 1 means ALL. Any other text goes to Level.parse,
            // for example INFO or 800. An unparseable value leaves OFF.
            if(strLevel != null && !strLevel.equals("") && !strLevel.equals("0")) {
                if(strLevel.equals("1")) {
                	level = Level.ALL;
                } else {
                    try {
                         level = Level.parse(strLevel);
                    } catch(Exception e2){
                    }
                }
            }
            if(!level.equals(Level.OFF)){
            	try{
	                // 日付を取得
		            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		            String strDate = sdf.format(new Date());
		            // %h is the user home in FileHandler patterns, and true appends, so a restart
		            // on the same day continues the same name-plus-yyyyMMdd file.
		            FileHandler handler = new FileHandler("%h" + "/" + JPKI_LOG_DIR + "/" + strName + strDate + ".log",true);
		            handler.setFormatter(new SimpleFormatter());
		            logger.addHandler(handler);
                } catch(Exception e){
    	        	// Any failure while opening the file turns logging off for this name.
    	        	level = Level.OFF; 
                }
            }
            logger.setLevel(level);
            // The logger is cached even when OFF, so its level and file date are fixed at the
            // first call for the life of the JVM.
            loggers.put(strName,logger);
        }
        return logger;
    }
}
