/*
 * Shows a file chooser limited to bvc and bvg files inside a dialog, and records the chosen file.
 * A property-change listener on the chooser forwards each event to jFileChooser1_propertyChange,
 * which copies the newly selected file into the public fileToSave field for the caller to read.
 */
package calrorix;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JPanel;

public class SaveAsDlg extends JDialog
{
	JPanel panel1 = new JPanel();
	BorderLayout borderLayout1 = new BorderLayout();
	JFileChooser jFileChooser1 = new JFileChooser();
	/**
	 * Last selection reported by the chooser; null until a selection change arrives.
	 */
	public File fileToSave;

	public SaveAsDlg(Frame parent, String title, boolean modal)
	{
		super(parent, title, modal);
		// A failure in jbInit is only printed, so the dialog is still constructed.
		try
		{
			jbInit();
			pack();
			setLocationRelativeTo(getParent());
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public SaveAsDlg()
	{
		this(null, "", false);
	}

	void jbInit() throws Exception
	{
		panel1.setLayout(borderLayout1);

		String [] fileBVE = {"bvc", "bvg"};

		jFileChooser1.addChoosableFileFilter(new SimpleFileFilter(fileBVE, "BVE Graphic Components (*.bvc;*.bvg)"));
		jFileChooser1.addPropertyChangeListener(new PropertyChangeListener()
		{
            public void propertyChange(PropertyChangeEvent e)
            {
                jFileChooser1_propertyChange(e);
            }
        });

		getContentPane().add(panel1);
		panel1.add(jFileChooser1, BorderLayout.CENTER);
	}

	void jFileChooser1_propertyChange(PropertyChangeEvent event)
	{
		// Other chooser property events, such as directory changes, leave fileToSave untouched.
		if (event.getPropertyName().equals(JFileChooser.SELECTED_FILE_CHANGED_PROPERTY))
		{
			fileToSave = (File) event.getNewValue();
		}
	}
}
