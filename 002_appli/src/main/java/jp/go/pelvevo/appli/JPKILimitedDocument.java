/*
 * A Swing text document that accepts an insertion only when the total length stays within limit
 * and every character appears in validValues. Otherwise the whole string is dropped silently;
 * nothing is truncated.
 */
package jp.go.pelvevo.appli;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

class JPKILimitedDocument extends PlainDocument {
    String validValues = "";
    /**
     * -1 means no length limit, because the check below applies only when limit is 0 or more.
     */
    int limit = -1;
    private static Logger log = JPKILog.getLogger();
    JPKILimitedDocument(int limit) {
    	log.info("JPKILimitedDocument(int limit)");
        this.limit = limit;
    }

    JPKILimitedDocument(String val) {
    	log.info("JPKILimitedDocument(String val)");
        this.validValues = val;
    }

    JPKILimitedDocument(String val, int limit) {
    	log.info("JPKILimitedDocument(String val, int limit)");
        this.validValues = val;
        this.limit = limit;
    }

    JPKILimitedDocument(int limit, String val) {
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

        // Example: with limit 16 and 15 characters present, pasting 2 gives 17 > 16, so nothing is
        // inserted at all.
        if ((getLength()+len) > limit && limit >= 0) {
        	log.info("insertString(int offset, String str, AttributeSet a)_len");
            return;
        }
        else {
            for (int i = 0; i < len; i++) {
                // With the default empty validValues the filter is skipped and any character
                // passes; otherwise a single disallowed character rejects the whole string.
                if (validValues.indexOf(str.substring(i,i+1)) == -1 && validValues != "") {
                	log.info("insertString(int offset, String str, AttributeSet a)_validValues");
                    return;
                }
            }
            try {
                super.insertString(offset,str,a);
                log.info("super.insertString(offset, str, a)");
            }
            catch (BadLocationException e) {
            	// A bad offset is only logged; the caller gets no exception.
            	log.log(Level.SEVERE, e.getMessage(), e);
            }
        }
        log.info("insertString(int offset, String str, AttributeSet a)_END");
    }

}
