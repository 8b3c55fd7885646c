/*
 * Main editor window that builds its menus and toolbar in jbInit, then routes every user action
 * either to the drawPanel or to the shared Subckt model. Toolbar handlers flush the drawing buffer
 * and switch the panel to a numbered drawing mode. File actions go through JFileChooser dialogs to
 * Subckt's load and save methods for two kinds of file: graphic layouts (.bvg) and BLIF models
 * (.blif). A false result from Subckt is shown to the user by report. Open and Save As each run
 * the layout step first and the BLIF step second, and the window title shows the file names Subckt
 * currently remembers.
 */
package calrorix;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

public class Frame1 extends JFrame
{

	JPanel contentPane;
	JMenuBar jMenuBar1 = new JMenuBar();
	JMenu jMenuFile = new JMenu();
	JMenuItem jMenuFileExit = new JMenuItem();
	JMenu jMenuHelp = new JMenu();
	JMenuItem jMenuHelpAbout = new JMenuItem();
	/**
	 * The one model that every file action reads and writes; the remembered save targets come from
	 * its getSaveFile and getSaveBlifFile.
	 */
	Subckt subckt = new Subckt();
	/**
	 * Icons are loaded in jbInit from class resources next to Frame1 and handed to the toolbar
	 * buttons.
	 */
	ImageIcon image0;
	ImageIcon image1;
	ImageIcon image2;
	ImageIcon image3;
	ImageIcon image4;
	ImageIcon image5;
	ImageIcon image6;
	ImageIcon image7;
	ImageIcon image8;
	ImageIcon image9;
	ImageIcon image10;
	JMenuItem jMenuItem1 = new JMenuItem();
	JMenuItem jMenuItem2 = new JMenuItem();
	JMenuItem jMenuItem3 = new JMenuItem();
	JMenuItem jMenuItem4 = new JMenuItem();
	/**
	 * The drawing panel receives this frame during field initialization, before the constructor
	 * body and jbInit have run.
	 */
	drawPanel drawArea = new drawPanel(this);
	JScrollPane jScrollPane1 = new JScrollPane(drawArea);
	JToolBar jToolBar1 = new JToolBar();
	BorderLayout borderLayout1 = new BorderLayout();
	JMenuItem jMenuFileNew = new JMenuItem();
	JMenuItem jMenuFileOpen = new JMenuItem();
	JMenuItem jMenuFileSave = new JMenuItem();
	JMenuItem jMenuFileSaveAs = new JMenuItem();
	JMenu jMenu1 = new JMenu();
	JMenuItem jMenuItem7 = new JMenuItem();
	JMenuItem jMenuItem5 = new JMenuItem();

	//Construct the frame
	public Frame1()
	{
		// Enabling window events makes processWindowEvent receive them even though no
		// WindowListener is registered.
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		try
		{
			jbInit();
			// Once the components exist, the same new-subcircuit dialog as File > New is shown,
			// with a fresh Subckt rather than the subckt field.
			newSubckt ns = new newSubckt(new Subckt(),this);
			ns.show();
		}
		catch(Exception e)
		{
			// An exception from jbInit or from the dialog is only printed, and the constructor
			// still returns.
			e.printStackTrace();
		}
	}

