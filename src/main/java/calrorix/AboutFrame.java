/*
 * Shows a dialog with an empty fixed-size panel over a Frame1 owner; the constructor lays it out,
 * sizes the window to it and centres it on the owner.
 */
package calrorix;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JDialog;
import javax.swing.JPanel;

public class AboutFrame extends JDialog {

    /**
     * Owner passed to super, kept for centring.
     */
    Frame1 frm;
    JPanel panel1 = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jPanel1 = new JPanel();

    public AboutFrame(Frame1 frm, String title, boolean modal) {
        super(frm, title, modal);
        this.frm = frm;

        try {
            jbInit();
            // pack runs after jbInit so the window takes the panel's 255x170 preferred size before
            // it is placed relative to frm.
            pack();
            setLocationRelativeTo(frm);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    void jbInit() throws Exception {
        panel1.setLayout(borderLayout1);
        panel1.setMaximumSize(new Dimension(255, 170));
        panel1.setMinimumSize(new Dimension(255, 170));
        panel1.setPreferredSize(new Dimension(255, 170));

        jPanel1.setLayout(null);
        getContentPane().add(panel1);

    }
}
