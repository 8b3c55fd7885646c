/*
 * Shows a modal, non-resizable dialog with a credits image on a white panel and an Ok button that
 * disposes it, centered over the dialog that opened it.
 */
package bve2002;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

class CreditsDlg extends JDialog {

    CreditsDlg (JDialog parent) {
        super (parent, "BVE - Credits", true);
        setResizable (false);
        JPanel pan = new JPanel ();
        pan.setLayout (new BoxLayout (pan, BoxLayout.Y_AXIS));
        pan.setBorder (BorderFactory.createEmptyBorder (30, 50, 20, 50));
        pan.setBackground (Color.white);
        // The image is looked up as "credits.gif" next to this class on the class path.
        URL img = getClass ().getResource ("credits.gif");
        JComponent cmp = new JLabel (new ImageIcon (img));
        cmp.setAlignmentX (.5f);
        pan.add (cmp);
        pan.add (Box.createRigidArea (new Dimension (0, 30)));

        JButton btn = new JButton (" Ok ");
        btn.addActionListener (new ActionListener () {
            public void actionPerformed (ActionEvent ev) {
                dispose ();
            }
        });
        JPanel btnpan = new JPanel ();
        btnpan.setBackground (Color.white);
        btnpan.add (btn);
        pan.add (btnpan);
        setContentPane (pan);
        // Closing the window disposes the dialog too, so Ok and the close box end it the same way.
        setDefaultCloseOperation (DISPOSE_ON_CLOSE);
        pack ();
        setLocationRelativeTo (getParent ());
    }

}