	//Component initialization
	private void jbInit() throws Exception
	{
		contentPane = (JPanel) this.getContentPane();
		contentPane.setLayout(borderLayout1);

		this.setSize(new Dimension(500, 350));
		// The window keeps a fixed size of 500x350.
		this.setResizable(false);
		this.setTitle("BVE Graphic Editor");
		jMenuFile.setText("File");
		jMenuFileExit.setText("Exit");
		jMenuHelp.setText("Help");
		jMenuHelpAbout.setText("About");
		jMenuFileExit.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					jMenuFileExit_actionPerformed(e);
				}
			});
		jMenuHelpAbout.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					jMenuHelpAbout_actionPerformed(e);
				}
			});
		jMenuFileNew.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					jMenuFileNew_actionPerformed(e);
				}
			});
		drawArea.setBounds(new Rectangle(45, 21, 100, 100));
		jScrollPane1.setBackground(Color.white);
		jMenuItem1.setText("prova");
		jMenuItem2.setText("prova2");
		jMenuItem3.setText("prova3");
		jMenuItem4.setText("prova4");
		drawArea.setBackground(Color.white);
		// Resources are resolved relative to the calrorix package; if a gif is not found,
		// getResource returns null and the ImageIcon constructor throws, which the constructor's
		// catch reports.
		image0 = new ImageIcon(Frame1.class.getResource("puntatore.gif"));
		image1 = new ImageIcon(Frame1.class.getResource("retta.gif"));
		image3 = new ImageIcon(Frame1.class.getResource("rettangolo.gif"));
		image4 = new ImageIcon(Frame1.class.getResource("ovale.gif"));
		image5 = new ImageIcon(Frame1.class.getResource("roundrect.gif"));
		image6 = new ImageIcon(Frame1.class.getResource("fillrect.gif"));
		image7 = new ImageIcon(Frame1.class.getResource("filloval.gif"));
		image8 = new ImageIcon(Frame1.class.getResource("fillroundrect.gif"));
		image9 = new ImageIcon(Frame1.class.getResource("testo.gif"));
		image10 = new ImageIcon(Frame1.class.getResource("image.gif"));

		// Each button's number is the drawing mode that its handler passes to drawArea.setMode.
		JButton jButton0 = new JButton(image0);
		JButton jButton1 = new JButton(image1);
		JButton jButton3 = new JButton(image3);
		JButton jButton4 = new JButton(image4);
		JButton jButton5 = new JButton(image5);
		JButton jButton6 = new JButton(image6);
		JButton jButton7 = new JButton(image7);
		JButton jButton8 = new JButton(image8);
		JButton jButton9 = new JButton(image9);

		jButton3.setToolTipText("Empty Rectangle");
		jButton3.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					jButton3_actionPerformed(e);
				}
			});

		jButton4.setToolTipText("Empty Oval");
		jButton4.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					jButton4_actionPerformed(e);
				}
			});
		jButton5.setToolTipText("Empty Round Rectangle");
		jButton5.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					jButton5_actionPerformed(e);
				}
			});
		jButton6.setToolTipText("Filled Rectangle");
		jButton6.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					jButton6_actionPerformed(e);
				}
			});
		jButton7.setToolTipText("Filled Oval");
		jButton8.setToolTipText("Filled Round Rectangle");
		jButton9.setToolTipText("Text");
		jButton7.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					jButton7_actionPerformed(e);
				}
			});
		jMenuFileNew.setText("New...");
		jMenuFileOpen.setText("Open...");
		jMenuFileOpen.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					jMenuFileOpen_actionPerformed(e);
				}
			});
		jMenuFileSave.setText("Save");
		jMenuFileSave.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					jMenuFileSave_actionPerformed(e);
				}
			});
		jMenuFileSaveAs.setText("Save As...");
		jMenuFileSaveAs.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					jMenuFileSaveAs_actionPerformed(e);
				}
			});
		// Setting the maximum, minimum and preferred sizes all to 23x23 pins these buttons to that
		// size in the toolbar.
		jButton6.setMaximumSize(new Dimension(23, 23));
		jButton6.setMinimumSize(new Dimension(23, 23));
		jButton6.setPreferredSize(new Dimension(23, 23));
		jButton7.setMaximumSize(new Dimension(23, 23));
		jButton7.setMinimumSize(new Dimension(23, 23));
		jButton7.setPreferredSize(new Dimension(23, 23));
		jMenu1.setText("Subckt");
		jMenuItem7.setText("Import Blif file...");
		jMenuItem7.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					jMenuItem7_actionPerformed(e);
				}
			});
		jButton8.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					jButton8_actionPerformed(e);
				}
			});
		jButton9.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					jButton9_actionPerformed(e);
				}
			});
		jButton0.setMaximumSize(new Dimension(23, 23));
		jButton0.setMinimumSize(new Dimension(23, 23));
		jButton0.setPreferredSize(new Dimension(23, 23));
		jButton0.setToolTipText("Selection and Movement");
		jButton0.setActionCommand("jButton0");
		jButton0.setIcon(image0);
		// The selection button selects mode 0 and the line button selects mode 1.
		jButton0.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					jButton0_actionPerformed(e);
				}
			});
		jButton1.setMaximumSize(new Dimension(23, 23));
		jButton1.setMinimumSize(new Dimension(23, 23));
		jButton1.setPreferredSize(new Dimension(23, 23));
		jButton1.setToolTipText("Straight Line");
		jButton1.setIcon(image1);
		jButton1.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					jButton1_actionPerformed(e);
				}
			});
		jMenuItem5.setText("Edit Blif File...");
		jMenuItem5.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					jMenuItem5_actionPerformed(e);
				}
			});

		// Menu order: New, Open, Save, Save As, then Exit last.
		jMenuFile.add(jMenuFileNew);
		jMenuFile.add(jMenuFileOpen);
		jMenuFile.add(jMenuFileSave);
		jMenuFile.add(jMenuFileSaveAs);
		jMenuFile.add(jMenuFileExit);
		jMenuHelp.add(jMenuHelpAbout);
		jMenuHelp.add(jMenuItem1);
		jMenuHelp.add(jMenuItem2);
		jMenuHelp.add(jMenuItem3);
		jMenuHelp.add(jMenuItem4);
		jMenuBar1.add(jMenuFile);
		jMenuBar1.add(jMenu1);
		jMenuBar1.add(jMenuHelp);
		contentPane.add(jToolBar1, BorderLayout.NORTH);
		// In BorderLayout the SOUTH slot gives the scroll pane its preferred height across the
		// full width, and the NORTH slot holds the toolbar.
		contentPane.add(jScrollPane1, BorderLayout.SOUTH);
		jToolBar1.add(jButton0);
		jToolBar1.add(jButton1);
		jToolBar1.add(jButton3);
		jToolBar1.add(jButton4);
		jToolBar1.add(jButton5);
		jToolBar1.add(jButton6);
		jToolBar1.add(jButton7);
		jToolBar1.add(jButton8);
		jToolBar1.add(jButton9);

		jMenu1.add(jMenuItem7);
		jMenu1.add(jMenuItem5);
		// The menu bar is installed only after every menu has been filled.
		this.setJMenuBar(jMenuBar1);
	}

	//File | Exit action performed
	public void jMenuFileExit_actionPerformed(ActionEvent e)
	{
		// Exit disposes this frame; closing the window also comes through here, with a null event,
		// which this method ignores.
		dispose();
	}

	//Help | About action performed
	public void jMenuHelpAbout_actionPerformed(ActionEvent e)
	{
		// The About dialog is modal, so show blocks until the user closes it.
		AboutFrame dlg = new AboutFrame(this, "About Window", true);
		dlg.show();
	}

	public void jMenuFileNew_actionPerformed(ActionEvent e)
	{
		// A new-subcircuit dialog gets a fresh Subckt and this frame; this handler does not
		// replace the subckt field.
		newSubckt ns = new newSubckt(new Subckt(),this);
		ns.show();
	}

	//Overridden so we can exit when window is closed
	protected void processWindowEvent(WindowEvent e)
	{
		// The superclass runs first so the normal frame handling of the event still takes place;
		// only a closing event is then sent on to the Exit handler.
		super.processWindowEvent(e);
		if(e.getID() == WindowEvent.WINDOW_CLOSING)
		{
			jMenuFileExit_actionPerformed(null);
		}
	}

	void jButton0_actionPerformed(ActionEvent e)
	{
		// Every mode handler calls flushBuffer before setMode, so the switch to the new mode
		// always happens after the flush.
		drawArea.flushBuffer();
		drawArea.setMode(0);
	}

	void jButton1_actionPerformed(ActionEvent e)
	{
		drawArea.flushBuffer();
		drawArea.setMode(1);
	}

	void jButton2_actionPerformed(ActionEvent e)
	{
		drawArea.flushBuffer();
		drawArea.setMode(2);
	}

	void jButton3_actionPerformed(ActionEvent e)
	{
		drawArea.flushBuffer();
		drawArea.setMode(3);
	}

	void jButton4_actionPerformed(ActionEvent e)
	{
		drawArea.flushBuffer();
		drawArea.setMode(4);
	}

	void jButton5_actionPerformed(ActionEvent e)
	{
		drawArea.flushBuffer();
		drawArea.setMode(5);
	}

	void jButton6_actionPerformed(ActionEvent e)
	{
		drawArea.flushBuffer();
		drawArea.setMode(6);
	}

	void jButton7_actionPerformed(ActionEvent e)
	{
		drawArea.flushBuffer();
		drawArea.setMode(7);
	}

	void jButton8_actionPerformed(ActionEvent e)
	{
		drawArea.flushBuffer();
		drawArea.setMode(8);
	}

	void jButton9_actionPerformed(ActionEvent e)
	{
		drawArea.flushBuffer();
		drawArea.setMode(9);
	}

	void jButton10_actionPerformed(ActionEvent e)
	{
		drawArea.flushBuffer();
		drawArea.setMode(10);
	}

	/**
	 * Shows a save dialog for the BLIF file. If no BLIF file is remembered yet, the model name
	 * plus ".blif" is proposed. Returns false when the file could not be written, after telling
	 * the user. Cancel, No, and chooser errors all return true.
	 */
	public boolean saveBLIF()
	{
		// Proposed name: with no remembered BLIF file and model name "adder", the chooser starts
		// on "adder.blif".
		JFileChooser fc = new JFileChooser();
		String[] extensions = new String[1];
		extensions[0] = "blif";
		fc.addChoosableFileFilter(new SimpleFileFilter(extensions,"Blif Subckt Files (*.blif)"));
		fc.setDialogTitle("Save BLIF Info As...");
		if(subckt.getSaveBlifFile() != null)
			fc.setSelectedFile(subckt.getSaveBlifFile());
		else
			fc.setSelectedFile(new File(subckt.getModelName()+".blif"));
		int returnVal = fc.showSaveDialog(this);
		// Only APPROVE_OPTION leads to a write; CANCEL_OPTION and ERROR_OPTION both end at return
		// true.
		if(returnVal == JFileChooser.APPROVE_OPTION)
		{
			File file = fc.getSelectedFile();
			// The file written, new or overwritten after Yes, becomes the remembered BLIF target:
			// Subckt.saveBLIF records it.
			if((file.exists()))
			{
				// Yes writes the file and returns the reported result; No, Cancel or closing the
				// dialog fall out of the switch to the final return true without writing anything.
				switch(JOptionPane.showConfirmDialog(this,"File already exists.","Do you want to overwrite it?",JOptionPane.YES_NO_CANCEL_OPTION,JOptionPane.WARNING_MESSAGE))
				{
				case JOptionPane.YES_OPTION:
					return report(subckt.saveBLIF(file),file);
				case JOptionPane.NO_OPTION:
					break;
				case JOptionPane.CANCEL_OPTION:
					break;
				default :
				}
			}
			else
			{
				try
				{
					// The result of createNewFile is not checked; an IOException, such as one from
					// an unwritable directory, is reported and makes the method return false.
					file.createNewFile();
					if(!report(subckt.saveBLIF(file),file))
						return false;
					// The new file is remembered only after the save succeeded.
					subckt.setSaveBlifFile(file);
				}
				catch(IOException e)
				{
					return report(false,file);
				}
			}
		}
		else if(returnVal == JFileChooser.CANCEL_OPTION)
			return true;
		return true;
	}

	/**
	 * Same flow as saveBLIF, but for the graphic layout. A newly created file is also shown in the
	 * title; an overwritten one becomes the remembered file, and the title is left as it is.
	 */
	public boolean saveBVG()
	{
		JFileChooser fc = new JFileChooser();
		String[] extensions = new String[1];
		extensions[0] = "bvg";
		fc.addChoosableFileFilter(new SimpleFileFilter(extensions,"BVE Graphic Components (*.bvg;*.bvc)"));
		fc.setDialogTitle("Save Graphic Layout As...");
		if(subckt.getSaveFile() != null)
			fc.setSelectedFile(subckt.getSaveFile());
		else
			fc.setSelectedFile(new File(subckt.getModelName()+".bvg"));
		int returnVal = fc.showSaveDialog(this);
		if(returnVal == JFileChooser.APPROVE_OPTION)
		{
			File file = fc.getSelectedFile();
			if((file.exists()))
			{
				switch(JOptionPane.showConfirmDialog(this,"File already exists.","Do you want to overwrite it?",JOptionPane.YES_NO_CANCEL_OPTION,JOptionPane.WARNING_MESSAGE))
				{
				case JOptionPane.YES_OPTION:
					return report(subckt.saveBVG(file),file);
				case JOptionPane.NO_OPTION:
					break;
				case JOptionPane.CANCEL_OPTION:
					break;
				default :
				}
			}
			else
			{
				try
				{
					file.createNewFile();
					if(!report(subckt.saveBVG(file),file))
						return false;
					subckt.setSaveFile(file);
					// Example title after creating "adder.bvg": "BVE Graphic Editor - adder.bvg".
					this.setTitle("BVE Graphic Editor - "+file.getName());
				}
				catch(IOException e)
				{
					return report(false,file);
				}
			}
		}
		else if(returnVal == JFileChooser.CANCEL_OPTION)
			return true;
		return true;
	}

	/**
	 * Tells the user when a file could not be written or read, and returns done.
	 */
	boolean report(boolean done, File file)
	{
		// The flag comes back unchanged, so callers can write return report(x, file) and still get
		// the dialog on failure.
		if(!done)
			JOptionPane.showMessageDialog(this,"Error with the file "+file.getName(),"Error",JOptionPane.ERROR_MESSAGE);
		return done;
	}

	void jMenuFileSaveAs_actionPerformed(ActionEvent e)
	{
		// Both dialogs always run, layout first and BLIF second; their results are ignored, so the
		// BLIF dialog still appears after a failed layout save.
		saveBVG();
		saveBLIF();
	}

	public void openBVG()
	{
		JFileChooser fc = new JFileChooser();
		fc.setDialogTitle("Open BVG File...");
		String[] extensions = new String[2];
		extensions[0] = "bvg";
		extensions[1] = "bvc";
		fc.addChoosableFileFilter(new SimpleFileFilter(extensions,"BVE Graphic Components (*.bvg;*.bvc)"));
		int returnVal = fc.showOpenDialog(this);
		if(returnVal == JFileChooser.APPROVE_OPTION)
		{
			File file = fc.getSelectedFile();
			// Although the filter lists bvc as well, only names ending in ".bvg" are loaded; the
			// result of loadBVG is not passed to report.
			if(file.getName().endsWith(".bvg"))
				subckt.loadBVG(file);
		}
	}

	/**
	 * Reads the model from the chosen BLIF file, which is then the one saved to. A name that does
	 * not end in ".blif" is ignored, and a file that can't be read is reported.
	 */
	public void openBLIF()
	{
		JFileChooser fc = new JFileChooser();
		fc.setDialogTitle("Open BLIF File to associate...");
		String[] extensions = new String[1];
		extensions[0] = "blif";
		fc.addChoosableFileFilter(new SimpleFileFilter(extensions,"BLIF Subckt Files (*.blif)"));
		int returnVal = fc.showOpenDialog(this);
		if(returnVal == JFileChooser.APPROVE_OPTION)
		{
			File file = fc.getSelectedFile();
			// The extension test is case-sensitive, so "model.BLIF" is skipped without any
			// message.
			if(file.getName().endsWith(".blif"))
				report(subckt.loadBLIF(file),file);
		}
	}

	void jMenuFileOpen_actionPerformed(ActionEvent e)
	{
		// The two choosers run one after the other; the title is then rebuilt from whatever files
		// Subckt remembers. Example: "a.bvg" and "a.blif" give "BVE Graphic Editor - a.bvg ~
		// a.blif", and with no layout file the title becomes "BVE Graphic Editor -  ~ a.blif".
		openBVG();
		openBLIF();
		if(subckt.getSaveFile() != null)
			this.setTitle("BVE Graphic Editor - "+subckt.getSaveFile().getName());
		else
			this.setTitle("BVE Graphic Editor - ");
		if(subckt.getSaveBlifFile() != null)
			this.setTitle(this.getTitle()+" ~ "+subckt.getSaveBlifFile().getName());
	}

	void jMenuFileSave_actionPerformed(ActionEvent e)
	{
		// A remembered target is overwritten with no dialog; a file type with no remembered target
		// falls back to its Save As dialog, layout first and BLIF second.
		if(subckt.getSaveFile() != null)
			report(subckt.saveBVG(subckt.getSaveFile()),subckt.getSaveFile());
		else
			saveBVG();
		if(subckt.getSaveBlifFile() != null)
			report(subckt.saveBLIF(subckt.getSaveBlifFile()),subckt.getSaveBlifFile());
		else
			saveBLIF();
	}

	void jMenuItem7_actionPerformed(ActionEvent e)
	{
		JFileChooser fc = new JFileChooser();
		String[] extensions = new String[1];
		extensions[0] = "blif";
		fc.addChoosableFileFilter(new SimpleFileFilter(extensions,"Blif Subckt Files (*.blif)"));
		int returnVal = fc.showOpenDialog(this);
		if(returnVal == JFileChooser.APPROVE_OPTION)
		{
			File file = fc.getSelectedFile();
			// A name that does not end in ".blif" is skipped without any message; otherwise a
			// false result from importBlif is reported.
			if(file.getName().endsWith(".blif"))
			{
				report(subckt.importBlif(file),file);
			}
		}
	}

	void jMenuItem5_actionPerformed(ActionEvent e)
	{
		// The remembered BLIF file is passed as it is, so it is null when no BLIF target has been
		// saved or opened yet.
		EditBlifFrame ebf = new EditBlifFrame(subckt.getSaveBlifFile());
		ebf.show();
	}
}
