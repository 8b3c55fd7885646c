/*
 * Edits one state or one transition of the machine held in an FSMDataStruct, in a tabbed dialog
 * whose visible tab follows the element passed to setCurrentElement. Each setCurrentElement call
 * records that element and clears the other kind, then refreshContent copies its values into the
 * widgets and selects the State, Transition or empty tab. All three tabs are disabled, so the user
 * cannot switch tabs by hand. Nothing reaches the element until Apply, when applyChange validates
 * the widgets and writes back the edited values. A transition's input list is edited locally
 * through AddInputDlg, and newIn rejects any pattern that overlaps one already listed.
 */
package fsm;

import bve2002.LogicField;
import bve2002.ValidField;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class Inspector extends JDialog implements ActionListener
{
/// Package Methods :

	Inspector (JFrame owner, FSMDataStruct data)
	{
		super (owner, "Object Inspector");
			
		// The null check comes before any use of ds, because ds is read further down for the
		// output and input counts.
		if (data == null) throw new NullPointerException ("data");
		ds = data;
		
		// Building the panes also registers this dialog as the listener of every button, so all
		// commands arrive in actionPerformed.
		getContentPane().add (createTabbedPane(), BorderLayout.CENTER);
		getContentPane().add (createButtonPane(), BorderLayout.SOUTH);
		
		pack();
		// The window keeps the size that pack computed from the preferred sizes.
		setResizable(false);
		setLocationRelativeTo(owner);
		
		// The output field gets the machine's output count as its maximum length. applyChange
		// separately rejects any trimmed output whose length differs from that count.
		tfOutput.setMaximumLength (ds.getOutputCount());
		
		// One input dialog, built with the machine's input count, is reused for every Add and
		// Edit.
		inputDlg = new AddInputDlg (this, ds.getInputCount());
	}

	/**
	 * Clearing currentTransition matters because applyChange takes the transition branch whenever
	 * currentState is null.
	 */
	void setCurrentElement (State state)
	{
		currentTransition = null;
		currentState = state;
		refreshContent();
	}

	/**
	 * Passing null leaves both elements null, so refreshContent shows the empty tab and Apply is
	 * then ignored.
	 */
	void setCurrentElement (Transition trans)
	{
		currentTransition = trans;
		currentState = null;
		refreshContent();
	}
	
/// Public Methods (implementation of abstract methods and overrides) :

	public void actionPerformed (ActionEvent event)
	{
		String cmnd = event.getActionCommand();
		
		// Commands are matched by button text. Apply does nothing on the empty tab, because
		// applyChange treats a null state as a transition. Set as Reset only ticks the box; the
		// reset state itself changes on Apply.
		if ("Close".equals (cmnd)) setVisible(false);
		else if ("Apply".equals (cmnd) && tabbedPane.getSelectedIndex() != 2) 
			applyChange();
		else if ("Set as Reset".equals (cmnd)) cbReset.setSelected(true);
		else if ("Add...".equals (cmnd)) 
		{
			String str = "";
			// Repeats until the user cancels (null) or enters a pattern that overlaps no listed
			// row. After an overlap the error is shown and the dialog reopens empty.
			while(true)
			{
				str = inputDlg.showDialog ("");
				if (str == null) return;
				
				if (newIn (listModel.elements(), str, null)) 
				{
					listModel.addElement (str);
					return;
				}
				
				JOptionPane.showMessageDialog (
					this, 
					"Input sequence already present.", 
					"Error", 
					JOptionPane.ERROR_MESSAGE);	
			}
		}
		else if ("Edit...".equals (cmnd))
		{
			// Nothing happens when no row is selected (index -1).
			int i = list.getSelectedIndex();
			
			if (i >= 0) 
			{
				String old = listModel.elementAt (i).toString();
				String str = old;
				while(true)
				{
					// Returning the old pattern unchanged is treated like a cancel.
					str = inputDlg.showDialog (old);
					if (str == null || str.equals(old)) return;
					
					// Passing old as the exception compares the new pattern with every other row
					// but not the one being replaced. For example, editing 01- into 011 is
					// accepted unless another row overlaps 011.
					if (newIn (listModel.elements(), str, old)) 
					{
						listModel.removeElementAt (i);
						listModel.insertElementAt (str, i);
						return;
					}
					
					JOptionPane.showMessageDialog (
						this, 
						"Input sequence already present.", 
						"Error", 
						JOptionPane.ERROR_MESSAGE);	
				}
			}	
		}
		else if ("Remove".equals (cmnd)) 
		{
			int [] i = list.getSelectedIndices();
			// Selected indices come in ascending order, so removing from the last one backwards
			// keeps earlier indices valid. Removing rows 1 and 3 forward would shift row 3 to 2
			// and delete the wrong row.
			for (int n = i.length - 1; n >= 0; n--) listModel.remove (i[n]);
		}
	}

/// Internals :
		
	/// Utility methods :
		
	private JTabbedPane createTabbedPane()
	{
		tabbedPane = new JTabbedPane();

		tabbedPane.addTab ("State", createStatePane());
		tabbedPane.addTab ("Transition", createTransitionPane());
		tabbedPane.addTab ("", createEmptyPane());
		
		// The empty tab is shown until an element is set.
		tabbedPane.setSelectedIndex (2);
		
		tabbedPane.setEnabledAt (0, false);
		tabbedPane.setEnabledAt (1, false);
		tabbedPane.setEnabledAt (2, false);
		
		return tabbedPane;
	}
	
	private JPanel createButtonPane()
	{
		JPanel pane = new JPanel();
		
		pane.add (btApply);
		pane.add (btClose);
		
		btApply.addActionListener(this);
		btClose.addActionListener(this);
		
		btApply.setMnemonic ('A');
		
		btApply.setDefaultCapable(true);		
		// As the root pane's default button, Apply is triggered by Enter.
		getRootPane().setDefaultButton(btApply);
				
		return pane;
	}
	
	private JPanel createStatePane()
	{
		JPanel panel = new JPanel();
	
		JPanel p = null;
				
		panel.setLayout (new BoxLayout (panel, BoxLayout.Y_AXIS));
		panel.setBorder (BorderFactory.createEmptyBorder(30,30,30,30));

		p = new JPanel();
		p.setLayout (new BoxLayout (p, BoxLayout.X_AXIS));
		
		JLabel lbl = new JLabel ("Label : ");
		lbl.setLabelFor (tfLabel);
		// Capping the maximum at the preferred size stops the horizontal BoxLayout from stretching
		// the label field.
		tfLabel.setMaximumSize (tfLabel.getPreferredSize());
		lbl.setDisplayedMnemonic('L');
				
		p.add (lbl);
		p.add (tfLabel);
				
		p.setAlignmentX (Component.LEFT_ALIGNMENT);
		panel.add (p);		
		
		panel.add (Box.createRigidArea (new Dimension (0, 5)));
		
		p = new JPanel();
		p.setLayout (new BoxLayout (p, BoxLayout.X_AXIS));
		
		lbl = new JLabel ("Code  : ");
		lbl.setLabelFor (tfCode);
		lbl.setDisplayedMnemonic('C');
		
		p.add (lbl);
		p.add (tfCode);
				
		p.setAlignmentX (Component.LEFT_ALIGNMENT);
		panel.add (p);
		
		panel.add (Box.createRigidArea (new Dimension (0, 10)));
		
		p = new JPanel();
		p.setLayout (new BoxLayout (p, BoxLayout.X_AXIS));
		
		cbReset.setHorizontalTextPosition(SwingConstants.LEFT);
		// The reset box cannot be clicked. Only the Set as Reset button or refreshContent changes
		// it, so this dialog can make a state the reset state but never clear that.
		cbReset.setEnabled (false);
		
		p.add (cbReset);
		p.add (btReset);
				
		p.setAlignmentX (Component.LEFT_ALIGNMENT);
		panel.add (p);
		
		panel.add (Box.createRigidArea (new Dimension (0, 10)));
			
		lbl = new JLabel ("Comment : ");
		lbl.setLabelFor (taStateComment);
		lbl.setDisplayedMnemonic('m');
		lbl.setAlignmentX (Component.LEFT_ALIGNMENT);
		panel.add (lbl);
		
		JComponent c = new JScrollPane (taStateComment);
		c.setAlignmentX (Component.LEFT_ALIGNMENT);
		
		panel.add (c);
		
		btReset.addActionListener(this);
		
		return panel;
	}
	
	private JPanel createTransitionPane()
	{		
		JPanel panel = new JPanel();

		JPanel p = null, py = null;
		JLabel lbl = null;

		panel.setLayout (new BoxLayout (panel, BoxLayout.Y_AXIS));
		panel.setBorder (BorderFactory.createEmptyBorder(30,30,30,30));
		
		p = new JPanel();
		p.setLayout (new BoxLayout (p, BoxLayout.X_AXIS));
		
		lbl = new JLabel ("From :    ");
		lbl.setLabelFor (tfFrom);
		lbl.setDisplayedMnemonic('F');
		
		p.add (lbl);
		p.add (tfFrom);
				
		p.setAlignmentX (Component.LEFT_ALIGNMENT);
		// From and To only display the transition's endpoints and cannot be edited.
		tfFrom.setEnabled (false);
		panel.add (p);

		panel.add (Box.createRigidArea (new Dimension (0, 5)));
		
		p = new JPanel();
		p.setLayout (new BoxLayout (p, BoxLayout.X_AXIS));
		
		lbl = new JLabel ("To      :    ");
		lbl.setLabelFor (tfTo);
		lbl.setDisplayedMnemonic('T');
		
		p.add (lbl);
		p.add (tfTo);
				
		p.setAlignmentX (Component.LEFT_ALIGNMENT);
		tfTo.setEnabled (false);
		panel.add (p);
		
		panel.add (Box.createRigidArea (new Dimension (0, 10)));
				
		p = new JPanel();
		p.setLayout (new BoxLayout (p, BoxLayout.X_AXIS));
				
		lbl = new JLabel ("Input :    ");
		lbl.setLabelFor (list);
		lbl.setDisplayedMnemonic('I');
		
		py = new JPanel();
		py.setLayout (new BoxLayout (py, BoxLayout.Y_AXIS));
		py.add (btAdd);
		py.add (btEdit);
		py.add (btRemove);
		
		p.add (lbl);
		JComponent c = new JScrollPane (list);
		c.setPreferredSize (new Dimension (50, 60));
		p.add (c);
		p.add (py);
		
		p.setAlignmentX (Component.LEFT_ALIGNMENT);
		panel.add (p);
		
		panel.add (Box.createRigidArea (new Dimension (0, 10)));
		
		p = new JPanel();
		p.setLayout (new BoxLayout (p, BoxLayout.X_AXIS));
		
		lbl = new JLabel ("Output : ");
		lbl.setLabelFor (tfOutput);
		lbl.setDisplayedMnemonic('O');
		
		p.add (lbl);
		p.add (tfOutput);
		
		p.setAlignmentX (Component.LEFT_ALIGNMENT);
		panel.add (p);
		
		panel.add (Box.createRigidArea (new Dimension (0, 10)));
		
		lbl = new JLabel ("Comment : ");
		lbl.setLabelFor (taTransitionComment);
		lbl.setDisplayedMnemonic('m');
		lbl.setAlignmentX (Component.LEFT_ALIGNMENT);
		panel.add (lbl);
		
		JComponent cc = new JScrollPane (taTransitionComment);
		cc.setAlignmentX (Component.LEFT_ALIGNMENT);
		
		panel.add (cc);
		
		panel.add (Box.createRigidArea (new Dimension (0, 5)));
				
		panel.add (cbComment);
		
		btAdd.addActionListener(this);
		btEdit.addActionListener(this);
		btRemove.addActionListener(this);			

		return panel;
	}
	
	private JPanel createEmptyPane()
	{
		JPanel panel = new JPanel (new BorderLayout());
		JLabel lab = new JLabel ("no object selected");
		
		lab.setHorizontalAlignment (SwingConstants.CENTER);
		
		panel.add (lab);		
		return panel;
	}
	
	private void refreshContent()
	{
		if (currentState != null)
		{
			tfLabel.setText (currentState.getLabel());
			tfCode.setText (currentState.getCode());
			cbReset.setSelected (currentState.isReset());
			taStateComment.setText (currentState.getComment());
			tabbedPane.setSelectedIndex (0); 
		}
		else if (currentTransition != null)
		{
			tfFrom.setText (currentTransition.getStartingState().getLabel());
			tfTo.setText (currentTransition.getEndingState().getLabel());
			
			tfOutput.setText (currentTransition.getOutput());
			
			Iterator it = currentTransition.getInputs().iterator();
			
			// Clearing before refilling discards any Add, Edit or Remove changes that were not
			// applied to the previous element.
			listModel.clear();
			while (it.hasNext()) listModel.addElement (it.next());
			
			taTransitionComment.setText (currentTransition.getComment());
			cbComment.setSelected (currentTransition.isVhdlComment());
						
			tabbedPane.setSelectedIndex (1); 
		}
		else tabbedPane.setSelectedIndex (2);
	}
	
	private void applyChange()
	{
		// Validation runs before any write, so a rejected Apply leaves the element untouched.
		if (currentState == null) // transition
		{
			String output = tfOutput.getText().trim();
			// With 3 outputs, for example, the output "01" is rejected and "0-1" passes this
			// length check.
			if (output.length() != ds.getOutputCount())
			{
				JOptionPane.showMessageDialog (
					this, 
					"Incorrect output size", 
					"Error", 
					JOptionPane.ERROR_MESSAGE);
				return;
			}
			
			if (!output.equals (currentTransition.getOutput())) currentTransition.setOutput (output);
			
			Enumeration e = listModel.elements();
			// The inputs are always replaced by a new set built from the list rows, so a removed
			// row disappears from the transition.
			HashSet s = new HashSet();
			
			while (e.hasMoreElements()) s.add (e.nextElement());
			currentTransition.setInputs (s);
			
			if (!taTransitionComment.getText().equals (currentTransition.getComment())) 
				currentTransition.setComment (taTransitionComment.getText());
				
			if (cbComment.isSelected() != currentTransition.isVhdlComment())
				currentTransition.setVhdlComment (cbComment.isSelected());
		}
		else // state
		{
			String label = tfLabel.getText().trim();
			if ("".equals (label)) 
			{
				JOptionPane.showMessageDialog (
					this, 
					"Invalid state label", 
					"Error", 
					JOptionPane.ERROR_MESSAGE);
				return;
			}
			else if (!label.equals(currentState.getLabel())) 
			{
				// A rename is blocked only when the label belongs to a different state. If the
				// lookup returns currentState itself, the rename goes ahead.
				State s = ds.getStateByLabel (label);
				if (s == null || s == currentState) currentState.setLabel (label);
				else
				{
					JOptionPane.showMessageDialog (
						this, 
						"Duplicate state label", 
						"Error", 
						JOptionPane.ERROR_MESSAGE);
					// Returning here also drops the code, reset and comment edits made for this
					// Apply.
					return;
				}
			} 
			
			if (!tfCode.getText().equals (currentState.getCode()))
				currentState.setCode (tfCode.getText());
								
			// Only a ticked box has an effect: the data structure is asked to make this state the
			// reset state.
			if (cbReset.isSelected() && !currentState.isReset()) ds.setResetState (currentState);
				
			if (!taStateComment.getText().equals (currentState.getComment()))
				currentState.setComment (taStateComment.getText());
		}
	}

	// Returns false if s overlaps (with '-' as wildcard) any element except exc.
	private boolean newIn (Enumeration e, String s, String exc)
	{		
		// continue main moves on to the next row. Reaching return false means every position
		// matched or held a '-'. For example, 1-0 overlaps 110 and 0-- overlaps 011, while 1-0
		// against 111 or 10 does not overlap.
		main:
		while (e.hasMoreElements())
		{
			String s2 = e.nextElement().toString();
			if (s.length() != s2.length()) continue main;
			if (s2.equals(exc)) continue main;
			for (int i = 0; i < s2.length(); i++)
				if (!((s2.charAt(i) == s.charAt(i)) || (s2.charAt(i) == '-') || (s.charAt(i) == '-'))) continue main;
			return false;
		}
		return true;
	}

/// Fields :

	private FSMDataStruct ds;

	/**
	 * At most one of the two is non-null. applyChange relies on currentState == null to pick the
	 * transition branch.
	 */
	private State currentState;
	private Transition currentTransition;
	
	private JTabbedPane tabbedPane;
	
	private ValidField tfLabel = new ValidField (10);
	private LogicField tfCode = new LogicField (10, false);
	private JCheckBox cbReset = new JCheckBox ("Reset : ", false);
	private JButton btReset = new JButton ("Set as Reset");
	private JTextArea taStateComment = new JTextArea (4, 20);
	
	private JTextField tfFrom = new ValidField (10);
	private JTextField tfTo = new ValidField (10);
	
	private LogicField tfOutput = new LogicField (10, true);
	private JTextArea taTransitionComment = new JTextArea (4, 15);
		
	private JButton btApply = new JButton ("Apply");
	private JButton btClose = new JButton ("Close");
	
	/**
	 * Working copy of the transition's inputs; edits stay here until Apply.
	 */
	private DefaultListModel listModel = new DefaultListModel();
	private JList list = new JList (listModel);
	private JButton btAdd = new JButton ("Add...");
	private JButton btEdit = new JButton ("Edit...");
	private JButton btRemove = new JButton ("Remove");
	
	private AddInputDlg inputDlg;
	
	private JCheckBox cbComment = new JCheckBox ("Consider comment as VHDL code", false);
}
