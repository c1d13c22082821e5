/*
 * Signed-file filter for ".p7s", the only filter the chooser offers in input mode;
 * approveSelection doesn't test for this type and applies ".txt" instead.
 */
package jp.go.pelvevo.appli;

import java.util.logging.Logger;

/**
 * JPKIFileFilterP7s<BR><BR>
 * 署名付きファイルファイル選択ダイアログクラスです。<BR>
 */
class JPKIFileFilterP7s extends JPKIFileFilter {
    /**
     * ロクファイル定義
     */
    private Logger log =
        JPKILog.getLogger("XJUZserviceap");

    private static final String[] FILTER_P7S = {".p7s"};

    /**
     * JPKIFileFilterP7sクラスのコンストラクタです。<BR>
     * 
     */
    public JPKIFileFilterP7s(){
        super(FILTER_P7S,"電子署名付与ファイル(*.p7s)");
        log.info("JPKIFileFilterP7s() Start");
    }
}
