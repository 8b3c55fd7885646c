/*
 * Shows a modal Swing dialog that collects VHDL export settings. A General tab holds four text
 * fields for file, package, entity and architecture names, prefilled from the entity name. A Style
 * tab offers five options, each a pair of radio buttons. Callers construct the dialog and call
 * showDialog, which blocks until Ok, Cancel or a window close disposes it and returns true only
 * for Ok. They then read the trimmed names and the boolean style getters, each of which reports
 * whether the first button of its row is selected.
 */
package fsm;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

//--------------------------------------------------------------------------------------------------

class VhdlDialog extends JDialog implements ActionListener {
    /**
     * The index order matches the getters: 0 is the file, 1 the package, 2 the entity and 3 the
     * architecture.
     */
    private JTextField[] tfGeneral = new JTextField[4];
    /**
     * There is one row per style option. Column 0 holds the first choice (Sync, On, label,
     * std_logic, Yes), which the boolean getters test, and column 1 holds its alternative.
     */
    private JRadioButton[][] radioButton = new JRadioButton[5][2];

    /**
     * Only the Ok button sets this to true. showDialog clears it first, so each showing starts
     * from false.
     */
    private boolean result;

    //----------------------------------------------------------------------------------------------
    VhdlDialog(JFrame owner, String entityName, boolean labelCodeAllowed) {
        // Passing true makes the dialog modal, which is what lets showDialog block until it
        // closes.
        super(owner, "VHDL Exporter", true);

        getContentPane().add(createTabbedPane(entityName, labelCodeAllowed), BorderLayout.CENTER);
        getContentPane().add(createButtonPane(), BorderLayout.SOUTH);
        // pack runs after both panes are added so the size fits them, and the dialog is then
        // centered on the owner.
        pack();
        setResizable(false);
        setLocationRelativeTo(owner);

        // Closing the window disposes the dialog just like Cancel, leaving result false.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    }

    //----------------------------------------------------------------------------------------------
    public void actionPerformed(ActionEvent ae) {
        // The commands equal the button texts "Ok" and "Cancel", since createButtonPane sets no
        // explicit action command.
        String command = ae.getActionCommand();

        if ("Cancel".equals(command))
            dispose();

        if ("Ok".equals(command)) {
            result = true;
            dispose();
        }
    }

    //----------------------------------------------------------------------------------------------
    boolean showDialog() {
        // This reset matters when the same dialog is shown again after an earlier Ok.
        result = false;
        // show() on a modal dialog returns only after dispose, so result already holds the user's
        // choice when it is read.
        show();
        return result;
    }

    //----------------------------------------------------------------------------------------------
    String getFileName() {
        // Surrounding spaces are dropped, so "  fsm.vhd " becomes "fsm.vhd"; an empty field yields
        // "".
        return tfGeneral[0].getText().trim();
    }

    //----------------------------------------------------------------------------------------------
    String getPackageName() {
        return tfGeneral[1].getText().trim();
    }

    //----------------------------------------------------------------------------------------------
    String getEntityName() {
        return tfGeneral[2].getText().trim();
    }

    //----------------------------------------------------------------------------------------------
    String getArchName() {
        return tfGeneral[3].getText().trim();
    }

    //----------------------------------------------------------------------------------------------
    boolean isResetSync() {
        // Sync is column 0 and selected by default, so this returns true unless Async was chosen.
        return radioButton[0][0].isSelected();
    }

    //----------------------------------------------------------------------------------------------
    boolean isResetOn() {
        // This is true when "On (1)" is selected, which is the default.
        return radioButton[1][0].isSelected();
    }

    //----------------------------------------------------------------------------------------------
    boolean isStateLabel() {
        // When labelCodeAllowed is false the code button is disabled and label stays selected, so
        // this returns true.
        return radioButton[2][0].isSelected();
    }

    //----------------------------------------------------------------------------------------------
    boolean isStdlogic() {
        // This is true for std_logic and false for bit.
        return radioButton[3][0].isSelected();
    }

    //----------------------------------------------------------------------------------------------
    boolean isRegister() {
        // This is true for "Yes", the default, and false for "No".
        return radioButton[4][0].isSelected();
    }

    //----------------------------------------------------------------------------------------------
    private JPanel createButtonPane() {
        JPanel buttonPane = new JPanel();

        JButton button = new JButton("Ok");
        // The mnemonics give Alt+O for Ok and Alt+C for Cancel.
        button.setMnemonic(KeyEvent.VK_O);
        button.addActionListener(this);
        buttonPane.add(button);
        button = new JButton("Cancel");
        button.setMnemonic(KeyEvent.VK_C);
        button.addActionListener(this);
        buttonPane.add(button);

        return buttonPane;
    }

    //----------------------------------------------------------------------------------------------
    private JTabbedPane createTabbedPane(String entityName, boolean labelCodeAllowed) {
        JTabbedPane tabbedPane = new JTabbedPane();

        tabbedPane.addTab("General", createGeneralPane(entityName));
        tabbedPane.addTab("Style", createStylePane(labelCodeAllowed));

        // The dialog opens on the General tab.
        tabbedPane.setSelectedIndex(0);

        return tabbedPane;
    }

    //----------------------------------------------------------------------------------------------
    private JPanel createGeneralPane(String entityName) {
        JLabel[] label = {
                new JLabel("File : "),
                new JLabel("Package : "),
                new JLabel("Entity : "),
                new JLabel("Architecture : ")
        };

        // Each mnemonic letter moves focus to the field linked by setLabelFor in the loop below.
        label[0].setDisplayedMnemonic('f');
        label[1].setDisplayedMnemonic('p');
        label[2].setDisplayedMnemonic('e');
        label[3].setDisplayedMnemonic('a');

        JPanel subPanel, generalPane;

        generalPane = new JPanel();
        generalPane.setLayout(new BoxLayout(generalPane, BoxLayout.Y_AXIS));
        generalPane.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));

