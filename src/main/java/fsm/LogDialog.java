/*
 * Checks the machine in an FSMDataStruct and reports problems in a dialog with a progress bar and
 * a read-only log. showDialog makes the dialog visible and starts a CheckThread unless one is
 * still alive. That thread hands all the work to the event thread, which clears the log, checks
 * that every state can be reached from the reset state, checks the state codes, checks each
 * state's outgoing transitions for input conflicts, and finally beeps. The Close button interrupts
 * the thread and hides the dialog.
 */
package fsm;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.JTextArea;

class LogDialog extends JDialog implements ActionListener
{
	LogDialog (Frame owner, FSMDataStruct ds)
	{
		super (owner, "FSM checking log");

		this.ds = ds;

		button.addActionListener (this);
		button.setMnemonic ('c');

		JPanel pb = new JPanel();

		pb.add (button);

		progressBar.setMinimum (0);
		progressBar.setStringPainted (true);

		textArea.setMargin (new Insets (5,5,5,5));
		textArea.setEditable (false);

		getContentPane().add (progressBar, BorderLayout.NORTH);
		getContentPane().add (new JScrollPane (textArea), BorderLayout.CENTER);
		getContentPane().add (pb, BorderLayout.SOUTH);

		pack();
	}

	void showDialog()
	{
		setVisible (true);
		// Starting only when no earlier thread is alive keeps repeated calls from running the
		// checks twice at once.
		if (!(th != null && th.isAlive())) 
		{
			th = new CheckThread (this);
			th.start();
		}
	}	

	static class CheckThread extends Thread
	{
		CheckThread (LogDialog ld) 
		{ 
			owner = ld;
			inputSet = new Vector();
		}		
		
		public void run()
		{
			// The checks read the machine and write to the dialog, so they run on the event thread,
			// where the editor changes both.
			try
			{
				// invokeAndWait blocks this thread until the checks have run on the event thread.
				// Any failure, including an interrupted wait, ends up in the catch below.
				SwingUtilities.invokeAndWait (new Runnable()
				{
					public void run()
					{
						// The maximum is the transition count plus twice the state count.
						// Reachability and code checking each advance the bar once per state, and
						// the conflict check once per outgoing transition.
						owner.progressBar.setMaximum (
							owner.ds.getTransitionCount() + 2 * owner.ds.getStateCount()); 

						owner.progressBar.setValue (0); 
						owner.textArea.setText (null);

						checkReachability();
						checkCodes();

						Iterator it = owner.ds.getStateIterator();

						while (it.hasNext()) checkConflict ((fsm.State) it.next());

						Toolkit.getDefaultToolkit().beep();
					}
				});
			}
			catch (Exception exc)
			{
				exc.printStackTrace();
			}
		}
		
		private void checkReachability()
		{
			fsm.State rs = owner.ds.getResetState();

			if (rs == null) 
			{
				owner.textArea.append ("No reset state set." + newLine + newLine);
				owner.textArea.setCaretPosition (owner.textArea.getDocument().getLength());
				owner.progressBar.setValue (owner.progressBar.getValue() + owner.ds.getStateCount());
				return;
			}
			
			Vector states = new Vector (owner.ds.getStateCount());
			Vector queue = new Vector (owner.ds.getStateCount() / 2);

			Iterator it = owner.ds.getStateIterator();

			while (it.hasNext()) states.add (it.next());
			// states holds the states not yet reached; removing the reset state marks it as
			// reached.
			states.remove (rs);
			
			owner.progressBar.setValue (owner.progressBar.getValue() + 1);

			queue.add (rs);

			// Breadth-first search that stops early once every state has been reached.
			while (!queue.isEmpty() && !states.isEmpty())
			{
				fsm.State current = (fsm.State) queue.get (0);

				queue.remove (0);

				it = current.getOutTransIterator();

				while (it.hasNext())
				{
					fsm.State dest = ( (Transition) it.next()).getEndingState();

					// Vector.remove returns true only the first time a state is removed, so each
					// state is queued and counted once. With A as reset, A->B, B->A and a separate
					// C, the search reaches B and reports that C is not reachable.
					if (states.remove (dest))
					{
						queue.add (dest);
						owner.progressBar.setValue (owner.progressBar.getValue() + 1);
					}
				}
			}
			
			if (!states.isEmpty())
			{	
				// Adding the unreached states makes this check advance the bar by exactly the
				// state count.
				owner.progressBar.setValue (owner.progressBar.getValue() + states.size());
				
				if (states.size() != 1)
				{
	 				String str = "States [" + ((fsm.State) states.get (0)).getLabel();

					for (int i = 1; i < states.size(); i++) 
						str += ("," + ((fsm.State) states.get (i)).getLabel());

					str += ("]" + " are not reachable." + newLine + newLine);

					owner.textArea.append (str);
				}
				else 
				{
					owner.textArea.append 
						("State \"" + 
						 ((fsm.State) states.get (0)).getLabel() + 
						 "\" is not reachable." + 
						 newLine + newLine);
				}
				
				owner.textArea.setCaretPosition (owner.textArea.getDocument().getLength());
			}
		}

