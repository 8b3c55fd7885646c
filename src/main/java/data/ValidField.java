/*
 * Text field that rejects whitespace: createDefaultModel installs a PlainDocument subclass whose
 * insertString filters each inserted string, so typed and pasted text loses spaces, tabs and
 * newlines, with one beep per dropped character. getMaximumSize returns the preferred size, so
 * layouts do not stretch the field beyond its column width.
 */
package data;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public  class ValidField extends JTextField {

    public ValidField(int aNumColumns) {
        this("", aNumColumns);
    }

    public ValidField(String theText, int aNumColumns) {
        super(theText, aNumColumns);
    }


    /**
     * JTextField calls this while it is being constructed, so the filtering document is in place
     * from the start.
     */
    protected Document createDefaultModel() {
        return new ValidDocument(this);
    }

    public Dimension getMaximumSize() {
        return getPreferredSize();
    }

    // Document that drops whitespace characters and beeps for each one
    private static class ValidDocument extends PlainDocument {

        private final ValidField outer;

        private ValidDocument(ValidField aValidField) {
            super();
            this.outer = aValidField;
        }

       public void insertString(int anOffset, String aStr, AttributeSet anAttributeSet) throws BadLocationException {
            char[] myChars = aStr.toCharArray();
            char[] myValidatedChars = new char[myChars.length];
            // Counts the kept characters; inserting "a b" stores "ab" and beeps once.
            int myLength = 0;
            for(int i = 0; i < myValidatedChars.length; i++) {
                if(!Character.isWhitespace(myChars[i])) {
                    myValidatedChars[myLength++] = myChars[i];
                } else {
                    Toolkit.getDefaultToolkit().beep();
                }
            }
            super.insertString(anOffset, new String(myValidatedChars, 0, myLength), anAttributeSet);
        }
    }
}
