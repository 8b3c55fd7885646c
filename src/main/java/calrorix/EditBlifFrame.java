/*
 * Lets the user view and edit a BLIF text file in a dialog. The constructor builds the layout
 * through jbInit, which loads the file into the text area with readBlif when a file is given and
 * leaves it empty otherwise; pack and centring follow. Save writes the area's text back over the
 * file and closes the dialog, while Cancel closes without writing. blifFile is set once in the
 * constructor and is shared by loading and saving.
 */
package calrorix;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.LineNumberReader;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class EditBlifFrame extends JDialog {
  JPanel panel1 = new JPanel();
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel jPanel1 = new JPanel();
  JButton jButton1 = new JButton();
  JScrollPane jScrollPane1 = new JScrollPane();
  JTextArea jTextArea1 = new JTextArea();
  JButton Save = new JButton();
  JButton Cancel = new JButton();
  /**
   * May be null; then the area starts empty and Save refuses to write.
   */
  File blifFile;

  public EditBlifFrame(File blifFile) {
    this.blifFile = blifFile;

    try {
      jbInit();
      pack();
      setLocationRelativeTo(getParent());
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  void jbInit() throws Exception {
    panel1.setLayout(borderLayout1);
    panel1.setMaximumSize(new Dimension(400, 300));
    panel1.setMinimumSize(new Dimension(400, 300));
    panel1.setPreferredSize(new Dimension(400, 300));
    jPanel1.setLayout(null);
    jButton1.setText("Cancel");
    // jPanel1 has a null layout, so every child needs explicit bounds: the scroll pane takes
    // 398x268 of the 400x300 panel, leaving the strip from y 276 for the buttons.
    jScrollPane1.setBounds(new Rectangle(1, 1, 398, 268));
    // readBlif runs before Save is configured, but a setEnabled(false) from a failed read still
    // holds because the later setup calls never re-enable the button.
    if(blifFile != null) {
      readBlif();
    }
    else {
      jTextArea1.setText("");
    }
    Save.setText("Save");
    Save.setBounds(new Rectangle(330, 276, 68, 23));
    Save.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        Save_actionPerformed(e);
      }
    });
    Cancel.setText("Cancel");
    Cancel.setBounds(new Rectangle(252, 276, 73, 23));
    Cancel.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        Cancel_actionPerformed(e);
      }
    });
    getContentPane().add(panel1);
    panel1.add(jPanel1, java.awt.BorderLayout.CENTER);
    jPanel1.add(jButton1, null);
    jPanel1.add(jScrollPane1, null);
    jPanel1.add(Cancel, null);
    jPanel1.add(Save, null);
    // The text area sits in the scroll pane's viewport, so files longer than the visible area can
    // be scrolled.
    jScrollPane1.getViewport().add(jTextArea1, null);
  }

  /**
   * Every line, including the last, is joined with "\r\n", so Save writes CRLF endings. If reading
   * fails, the user is told, the text area keeps its previous content and Save is turned off, so
   * the text that was not read can't overwrite the file.
   */
  private void readBlif() {
    try (FileReader fileInput = new FileReader(blifFile)) {
      LineNumberReader lineNumbReader = new LineNumberReader(fileInput);
      String blifString = "";
      String line = "";

      do {
        // readLine strips the line terminator, which is why one is appended to each non-null line.
        line = lineNumbReader.readLine();

        if(line != null) {
          blifString+=line+"\r\n";
        }
      }
      while(line != null);

      jTextArea1.setText(blifString);

    }
    catch (IOException ex) {
      JOptionPane.showMessageDialog(this,"The BLIF file could not be read.","Error",JOptionPane.ERROR_MESSAGE);
      Save.setEnabled(false);
    }

  }

  void Cancel_actionPerformed(ActionEvent e) {
    this.dispose();
  }

  /**
   * Overwrites the whole file with the text area. With no file, or when the write fails, the user
   * is told and the dialog stays open.
   */
  void Save_actionPerformed(ActionEvent e) {
    if(blifFile == null) {
      JOptionPane.showMessageDialog(this,"There is no BLIF file yet: save the subckt first.","Error",JOptionPane.ERROR_MESSAGE);
      return;
    }
    // try-with-resources closes the writer even when write throws; FileWriter uses the platform's
    // default charset.
    try (FileWriter writer = new FileWriter(blifFile)) {
      writer.write(jTextArea1.getText());
    }
    catch (IOException ex) {
      JOptionPane.showMessageDialog(this,"The BLIF file could not be written.","Error",JOptionPane.ERROR_MESSAGE);
      return;
    }

    // Reached only when the write succeeded, so a failed save keeps the user's edits on screen.
    this.dispose();
  }
}
