package fsm;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Dialog to display the list of inputs & outputs. It is then possible
 * to modify them. It is impossible to add or to remove them.
 */
class InoutDialog extends JDialog
{
/**
 * Initializes this dialog box for the given <i>ds</i>. The given parent frame
 * is used just as parent frame.
 */
  InoutDialog(JFrame parent, FSMDataStruct ds) {
    super(parent, "Inputs/Ouputs List");
    getContentPane().add(createTablePane(ds), BorderLayout.CENTER);
    getContentPane().add(createButtonPane(), BorderLayout.SOUTH);
    pack();
  }

// ------------------------------------------------------------------ support

  /**
   * table pane creator -- a scrolled pane with the table displayed inside.
   */
  private JScrollPane createTablePane(FSMDataStruct ds) {
    JTable t = new JTable(new InoutTableModel(ds));
    JScrollPane sp = new JScrollPane(t);
    // Sets a small default view size; longer lists scroll.
    t.setPreferredScrollableViewportSize(new Dimension(150, 100));
    return sp;
  }

  /**
   * button pane creator
   */
  private JPanel createButtonPane() {
    JPanel panel = new JPanel();

    JButton  button = new JButton(" Close ");
    button.addActionListener (new ActionListener () {
      public void actionPerformed(ActionEvent e) {
        // Hides the dialog without disposing it, so it can be shown again.
        InoutDialog.this.setVisible(false);
      }
    });
    // Lets Alt+C close the dialog.
    button.setMnemonic('C');
    panel.add(button);
    return panel;
  }
}
