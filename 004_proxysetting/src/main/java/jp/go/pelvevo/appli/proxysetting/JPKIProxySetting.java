/*
 * Holds the proxy host, port, user and password in a Properties map and reads and writes them at
 * user.home/jpki/jpki.properties. load clears the map, reads the file, blanks an invalid port,
 * normalizes a valid one and records in bOverwrite whether an existing file was read. save creates
 * the jpki directory if needed and stores the whole map with a header comment. validate checks the
 * values as a set and returns a JPKIProxyConsts code, which JPKIProxyMsgUtil turns into a message.
 * load, save and validate report problems by return code instead of throwing.
 */
package jp.go.pelvevo.appli.proxysetting;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

//****************************************************************************
//
//                  設定ファイルアクセスロジック
//
//****************************************************************************
public class JPKIProxySetting extends Properties {

    /**
     * Shares the cached logger created by JPKILog under this name.
     */
    private static Logger log = JPKILog.getLogger("XJUZproxysetting"); // ロガー

    /** ヘッダコメント */
    private static final String HEADER_COMMENT =
      "############################################################################"
      + JPKIProxyConsts.LINE_SEPARATOR + "# Copyright (C) 2016"
      + JPKIProxyConsts.LINE_SEPARATOR
      + "# Sample Foundation All Rights Reserved."
      + JPKIProxyConsts.LINE_SEPARATOR
      + "#############################################################################"
    ;
    /** ホスト */
    public static final String PROXY_HOST = "PROXY_HOST";
    /** ポート */
    public static final String PROXY_PORT = "PROXY_PORT";
    /** ユーザＩＤ */
    public static final String PROXY_USERID = "PROXY_USER";
    /** パスワード */
    public static final String PROXY_PASSWORD = "PROXY_PASSWORD";

    /**  ディレクトリ */
    public static final String JPKI_DIR_PATH =
        System.getProperty("user.home") + JPKIProxyConsts.PATH_SEPARATOR + "jpki";
    /** ファイル名 */
    public static final String JPKI_PROPS_PATH =
        JPKI_DIR_PATH + JPKIProxyConsts.PATH_SEPARATOR + "jpki.properties";

    /** 上書フラグ */
    private boolean bOverwrite = false;

