/*
 * Edits the Data list of one line in frm.struct. The left list shows the line's current Data, and
 * the right list shows dat, a working copy that starts identical. Add copies the selected Data
 * item to the end of dat, and Remove, Up and Down edit dat by position. OK replaces Data with dat
 * and, for InType 2 or 0, also the assigned list of the linked subcircuit or output; Cancel closes
 * without writing.
 */
package data;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public class InfoLineBox extends JFrame  {
  JLabel jLabel1 = new JLabel();
  JScrollPane jDataScroll = new JScrollPane();
    JList jDataList;
    JList jNewDataList;
  JScrollPane jNewDataScroll = new JScrollPane();
  JButton jAdd = new JButton();
  JButton jRemove = new JButton();
  JButton jUp = new JButton();
  JButton jDown = new JButton();
  JLabel jLabel2 = new JLabel();
  JButton jButton1 = new JButton();
  JButton jButton2 = new JButton();
  dataPanel frm;
  /**
   * Line index passed to GetLine for both reading and the write-back.
   */
  int nline;      
  Vector dat=new Vector();    
  public InfoLineBox(dataPanel d,int n) {
    try {
        frm=d;
        nline=n;
        
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }
  private void jbInit() throws Exception {
    // The left list is built on the line's Data, and dat starts as a full copy of it. Pressing OK
    // with no edits therefore leaves Data as it was, but still refreshes the linked assigned list.
    jDataList=new JList(frm.struct.GetLine(nline).Data);
    dat=new Vector();
    dat.addAll(frm.struct.GetLine(nline).Data);
    jNewDataList=new JList(dat);
    jLabel1.setText("Bus data");
    jLabel1.setBounds(new Rectangle(12, 25, 75, 17));
    this.getContentPane().setLayout(null);
    jDataScroll.setBounds(new Rectangle(10, 51, 158, 192));
    jNewDataScroll.setBounds(new Rectangle(277, 51, 158, 192));
    jAdd.setText("Add");
    jAdd.setBounds(new Rectangle(179, 51, 85, 24));
    jAdd.addActionListener(
            new ActionListener() {
              public void actionPerformed(ActionEvent e) {
                jAdd_actionPerformed(e);
              }
            });

    jRemove.setBounds(new Rectangle(179, 86, 85, 24));
    jRemove.addActionListener(
            new ActionListener() {
              public void actionPerformed(ActionEvent e) {
                jRemove_actionPerformed(e);
              }
            });

    jRemove.setText("Remove");
    jUp.setText("Up");
    jUp.setBounds(new Rectangle(180, 120, 85, 24));
    jUp.addActionListener(
            new ActionListener() {
              public void actionPerformed(ActionEvent e) {
                jUp_actionPerformed(e);
              }
            });

    jDown.setText("Down");
    jDown.setBounds(new Rectangle(180, 155, 85, 24));
    jDown.addActionListener(
            new ActionListener() {
              public void actionPerformed(ActionEvent e) {
                jDown_actionPerformed(e);
              }
            });

    jLabel2.setBounds(new Rectangle(280, 27, 101, 17));
    jLabel2.setText("New bus data");
    jButton1.setText("OK");
    jButton1.setBounds(new Rectangle(9, 266, 83, 30));
    jButton1.addActionListener(
            new ActionListener() {
              public void actionPerformed(ActionEvent e) {
                jButton1_actionPerformed(e);
              }
            });
    jButton2.setBounds(new Rectangle(98, 266, 83, 30));
    jButton2.addActionListener(
            new ActionListener() {
              public void actionPerformed(ActionEvent e) {
                jButton2_actionPerformed(e);
              }
            });
    jButton2.setText("Cancel");
    // Single selection makes getSelectedIndex the one row every button acts on.
    jNewDataList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    jDataList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    jDataScroll.getViewport().add(jDataList,null);
    jNewDataScroll.getViewport().add(jNewDataList,null);
    this.getContentPane().add(jDataScroll,  null);
    this.getContentPane().add(jAdd,  null);
    this.getContentPane().add(jRemove,  null);
    this.getContentPane().add(jLabel1, null);
    this.getContentPane().add(jUp, null);
    this.getContentPane().add(jDown, null);
    this.getContentPane().add(jLabel2, null);
    this.getContentPane().add(jButton1, null);
    this.getContentPane().add(jButton2, null);
    this.getContentPane().add(jNewDataScroll,  null);




    this.setSize(new Dimension(450, 335));
    Dimension d=Toolkit.getDefaultToolkit().getScreenSize();
    Dimension f=this.getSize();
    if (f.height>d.height) {f.height=d.height;}
    if (f.width>d.width) {f.width=d.width;}
    this.setLocation((d.width-f.width)/2,(d.height-f.height)/2);

  }

  void jAdd_actionPerformed(ActionEvent e) {

      if(!jDataList.isSelectionEmpty()){
        // The selected row indexes Data because jDataList was built from that vector. The same
        // item may be added more than once.
        dat.add(frm.struct.GetLine(nline).Data.elementAt(jDataList.getSelectedIndex()));
        jNewDataList.setListData(dat);
        this.repaint();
        
      }
  }

  void jRemove_actionPerformed(ActionEvent e) {
      if(!jNewDataList.isSelectionEmpty()){
          dat.remove(jNewDataList.getSelectedIndex());
          jNewDataList.setListData(dat);
          this.repaint();
          
      }
  }

  void jUp_actionPerformed(ActionEvent e) {
    if(!jNewDataList.isSelectionEmpty()){
       if(jNewDataList.getSelectedIndex()>0)
        {
           // Copy to index-1, then remove the original, now at index+1: [A, B, C] with B at 1
           // becomes [B, A, B, C], then [B, A, C].
           dat.add(jNewDataList.getSelectedIndex()-1, dat.elementAt(jNewDataList.getSelectedIndex()));
           dat.remove(jNewDataList.getSelectedIndex()+1);
           jNewDataList.setListData(dat);
           this.repaint();
        }

      }

  }

  void jDown_actionPerformed(ActionEvent e) {
       if(!jNewDataList.isSelectionEmpty()){
       if(jNewDataList.getSelectedIndex()+1<dat.size())
        {
            // Copy to index+2, then remove the original at index: [A, B, C] with B at 1 becomes
            // [A, B, C, B], then [A, C, B]. The last row is excluded by the bound above.
            dat.add(jNewDataList.getSelectedIndex()+2, dat.elementAt(jNewDataList.getSelectedIndex()));
            dat.remove(jNewDataList.getSelectedIndex());
            jNewDataList.setListData(dat);
            this.repaint();
        }

      }
  }

  void jButton1_actionPerformed(ActionEvent e) {
      // Same write-back as the bus dialog: Data is replaced, and for InType 2 or 0 the subcircuit
      // or output at InIndex also receives dat.
      frm.struct.GetLine(nline).Data.clear();
frm.struct.GetLine(nline).Data.addAll(dat);
if(frm.struct.GetLine(nline).InType==2)
             {frm.struct.GetSubckt(frm.struct.GetLine(nline).InIndex).InAssigned.clear();
             frm.struct.GetSubckt(frm.struct.GetLine(nline).InIndex).InAssigned.addAll(dat);
             }
         if(frm.struct.GetLine(nline).InType==0)
             {
             frm.struct.getOut(frm.struct.GetLine(nline).InIndex).OutAssigned.clear();
             frm.struct.getOut(frm.struct.GetLine(nline).InIndex).OutAssigned.addAll(dat);
             }
             this.dispose();
  }

  void jButton2_actionPerformed(ActionEvent e) {
    // Closes without changing Data, so all edits to dat are dropped.
    this.dispose();
  }

}
