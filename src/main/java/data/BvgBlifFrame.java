/*
 * Collects a subckt name and the paths of a BVG file and a BLIF file, then hands them as one
 * SubcktListData to the SelectSubcktTree window that opened it. The two Choose buttons fill the
 * path fields from a file chooser, and Editor opens a separate Frame1. Ok first checks through
 * Exist that both paths can be opened. Only a successful check adds the circuit and closes the
 * frame; a failure shows an error and leaves the fields for correction. Cancel closes without
 * adding anything.
 */
package data;

import calrorix.Frame1;
import calrorix.SimpleFileFilter;

import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileNotFoundException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;

public class BvgBlifFrame extends JFrame {

  JTextArea jTextBvgFileName = new JTextArea();
  JTextArea jTextBlifFileName = new JTextArea();
  JButton jBlifChooser = new JButton();
  JButton jBvgChooser = new JButton();
  JLabel jLabel1 = new JLabel();
  JLabel jLabel2 = new JLabel();
  JButton jOk = new JButton();
  JButton jCancel = new JButton();
  JButton jBvgEditor = new JButton();
  /**
   * Receiver of the finished entry, set by the constructor and used only when Ok succeeds.
   */
  SelectSubcktTree SubWin ;
  public boolean  OkPressed;
  JFileChooser chooser;
  SimpleFileFilter BvgFilter= new SimpleFileFilter(new String[] {"bvg"}, "BVG Blif Visual Graphic");
  SimpleFileFilter BlifFilter= new SimpleFileFilter(new String[] {"blif"}, "BLIF Sis File's");
  JTextArea jTextSubcktName = new JTextArea();
  JLabel jLabel3 = new JLabel();


