/*
 * Text filter for ".txt"; in output mode the chooser offers it together with the certificate
 * filter, selects it first, and maps it to the ".txt" save suffix.
 */
package jp.go.pelvevo.appli;

import java.util.logging.Logger;

/**
 * JPKIFileFilterTxt<BR><BR>
 * テキストファイル用選択ダイアログクラスです。<BR>
 */
class JPKIFileFilterTxt extends JPKIFileFilter {
    /**
     * ロクファイル定義
     */
    private Logger log =
        JPKILog.getLogger("XJUZserviceap");

    private static final String[] FILTER_TEXT = {
        ".txt"};

    /**
     * JPKIFileFilterTxt<BR><BR>
     * JPKIFileFilterTxtクラスのコンストラクタです。<BR>
     * 
     */
    public JPKIFileFilterTxt(){
        super(FILTER_TEXT,"テキストファイル(*.txt)");
        log.info("JPKIFileFilterTxt() Start");
    }
}
