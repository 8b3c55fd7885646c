package calrorix;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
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

public class newSubckt extends JDialog
   implements ListSelectionListener, ActionListener {

    private static final String BTN_DELETE   = "Delete";
    private static final String BTN_MOVEUP   = "Move Up";
    private static final String BTN_MOVEDOWN = "Move Down";
    private static final String BTN_OK       = "Ok";
    private static final String BTN_CANCEL   = "Cancel";

    private static final String STR_MODULE   = "Module name : ";
    private static final String STR_DLGTITLE = "Project Set-up...";

    private Subckt tmpSubckt;
    private Frame1 parent;

    // Vector che conterra' gli oggetti di tipo InputOutputName
    Vector v = new Vector();

    private ListSelectionModel lsm;
    private NamesTableModel ntm;
    private JButton bDelete = new JButton(BTN_DELETE),
                    bMoveup = new JButton(BTN_MOVEUP),
                    bMovedown = new JButton(BTN_MOVEDOWN),
                    bOk = new JButton(BTN_OK),
                    bCancel = new JButton(BTN_CANCEL);
    private JTextField moduleName = new ValidField("", 20);



    public newSubckt(Subckt tmpSubckt, Frame1 parent) {
        // The owner is Swing's shared, never-shown Frame, so setLocationRelativeTo(getParent())
        // centres the dialog on the screen rather than on the editor window.
        super((Frame) null, STR_DLGTITLE, true);


        this.tmpSubckt = tmpSubckt;
        this.parent = parent;

        Container contentPane = getContentPane();
        contentPane.add(createTablePane(), BorderLayout.CENTER);
        contentPane.add(createTopBar(), BorderLayout.NORTH);
        contentPane.add(createBottomBar(), BorderLayout.SOUTH);
        contentPane.add(createSideBar(), BorderLayout.EAST);

        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                // A null names vector is how callers of getNames tell a closed dialog from a
                // confirmed one. Cancel does the same.
                v = null;
                dispose();
            }
        });

        // pack must follow all four add calls so the preferred sizes of the table, bars and
        // buttons are known.
        pack();
        setLocationRelativeTo(getParent());
    }


    public String getModuleName() {
        return moduleName.getText();
    }

    /**
     * Returns null after Cancel or window close. After Ok it holds only named entries, because the
     * trailing blank entry has been removed.
     */
    public Vector getNames() {
        return v;
    }

    // Il metodo che generi dall'interfaccia ListSelectionListener
    public void valueChanged(ListSelectionEvent e) {
        // The minimum selection index is -1 when nothing is selected, which disables Delete and
        // both move buttons.
        buttonsEnabled(lsm.getMinSelectionIndex() >= 0);
    }

    // Il metodo che gestisce gli eventi dei pulsanti
    public void actionPerformed(ActionEvent e) {
        String command = e.getActionCommand();

        if (BTN_DELETE.equals(command)) {
            int index = lsm.getMinSelectionIndex();
            // Nothing selected gives -1. A row with an empty name is left in place, so the
            // trailing blank row survives deletion.
            if (index < 0)
                return;

            // Cancellazione dal vettore
            if (!((InputOutputName)v.get(index)).name.equals(""))
                v.remove(index);
            else
                return;

            // Notifica della cancellazione alla JTable
            ntm.fireTableDataChanged();

        }

        else if (BTN_MOVEUP.equals(command)) {
            // Leggo l'indice di riga della listbox
            int index = lsm.getMinSelectionIndex();
            if (index <= 0)
                return;

            // modifico il contenuto del Vector dei nomi iterati
            InputOutputName name = (InputOutputName)v.get(index);
            // An entry with an empty name is never moved, so the blank row keeps its last
            // position.
            if (!name.name.equals(""))
                v.remove(index);
            else
                return;

            // Removing first shifts later rows left, so inserting at index - 1 puts the entry just
            // before its former predecessor.
            v.add(index - 1, name);

            // Notifica dell'avvenuto spostamento
            ntm.fireTableDataChanged();

            // Ripristino la selezione precedente
            lsm.setSelectionInterval(index - 1, index - 1);
        }

        else if (BTN_MOVEDOWN.equals(command)) {
            int index = lsm.getMinSelectionIndex();
            // -2 perche' l'ultima riga mantiene una stringa vuota
            if (index < 0 || index >= v.size() - 2)
                return;

            // modifico la struttura dati con un cambio di posizione
            InputOutputName name = (InputOutputName)v.get(index);
            if (!name.name.equals(""))
                v.remove(index);
            else
                return;
            // fireTableDataChanged clears the JTable selection, hence the moved row is selected
            // again at its new index.
            v.add(index + 1, name);

            // Notifica dell'avvenuto spostamento
            ntm.fireTableDataChanged();

            // Ripristino la selezione precedente
            lsm.setSelectionInterval(index + 1, index + 1);
        }

        else if (BTN_CANCEL.equals(command)) {
            v = null;
            dispose();
        }

        else if (BTN_OK.equals(command)) {

            // On a failed check the dialog stays open for correction, with the drawing and model
            // as they were, and checkData has already shown the message.
            if (!checkData())
                return;

            //Pulisco l'area di disegno prima di aggiungere il subckt appena definito
            parent.drawArea.clearArea();

            //modifico i valori del subckt creato
            parent.subckt = tmpSubckt;

            // checkData guarantees at least one named entry, so lastElement cannot throw on an
            // empty vector here. The blank entry is stripped so setIO receives named entries only.
            InputOutputName name = (InputOutputName)v.lastElement();
            if (name.name.equals(""))
                v.remove(name);

            // Each truth table dialog makes itself modal, so show() blocks. The user fills one
            // output table at a time, in output order.
            dispose();
            tmpSubckt.setModelName(getModuleName());
            tmpSubckt.setIO(v);

            int num;
            for(num=0; num<tmpSubckt.getOutputVector().size(); num++)
            {
                newTruthTable truthTable = new newTruthTable(tmpSubckt, tmpSubckt.getOutputNameAt(num));
                truthTable.setTitle("Set truth Table for Input " + tmpSubckt.getOutputNameAt(num));
                truthTable.show();
            }

            //posso ora modificare il titolo del parent
            parent.setTitle("BVE Graphic Editor - " + tmpSubckt.getModelName() + ".bvg");
        }

    }

    // Controlli sintattici
    private boolean checkData() {
        InputOutputName name = null;

        // Each flag is set by any named row. Both must end up 1 for the data to pass.
        int containsInput = 0;
        int containsOutput = 0;
        int i, pos;

        // Whitespace-only module names are rejected too, since the text is trimmed.
        if (moduleName.getText().trim().equals("")) {
            JOptionPane.showMessageDialog(this,
                "Please, enter the module name",
                "Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }

        // Stops at the first error. Rows are reported 1-based, so the first row is no.1.
        for (i=0; i < v.size(); i++) {
            name = (InputOutputName)v.get(i);

            // Per ignorare l'ultimo record vuoto
            if (name.name.equals(""))
                continue;

            if (name.input)
                containsInput = 1;

            if (name.output)
                containsOutput = 1;

            if (!name.input && !name.output) {
                JOptionPane.showMessageDialog(this,
                    "Please, enter the type of the name no." + (i + 1),
                    "Error", JOptionPane.ERROR_MESSAGE);
                return false;
            }

            // Duplicates are found with indexOf, so equality is whatever InputOutputName.equals
            // defines. Only later rows are searched, so each pair is reported once, by its first
            // member.
            if ((pos = v.indexOf(name, i + 1)) > -1) {
                JOptionPane.showMessageDialog(this,
                    "Names " + (i + 1) + " and " + (pos + 1) + " are equal",
                    "Error", JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }

        if (containsInput == 0) {
            JOptionPane.showMessageDialog(this,
                    "No input specified",
                    "Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }

        if (containsOutput == 0) {
            JOptionPane.showMessageDialog(this,
                    "No output specified",
                    "Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }

 /*
     * *****************************************************************
     *
     *             M E T O D I    P R I V A T I
     *
     * *****************************************************************
     */

    // abilitazione/disabilitazione dei pulsanti di dettaglio
    private void buttonsEnabled(boolean b) {
        bDelete.setEnabled(b);
        bMoveup.setEnabled(b);
        bMovedown.setEnabled(b);
    }

    // Costruzione della JTable per l'immissione e la visualizzazione dei dati
    private JComponent createTablePane() {

        ntm = new NamesTableModel(v);

        JTable table = new JTable(ntm);
        JScrollPane scrollpane = new JScrollPane(table);
        table.setPreferredScrollableViewportSize(new Dimension(300, 100));

        // Selezione per riga singola
        lsm = table.getSelectionModel();
        lsm.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        lsm.addListSelectionListener(this);

        // Uso del 'DefaultCellEditor' per l'immissione dei nomi
        table.setDefaultEditor(String.class, new DefaultCellEditor(new ValidField("", 5)));

        TableColumnModel tcm = table.getColumnModel();

        for (int i=0; i < tcm.getColumnCount(); i++) {
            TableColumn tc = tcm.getColumn(i);
            // Column 1 gets 150 pixels and every other column 50.
            if (i == 1)
                tc.setPreferredWidth(150);
            else
                tc.setPreferredWidth(50);
        }
        return scrollpane;
    }


    // Creazione laterale con i pulsanti alla destra
    private JPanel createSideBar() {
        JPanel buttonPane = new JPanel();
        buttonPane.setLayout(new BoxLayout(buttonPane, BoxLayout.Y_AXIS));

        buttonPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        buttonPane.add(bDelete);
        buttonPane.add(Box.createRigidArea(new Dimension(0, 20)));
        buttonPane.add(bMoveup);
        buttonPane.add(Box.createRigidArea(new Dimension(0, 10)));
        buttonPane.add(bMovedown);

        bDelete.addActionListener(this);
        bMoveup.addActionListener(this);
        bMovedown.addActionListener(this);

        // Allineamento orizzontale dei pulsanti
        bDelete.setAlignmentX(0.5f);
        bMoveup.setAlignmentX(0.5f);
        bMovedown.setAlignmentX(0.5f);

        return buttonPane;
    }

    // Creazione del pannello inferiore
    private JPanel createBottomBar() {
        JPanel p = new JPanel();
        p.add(bOk);
        p.add(bCancel);

        bOk.setMnemonic(KeyEvent.VK_O);
        bOk.addActionListener(this);
        bCancel.setMnemonic(KeyEvent.VK_C);
        bCancel.addActionListener(this);
        return p;
    }


    // Creazione del pannello superiore
    private JPanel createTopBar() {
        JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 15));
        JLabel moduleLabel = new JLabel(STR_MODULE);

        moduleLabel.setDisplayedMnemonic('n');
        moduleLabel.setLabelFor(moduleName);

        p.add(moduleLabel);
        p.add(moduleName);
        return p;
    }

}
