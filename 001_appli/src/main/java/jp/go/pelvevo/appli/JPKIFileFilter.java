/*
 * The base Swing filter that matches files by extension against a list supplied by subclass
 * constructors, and returns the text shown in the chooser's filter box. Every directory is
 * accepted so the user can still navigate between folders.
 */
package jp.go.pelvevo.appli;

import java.io.File;
import java.util.logging.Logger;

import javax.swing.filechooser.FileFilter;

/**
 * JPKIFileFilter<BR><BR>
 * ファイル選択ダイアログの内容を定義するスーパークラスです。<BR>
 * これを継承したクラス（JPKIFileFilterTxtなど）で実装されます。<BR>
 */
class JPKIFileFilter extends FileFilter {
    /**
     * ロクファイル定義
     */
    private Logger log =
        JPKILog.getLogger("XJUZserviceap");

    /**
     * Extensions include the leading dot, for example ".cer"; the array is stored as passed.
     */
    private String[]    filetype;
    private String      description;

    /**
     * JPKIFileFilter<BR><BR>
     * ファイル選択ダイアログの内容を定義するクラスのコンストラクタです。<BR>
     * <li>fileType … ファイル選択ダイアログ表示時のファイル種別を定義した文字列</li>
     * <li>description … ファイル選択ダイアログ表示時のコンボボックスに表示する文字列</li>
     * 
     * @param fileType ファイルの種類
     * @param description 説明文字列
     */
	public JPKIFileFilter(String[] fileType, String description) {
        super();
        log.info("JPKIFileFilter(String[], String) Start");
        this.filetype       = fileType;
        this.description    = description;
    }

    /**
     * accept<BR><BR>
     * 指定されたファイルが選択可能かどうかを判定します。
     *
     * @param f 確認ファイル
     * @return boolean 選択可 => true
     */
    public boolean accept(File f) {
        log.info("accept(File) Start");
        boolean isAccept = false;

        if (f.isDirectory()){
            // ディレクトリは全て選択可能
            isAccept = true;
        }else{
            String filename = f.getName();
            // Only the text from the last dot counts: "a.tar.txt" yields ".txt", and a name with
            // no dot is rejected at once.
            int extensionPoint = filename.lastIndexOf(".");
            if (extensionPoint >= 0){
                for (int i=0; i < filetype.length; i++){
                    String extName = filename.substring(extensionPoint);
                    // Whole-string equality after upper-casing, so ".TXT" matches ".txt" but
                    // ".txt2" does not; the first match ends the loop.
                    if (extName.toUpperCase().equals(filetype[i].toUpperCase())){
                        isAccept = true;
                        break;
                    }
                }
            }
        }
        return isAccept;
    }

    /**
     * getDescription<BR><BR>
     * このフィルタタイプの説明文を取得します。
     * 
     * @return String 説明文字列
     */
    public String getDescription(){
        log.info("getDescription() Start");
        return description;
    }

    /**
     * getFiletype<BR><BR>
     * このフィルタの拡張子を取得します。<BR>
     */
    public String[] getFiletype() {
        log.info("getFiletype() Start");
        // Returns the stored array itself, so changes made through it also change what accept
        // compares against.
        return filetype;
    }
}
