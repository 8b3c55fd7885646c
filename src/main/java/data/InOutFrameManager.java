/*
 * Lets the user compose an ordered list of signals for one line of frm.struct, using two bus
 * lists. The working list out starts as every bus1 item followed by every bus2 item. Add appends
 * the selected bus items to it, and Delete, Up and Down edit it in place. Each change is shown by
 * resetting jListOuts from out. Ok copies out into the line's Data and, depending on the line's
 * InType, into the assigned list of a subcircuit or an output before closing; Cancel closes
 * without writing anything.
 */
package data;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;

public class InOutFrameManager extends JFrame  {
  JScrollPane jScrollPaneBus1 = new JScrollPane();
  JScrollPane jScrollPaneBus2 = new JScrollPane();
  JScrollPane jScrollLink = new JScrollPane();
  JList jListOuts = new JList();
  JButton jOk = new JButton();
  JButton jAdd = new JButton();
  JButton jDelete = new JButton();
  JButton jCancel = new JButton();
  JLabel jLabel1 = new JLabel();
  JLabel jLabel2 = new JLabel();
  JLabel jLabel3 = new JLabel();
    /**
     * Working list shown under Outs; it reaches the model only when Ok is pressed.
     */
    Vector out=new Vector();
    
    Vector bus1=new Vector();
    Vector bus2=new Vector();
    dataPanel frm;
  JButton jUp = new JButton();
  JButton jDown = new JButton();
  JList jBus1 = new JList();
    JList jBus2 = new JList();
    /**
     * Index passed to GetLine when Ok writes the result back.
     */
    int nbus;
  /**
   * b1 and b2 are copied into new vectors. An exception during setup is only printed, which can
   * leave the frame partly built.
   */
  public InOutFrameManager(dataPanel p, Vector b1, Vector b2,int n) {
    try {
        nbus=n;
        frm=p;
        bus1 = new Vector();
        bus1.addAll(b1);
        bus2 = new Vector();
        bus2.addAll(b2);
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }
  private void jbInit() throws Exception {
      // Example: bus1 [a, b] and bus2 [c] give out [a, b, c], so pressing Ok with no edits writes
      // that concatenation.
      out.addAll(bus1);
      out.addAll(bus2);
    // With no layout manager, each component's position and size come only from its setBounds
    // call.
    this.getContentPane().setLayout(null);
    jScrollPaneBus1.setBounds(new Rectangle(14, 18, 133, 220));
    jScrollPaneBus2.setBounds(new Rectangle(160, 18, 133, 220));
    jScrollLink.setBounds(new Rectangle(393, 18, 133, 220));
    jOk.setActionCommand("jOk");
    jOk.setText("Ok");
    jOk.setBounds(new Rectangle(14, 252, 74, 28));
    jOk.addActionListener(
            new ActionListener() {
              public void actionPerformed(ActionEvent e) {
                jOk_actionPerformed(e);
              }
            });
    jAdd.setBounds(new Rectangle(306, 17, 74, 28));
    jAdd.addActionListener(
            new ActionListener() {
              public void actionPerformed(ActionEvent e) {
                jAdd_actionPerformed(e);
              }
            });

    jAdd.setActionCommand("jAdd");
    jAdd.setText("Add");
    jDelete.setText("Delete");
    jDelete.setBounds(new Rectangle(306, 57, 74, 28));
    jDelete.addActionListener(
            new ActionListener() {
              public void actionPerformed(ActionEvent e) {
                jDelete_actionPerformed(e);
              }
            });

    jCancel.setActionCommand("jCancel");
    jCancel.setText("Cancel");
    jCancel.setBounds(new Rectangle(98, 252, 74, 28));
    jCancel.addActionListener(
            new ActionListener() {
              public void actionPerformed(ActionEvent e) {
                dispose();
              }
            });
    jLabel1.setText("Bus 1");
    jLabel1.setBounds(new Rectangle(17, 3, 51, 12));
      jLabel2.setBounds(new Rectangle(163, 3, 51, 12));
      jLabel2.setText("Bus 2");
      jLabel3.setBounds(new Rectangle(393, 4, 51, 12));
      jLabel3.setText("Outs");
      jUp.addActionListener(
              new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                  jUp_actionPerformed(e);
                }
            });
      jUp.setBounds(new Rectangle(305, 97, 74, 28));
      jUp.setActionCommand("Up");
      jUp.setText("Up");
      jDown.addActionListener(
              new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                  jDown_actionPerformed(e);
                }
            });
      jDown.setBounds(new Rectangle(305, 137, 74, 28));
      jDown.setToolTipText("");
      jDown.setActionCommand("Down");
      jDown.setText("Down");
      // Replaces the empty lists made at field initialisation, so row i of jBus1 is element i of
      // bus1, which jAdd_actionPerformed relies on.
      jBus1=new JList(bus1);
      jBus2=new JList(bus2);
      jScrollPaneBus1.getViewport().add(jBus1,null);
      jScrollPaneBus2.getViewport().add(jBus2,null);
      this.getContentPane().add(jScrollPaneBus1,  null);
      this.getContentPane().add(jScrollPaneBus2,  null);
    this.getContentPane().add(jOk,  null);
    this.getContentPane().add(jCancel,  null);
    this.getContentPane().add(jLabel1, null);
    this.getContentPane().add(jLabel2, null);
    this.getContentPane().add(jLabel3, null);
    this.getContentPane().add(jScrollLink, null);
    this.getContentPane().add(jAdd,  null);
    this.getContentPane().add(jDelete,  null);
    this.getContentPane().add(jUp, null);
    this.getContentPane().add(jDown, null);
    jScrollLink.getViewport().add(jListOuts, null);




    this.setSize(new Dimension(538, 330));
    // Clamps the size to the screen and centres the frame; on a 1920x1080 screen the 538x330 frame
    // goes to (691, 375).
    Dimension d=Toolkit.getDefaultToolkit().getScreenSize();
    Dimension f=this.getSize();
    if (f.height>d.height) {f.height=d.height;}
    if (f.width>d.width) {f.width=d.width;}
    this.setLocation((d.width-f.width)/2,(d.height-f.height)/2);
      this.jListOuts.setListData(out);
     

  }

  void jOk_actionPerformed(ActionEvent e) {
// Data is replaced by out. InType 2 also refreshes the subcircuit at InIndex, and InType 0 the
// output at InIndex; any other InType updates only Data.
frm.struct.GetLine(nbus).Data.clear();
frm.struct.GetLine(nbus).Data.addAll(out);
if(frm.struct.GetLine(nbus).InType==2)
             {frm.struct.GetSubckt(frm.struct.GetLine(nbus).InIndex).InAssigned.clear();
             frm.struct.GetSubckt(frm.struct.GetLine(nbus).InIndex).InAssigned.addAll(out);
             }
         if(frm.struct.GetLine(nbus).InType==0)
             {
             frm.struct.getOut(frm.struct.GetLine(nbus).InIndex).OutAssigned.clear();
              frm.struct.getOut(frm.struct.GetLine(nbus).InIndex).OutAssigned.addAll(out);
             }
             this.dispose();

             
  }
 

  
  

  void jAdd_actionPerformed(ActionEvent e) {
// getSelectedIndex gives the lowest selected row, so only one item per list is added. When both
// lists have a selection, the bus1 item goes first. Duplicates are not checked.
if(!jBus1.isSelectionEmpty())
    out.add(bus1.elementAt(jBus1.getSelectedIndex()));
if(!jBus2.isSelectionEmpty())
    out.add(bus2.elementAt(jBus2.getSelectedIndex()));
this.jListOuts.setListData(out);

this.repaint();
  }

  void jListBus2_focusGained(FocusEvent e) {
jBus1.setListData(bus1);
this.jListOuts.setListData(out);
this.repaint();
  }

  void jListBus1_focusGained(FocusEvent e) {
jBus2.setListData(bus1);
this.jListOuts.setListData(out);
this.repaint();
  }

  void jDelete_actionPerformed(ActionEvent e) {
      if(!this.jListOuts.isSelectionEmpty()){
       // Removes by position, so the selected row's own entry goes even if the same item appears
       // elsewhere in out.
       out.remove(this.jListOuts.getSelectedIndex());

      this.jListOuts.setListData(out);

      this.repaint();
      }
  }

  void jUp_actionPerformed(ActionEvent e) {
    if(!this.jListOuts.isSelectionEmpty()){
        // Inserting a copy one place earlier pushes the original to index+1, which is then
        // removed. Example: [A, B, C] with C at 2 becomes [A, C, B, C], then [A, C, B].
        if(this.jListOuts.getSelectedIndex()>0)
        {out.add(this.jListOuts.getSelectedIndex()-1, out.elementAt(this.jListOuts.getSelectedIndex()));
        out.remove(this.jListOuts.getSelectedIndex()+1);

       this.jListOuts.setListData(out);

      this.repaint();}
      }
  }

  void jDown_actionPerformed(ActionEvent e) {
    if(!this.jListOuts.isSelectionEmpty()){
        // The bound skips the last row. Otherwise a copy is inserted two places later and the
        // original removed: [A, B, C] with A at 0 becomes [A, B, A, C], then [B, A, C].
        if(this.jListOuts.getSelectedIndex()+1<out.size())
        {out.add(this.jListOuts.getSelectedIndex()+2, out.elementAt(this.jListOuts.getSelectedIndex()));
        out.remove(this.jListOuts.getSelectedIndex());

       this.jListOuts.setListData(out);

      this.repaint();}
      }
  }
}
