/*
 * Dialog that collects a text string, font name, style and size for one point of the drawing. On
 * OK it builds a Testo at that point and appends it to the owner frame's subckt. The constructor
 * lays out the controls in jbInit, packs the dialog and centres it on the owner. Cancel only
 * disposes the dialog. x and y come from the caller; drawPanel passes the mouse-press position in
 * text mode.
 */
package calrorix;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class TextPopUp extends JDialog {
  Frame1 frm;
  /**
   * Drawing position for the new text, as given by the caller.
   */
  int x,y;
  JPanel panel1 = new JPanel();
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel jPanel1 = new JPanel();
  JLabel jLabel1 = new JLabel();
  JButton jButton1 = new JButton();
  JButton jButton2 = new JButton();
  JLabel jLabel2 = new JLabel();
  JLabel jLabel3 = new JLabel();
  JLabel jLabel4 = new JLabel();
  JTextField jTextField1 = new JTextField();
  /**
   * Names of the fonts the toolkit reports, used as the font choices.
   */
  String fontNames[]=Toolkit.getDefaultToolkit().getFontList();
  JComboBox jComboBox1 = new JComboBox(fontNames);
  String styles[] = {"Plain","Bold","Italic"};
  JComboBox jComboBox2 = new JComboBox(styles);
  String sizes[] = {"8","10","12","14","16"};
  JComboBox jComboBox3 = new JComboBox(sizes);


  public TextPopUp(Frame1 frm,String txt,boolean mod,int x,int y) {
    super(frm,txt,mod);
    this.frm=frm;
    this.x=x;
    this.y=y;
    try {
      jbInit();
      pack();
      setLocationRelativeTo(frm);
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  public TextPopUp(int x,int y) {
    // With a null owner the dialog is modeless, untitled and centred on the screen, and OK builds
    // the text but adds it nowhere.
    this(null,"",false,x,y);
  }

  void jbInit() throws Exception {
    panel1.setLayout(borderLayout1);
    panel1.setMaximumSize(new Dimension(255, 170));
    panel1.setMinimumSize(new Dimension(255, 170));
    panel1.setPreferredSize(new Dimension(255, 170));
    // A null layout means each component is placed by its setBounds rectangle, in pixels.
    jPanel1.setLayout(null);
    jLabel1.setText("Type your text below:");
    jLabel1.setBounds(new Rectangle(5, 6, 123, 21));
    jButton1.setText("Cancel");
    jButton1.setBounds(new Rectangle(97, 137, 85, 28));
    jButton1.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton1_actionPerformed(e);
      }
    });
    jButton2.setText("OK");
    jButton2.setBounds(new Rectangle(186, 137, 63, 28));
    jButton2.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton2_actionPerformed(e);
      }
    });
    jLabel2.setText("Font:");
    jLabel2.setBounds(new Rectangle(6, 66, 31, 24));
    jLabel3.setText("Size:");
    jLabel3.setBounds(new Rectangle(156, 66, 31, 26));
    jLabel4.setText("Style:");
    jLabel4.setBounds(new Rectangle(6, 100, 35, 27));
    jTextField1.setBounds(new Rectangle(6, 29, 243, 29));
    jComboBox1.setBounds(new Rectangle(43, 66, 106, 25));
    jComboBox2.setBounds(new Rectangle(43, 101, 106, 25));
    jComboBox2.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jComboBox2_actionPerformed(e);
      }
    });
    jComboBox3.setBounds(new Rectangle(188, 66, 60, 25));
    getContentPane().add(panel1);
    panel1.add(jPanel1, BorderLayout.CENTER);
    jPanel1.add(jLabel1, null);
    jPanel1.add(jTextField1, null);
    jPanel1.add(jLabel2, null);
    jPanel1.add(jLabel4, null);
    jPanel1.add(jComboBox2, null);
    jPanel1.add(jComboBox1, null);
    jPanel1.add(jComboBox3, null);
    jPanel1.add(jLabel3, null);
    jPanel1.add(jButton2, null);
    jPanel1.add(jButton1, null);
  }

  void jComboBox2_actionPerformed(ActionEvent e) {

 }

  void jButton1_actionPerformed(ActionEvent e) {
    this.dispose();
  }

  void jButton2_actionPerformed(ActionEvent e) {
    String fontName = (String)jComboBox1.getSelectedItem();
    String fontSize = (String)jComboBox3.getSelectedItem();
    String fontStyle = (String)jComboBox2.getSelectedItem();
    // Bold is the fallback if no label matches; with the three listed labels one always does, so
    // "Italic" gives Font.ITALIC.
    int style = Font.BOLD;
    if (fontStyle.equalsIgnoreCase("Plain")) style=Font.PLAIN;
    if (fontStyle.equalsIgnoreCase("Bold")) style=Font.BOLD;
    if (fontStyle.equalsIgnoreCase("Italic")) style= Font.ITALIC;
    // Every entry in sizes is numeric, so parsing cannot fail; "14" gives 14.
    int size = Integer.parseInt(fontSize);
    Font font = new Font(fontName,style,size);
    // The font name and style are passed both inside the Font and separately, so Testo keeps them
    // alongside the built font.
    Testo t = new Testo(x,y,jTextField1.getText(),fontName,font, style,size);
    // With no owner frame there is no drawing to add the text to.
    if (frm != null) {
      frm.subckt.addShape(t);
      // Clearing the panel's buffer drops the press that opened this dialog, so the next press
      // starts fresh.
      frm.drawArea.buffer.removeAllElements();
    }
    this.dispose();

  }
}
