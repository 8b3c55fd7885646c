/*
 * Text field whose document strips whitespace from each inserted string, beeping once per removed
 * character. Its maximum size equals its preferred size, so layouts never stretch it.
 */
package calrorix;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class ValidField extends JTextField {

  public ValidField(int col)
  {
    this("",col);
  }

	public ValidField(String text, int col) {
		super(text,col);
	}

	protected Document createDefaultModel() {
		return new ValidDocument(this);
	}

	
	private static class ValidDocument extends PlainDocument {
		private final ValidField owner;
		
		private ValidDocument(ValidField owner) {
			this.owner = owner;
		}
		public void insertString(int offset, String str, AttributeSet a)
		throws BadLocationException 
    {
      char[] source = str.toCharArray();
      char[] result = new char[source.length];
      // j counts the kept characters; pasting "a b" inserts "ab" and beeps once.
      int j = 0;

       for (int i = 0; i < result.length; i++) {
           if (!Character.isWhitespace(source[i])) result[j++] = source[i];
           else Toolkit.getDefaultToolkit().beep();
      }
       // Only the first j characters of result are used, so its unfilled tail is ignored.
       super.insertString(offset, new String(result, 0, j), a);
		
		}
	}


  public Dimension getMaximumSize(){
      return getPreferredSize();
  }


}
