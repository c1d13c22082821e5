/*
 * Classifies the running OS once, at class load, from the os.name system property; check and isMac
 * then return that stored result. A name starting with "Windows" gives WINDOWS, one starting with
 * "Mac" gives MAC_OS, and every other name gives OTHER.
 */
package jp.go.pelvevo.appli.proxysetting;

public class JPKIProxyPlatformChecker {
    /** Windows **/
    public static final int WINDOWS = 0x0;
    /** MacOSX **/
    public static final int MAC_OS  = 0x1;
    /** Other **/
    public static final int OTHER   = 0x9;

    private static int platform;
    //================================================================================
    /**
     * プラットフォーム判定(static)
     */
    static {
        String tmpPlatform = System.getProperty("os.name");
        // startsWith is case-sensitive: "Mac OS X" matches MAC_OS, while "Linux" falls through to
        // OTHER.
        if (tmpPlatform.startsWith("Windows")) {
            platform = WINDOWS;
        } else if (tmpPlatform.startsWith("Mac")) {
            platform = MAC_OS;
        } else {
            platform = OTHER;
        }
    }
    //================================================================================
    /**
     * プラットフォーム判定
     */
    public static int check() {
        return platform;
    }

    //================================================================================
    /**
     * プラットフォーム判定(MacOSXの場合のみTRUE)
     */
    public static boolean isMac() {
        return platform == MAC_OS;
    }
}