        for (int i = 0; i < tfGeneral.length; i++) {
            tfGeneral[i] = new JTextField(20);
            label[i].setLabelFor(tfGeneral[i]);
            // Every label takes the preferred size of the "Architecture : " label, the longest
            // text, so the four fields line up in one column.
            label[i].setPreferredSize(label[3].getPreferredSize());
            subPanel = new JPanel();
            subPanel.add(label[i]);
            subPanel.add(tfGeneral[i]);
            generalPane.add(subPanel);
        }

        // For example, entity "counter" gives "counter.vhd", "counter_pk", "counter" and the
        // architecture "rtl".
        tfGeneral[0].setText(entityName + ".vhd");
        tfGeneral[1].setText(entityName + "_pk");
        tfGeneral[2].setText(entityName);
        tfGeneral[3].setText("rtl");

        return generalPane;
    }

    //----------------------------------------------------------------------------------------------
    private JPanel createStylePane(boolean labelCodeAllowed) {
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();

        // Pannello applicazione in layout
        JPanel pannello = new JPanel(layout);

        pannello.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));

        JLabel[] label = {
                new JLabel("Reset"),
                new JLabel("Reset on signal"),
                new JLabel("Use state"),
                new JLabel("Data type"),
                new JLabel("Put registers on output  ")
        };

        radioButton[0][0] = new JRadioButton("Sync");
        radioButton[0][1] = new JRadioButton("Async");
        radioButton[1][0] = new JRadioButton("On (1)");
        radioButton[1][1] = new JRadioButton("Off (0)");
        radioButton[2][0] = new JRadioButton("label");
        radioButton[2][1] = new JRadioButton("code");
        radioButton[3][0] = new JRadioButton("std_logic");
        radioButton[3][1] = new JRadioButton("bit");
        radioButton[4][0] = new JRadioButton("Yes");
        radioButton[4][1] = new JRadioButton("No");

        // Allineamento dei componenti del GridBagLayout
        c.anchor = GridBagConstraints.WEST;

        // Each row resets gridx to 0 for its label, and the inner loop increments it so the two
        // buttons take columns 1 and 2.
        for (int i = 0; i < label.length; i++) {
            // Decido dove posizionare il componente
            c.gridx = 0;
            layout.setConstraints(label[i], c);
            pannello.add(label[i]);
            // A new ButtonGroup per row makes the two choices of one option exclusive without
            // affecting the other rows.
            ButtonGroup bg = new ButtonGroup();
            for (int j = 0; j < radioButton[i].length; j++) {
                c.gridx++;
                layout.setConstraints(radioButton[i][j], c);
                // The action command is the column index as text, "0" or "1".
                radioButton[i][j].setActionCommand(j + "");
                // The first choice of every row starts selected.
                radioButton[i][j].setSelected(j == 0);
                bg.add(radioButton[i][j]);
                pannello.add(radioButton[i][j]);
            }
        }

        if (!labelCodeAllowed) {
            // The code button is only disabled, not deselected; label is already selected, so the
            // choice stays valid.
            radioButton[2][1].setEnabled(false);
        }

        return pannello;
    }

    //----------------------------------------------------------------------------------------------
    public static void main(String[] args) {
        // This opens a standalone preview with a sample entity name and the code choice disabled;
        // the owner frame itself is never made visible.
        new VhdlDialog(new JFrame(), "pippo", false).show();
    }

}
