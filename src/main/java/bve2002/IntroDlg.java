/*
 * Shows the modal start dialog and routes the user to create or open a data path project or a
 * finite state machine project. A click on the second splash image opens the credits dialog. New
 * Project asks for the type; a data path opens a DataWin, while a state machine first gathers a
 * module name and input/output names in NewDocumentDlg and then builds an FSM window from them.
 * Load Project asks for the type and a file and loads it into the matching window. After a cancel
 * or a file error the dialog is shown again, and closing it ends the program.
 */
package bve2002;

import data.DataWin;

import fsm.FSMWindow;
import fsm.ImportException;
import fsm.Importer;
import fsm.XFSM;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class IntroDlg extends JDialog implements ActionListener {
    
    private static final String TITLE = "Blif Visual Editor 2.0";

    public IntroDlg () {
        // The dialog is owned by a fresh Frame carrying the same title.
        super (new Frame (TITLE), TITLE, true);
        setResizable (false);
        JPanel pan = new JPanel ();
        pan.setLayout (new BoxLayout (pan, BoxLayout.Y_AXIS));
        pan.setBorder (BorderFactory.createEmptyBorder (30, 50, 20, 50));
        pan.setBackground (Color.white);
        URL img = getClass ().getResource ("splash1.gif");
        JComponent cmp = new JLabel (new ImageIcon (img));
        cmp.setAlignmentX (.5f);
        pan.add (cmp);
        pan.add (Box.createRigidArea (new Dimension (0, 10)));
        // The second image is the clickable one: a click opens the modal credits dialog owned by
        // this dialog.
        final URL image = getClass ().getResource ("splash2.gif");
        cmp = new JLabel (new ImageIcon (image));
        cmp.setAlignmentX (.5f);
        cmp.addMouseListener (new MouseAdapter () {
            public void mouseClicked (MouseEvent ev) {
                new CreditsDlg (IntroDlg.this).show ();
            }
        });
        cmp.setForeground (Color.blue);
        pan.add (cmp);
        pan.add (Box.createRigidArea (new Dimension (0, 30)));

        JPanel btnpan = new JPanel ();
        btnpan.setBackground (Color.white);
        btnpan.add (btnNewProj);
        btnpan.add (btnLoadProj);
        btnNewProj.addActionListener(this);
        btnLoadProj.addActionListener(this);
        btnNewProj.setMnemonic ('n');
        btnLoadProj.setMnemonic ('l');
        pan.add (btnpan);
        // Closing the intro dialog ends the whole program rather than just hiding it.
        addWindowListener (new WindowAdapter () {
            public void windowClosing (WindowEvent ev) {
                IntroDlg.this.dispose ();
                System.exit (0);
            }
        });
        setContentPane (pan);
        pack ();
        setLocationRelativeTo (getParent ());
    }

    /**
     * Dispatches on the action command, which equals the button label, so BTN_NEWPROJ and
     * BTN_LOADPROJ must stay equal to the button texts. The dialog is hidden while the follow-up
     * dialogs run and shown again when the user backs out.
     */
    public void actionPerformed (ActionEvent ev) {
        String cmd = ev.getActionCommand ();
        int selected = -1;
        String[] options = { " Data Path ", " Finite State Machine " };

        if (BTN_NEWPROJ.equals (cmd)) {
            setVisible (false);
            // showOptionDialog returns the chosen index, 0 for Data Path and 1 for Finite State
            // Machine, or CLOSED_OPTION when the dialog is closed.
            selected = JOptionPane.showOptionDialog (this,
                                                     "Please, choose the project type you wish to create",
                                                     "Project type",
                                                     JOptionPane.YES_NO_OPTION,
                                                     JOptionPane.PLAIN_MESSAGE,
                                                     null,
                                                     options,
                                                     options[0]);
            if (selected == JOptionPane.CLOSED_OPTION) {
                setVisible (true);
                return;
            }
            if (selected == 0) {
                // For a data path the DataWin opens directly; this dialog stays hidden and is not
                // disposed.
                new DataWin (true).show ();
            } else {
                NewDocumentDlg ndd = new NewDocumentDlg ();
                ndd.show ();
                // getNames returns null when the set-up dialog was cancelled or closed, which
                // brings the intro dialog back.
                Vector v = ndd.getNames ();
                if (v == null) {
                    setVisible (true);
                    return;
                }
                String module = ndd.getModuleName ();
                dispose ();
                createFSM (module, v);
            }
        } else if (BTN_LOADPROJ.equals (cmd)) {
            setVisible (false);
            selected = JOptionPane.showOptionDialog (this,
                                                     "Please, choose the project type you wish to open",
                                                     "Project type",
                                                     JOptionPane.YES_NO_OPTION,
                                                     JOptionPane.PLAIN_MESSAGE,
                                                     null,
                                                     options,
                                                     options[0]);
            if (selected == JOptionPane.CLOSED_OPTION) {
                setVisible (true);
                return;
            }
            JFileChooser jfc = new JFileChooser ();
            // Cancelling the file chooser shows the intro dialog again.
            if (jfc.showOpenDialog (this) == JFileChooser.CANCEL_OPTION) {
                setVisible (true);
                return;
            }
            File file = jfc.getSelectedFile ();
            // The type chosen before the file picks the loader: 0 reads a data path, the other
            // choice a state machine.
            if (selected == 0) {
                loadDPD (file);
            } else {
                loadFSM (file);
            }
        }
    }

    private void createDPD (String module, Vector v) {
        
    }

    /**
     * Splits the names into input and output lists in table order; a name flagged both ways would
     * land in both. For a(I), b(O), c(I) this gives inputs {a, c} and outputs {b}, which are
     * copied into exactly sized String arrays that seed the FSM data for the new window.
     */
    private void createFSM (String module, Vector v) {
        Vector 
            inputs = new Vector (v.size ()), 
            outputs = new Vector (v.size ());
        InputOutputName ion;
        for (int i = 0; i < v.size (); i++) {
            ion = (InputOutputName) v.get (i);
            if (ion.input) {
                inputs.add (ion.name);
            }
            if (ion.output) {
                outputs.add (ion.name);
            }
        }
        String[] in = new String[inputs.size ()], out = new String[outputs.size ()];
        System.arraycopy (inputs.toArray (), 0, in, 0, inputs.size ());
        System.arraycopy (outputs.toArray (), 0, out, 0, outputs.size ());
        fsm.FSMDataStruct fds = new fsm.FSMDataStruct (module, in, out);
        XFSM newXFsm = new XFSM (fds);
        new FSMWindow (newXFsm).show ();
        dispose ();
    }

    /**
     * LoadFile is called after show, so the window is already visible while the file loads.
     */
    private void loadDPD (File file) {
        DataWin dw = new DataWin (false);
        dw.show ();
        dw.LoadFile (file);
    }

    /**
     * Reads the file with Importer; each failure shows an error and brings the intro dialog back,
     * while success opens an FSM window bound to the file and closes this dialog. An
     * ImportException's message appears as a second line under the file name.
     */
    private void loadFSM (File file) {
        XFSM xfsm = null;
        // try-with-resources closes the reader on every path, including the early returns.
        try (InputStreamReader isr = new FileReader (file)) {
            xfsm = Importer.read (isr);
        } catch (FileNotFoundException e) {
            JOptionPane.showMessageDialog (this, "Error opening file \"" + file + "\"", "Error", JOptionPane.ERROR_MESSAGE);
            setVisible (true);
            return;
        } catch (ImportException ie) {
            String[] errorMsg = {"Error reading file \"" + file + "\"", ie.getMessage()};
            JOptionPane.showMessageDialog (this, errorMsg, "Error", JOptionPane.ERROR_MESSAGE);
            setVisible (true);
            return;
        } catch (IOException ioe) {
            JOptionPane.showMessageDialog (this, "Error reading file \"" + file + "\"", "Error", JOptionPane.ERROR_MESSAGE);
            setVisible (true);
            return;
        };
        new FSMWindow (xfsm, file).show ();
        dispose ();        
    }


    private JButton btnNewProj = new JButton ("New Project...");
    
    private JButton btnLoadProj = new JButton ("Load Project...");
    
    private static final String BTN_NEWPROJ = "New Project...";
    
    private static final String BTN_LOADPROJ = "Load Project...";

}
