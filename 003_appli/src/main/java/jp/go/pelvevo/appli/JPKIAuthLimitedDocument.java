/*
 * Swing text model that refuses an insertion outright when it would push the text past a length
 * limit or when it contains a character outside an allowed set. Accepted text goes to
 * PlainDocument unchanged. Either check is switched off by leaving its field at its default.
 */
package jp.go.pelvevo.appli;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

class JPKIAuthLimitedDocument extends PlainDocument {
    String validValues = "";
    /**
     * A negative limit means no length cap. The int-only constructor keeps validValues at its
     * default, so it caps length without filtering characters.
     */
    int limit = -1;
    private static Logger log = JPKIAuthLog.getLogger();

    JPKIAuthLimitedDocument(int limit) {
        super();
        log.info("JPKILimitedDocument(int limit)");
        this.limit = limit;
    }

    JPKIAuthLimitedDocument(String val) {
        super();
        log.info("JPKILimitedDocument(String val)");
        this.validValues = val;
    }

    JPKIAuthLimitedDocument(String val, int limit) {
        super();
        log.info("JPKILimitedDocument(String val, int limit)");
        this.validValues = val;
        this.limit = limit;
    }

    JPKIAuthLimitedDocument(int limit, String val) {
        super();
        log.info("JPKILimitedDocument(int limit, String val)");
        this.validValues = val;
        this.limit = limit;
    }

    @Override
    public void insertString(int offset, String str, AttributeSet a) {
        log.info("insertString(int offset, String str, AttributeSet a)_START");
        if (str == null) {
            log.info("insertString(int offset, String str, AttributeSet a)_str");
            return;
        }

        int len = str.length();

        // 文字列の長さを超えるとき終了
        if (getLength() + len > limit && limit >= 0) {
            log.info("insertString(int offset, String str, AttributeSet a)_len");
            return;
        }

        for (int i = 0; i < len; i++) {
            // One character missing from validValues drops the whole insert. With validValues
            // 0123456789, the string 12a3 is refused.
            if (validValues.indexOf(str.substring(i, i + 1)) == -1 && validValues != "") {
                log.info("insertString(int offset, String str, AttributeSet a)_validValues");
                return;
            }
        }

        try {
            super.insertString(offset, str, a);
            log.info("super.insertString(offset, str, a)");
        }catch (BadLocationException e){
            log.log(Level.SEVERE, e.getMessage(), e);
        }
        log.info("insertString(int offset, String str, AttributeSet a)_END");
    }
}
