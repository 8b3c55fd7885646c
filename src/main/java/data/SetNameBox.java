/*
 * Small window for editing the project name: the text field starts with frm.struct.PrjName, and
 * pressing Ok copies the field text back into it and disposes the window. Components are placed
 * with fixed bounds, and the window is sized 295x150 and centered on the screen.
 */
package data;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class SetNameBox extends JFrame {
  JButton jButton1 = new JButton();
  JTextField jTextField1 = new JTextField();
  dataPanel frm;
  JLabel jLabel1 = new JLabel();
  public SetNameBox(dataPanel frm) {
    try  {
    this.frm=frm;
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }
  private void jbInit() throws Exception {
    jButton1.setText("Ok");
    jButton1.setBounds(new Rectangle(19, 92, 75, 27));
    jButton1.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton1_actionPerformed(e);
      }
    });
    // With a null layout, the setBounds rectangles above and below position each component.
    this.getContentPane().setLayout(null);
    jTextField1.setBounds(new Rectangle(19, 41, 244, 20));
    this.setTitle("Set model name");
    jLabel1.setText("Model name");
    jLabel1.setBounds(new Rectangle(19, 13, 95, 17));
    this.getContentPane().add(jButton1, null);
    this.getContentPane().add(jTextField1, null);
    this.getContentPane().add(jLabel1, null);
    // Reads the name once at build time, so frm and its struct must already be set, which the
    // constructor does before calling jbInit.
    jTextField1.setText(frm.struct.PrjName);
    this.setSize(new Dimension(295,150));
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension frameSize = this.getSize();
    // Clamping keeps the centering offsets non-negative; on a 1280x800 screen the 295x150 window
    // goes to (492,325).
    if (frameSize.height > screenSize.height) {
      frameSize.height = screenSize.height;
    }
    if (frameSize.width > screenSize.width) {
      frameSize.width = screenSize.width;
    }
      this.setLocation((screenSize.width - frameSize.width)/2, (screenSize.height - frameSize.height)/2);
  }

  void jButton1_actionPerformed(ActionEvent e) {
    frm.struct.PrjName=jTextField1.getText();
    this.dispose();
  }
}
