/*
 * Collects a module name and an ordered list of input and output names for a new finite state
 * machine project in a modal dialog. The table edits the shared Vector v through NamesTableModel,
 * and the side buttons delete or reorder the selected row in the same Vector, then tell the model
 * to refresh. Ok validates the data and removes the trailing placeholder before closing; Cancel
 * and the close box set v to null. Callers show the dialog, then read getNames and getModuleName
 * once it returns.
 */
package bve2002;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class NewDocumentDlg extends JDialog implements ListSelectionListener, ActionListener {
    
    public NewDocumentDlg () {
        super ((Frame) null, STR_DLGTITLE, true);
        Container ctp = getContentPane ();
        // The table pane is built first; it also creates the model and the selection model that
        // the button handlers use.
        ctp.add (createTablePane (), BorderLayout.CENTER);
        ctp.add (createTopBar (), BorderLayout.NORTH);
        ctp.add (createBottomBar (), BorderLayout.SOUTH);
        ctp.add (createSideBar (), BorderLayout.EAST);
        addWindowListener (new WindowAdapter () {
            public void windowClosing (WindowEvent ev) {
                // Clearing v makes getNames return null, which callers treat as a cancel.
                v = null;
                dispose ();
            }
        });
        pack ();
        setLocationRelativeTo (getParent ());
    }

    /**
     * Returns the text as typed, untrimmed; checkData only rejects it when blank after trimming.
     */
    public String getModuleName () {
        return moduleName.getText ();
    }

    /**
     * Returns the live Vector, which after Ok holds the named rows in table order and after a
     * cancel is null.
     */
    public Vector getNames () {
        return v;
    }
    
    /**
     * The row buttons are enabled only while a row is selected.
     */
    public void valueChanged (ListSelectionEvent ev) {
        buttonsEnabled (lsm.getMinSelectionIndex () >= 0);
    }

    /**
     * Delete, Move Up and Move Down act on the selected row and ignore the empty placeholder, so
     * it stays last.
     */
    public void actionPerformed (ActionEvent ev) {
        String cmd = ev.getActionCommand ();
        if (BTN_DELETE.equals (cmd)) {
            int index = lsm.getMinSelectionIndex ();
            if (index < 0) {
                return;
            }
            if (((InputOutputName) v.get (index)).name.equals ("")) {
                return;
            }
            v.remove (index);
            ntm.fireTableDataChanged ();
        } else if (BTN_MOVEUP.equals (cmd)) {
            int index = lsm.getMinSelectionIndex ();
            if (index <= 0) {
                return;
            }
            InputOutputName ion = (InputOutputName) v.get (index);
            if (ion.name.equals ("")) {
                return;
            }
            v.remove (index);
            v.add (index - 1, ion);
            ntm.fireTableDataChanged ();
            // Selection follows the moved row, so repeated clicks keep moving the same row.
            lsm.setSelectionInterval (index - 1, index - 1);
        } else if (BTN_MOVEDOWN.equals (cmd)) {
            int index = lsm.getMinSelectionIndex ();
            // The bound size - 2 stops the row just above the placeholder from swapping with it:
            // with rows a, b, "" (size 3) only a, at index 0, may move down.
            if (index < 0 || index >= v.size () - 2) {
                return;
            }
            InputOutputName ion = (InputOutputName) v.get (index);
            if (ion.name.equals ("")) {
                return;
            }
            v.remove (index);
            v.add (index + 1, ion);
            ntm.fireTableDataChanged ();
            lsm.setSelectionInterval (index + 1, index + 1);
        } else if (BTN_CANCEL.equals (cmd)) {
            v = null;
            dispose ();
        } else if (BTN_OK.equals (cmd)) {
            // The dialog stays open on invalid data, since checkData has already told the user
            // why.
            if (!checkData ()) {
                return;
            }
            // drop the empty placeholder row kept at the end of the table
            InputOutputName last = (InputOutputName) v.lastElement ();
            if (last.name.equals ("")) {
                v.remove (last);
            }
            dispose ();
        }
    }

    /**
     * Checks in order that the module name is not blank, every named row has a direction, no name
     * appears twice, and at least one input and one output exist; the first failure shows a
     * message with one-based row numbers and returns false. Rows with empty names are skipped.
     */
    private boolean checkData () {
        InputOutputName ion;
        boolean inputFound = false, outputFound = false;
        int index;
        if (moduleName.getText ().trim ().equals ("")) {
            JOptionPane.showMessageDialog (this, "Please, enter the module name", "Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        for (int i = 0; i < v.size (); i++) {
            ion = (InputOutputName) v.get (i);
            if (!ion.name.equals ("")) {
                if (ion.input) {
                    inputFound = true;
                }
                if (ion.output) {
                    outputFound = true;
                }
                if (!ion.input && !ion.output) {
                    JOptionPane.showMessageDialog (this, "Please, enter the type of the name no." + (i + 1), "Error", JOptionPane.ERROR_MESSAGE);
                    return false;
                }
                // indexOf from i + 1 uses InputOutputName.equals, so only the name counts: a as
                // input at row 1 and a as output at row 3 give "Names 1 and 3 are equal". Each
                // pair is reported from its earlier row.
                if ((index = v.indexOf (ion, i + 1)) > -1) {
                    JOptionPane.showMessageDialog (this, "Names " + (i + 1) + " and " + (index + 1) + " are equal", "Error", JOptionPane.ERROR_MESSAGE);
                    return false;
                }
            }
        }
        if (!inputFound) {
            JOptionPane.showMessageDialog (this, "No input specified", "Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        if (!outputFound) {
            JOptionPane.showMessageDialog (this, "No output specified", "Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }

    private void buttonsEnabled (boolean enabled) {
        bDelete.setEnabled (enabled);
        bMoveup.setEnabled (enabled);
        bMovedown.setEnabled (enabled);
    }

    private JComponent createTablePane () {
        ntm = new NamesTableModel (v);
        final JTable t = new JTable (ntm);
        JScrollPane sp = new JScrollPane (t);
        t.setPreferredScrollableViewportSize (new Dimension (300, 100));
        lsm = t.getSelectionModel ();
        lsm.setSelectionMode (ListSelectionModel.SINGLE_SELECTION);
        lsm.addListSelectionListener (this);
        // Name cells are edited in a ValidField, which drops whitespace, so names cannot contain
        // spaces.
        t.setDefaultEditor (String.class, new DefaultCellEditor (new ValidField ("", 5)));
        TableColumnModel tcm = t.getColumnModel ();
        // The name column is three times as wide as the others.
        for (int i = 0; i < tcm.getColumnCount (); i++) {
            TableColumn tc = tcm.getColumn (i);
            switch (i) {
            case 1:
                tc.setPreferredWidth (150);
                break;
            default:
                tc.setPreferredWidth (50);
            }
        }
        return sp;
    }

    private JPanel createSideBar () {
        JPanel pan = new JPanel ();
        pan.setLayout (new BoxLayout (pan, BoxLayout.Y_AXIS));
        pan.setBorder (BorderFactory.createEmptyBorder (10, 10, 10, 10));
        pan.add (bDelete);
        pan.add (Box.createRigidArea (new Dimension (0, 20)));
        pan.add (bMoveup);
        pan.add (Box.createRigidArea (new Dimension (0, 10)));
        pan.add (bMovedown);
        bDelete.addActionListener (this);
        bMoveup.addActionListener (this);
        bMovedown.addActionListener (this);
        bDelete.setAlignmentX (.5f);
        bMoveup.setAlignmentX (.5f);
        bMovedown.setAlignmentX (.5f);
        return pan;
    }

    private JPanel createBottomBar () {
        JPanel pan = new JPanel ();
        pan.add (bOk);
        pan.add (bCancel);
        bOk.setMnemonic ('O');
        bOk.addActionListener (this);
        bCancel.setMnemonic ('C');
        bCancel.addActionListener (this);
        return pan;
    }

    private JPanel createTopBar () {
        JPanel pan = new JPanel (new FlowLayout (FlowLayout.LEFT, 10, 15));
        JLabel lab = new JLabel (STR_MODULE);
        // Alt+N moves the focus to the module name field through the label.
        lab.setDisplayedMnemonic ('n');
        lab.setLabelFor (moduleName);
        pan.add (lab);
        pan.add (moduleName);
        return pan;
    }

    /**
     * Shared with NamesTableModel, which edits it in place and appends the placeholder row when
     * the table pane is built.
     */
    Vector v = new Vector ();
    private ListSelectionModel lsm;
    private NamesTableModel ntm;

    private JButton
        bDelete = new JButton (BTN_DELETE),
        bMoveup = new JButton (BTN_MOVEUP),
        bMovedown = new JButton (BTN_MOVEDOWN),
        bOk = new JButton (BTN_OK),
        bCancel = new JButton (BTN_CANCEL);
    private JTextField
        moduleName = new ValidField ("", 20);

    private static final String
        BTN_DELETE = "Delete",
        BTN_MOVEUP = "Move Up",
        BTN_MOVEDOWN = "Move Down",
        BTN_OK = "Ok",
        BTN_CANCEL = "Cancel",
        STR_MODULE = "Module name : ",
        STR_DLGTITLE = "Project Set-up...";
}
