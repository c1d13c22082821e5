/*
 * Holds the return codes shared by JPKIProxySetting and JPKIProxyMsgUtil, plus the platform line
 * and path separators, which are read once at class load.
 */
package jp.go.pelvevo.appli.proxysetting;

public class JPKIProxyConsts {
    // 成功値
    public static final int RC_OK = 0;
    // 警告
    public static final int RC_WARN_IGNORE_ALL_SETTING = 2001;
    // エラー
    public static final int RC_ERR_PORT_IS_LIMIT_OVER = 3001;
    /**
     * The error codes 3001 to 3007 have the same numbers as the matching message IDs, although
     * RCtoMID still maps each one explicitly.
     */
    public static final int RC_ERR_PORT_IS_EMPTY = 3002;
    public static final int RC_ERR_USERID_IS_EMPTY = 3003;
    public static final int RC_ERR_PASSWORD_IS_EMPTY = 3004;
    public static final int RC_ERR_FILE_OPEN = 3005;
    public static final int RC_ERR_FILE_WRITE = 3006;
    public static final int RC_ERR_OTHER = 3007;

    /** 行区切り */
    public static final String LINE_SEPARATOR = System.getProperty("line.separator");
    /** パス区切り */
    public static final String PATH_SEPARATOR = System.getProperty("file.separator");
}