		private void checkCodes()
		{
			Map m = new HashMap (owner.ds.getStateCount());
			
			HashSet hs = null; 
			
			Iterator it = owner.ds.getStateIterator();
			
			while (it.hasNext())
			{
				fsm.State s = (fsm.State) it.next();
				
				String str = s.getCode();
								
				// Groups state labels by code; the empty code collects every state that has no
				// code.
				if ((hs = (HashSet) m.get (str)) == null) m.put (str, hs = new HashSet());
				hs.add (s.getLabel());
				
				owner.progressBar.setValue (owner.progressBar.getValue() + 1);
			}
			
			if ((hs = (HashSet) m.get("")) != null)
			{
				// When no state has a code, a single line is written and the shared-code report is
				// skipped.
				if (hs.size() == owner.ds.getStateCount())
				{
					owner.textArea.append ("No state codes specified." + newLine + newLine);
					owner.textArea.setCaretPosition (owner.textArea.getDocument().getLength());
					
					return;
				}
				else if (hs.size() == 1)
				{
					owner.textArea.append 
						("State " + hs + " has no code specified.");
				}
				else 
				{
					owner.textArea.append 
						("States " + hs + " have no code specified.");
				}
				
				owner.textArea.append (newLine + newLine);
				owner.textArea.setCaretPosition (owner.textArea.getDocument().getLength());
			}
									
			// Removing the empty code keeps code-less states from being reported as sharing a
			// code.
			m.remove ("");
			
			it = m.keySet().iterator();
			
			while (it.hasNext())
			{
				String key = it.next().toString();
				
				hs = (HashSet) m.get (key);

				// Each code used by two or more states gives one line, such as States [A, B] have
				// the same code : "01".
				if (hs.size() > 1)
				{
					owner.textArea.append 
						("States " +
						 hs + 
						 " have the same code : " + 
						 "\"" + key + "\"" + 
						 "." + newLine);
				}
			}

			owner.textArea.append (newLine);
			owner.textArea.setCaretPosition (owner.textArea.getDocument().getLength());
		}

		private void checkConflict (fsm.State s)
		{
			Transition t1, t2;
			// Integer division here only sets the starting capacity; for example, 7 transitions
			// over 3 states gives 4.
			Vector v = new Vector (owner.ds.getTransitionCount() / owner.ds.getStateCount() * 2);

			Iterator it = s.getOutTransIterator();

			while (it.hasNext()) v.add (it.next());

			for (int i = 0; i < v.size(); i++)
			{
				t1 = (Transition) v.get (i);

				// Starting k after i compares each unordered pair of transitions once.
				for (int k = i + 1; k < v.size(); k++)
				{
					t2 = (Transition) v.get (k);

					checkTransitions (s.getLabel(), t1, t2);
				}
				
				owner.progressBar.setValue (owner.progressBar.getValue() + 1);
			}
		}

		private void checkTransitions (String label, Transition t1, Transition t2)
		{
			Set s1 = t1.getInputs();
			Set s2 = t2.getInputs();
			
			String str1 = null, str2 = null;
			
			Iterator it = s1.iterator();
			
			while (it.hasNext())
			{
				str1 = it.next().toString();
				
				Iterator itt = s2.iterator();
				
				while (itt.hasNext())
				{
					str2 = itt.next().toString();
					
					// overlapping inputs leading to a different state or output
					if (checkEq (str1, str2))
					{
						// Overlapping inputs count as a conflict only when the two transitions
						// differ in ending state or in output.
						if (!(t1.getEndingState().equals (t2.getEndingState())
						&& t1.getOutput().equals (t2.getOutput())))
						{
							owner.textArea.append (	
								"State \"" + 
								label + 
								"\" has input conflicts : " + 
								str1 + 
								" & " + 
								str2 + 
								newLine);
								
							owner.textArea.setCaretPosition (owner.textArea.getDocument().getLength());
						}
					}
				}
			}			
		}

		/**
		 * Two patterns overlap when they have equal length and each position is equal or '-' on
		 * either side. For example, 1-0 and 110 overlap, while 10 and 11 do not.
		 */
		private boolean checkEq (String s1, String s2)
		{
			if (s1.length() != s2.length()) return false;

			for (int i = 0; i < s1.length(); i++)
				if (!((s1.charAt (i) == s2.charAt (i)) 
				|| (s1.charAt (i) == '-') 
				|| (s2.charAt (i) == '-'))) return false;

			return true;
		}
	
		private Vector inputSet;

		private final LogDialog owner;

		private static final String newLine = "\n";
	}

	public void actionPerformed (ActionEvent event)
	{
		try
		{
			// If the thread is still waiting in invokeAndWait, the interrupt ends that wait with
			// an exception that run catches. checkAccess may throw the SecurityException caught
			// here.
			th.interrupt();
		}
		catch (SecurityException exc)
		{
			exc.printStackTrace();
		}
		
		setVisible (false);
	}

	private JProgressBar progressBar = new JProgressBar();
	private JTextArea textArea = new JTextArea (10, 40);
	private JButton button = new JButton ("Close");

	/**
	 * The most recently started check thread; showDialog checks it to avoid overlapping runs.
	 */
	private CheckThread th;

	private FSMDataStruct ds;
}
