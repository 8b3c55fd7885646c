/*
 * Modal dialog that asks for one input pattern of a fixed length. showDialog fills in the field,
 * clears the result and blocks in show() until a button hides the dialog. actionPerformed sets the
 * result that showDialog then returns. Cancel, or Ok with a wrong length, leaves the result null.
 */
package fsm;

import bve2002.LogicField;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Simple dialog used to add an input to transition label.
 *
 */
class AddInputDlg
  extends JDialog
  implements ActionListener {

  private static AddInputDlg instance;

  /**
   * Create the dialog.
   * @param parent JDialog
   * @param length int
   */
  AddInputDlg(JDialog parent, int length) {
    super(parent, "Add input...", true);
    inputLength = length;
    // The field initializers run before this constructor body, so input already exists here even
    // though it is declared at the end of the class.
    input.setMaximumLength(inputLength);

    JPanel panel = new JPanel();
    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
    panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

    JComponent label;
    panel.add(label =
              new JLabel("Enter the input you wish to add to the list : "));
    panel.add(Box.createRigidArea(new Dimension(0, 5)));
    panel.add(input);
    panel.add(Box.createRigidArea(new Dimension(0, 10)));

    label.setAlignmentX(JComponent.CENTER_ALIGNMENT);
    input.setAlignmentX(JComponent.CENTER_ALIGNMENT);

    Container c = new JPanel();
    c.add(btOk);
    c.add(btCancel);
    btOk.setMnemonic('O');
    btCancel.setMnemonic('C');
    btOk.addActionListener(this);
    btCancel.addActionListener(this);
    panel.add(c);

    setContentPane(panel);
    setResizable(false);
    pack();
    setLocationRelativeTo(parent);
  }

  /**
   * SHow the dialog.
   * @return  The new input or null if the dialog was canceled.
   * @param  current  The input that is currently selected.
   */
  String showDialog(String current) {
    input.setText(current);
    // Resetting here means closing the window from its frame also returns null.
    result = null;
    // On this modal dialog, show() blocks until actionPerformed calls setVisible(false), so result
    // is read only after a button decides it.
    show();
    return result;
  }

  public void actionPerformed(ActionEvent evt) {
    String action = evt.getActionCommand();

    // The action commands default to the button texts "Ok" and "Cancel".
    if (action.equals("Ok")) {
      result = input.getText().trim();
      // The trimmed text must have exactly inputLength characters; with length 3, "01" is
      // rejected.
      if (result.length() != inputLength) {
        JOptionPane.showMessageDialog(this, "Incorrect input size",
          "Error", JOptionPane.ERROR_MESSAGE);
        result = null;
        // Returning without hiding keeps the dialog open so the user can correct the input.
        return;
      }
      setVisible(false);
    } else if (action.equals("Cancel")) {
      result = null;
      setVisible(false);
    }
  }

  private LogicField input = new LogicField(10, true);
  private JButton btOk = new JButton("Ok");
  private JButton btCancel = new JButton("Cancel");
  private String result = null;
  private int inputLength;
}
