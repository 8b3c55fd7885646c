/*
 * Dialog that shows a Subckt's input and output names in a table built on InoutTableModel, with a
 * Close button below it; the constructor adds both panes and packs around the table's 150x100
 * viewport.
 */
package calrorix;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

class InoutDialog extends JDialog
{

	InoutDialog(JFrame parent, Subckt sub)
	{
		// This JDialog constructor takes only an owner and a title, so the dialog is non-modal.
		super(parent, "Inputs/Ouputs List");

		getContentPane().add(createTablePane(sub), BorderLayout.CENTER);
		getContentPane().add(createButtonPane(), BorderLayout.SOUTH);
		// pack runs after both panes are added so the size fits the table viewport and the button
		// row.
		pack();
	}

	private JScrollPane createTablePane(Subckt sub)
	{
		InoutTableModel tableModel = new InoutTableModel(sub);
		JTable table = new JTable(tableModel);
		JScrollPane scrollPane = new JScrollPane(table);
		table.setPreferredScrollableViewportSize(new Dimension(150, 100));
		return scrollPane;
	}

	private JPanel createButtonPane()
	{
		JPanel panel = new JPanel();
		AbstractButton button = new JButton(" Close ");
		button.addActionListener(new ActionListener()
			{

				public void actionPerformed(ActionEvent e)
				{
					// Close only hides the dialog, so the same instance can be shown again.
					setVisible(false);
				}

			});
		// Alt+C triggers Close.
		button.setMnemonic('C');
		panel.add(button);
		return panel;
	}
}