    //================================================================================
    /**
     * コンストラクタ
     */
    public JPKIProxySetting() {
        super();
        log.info("**** JPKIProxySetting() START");
    }
    //================================================================================
    /**
     * ロード
     */
    public int load() {
        log.info("**** load() START");

        int rc = JPKIProxyConsts.RC_OK;    // 戻り値初期化
        // Clearing first stops entries from an earlier load or unsaved edits from surviving a
        // reload.
        super.clear();
        bOverwrite = false;

        FileInputStream fis = null;
        try {
            try {
                fis = new FileInputStream(JPKI_PROPS_PATH);
                super.load(fis);
                // Set before the port checks, so an existing file still counts as read even if its
                // port is blanked below.
                bOverwrite = true;

                // ポートが設定されていて、数値以外の場合は空文字設定
                if (validatePort() != JPKIProxyConsts.RC_OK) {
                    setProperty(PROXY_PORT, "");
                }
                // ポートの桁数補正 => 先頭の0などを省いた数値表記にする
                normalize();
            } catch (FileNotFoundException e) {
                // FileNotFoundException is also thrown when the file exists but cannot be opened,
                // so the exists() check separates an open failure from a first run.
                log.log(Level.SEVERE, e.getMessage(), e);
                // 設定ファイルがあるのにオープンに失敗
                if (new File(JPKI_PROPS_PATH).exists()) {
                    rc = JPKIProxyConsts.RC_ERR_FILE_OPEN;
                } else {
                    // 設定ファイルがない場合は新規作成可能
                    bOverwrite = false;
                }
            } catch (IOException e) {
                // A read error leaves bOverwrite false, because it is set only after super.load
                // returns.
                rc = JPKIProxyConsts.RC_ERR_FILE_OPEN;
                log.log(Level.SEVERE, e.getMessage(), e);
            }
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                    } catch (IOException e) {
                    // A close failure turns an otherwise successful load into RC_ERR_FILE_OPEN.
                    rc = JPKIProxyConsts.RC_ERR_FILE_OPEN;
                    log.log(Level.SEVERE, e.getMessage(), e);
                 }
            }
        }

        log.info("**** load() END");
        return rc;
    }
    //================================================================================
    /**
     * セーブ
     */
    public int save() {
        log.info("**** save() START");

        int rc = JPKIProxyConsts.RC_OK;    // 戻り値初期化

        FileOutputStream fos = null;
        try {
            try {
                // ディレクトリの存在確認
                File f = new File(JPKI_DIR_PATH);
                if (f.exists()==false) {
                    // mkdir creates only the final jpki directory, not missing parents; if it
                    // fails, rc is no longer RC_OK and the write below is skipped.
                    if (f.mkdir() == false) {
                        // ディレクトリ作成失敗
                        rc = JPKIProxyConsts.RC_ERR_FILE_WRITE;
                    }
                }

                if (rc == JPKIProxyConsts.RC_OK) {
                    // Opening the stream truncates the file, and the whole map is then stored, so
                    // keys read by load other than the four proxy keys are kept only because load
                    // put them in the map.
                    fos = new FileOutputStream(JPKI_PROPS_PATH);
                    super.store(fos, HEADER_COMMENT);
                }
            } catch (IOException e) {
                rc = JPKIProxyConsts.RC_ERR_FILE_WRITE;
                log.log(Level.SEVERE, e.getMessage(), e);
            }
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    rc = JPKIProxyConsts.RC_ERR_FILE_WRITE;
                    log.log(Level.SEVERE, e.getMessage(), e);
                }
            }
        }

        log.info("**** save() END");
        return rc;
    }

    //================================================================================
    /**
     * プロパティ値補正
     */
    public void normalize() {
        log.info("**** normalize() START");

        String strPort = null;
        try{
            strPort = getProperty(PROXY_PORT);
             if (!isEmpty(strPort)) { 
            	// Example: "0080" becomes "80"; text that is not a number throws, and the empty
            	// catch leaves the value unchanged.
            	setProperty(PROXY_PORT, (new Integer(strPort)).toString());
            }
        } catch (java.lang.NumberFormatException e) {
        }

        log.info("**** normalize() END");
    }
    //================================================================================
    /**
     * プロパティ妥当性チェック
     */
    public int validate() {
        log.info("**** validate() START");

        int rc = JPKIProxyConsts.RC_OK;    // 戻り値初期化

        String strHost = getProperty(PROXY_HOST);
        String strPort = getProperty(PROXY_PORT);
        String strUserId = getProperty(PROXY_USERID);
        String strPassword = getProperty(PROXY_PASSWORD);

        // With no host, all-empty values are RC_OK (no proxy), but any leftover port, user or
        // password produces the warning. With a host, the port is checked first, and only a valid
        // port goes on to the user/password check, so the first error wins.
        if (isEmpty(strHost)) {
            if (!isEmpty(strPort) || !isEmpty(strUserId) || !isEmpty(strPassword)) {
                rc = JPKIProxyConsts.RC_WARN_IGNORE_ALL_SETTING;
            }
        } else {
            rc = validatePort();

            if (rc ==JPKIProxyConsts.RC_OK) {
                rc = validateUserIdWithPassword();
            }
        }
        log.info("**** validate() END");
        return rc;
    }
    //================================================================================
    /**
     * 設定ファイル上書フラグ
     */
    public boolean isOverwrite() {
        // Reports whether the last load read an existing settings file.
        log.info("**** isOverwrite() START");
        return bOverwrite;
    }
    //================================================================================
    /**
     * ブランクチェック
     */
    private static boolean isEmpty(String strValue) {
        log.info("**** isEmpty(String strValue) START");
        // Checks only null or zero length, so a value of spaces counts as filled.
        return strValue==null || strValue.length()==0;
    }
    //================================================================================
    /**
     * ポートチェック
     */
    private int validatePort() {
        log.info("**** validatePort() START");

        int rc = JPKIProxyConsts.RC_OK;    // 戻り値初期化

        String strPort = getProperty(PROXY_PORT);
        if (isEmpty(strPort)) {
            rc = JPKIProxyConsts.RC_ERR_PORT_IS_EMPTY;
        } else {
            try {
                int port = Integer.parseInt(strPort, 10);
                // Accepts 1 to 65535: "0" or "70000" give LIMIT_OVER, as do non-numeric text such
                // as "80a" and values too large for int, which make parseInt throw.
                if ( 1>port || port>65535) {
                    rc = JPKIProxyConsts.RC_ERR_PORT_IS_LIMIT_OVER;
                }
            } catch (NumberFormatException e) {
                rc = JPKIProxyConsts.RC_ERR_PORT_IS_LIMIT_OVER;
            }
        }
        log.info("**** validatePort() END");
        return rc;
    }
    //================================================================================
    /**
     * ユーザＩＤ・パスワードチェック
     */
    private int validateUserIdWithPassword() {
        log.info("**** validateUserIdWithPassword() START");

        int rc = JPKIProxyConsts.RC_OK;    // 戻り値初期化

        String strUserId = getProperty(PROXY_USERID);
        String strPassword = getProperty(PROXY_PASSWORD);
        // An error arises only when exactly one of the pair is filled: both empty means no
        // authentication, and both filled passes.
        if (isEmpty(strUserId) != isEmpty(strPassword)) {
            if (isEmpty(strUserId)) {
                rc = JPKIProxyConsts.RC_ERR_USERID_IS_EMPTY;
            } else {
                rc = JPKIProxyConsts.RC_ERR_PASSWORD_IS_EMPTY;
            }
        }
        log.info("**** validateUserIdWithPassword() END");
        return rc;
    }
}
