/*
 * Converts between byte arrays and uppercase hexadecimal text, two characters per byte, through
 * two static helpers. Each call logs its start, every loop pass and its end at INFO.
 */
package jp.go.pelvevo.appli;

import java.util.logging.Logger;

class JPKIAuthHexUtil{
    private static Logger log = JPKIAuthLog.getLogger();

    /**
     * バイト列を、16進数を表す文字列に変換します。
     * 変数byteArray(例：{0xcf,0xa6,0x33,0xfd,0x00,0x00,0x00,0x00,0x00,0x00})が引数として渡されたとき、
     * CFA633FD000000000000の値を返します。
     * 変換した文字は大文字とします。
     * 
     * @param bytes 変換対象となるバイトの配列。
     * @return 引数として渡されたバイトの配列を16進数を表す文字列に変換したものを返します。
     */
    static String asHex(byte bytes[]) {
        log.info("asHex(byte bytes[])_START");
        StringBuffer hexString = new StringBuffer(2 * bytes.length);
        for (int i = 0; i < bytes.length; i++) {
            log.info("asHex(byte bytes[])_REPEAT");
            // Masking with 0xFF turns a signed byte into 0..255, so -49 becomes 207 and prints as
            // cf, not with a minus sign. Values below 16 get a leading zero, so 0x0A becomes 0A.
            int iCurrent = bytes[i] & 0xFF;
            if (iCurrent < 0x10) {
                hexString.append("0");
                log.info("asHex(byte bytes[])_Under0x10");
            }
            hexString.append(Long.toString(iCurrent, 16));
        }
        log.info("asHex(byte bytes[])_END");
        // Long.toString emits lowercase digits, so the result is uppercased once here. An empty
        // array gives an empty string.
        return hexString.toString().toUpperCase();
    }

    /**
     * 16進数を表す文字列をバイト列に変換します。
     * 引数として渡された文字列は偶数の文字数であることとします。
     * 変数text(例： 1206180a040b110c080b1310090e0132)が引数として渡されたとき、
     * {0x12,0x06,0x18,0x0a,0x04,0x0b,0x11,0x0c,0x08,0x0b,0x13,0x10,0x09,0x0e,0x01,0x32}という値の配列を返します。
     * また、返す配列の大きさは「16」（＝32／2）となります。
     * 引数として渡された "00DC451A"は{0, -36, 69, 26}という配列を返します。
     * また、返す配列の大きさは「4」となります。
     *  
     * @param hex 変換対象となる文字列。
     * @return 変換された正常なバイトの配列をかえします。
     */
    static byte[] asByteArray(String hex) {
        log.info("asByteArray(String hex)_START");
        // Halving truncates, so an odd trailing character is ignored: ABC yields the single byte
        // 0xAB.
        byte[] bytes = new byte[hex.length() / 2];
        for(int i = 0; i < bytes.length ; i++) {
            log.info("asByteArray(String hex)_REPEAT");
            // Each pair parses to 0..255, and the cast wraps values above 127, so DC (220) becomes
            // -36. A non-hex pair throws NumberFormatException.
            bytes[i] = (byte) Integer.parseInt(hex.substring(2*i, 2*(i+1)), 16);
        }
        log.info("asByteArray(String hex)_END");
        return bytes;
    }

}