  public BvgBlifFrame(SelectSubcktTree Win) {
    try {
      jbInit();
      SubWin = Win;
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   *
   * Component initialization
   *
   * @throws java.lang.Exception
   */
  private void jbInit() throws Exception  {
    jTextBvgFileName.setBorder(BorderFactory.createLoweredBevelBorder());
    jTextBvgFileName.setBounds(new Rectangle(24, 75, 217, 17));
    // With a null layout each component keeps exactly the bounds set here, so moving or resizing
    // one means editing its Rectangle by hand.
    this.getContentPane().setLayout(null);
    jTextBlifFileName.setBorder(BorderFactory.createLoweredBevelBorder());
    jTextBlifFileName.setBounds(new Rectangle(24, 112, 217, 17));
    jBlifChooser.setActionCommand("jBlifChooser");
    jBlifChooser.setText("Choose");
    jBlifChooser.setBounds(new Rectangle(250, 111, 89, 19));
    jBlifChooser.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jBlifChooser_actionPerformed(e);
      }
    });
    jBvgChooser.setBounds(new Rectangle(250, 74, 89, 19));
    jBvgChooser.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jBvgChooser_actionPerformed(e);
      }
    });
    jBvgChooser.setActionCommand("jBvgChooser");
    jBvgChooser.setText("Choose");
    jLabel1.setText("Bvg File");
    jLabel1.setBounds(new Rectangle(24, 57, 105, 15));
    jLabel2.setText("Blif File");
    jLabel2.setBounds(new Rectangle(24, 93, 74, 16));
    jOk.setText("Ok");
    jOk.setBounds(new Rectangle(23, 150, 100, 30));
    jOk.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jOk_actionPerformed(e);
      }
    });
    jCancel.setBounds(new Rectangle(133, 150, 100, 30));
    jCancel.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jCancel_actionPerformed(e);
      }
    });
    jCancel.setText("Cancel");
    jBvgEditor.setToolTipText("");
    jBvgEditor.setActionCommand("jBvgEditor");
    jBvgEditor.setText("Editor");
    jBvgEditor.setBounds(new Rectangle(249, 38, 89, 19));
    jBvgEditor.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jBvgEditor_actionPerformed(e);
      }
    });
    jTextSubcktName.setBounds(new Rectangle(22, 38, 217, 17));
    jTextSubcktName.setBorder(BorderFactory.createLoweredBevelBorder());
    jLabel3.setText("Subckt name");
    jLabel3.setBounds(new Rectangle(24, 21, 92, 17));
    this.getContentPane().add(jCancel, null);
    this.getContentPane().add(jOk, null);
    this.getContentPane().add(jBlifChooser, null);
    this.getContentPane().add(jTextBvgFileName, null);
    this.getContentPane().add(jTextBlifFileName, null);
    this.getContentPane().add(jBvgChooser, null);
    this.getContentPane().add(jLabel1, null);
    this.getContentPane().add(jLabel2, null);
    this.getContentPane().add(jBvgEditor, null);
    this.getContentPane().add(jTextSubcktName, null);
    this.getContentPane().add(jLabel3, null);
    // The frame size is clamped to the screen and then the frame is centred; on a 1920x1080 screen
    // the 370x230 frame lands at (775, 425).
    this.setSize(370,230 );
      {
          java.awt.Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
          java.awt.Dimension frameSize = this.getSize();
          if (frameSize.height > screenSize.height)
              frameSize.height = screenSize.height;
          if (frameSize.width > screenSize.width)
              frameSize.width = screenSize.width;
          this.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
      }
  }
  void jCancel_actionPerformed(ActionEvent e) {
   this.dispose() ;
  }
  void jBvgChooser_actionPerformed(ActionEvent e) {
    // A new chooser is built on each click, so it does not remember the folder of an earlier
    // choice.
    chooser = new JFileChooser();
    chooser.addChoosableFileFilter(BvgFilter);
    int returnVal = chooser.showOpenDialog(this);
    if(returnVal == JFileChooser.APPROVE_OPTION) {
       java.io.File  o = chooser.getSelectedFile();
       try {
       // The canonical form resolves relative parts of the path; if it cannot be computed the
       // IOException is swallowed and the field keeps its old text.
       jTextBvgFileName.setText(o.getCanonicalPath());
       }
       catch(java.io.IOException e3){}
    }
  }
  void jBlifChooser_actionPerformed(ActionEvent e) {
    chooser = new JFileChooser();
    chooser.addChoosableFileFilter(BlifFilter);
    int returnVal = chooser.showOpenDialog(this);
    if(returnVal == JFileChooser.APPROVE_OPTION) {
       java.io.File  o = chooser.getSelectedFile();
       try {
       jTextBlifFileName.setText(o.getCanonicalPath());
       }
       catch(java.io.IOException e3){}
    }
  }
  /**
   * This only checks that both paths open, and closes them. The BVG file is tried first, so if it
   * is missing the BLIF file is not tried, and the FileNotFoundException goes to the caller.
   */
  void Exist() throws FileNotFoundException {
    File f1 = new File(jTextBvgFileName.getText());
    File f2 = new File(jTextBlifFileName.getText());
    // Opening the files is the whole test: FileInputStream throws FileNotFoundException for a path
    // that is missing, a directory or unreadable, and try-with-resources closes whichever streams
    // did open.
    try (java.io.FileInputStream i1 = new java.io.FileInputStream(f1);
         java.io.FileInputStream i2 = new java.io.FileInputStream(f2)) {
    }
    catch(FileNotFoundException e) {
      // This is rethrown explicitly because FileNotFoundException is itself an IOException;
      // without this clause the catch below would swallow it and Ok would always proceed. Only
      // failures on closing reach the second catch.
      throw e;
    }
    catch(java.io.IOException e) {}
  }
  void jOk_actionPerformed(ActionEvent e) {
    boolean flag = true;
    try {
    Exist();
    }
    catch(FileNotFoundException ex) {
      flag = false ;
      // The frame stays open so the user can correct either path and press Ok again.
      JOptionPane.showMessageDialog(this,
                                    "I can't find some file",
                                    "Error",
                                    JOptionPane.ERROR_MESSAGE);
    }
    if(flag) {
    // The argument order is BVG path, subckt name, BLIF path; the name is passed exactly as typed,
    // with no check of its own.
    SubWin.AddCircuit(new SubcktListData(jTextBvgFileName.getText(),
                                         jTextSubcktName.getText(),
                                         jTextBlifFileName.getText()));
    this.dispose();
    }
  }
  void jBvgEditor_actionPerformed(ActionEvent e) {
    // Opens an independent editor window; nothing from it flows back into this frame's fields.
    new Frame1().show();
  }
}
