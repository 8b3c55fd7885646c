/*
 * Modal credits dialog: the constructor lays out a white vertical panel with the aboutDPD.gif
 * picture above an Ok button, sizes the dialog to fit and centres it on its owner. Both the Ok
 * button and the window's close box dispose it.
 */
package data;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/** About Box (defaults to project's picture) */
class DataWin_AboutBox extends JDialog {

    DataWin_AboutBox(Frame owner) {
        // The true argument makes the dialog modal to its owner frame.
        super(owner, "BVE Data Path Designer release 2.0 - Credits", true);

        setResizable(false);

        // 1) build the insets panel with an image and 'Ok' button
        JPanel insetsPanel = new JPanel();

        insetsPanel.setLayout(new BoxLayout(insetsPanel, BoxLayout.Y_AXIS));
        // Empty margins of 30 top, 50 on each side and 20 bottom around the picture and button.
        insetsPanel.setBorder(BorderFactory.createEmptyBorder(30, 50, 20, 50));
        insetsPanel.setBackground(Color.white);

        // --- about picture
        URL aboutpicURL = getClass().getResource("aboutDPD.gif");
        JLabel aboutLabel = new JLabel(new ImageIcon(aboutpicURL));
        aboutLabel.setAlignmentX(JLabel.CENTER_ALIGNMENT);

        // --- button
        JButton button = new JButton(" Ok ");

        button.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        // Disposing closes the dialog and ends the modal wait in the caller.
                        dispose();
                    }
                });

        // --- both image and button on the panel
        insetsPanel.add(aboutLabel);
        // Fixed 30-pixel vertical gap between the picture and the button row.
        insetsPanel.add(Box.createRigidArea(new Dimension(0, 30)));

        JPanel buttonPanel = new JPanel();

        buttonPanel.setBackground(Color.white);
        buttonPanel.add(button);
        insetsPanel.add(buttonPanel);

        // 2) we now set the JDialog properties
        setContentPane(insetsPanel);
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        // pack sizes the dialog to its content before centring, so setLocationRelativeTo works
        // from the final size.
        pack();
        setLocationRelativeTo(getParent());
    }
}
