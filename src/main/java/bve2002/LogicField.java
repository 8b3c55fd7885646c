package bve2002;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * Text field that accepts only '0' and '1', plus '-' when don't-care values are allowed, with an
 * optional length cap.
 */
public class LogicField extends JTextField {

    public LogicField (int size, boolean dontcare) {
        this ("", size, dontcare);
    }

    /**
     * The text is set once the flags and the cap exist, so it passes the same checks as typing.
     */
    public LogicField (String text, int size, boolean dontcare) {
        super ("", size);
        this.dontcare = dontcare;
        setText (text);
    }

    protected Document createDefaultModel () {
        return new LogicDocument (this);
    }

    public void setMaximumLength (int length) {
        maxLength = length;
    }

    private static class LogicDocument extends PlainDocument {
        private final LogicField owner;

        private LogicDocument (LogicField owner) {
            super ();
            this.owner = owner;
        }

        /**
         * Each rejected character beeps and is dropped, and the rest is kept. The first character
         * that would take the text past the limit stops the insert.
         */
        public void insertString (int offs, String str, AttributeSet a) throws BadLocationException {
            char[] chars = str.toCharArray ();
            char[] ok = new char[chars.length];
            int count = 0;
            for (int i = 0; i < ok.length; i++) {
                // The limit is checked against the text's length plus the characters kept so far.
                // With a limit of 4 and "10x1" inserted into "01", "10" is kept and the cap stops
                // the rest.
                if (getLength () + count >= owner.maxLength) {
                    Toolkit.getDefaultToolkit ().beep ();
                    break;
                }
                // Flags are read from the owner on each insert, so later setMaximumLength calls
                // take effect for later typing.
                if (chars[i] != '0' && chars[i] != '1' && !(chars[i] == '-' && owner.dontcare)) {
                    Toolkit.getDefaultToolkit ().beep ();
                } else {
                    ok[count++] = chars[i];
                }
            }
            super.insertString (offs, new String (ok, 0, count), a);
        }

    }

    /**
     * Capping the maximum at the preferred size stops box layouts from stretching the field.
     */
    public Dimension getMaximumSize () {
        return getPreferredSize ();
    }

    private boolean dontcare;
    private int maxLength = Integer.MAX_VALUE;
    
}
