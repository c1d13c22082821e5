/*
 * Converts between byte arrays and uppercase hex strings with two digits per byte.
 */
package jp.go.pelvevo.appli;

import java.util.logging.Logger;

class JPKIHexUtil {
    private static Logger log = JPKILog.getLogger();
    /** byte&nbsp;配列からHEX文字列を作成
    *
    * @param bytes byte配列
    * @return 大文字のHEX文字列
    */
    static String asHex (byte bytes[]) {
    	log.info("asHex(byte bytes[])_START");
        StringBuffer sb = new StringBuffer(bytes.length * 2);

        for (int x = 0; x < bytes.length; x++) {
        	log.info("asHex(byte bytes[])_REPEAT");
            // Masking with 0xFF makes negative bytes positive; for example, (byte)-1 becomes 255
            // and is printed as FF.
            int pos = bytes[x] & 0xFF;

            if (pos < 0x10){ //２桁で表現するため、1桁の場合は先頭に0を表示
                sb.append("0");
                log.info("asHex(byte bytes[])_Under0x10");
            }
            sb.append(Long.toString(pos, 16));
        }
        log.info("asHex(byte bytes[])_END");
        return sb.toString().toUpperCase();
    }

    /** HEX文字列からbyte配列を作成
    *
    * @param hex HEX文字列
    * @return byte配列
    */
    static byte[] asByteArray (String hex) {
    	log.info("asByteArray(String hex)_START");
        // The length is halved with integer division, so a trailing odd character is ignored; a
        // null string or a non-hex pair throws from the JDK calls.
        byte[] retData = new byte[hex.length() / 2];

        for (int x = 0; x < retData.length; x++) {
        	log.info("asByteArray(String hex)_REPEAT");
            // Each two-character slice parses to 0..255 and the cast wraps it; for example, "FF"
            // gives 255, stored as -1.
            retData[x] = (byte)Integer.parseInt(hex.substring(x * 2, (x + 1) * 2), 16);
        }
        log.info("asByteArray(String hex)_END");
        return retData;
    }

}
