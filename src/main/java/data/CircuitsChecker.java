/*
 * Checks the circuit held by a dataPanel's struct for inputs left unconnected or overfilled, lists
 * the findings and records the outcome in struct.isAllOk. Building the frame runs the check at
 * once. Each subckt's assigned inputs are compared with its declared inputs, and each output's
 * assigned bits with its bit width. Fewer assignments count as errors and more as warnings; only
 * errors make isAllOk false.
 */
package data;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;

public class CircuitsChecker
    extends JFrame {
  JLabel jLabel1 = new JLabel();
  JScrollPane jScrollPane1 = new JScrollPane();
  JList jList1 = new JList();
  JButton jOK = new JButton();

  dataPanel frm;
  /**
   * These hold the findings of the last check, split by severity; list joins them for display,
   * with every error ahead of every warning.
   */
  Vector waring = new Vector();
  Vector error = new Vector();
  Vector list = new Vector();

  public CircuitsChecker(dataPanel Proj) {
    try {
    frm = Proj;
      jbInit();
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
    this.getContentPane().setLayout( null );
    jLabel1.setText("Errors List:");
    jLabel1.setBounds(new Rectangle(16, 12, 98, 11));
    jScrollPane1.setBounds(new Rectangle(17, 37, 374, 243));
    jOK.setText("OK");
    jOK.setBounds(new Rectangle(17, 298, 85, 29));
    jOK.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jOK_actionPerformed(e);
      }
    });
    this.getContentPane().add(jLabel1, null);
    this.getContentPane().add(jScrollPane1, null);
    this.getContentPane().add(jOK, null);
    jScrollPane1.getViewport().add(jList1, null);
    this.setSize(new Dimension(413, 360));
      {
          java.awt.Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
          java.awt.Dimension frameSize = this.getSize();
          if (frameSize.height > screenSize.height)
              frameSize.height = screenSize.height;
          if (frameSize.width > screenSize.width)
              frameSize.width = screenSize.width;
          this.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
      }
    // The circuit is marked as not verified before checking, so isAllOk stays false until check
    // finds no errors.
    frm.struct.isAllOk = false;
    check();
  }

  void jOK_actionPerformed(ActionEvent e) {
   // The flag is recomputed from the errors alone, so a list showing only warnings still counts as
   // passing.
   if(error.isEmpty())
     frm.struct.isAllOk = true;
   else
     frm.struct.isAllOk = false;

    this.dispose() ;
  }

  void check(){
  error.removeAllElements();
  waring.removeAllElements();
  SubcktError  Er = new SubcktError();
  for (int i = 0; i < frm.struct.GetNSubckt(); i++) {
   // Example: a subckt with 4 declared inputs and 3 assigned gives an error, 5 assigned gives a
   // warning, and exactly 4 gives nothing.
   if(frm.struct.GetSubckt(i).InAssigned.size() < frm.struct.GetSubckt(i).In.size()){
     Er = new SubcktError();
     Er.SubcktIndex = i;
     Er.Error = "Error in "+frm.struct.GetSubckt(i).SubcktName+" some input are empty";
     Er.isError = true;
     error.add(Er);
    }
   if(frm.struct.GetSubckt(i).InAssigned.size() > frm.struct.GetSubckt(i).In.size()){
     Er = new SubcktError();
     Er.SubcktIndex = i;
     Er.Error = "Waring in "+frm.struct.GetSubckt(i).SubcktName+" too many input were assigned";
     Er.isError = false;
     waring.add(Er);
    }
  }
  for (int i = 0; i < frm.struct.getOutSize(); i++) {
   if(frm.struct.getOut(i).OutAssigned.size() < frm.struct.getOut(i).getNbit()){
     Er = new SubcktError();
     // Here SubcktIndex holds the output's position in the output list, not a subckt index.
     Er.SubcktIndex = i;
     Er.Error = "Error in "+frm.struct.getOut(i).getName()+" some input are empty";
     Er.isError = true;
     error.add(Er);
    }
   if(frm.struct.getOut(i).OutAssigned.size() > frm.struct.getOut(i).getNbit()){
     Er = new SubcktError();
     Er.SubcktIndex = i;
     Er.Error = "Waring in "+frm.struct.getOut(i).getName()+" too many input were assigned";
     Er.isError = false;
     waring.add(Er);
    }
  }

  list.removeAllElements();
  list.addAll(error);
  list.addAll(waring);
  jList1.setListData(list);
  // With no errors the frame disposes itself straight away, so it only stays around when something
  // must be dealt with.
  if(error.isEmpty()){
    frm.struct.isAllOk = true;
    this.dispose();
  }
  else
    frm.struct.isAllOk = false;
  }
}
