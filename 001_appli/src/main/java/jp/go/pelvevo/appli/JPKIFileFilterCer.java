/*
 * Certificate filter that passes the single extension ".cer" and its description to the base
 * filter; when saving, JPKIFileChooser checks for this type to pick the ".cer" suffix.
 */
package jp.go.pelvevo.appli;

import java.util.logging.Logger;

/**
 * JPKIFileFilterCer<BR><BR>
 * 公開鍵証明書ファイル選択ダイアログクラスです。<BR>
 */
class JPKIFileFilterCer extends JPKIFileFilter {
    /**
     * ロクファイル定義
     */
    private Logger log =
        JPKILog.getLogger("XJUZserviceap");

    private static final String[] FILTER_CER = {
        ".cer"};

    /**
     * JPKIFileFilterCer<BR><BR>
     * JPKIFileFilterCerファイル選択ダイアログクラスのコンストラクタです。<BR>
     * 
     */
    public JPKIFileFilterCer(){
        super(FILTER_CER,"証明書ファイル(*.cer)");
        log.info("JPKIFileFilterCer() Start");
    }
}
