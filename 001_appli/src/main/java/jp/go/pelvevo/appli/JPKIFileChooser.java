/*
 * A Swing file chooser whose filter list is fixed by a mode constant. On save it asks before
 * overwriting an existing file. The constructors run doIni after the superclass is built, which
 * replaces the default filters with the ones for the mode. showSaveDialog stores the parent
 * component so that approveSelection can use it as the owner of its confirmation prompt.
 * approveSelection adds the extension implied by the active filter, then tests whether that file
 * exists. It passes approval on to JFileChooser only when there is no such file or the user
 * chooses OK.
 */
package jp.go.pelvevo.appli;

import java.awt.Component;
import java.awt.Cursor;
import java.io.File;
import java.util.logging.Logger;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

/**
 * JPKIFileChooser<BR><BR>
 * ファイル選択ダイアログクラスです。ファイルを選択するために使用されます。<BR>
 */
class JPKIFileChooser extends JFileChooser
                      implements JPKIcomponentInterface {
    /**
     * ロクファイル定義
     */
    private Logger log =
        JPKILog.getLogger("XJUZserviceap");

    /**
     * テキストファイル形式フィルター
     */
    private JPKIFileFilter FileFilter_Text = new JPKIFileFilterTxt();
    /**
     * 証明書ファイル形式フィルター
     */
    private JPKIFileFilter FileFilter_Cer = new JPKIFileFilterCer();
    /**
     * PKCS7ファイル形式フィルター
     */
    private JPKIFileFilter FileFilter_PKCS7 = new JPKIFileFilterP7s();

    /**
     * ファイル出力モード
     */
    public static final int JPKI_FILEFILTER_OUTPUT = 0;
    /**
     * ファイル入力モード
     */
    public static final int JPKI_FILEFILTER_INPUT = 1;
    /**
     * 証明書選択モード
     */
    public static final int JPKI_FILEFILETER_CERT = 2;

    /**
     * 親コンポーネント
     */
    private Component com = null;

	/**
     * JPKIFileChooser<BR><BR>
     * ファイル選択ダイアログクラスのコンストラクタです。<BR>
     * <LI>fileType … JPKIFileChooser定数で定義された値。</LI>
     * 
     * @param fileType ファイル選択ダイアログの種類
     * @param currentPath 初期表示するディレクトリのパス
     */
	public JPKIFileChooser(int fileType, String currentPath) {
        // The superclass opens the chooser in currentPath and installs its default filters first,
        // so doIni has something to remove.
        super(currentPath);
        log.info("JPKIFileChooser(int, String) Start");
		doIni(fileType);
    }

    /**
     * JPKIFileChooser<BR><BR>
     * ファイル選択ダイアログクラスのコンストラクタです。<BR>
     * <LI>fileType … JPKIFileChooser定数で定義された値。</LI>
     * <LI>currentPath … 初期表示するディレクトリのパス</LI>
     * <LI>accname …　アクセシビリティ</LI>
     * 
     * @param fileType ファイル選択ダイアログの種類
     * @param currentPath 初期表示するディレクトリのパス
     * @param accname  アクセシビリティ
     */
    public JPKIFileChooser(int fileType, String currentPath, String accname) {
        super(currentPath);
        log.info("JPKIFileChooser(int, String) Start");
        super.getActionListeners();
		doIni(fileType);
    }

    /**
     * showSaveDialog<BR><BR>
     * このダイアログを[ファイルを保存するダイアログ]として表示します。
     *
     * @return 選択の種類
     */
    public int showSaveDialog(Component com) {
        log.info("showSaveDialog(Component) Start");
        // Kept for approveSelection, which uses it as the parent of the overwrite prompt; the
        // field stays null until this method has been called.
        this.com = com;
        return super.showSaveDialog(com);
    }

    /**
     * approveSelection<BR><BR>
     * 保存ダイアログの場合、拡張子を補ったファイルが既に存在すれば上書きの確認を行います。<BR>
     *
     */
    public void approveSelection() {
        log.info("approveSelection() Start");
        // Open dialogs skip the extension and overwrite logic and go straight to the superclass
        // approval.
        if (getDialogType() == this.SAVE_DIALOG){
            // Only the name part of the selection is joined to the current directory with the
            // platform separator.
            StringBuffer selectfile = new StringBuffer(
                                    this.getCurrentDirectory().toString() +
                                    File.separator + this.getSelectedFile().getName());
            log.finest(selectfile.toString());
            String fileExt = new String();
            // フィルタの種類
            if (getFileFilter() instanceof JPKIFileFilterTxt) {
                fileExt = ".txt";
            }else if (getFileFilter() instanceof JPKIFileFilterCer) {
                fileExt = ".cer";
            }else{
                fileExt = ".txt";
            }
            // The test ignores case, so under the certificate filter "a.CER" is left alone while
            // "a" becomes "a.cer"; the extended path only feeds the existence test below.
            if (!selectfile.toString().toUpperCase().endsWith(fileExt.toUpperCase())){
                selectfile.append(fileExt);
            }
            // isFile is false for missing paths and for directories, so both go straight to
            // approval.
            if (new File(selectfile.toString()).isFile()){
                String message = "同じ名前のファイルが存在します。" + System.getProperty("line.separator") 
                                 + "上書き保存してもよろしいですか？";
                Object[] msgs = new Object[1];
                JPKIWrappingLabel lbl = new JPKIWrappingLabel();
                lbl.setSize(350, 50);
                lbl.setAlignStyle(JPKIWrappingLabel.JPKI_ALIGN_LEFT);
                lbl.setText(message);
                lbl.setSize(lbl.getPreferredSize());
                msgs[0] = lbl;
                Object[] selections = {"OK", "キャンセル"};
                // Restores the default cursor on the chooser before the modal prompt opens.
                this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                // The dialog blocks until it is answered; it returns 0 for OK, 1 for the cancel
                // button and JOptionPane.CLOSED_OPTION (-1) when the prompt is closed.
                int ans = JOptionPane.showOptionDialog(
                        com,
                        msgs,
                        "ファイルの上書き確認",
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.QUESTION_MESSAGE,
                        null,
                        selections,
                        selections[0]);
                // Any answer other than OK returns without approving, so the chooser stays open
                // for another choice.
                if (ans !=  0) {return;}
            }
        }
        // Reached for open dialogs, for save targets that don't exist yet, and after OK; this
        // closes the chooser with APPROVE_OPTION.
        super.approveSelection();
    }

    /**
     * doIni<BR><BR>
     * 初期化処理を行います。
     *
     * @param fileFilterType フィルタタイプ
     */
    private void doIni(int fileFilterType)
    {
        log.info("doIni(int) Start");
        // The loop works on the array taken before any removal, so it clears every filter present,
        // including JFileChooser's accept-all filter.
        FileFilter[] filters = this.getChoosableFileFilters();
        for(int i=0; i < filters.length; i++){
            removeChoosableFileFilter(filters[i]);
        }
        // Output mode (0) offers text and certificate files, input mode (1) offers only signed
        // files, and any other value, such as JPKI_FILEFILETER_CERT, offers only certificates.
        if (fileFilterType == this.JPKI_FILEFILTER_OUTPUT){
            addChoosableFileFilter(FileFilter_Text);
            addChoosableFileFilter(FileFilter_Cer);
            // Adding a choosable filter also makes it the current one, so after the certificate
            // filter is added the text filter must be selected again to become the default.
            setFileFilter(FileFilter_Text);
        } else if (fileFilterType == this.JPKI_FILEFILTER_INPUT) {
            addChoosableFileFilter(FileFilter_PKCS7);
        } else {
            addChoosableFileFilter(FileFilter_Cer);
        }

        //ファイルのみ選択可能
        this.setFileSelectionMode(JFileChooser.FILES_ONLY);
    }
}
