/*
 * Shows, read-only, one output of frm.struct: on the left, its bit names built from its name and
 * bit count, and on the right, its OutAssigned list. Both lists are filled once when the frame is
 * built, and OK only closes the frame.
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
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class InfoOutBox extends JFrame {
    JList jOAlist = new JList();
    JLabel jLabel8 = new JLabel();
    JLabel jLabel7 = new JLabel();
    JScrollPane jOAssigned = new JScrollPane();
    JScrollPane jOOriginal = new JScrollPane();
    JList jOOlist = new JList();
    JPanel jAssigned = new JPanel();
    JButton jOK = new JButton();
    JLabel jLabel1 = new JLabel();
    dataPanel frm;
    /**
     * Index passed to getOut for both lists.
     */
    int nOut;
     
   public InfoOutBox(dataPanel frame,int n) {
       try {
           frm=frame;
           nOut=n;
           jbInit();
       }
       catch(Exception e) {
           e.printStackTrace();
       }
   }
   
    private void jbInit() throws Exception {
        Vector vt=new Vector();
        // Shows OutAssigned as it stands when the frame is built.
        jOAlist=new JList(frm.struct.getOut(nOut).OutAssigned);
        // One entry per bit, name followed by index: name Q with 3 bits gives Q0, Q1, Q2; a bit
        // count of 0 leaves the list empty.
        for(int i=0;i<frm.struct.getOut(nOut).getNbit();i++)
            vt.add(""+frm.struct.getOut(nOut).getName()+i);
        jOOlist=new JList(vt);
        
        jOAssigned.setBounds(new Rectangle(164, 30, 124, 162));
        jLabel7.setBounds(new Rectangle(12, 10, 75, 15));
        jLabel7.setText("Original");
        jLabel8.setBounds(new Rectangle(165, 8, 69, 17));
        jLabel8.setText("Assigned");
        this.getContentPane().setLayout(null);
        jOOriginal.setBounds(new Rectangle(11, 30, 124, 162));
        // The panel has no layout manager either, so the two scroll panes and labels are placed
        // relative to the panel's corner at (24, 60).
        jAssigned.setLayout(null);
        jAssigned.setBounds(new Rectangle(24, 60, 308, 202));
        jOK.setActionCommand("jOK");
        jOK.setText("OK");
        jOK.setBounds(new Rectangle(131, 304, 81, 27));
        jOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jOK_actionPerformed(e);
            }
        });
        jLabel1.setToolTipText("");
        jLabel1.setText("Out informations");
        jLabel1.setBounds(new Rectangle(27, 7, 108, 19));
        jAssigned.add(jOAssigned,   null);
        jAssigned.add(jOOriginal,   null);
        jAssigned.add(jLabel7,   null);
        jAssigned.add(jLabel8, null);
        jOOriginal.getViewport().add(jOOlist,   null);
        jOAssigned.getViewport().add(jOAlist,   null);
        this.getContentPane().add(jOK,   null);
        this.getContentPane().add(jLabel1, null);
        this.getContentPane().add(jAssigned,   null);
        this.setSize(new Dimension(353, 373));
        Dimension d=Toolkit.getDefaultToolkit().getScreenSize();
        Dimension f=this.getSize();
        if (f.height>d.height) {f.height=d.height;}
        if (f.width>d.width) {f.width=d.width;}
        this.setLocation((d.width-f.width)/2,(d.height-f.height)/2);
    }
    
    void jOK_actionPerformed(ActionEvent e) {
        // Nothing is written back, so closing only discards the window.
        this.dispose();
        
    }
}
