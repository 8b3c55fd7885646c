/*
 * Shows a modal dialog where the user types the truth table for one output of a Subckt as text.
 * The label above the text area gives the column order: every input name, then the output. OK
 * accepts the text only when it is non-empty and uses just 0, 1, -, space and newline, then passes
 * it to subckt.addTruthTable and closes. Cancel closes without adding a table, and Clear All only
 * empties the text area.
 */
package calrorix;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class newTruthTable extends JDialog {
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel jPanel1 = new JPanel();
  JScrollPane jScrollPane1 = new JScrollPane();
  JLabel jLabel1 = new JLabel();
  JButton jButton1 = new JButton();
  JButton jButton2 = new JButton();
  JButton jButton3 = new JButton();
  private Subckt subckt;
  private String output;
  JTextArea jTextArea1 = new JTextArea();
  JLabel jLabel2 = new JLabel();

  /**
   * If jbInit throws, the stack trace is printed and the dialog is still built, without the pack
   * and centring steps.
   */
  public newTruthTable(Frame parent, String title, boolean modal, Subckt subckt, String output)
  {
      super(parent, title, modal);
      this.subckt = subckt;
      this.output = output;
      try
      {
        jbInit();
        pack();
        setLocationRelativeTo(getParent());
      }
      catch(Exception ex)
      {
        ex.printStackTrace();
      }
    }

  public newTruthTable(Subckt subckt, String output) {
    // Passing false has no lasting effect because jbInit calls setModal(true).
    this(null, "", false, subckt, output);
  }

  void jbInit() throws Exception
  {
    // Being modal, show() returns only after the dialog is disposed, so a caller that opens one
    // dialog per output gets them one at a time.
    setModal(true);
    getContentPane().setLayout(borderLayout1);
    // With no layout manager, every child needs the setBounds calls below, and pack sizes the
    // dialog from the panel's fixed 400x300 preferred size.
    jPanel1.setLayout(null);
    jScrollPane1.setBounds(new Rectangle(3, 36, 393, 225));
    jLabel2.setText("Insert the truth table (ON-Set and DC-Set only) ");
    jLabel1.setBounds(new Rectangle(2, 19, 261, 14));
    jButton1.setText("OK");
    jButton1.setBounds(new Rectangle(323, 265, 72, 31));
    jButton1.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e) {
        jButton1_actionPerformed(e);
      }
    });
    jButton2.setText("Clear All");
    jButton2.setBounds(new Rectangle(143, 265, 88, 32));
    jButton2.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e) {
        jButton2_actionPerformed(e);
      }
    });
    jButton3.setText("Cancel");
    jButton3.setBounds(new Rectangle(239, 265, 79, 29));
    jButton3.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e) {
        jButton3_actionPerformed(e);
      }
    });
    jPanel1.setMaximumSize(new Dimension(400, 300));
    jPanel1.setMinimumSize(new Dimension(400, 300));
    jPanel1.setPreferredSize(new Dimension(400, 300));
    jLabel2.setBounds(new Rectangle(2, 2, 261, 14));

    int count;
    String tmpTxt = "";
    // Names are joined with no separator, so inputs A and B with output Y give "Order: A(i)B(i)
    // Y(o)".
    for(count = 0; count < subckt.getInputCount(); count++)
    {
      tmpTxt += subckt.getInputNameAt(count) + "(i)";
    }
    jLabel1.setText("Order: " + tmpTxt + " " + output + "(o)");

    this.getContentPane().add(jPanel1, BorderLayout.CENTER);
    jPanel1.add(jScrollPane1, null);
    jScrollPane1.getViewport().add(jTextArea1, null);
    jPanel1.add(jButton1, null);
    jPanel1.add(jButton3, null);
    jPanel1.add(jButton2, null);
    jPanel1.add(jLabel1, null);
    jPanel1.add(jLabel2, null);
  }

  void jButton1_actionPerformed(ActionEvent e) {
    // Only a truly empty area is rejected here; text made only of spaces or newlines passes both
    // checks and is added.
    if(!jTextArea1.getText().equalsIgnoreCase(""))
    {
        //se la textarea non e' vuota, controllo se i caratteri messi sono corretti:
        //ammessi 1, 0 e -, con gli spazi tra le colonne e gli a capo tra le righe
        String temp = jTextArea1.getText();
        boolean valid = true;
        for(int a=0; a<temp.length(); a++)
        {
            // Any other character, including a tab, marks the text invalid, though the loop still
            // scans to the end.
            if(temp.charAt(a) != '0' && temp.charAt(a) != '1' && temp.charAt(a) != '-' && temp.charAt(a) != ' ' && temp.charAt(a) != '\n')
                valid = false;
        }

        if(valid)
        {
            //PASSO LA TABELLA AL CHIAMANTE
            subckt.addTruthTable(jTextArea1.getText());
            dispose();
        }
        else
            JOptionPane.showMessageDialog(this, "Only 0,1 and - are accepted in the truth table. You just typed a different character!", "Error", JOptionPane.ERROR_MESSAGE);
    }
    else
        JOptionPane.showMessageDialog(this, "You need to fill in the truth table for this output!", "Error", JOptionPane.ERROR_MESSAGE);
  }

  void jButton2_actionPerformed(ActionEvent e) {
    jTextArea1.setText("");
  }

  void jButton3_actionPerformed(ActionEvent e) {
    dispose();
  }
}
