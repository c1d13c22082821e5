/*
 * Formats int codes as lowercase hexadecimal. toHexOctet left-pads the output of toHexString with
 * zeros to exactly eight digits for fixed-width error text.
 */
package jp.go.pelvevo.appli;

import java.util.logging.Logger;

/**
 * JPKI String用ユーティリティクラス
 *
 */

class JPKIStringUtil {
	/** 調査用ロガー */
    private static Logger log = JPKILog.getLogger();

    /**
     * 8桁に0埋めした16進文字列を返します.
     */
    static String toHexOctet(int code) {
    	log.info("toHexOctet(int code)_START");
    	String intStr = toHexString(code);
    	String returnstr = null;
    	// Integer.toHexString treats the int as unsigned, so the length is 1 to 8; 0x1F gives
    	// "1f", which is padded to "0000001f", and -1 gives "ffffffff", which is returned as is.
    	int len = intStr.length();

    	if(len == 0) {
    		log.info("toHexOctet(int code)_0");
    		returnstr = "00000000" + intStr;
    	} else if(len == 1) {
    		log.info("toHexOctet(int code)_1");
    		returnstr = "0000000" + intStr;
    	} else if(len == 2) {
    		log.info("toHexOctet(int code)_2");
    		returnstr = "000000" + intStr;
    	}else if(len == 3) {
    		log.info("toHexOctet(int code)_3");
    		returnstr = "00000" + intStr;
    	}else if(len == 4) {
    		log.info("toHexOctet(int code)_4");
    		returnstr = "0000" + intStr;
    	}else if(len == 5) {
    		log.info("toHexOctet(int code)_5");
    		returnstr = "000" + intStr;
    	}else if(len == 6) {
    		log.info("toHexOctet(int code)_6");
    		returnstr = "00" + intStr;
    	}else if(len == 7) {
    		log.info("toHexOctet(int code)_7");
    		returnstr = "0" + intStr;
    	}else if(len == 8) {
    		log.info("toHexOctet(int code)_8");
    		returnstr = intStr;
    	}
    	log.info("toHexOctet(int code)_END");
    	return returnstr;
    }

    static String toHexString(int code) {
    	log.info("toHexString(int code)");
    	// The result is lowercase, so padded output such as "0000001f" never mixes letter cases.
    	return Integer.toHexString(code).toLowerCase();
    }
}
