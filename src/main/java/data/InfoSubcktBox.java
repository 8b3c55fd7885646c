/*
 * Shows a read-only information window for one subcircuit, looked up by index in the panel's
 * structure: its name, its file name and its level, plus two tabs that list its inputs and outputs
 * as stored and as assigned. The constructor stores the panel and the index and then builds every
 * widget in jbInit with absolute bounds, so both fields must be set before jbInit runs. The Ok
 * button only disposes the window, and nothing the user types is written back to the structure.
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
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

public class InfoSubcktBox extends JFrame {
    JLabel jLabel1 = new JLabel();
    JLabel jLabel2 = new JLabel();
    JTabbedPane jTabbedPane1 = new JTabbedPane();
    JPanel jOriginal = new JPanel();
    JLabel jLabel5 = new JLabel();
    JLabel jLabel6 = new JLabel();
    JPanel jAssigned = new JPanel();
    JTextField jName = new JTextField();
    JTextField jFileName = new JTextField();
    JButton jOK = new JButton();
    JScrollPane jIOscroll = new JScrollPane();
    JScrollPane jOOscroll = new JScrollPane();
    /**
     * Source panel whose struct supplies every value shown, read only while jbInit builds the
     * window.
     */
    dataPanel frm;
    /**
     * Index handed to GetSubckt on every lookup.
     */
    int nSubckt;
    JList jOIlist = new JList();
    JList jOOlist = new JList();
    JScrollPane jOAscroll = new JScrollPane();
    JScrollPane jIAscroll = new JScrollPane();
    JLabel jLabel7 = new JLabel();
    JList jIAlist = new JList();
    JLabel jLabel8 = new JLabel();
    JList jOAlist = new JList();
    JLabel jLabel3 = new JLabel();

    /**
     * An exception thrown while the window is built is printed and swallowed, which leaves the
     * frame partly built instead of failing the constructor.
     */
    public InfoSubcktBox(dataPanel frm, int nSubckt) {
        try {
            this.frm = frm;
            this.nSubckt = nSubckt;
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void jbInit() throws Exception {
        // These lists replace the empty JLists from the field initializers, so they must be
        // assigned before the scroll panes below wrap them.
        jOIlist = new JList(frm.struct.GetSubckt(nSubckt).In);
        jOOlist = new JList(frm.struct.GetSubckt(nSubckt).Out);
        jIAlist = new JList(frm.struct.GetSubckt(nSubckt).InAssigned);
        // Assigned output names are built here rather than stored: each output gets the subcircuit
        // name and an underscore as a prefix, so a subcircuit ADD with outputs S and C shows ADD_S
        // and ADD_C.
        Vector v = new Vector();
        for (int i = 0; i < frm.struct.GetSubckt(nSubckt).Out.size(); i++)
            v.add(frm.struct.GetSubckt(nSubckt).SubcktName + "_" +
                  frm.struct.GetSubckt(nSubckt).Out.elementAt(i));
        jOAlist = new JList(v);
        jName.setText(frm.struct.GetSubckt(nSubckt).SubcktName);
        jFileName.setText(frm.struct.GetSubckt(nSubckt).blifFileName);
        jLabel1.setText("Name");
        jLabel1.setBounds(new Rectangle(18, 18, 67, 13));
        // With a null layout each component is placed only by its setBounds rectangle, so any new
        // component needs explicit bounds or it stays zero-sized and invisible.
        this.getContentPane().setLayout(null);
        jLabel2.setText("File name");
        jLabel2.setBounds(new Rectangle(17, 39, 71, 14));
        jTabbedPane1.setToolTipText("");
        jTabbedPane1.setBounds(new Rectangle(24, 67, 313, 231));
        jOriginal.setLayout(null);
        jLabel5.setText("Output");
        jLabel5.setBounds(new Rectangle(163, 7, 69, 17));
        jLabel6.setText("Input");
        jLabel6.setBounds(new Rectangle(10, 9, 75, 15));
        jAssigned.setLayout(null);
        jName.setBounds(new Rectangle(90, 17, 139, 17));
        jFileName.setBounds(new Rectangle(89, 39, 139, 17));
        jOK.setText("Ok");
        jOK.setBounds(new Rectangle(131, 310, 88, 26));
        jOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jOK_actionPerformed(e);
            }
        });
        jIOscroll.setBounds(new Rectangle(9, 29, 124, 162));
        jOOscroll.setBounds(new Rectangle(162, 29, 124, 162));
        jOAscroll.setBounds(new Rectangle(164, 30, 124, 162));
        jIAscroll.setBounds(new Rectangle(11, 30, 124, 162));
        jLabel7.setText("Input");
        jLabel7.setBounds(new Rectangle( 12, 10, 75, 15));
        jLabel8.setText("Output");
        jLabel8.setBounds(new Rectangle(165, 8, 69, 17));
        // Placeholder text; the subcircuit level replaces it near the end of jbInit.
        jLabel3.setText("jLabel3");
        jLabel3.setBounds(new Rectangle(283, 54, 34, 12));
        this.getContentPane().add(jLabel1, null);
        this.getContentPane().add(jLabel2, null);
        jOriginal.add(jLabel5, null);
        jOriginal.add(jLabel6, null);
        jOriginal.add(jIOscroll, null);
        jIOscroll.getViewport().add(jOIlist, null);
        jOriginal.add(jOOscroll, null);
        this.getContentPane().add(jLabel3, null);
        jOOscroll.getViewport().add(jOOlist, null);
        // The Assigned tab is added first and Original second, so Original must be selected
        // explicitly to open on top.
        jTabbedPane1.add(jAssigned, "Assigned");
        jIAscroll.getViewport().add(jIAlist, null);
        jOAscroll.getViewport().add(jOAlist, null);
        jAssigned.add(jOAscroll, null);
        jAssigned.add(jIAscroll, null);
        jAssigned.add(jLabel7, null);
        jAssigned.add(jLabel8, null);
        jTabbedPane1.add(jOriginal, "Original");
        this.getContentPane().add(jName, null);
        this.getContentPane().add(jFileName, null);
        this.getContentPane().add(jOK, null);
        this.getContentPane().add(jTabbedPane1, null);
        jTabbedPane1.setSelectedComponent(jOriginal);
        // The level is shown as a bare number through string concatenation.
        jLabel3.setText(""+frm.struct.GetSubckt(nSubckt).level);
        setSize(new Dimension(353, 373));
        // Centres the window, first clamping the size used for the calculation to the screen so
        // the offsets never go negative; on an 800x600 screen the 353x373 frame lands at (223,
        // 113).
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension d2 = getSize();
        if (d2.height > d.height) {
            d2.height = d.height;
        }
        if (d2.width > d.width) {
            d2.width = d.width;
        }
        setLocation( (d.width - d2.width) / 2, (d.height - d2.height) / 2);
    }
    /**
     * Ok only closes the window.
     */
    void jOK_actionPerformed(ActionEvent e) {
        this.dispose();
    }
}
