/*
 * Provides a text field that drops whitespace as it is inserted, beeping for each refused
 * character, and whose maximum size is its preferred size so box layouts do not stretch it.
 */
package bve2002;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class ValidField extends JTextField {

    public ValidField (int size) {
        this ("", size);
    }

    public ValidField (String text, int size) {
        super (text, size);
    }

    protected Document createDefaultModel () {
        return new ValidDocument (this);
    }

    /**
     * Filtering happens in the document, so typed and pasted text both pass through the same
     * check.
     */
    private static class ValidDocument extends PlainDocument {
        private final ValidField owner;

        private ValidDocument (ValidField owner) {
            super ();
            this.owner = owner;
        }

        /**
         * Whitespace is dropped and the other characters kept in order: inserting "a b\tc" beeps
         * twice and inserts "abc".
         */
        public void insertString (int offs, String str, AttributeSet a) throws BadLocationException {
            char[] chars = str.toCharArray ();
            char[] ok = new char[chars.length];
            int count = 0;
            for (int i = 0; i < ok.length; i++) {
                if(!Character.isWhitespace (chars[i])) {
                    ok[count++] = chars[i];
                } else {
                    Toolkit.getDefaultToolkit ().beep ();
                }
            }
            super.insertString (offs, new String (ok, 0, count), a);
        }

    }

    public Dimension getMaximumSize () {
        return getPreferredSize ();
    }

}
