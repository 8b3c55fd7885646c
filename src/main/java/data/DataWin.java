/*
 * Main window of the bus design editor: a full-screen frame with menus, a toolbar, a status bar
 * and a split area holding two trees beside a scrollable drawing panel. The four mode buttons
 * (bus, subcircuit, info, move) switch the events field between SELECTION and their own mode, and
 * a second press of the same button returns to SELECTION. File actions work on AreaDis.struct:
 * opening empties its collections, loads the project and reloads its BVG and BLIF data before the
 * panel and component tree are refreshed. Saving and exporting first run CircuitsChecker and write
 * BLIF only when the struct reports isAllOk. The constructor calls jbInit, which wires every
 * listener, before the frame is shown.
 */
package data;

import calrorix.SimpleFileFilter;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.border.TitledBorder;

/** GUI Control - Allows to handle bpd bus design */
public class DataWin extends JFrame implements ActionListener {

    /**
     * Values held in events, the current editing mode.
     */
    public static final int SELECTION = 0;
    public static final int DRAW_BUS = 1;
    public static final int DRAW_SUBCKT = 2;
    public static final int MOVE_BUS = 3;
    public static final int MOVE_NODE = 4;
    public static final int MOVE_SUBCKT = 5;
    public static final int DELETE = 6;
    public static final int INFO = 7;
    /**
     * Static, so one flag is shared by every DataWin instance; it is cleared each time MOVE_SUBCKT
     * mode is entered.
     */
    public static boolean IS_SUBCKT_SELECTED = false;
    public static boolean IS_BUS_INOUT_SET = false;
    /**
     * Current editing mode, one of the constants above; it starts as SELECTION and is set there
     * again at the end of jbInit.
     */
    public int events;
    public boolean Subckt_Visible = false;
    JPanel contentPane;
    /**
     * Drawing panel built with this frame; its struct holds the document and its lin the bus being
     * drawn, and most handlers below read or replace them.
     */
    dataPanel AreaDis = new dataPanel(this);
    SelectSubcktTree SubcktMan = new SelectSubcktTree(this);
    ComponentTree componentTree = new ComponentTree(this);
    JScrollPane jScrollDis = new JScrollPane(AreaDis);
    /**
     * Left side: the subcircuit tree above the component tree, split vertically.
     */
    JSplitPane jSplitPane1 = new JSplitPane(JSplitPane.VERTICAL_SPLIT, SubcktMan, componentTree);
    /**
     * The left trees sit beside the scrolled drawing panel, which takes the rest of the width.
     */
    JSplitPane jSplitPane2 = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, jSplitPane1, jScrollDis);
    //Construct the menu bar
    JMenuBar jMenuBar1 = new JMenuBar();
    JMenu jMenuFile = new JMenu();
    JMenuItem jMenuFileExit = new JMenuItem();
    JMenu jMenuHelp = new JMenu();
    JMenuItem jMenuHelpAbout = new JMenuItem();
    JMenuItem jMenuFileNew = new JMenuItem();
    JMenuItem jMenuFileOpen = new JMenuItem();
    JMenuItem jMenuFileSaveAs = new JMenuItem();
    JMenu jEdit = new JMenu();
    //Construct the toolbar
    JToolBar jToolBar = new JToolBar();
    JButton jOpen = new JButton();
    JButton jSave = new JButton();
    JButton jAbout = new JButton();
    JButton jLine = new JButton();
    JButton jInfo = new JButton();
    //Toolbar button icons
    ImageIcon image1;
    ImageIcon image2;
    ImageIcon image3;
    JLabel statusBar = new JLabel();
    BorderLayout borderLayout1 = new BorderLayout();
    JButton jSubckt = new JButton();
    TitledBorder titledBorder1;
    JButton jMoveSubckt = new JButton();
    JMenuItem jMenuExportBlif = new JMenuItem();
    /**
     * One filter for the blif extension, added to the chooser in Open, Save As and Export.
     */
    SimpleFileFilter BlifFilter = new SimpleFileFilter(new String[] {"blif"}, "Blif file");
    JMenuItem jMenuSetName = new JMenuItem();

    //Construct the frame
    public DataWin(boolean isNew) {
        events = SELECTION;
        // Lets processWindowEvent receive window events, including WINDOW_CLOSING, which ends the
        // program.
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        try {
            jbInit();
            // The NewDocumentDlg is created only for a new document, after the frame is visible.
            this.show();
            if (isNew) {
                new NewDocumentDlg(this).show();
            }
        } catch (Exception e) {
            // If jbInit throws, the trace is printed and show() is never reached, so the frame
            // stays hidden.
            e.printStackTrace();
        }
    }

    //Component initialization
    private void jbInit() throws Exception {
        // Icons are looked up relative to the DataWin class, so the gif files must sit beside it
        // in the same package.
        image1 = new ImageIcon(DataWin.class.getResource("openFile.gif"));
        image2 = new ImageIcon(DataWin.class.getResource("closeFile.gif"));
        image3 = new ImageIcon(DataWin.class.getResource("help.gif"));
        contentPane = (JPanel) this.getContentPane();
        contentPane.setLayout(borderLayout1);
        java.awt.Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        // The frame takes the whole screen size; this must come before the divider positions
        // below, which are computed from getHeight and getWidth.
        this.setSize(new Dimension(dim.width, dim.height));
        this.setTitle("BVE Data Path Editor");
        statusBar.setText(" ");
        jMenuFile.setText("File");
        jMenuFileExit.setText("Exit");
        jMenuFileExit.addActionListener(new DataWin_jMenuFileExit_ActionAdapter(this));
        jMenuHelp.setText("Help");
        jMenuHelpAbout.setText("About");
        jMenuHelpAbout.addActionListener(new DataWin_jMenuHelpAbout_ActionAdapter(this));
        jOpen.setIcon(image1);
        jOpen.setMaximumSize(new Dimension(23, 23));
        jOpen.setMinimumSize(new Dimension(23, 23));
        jOpen.setToolTipText("Open a file");
        jOpen.addActionListener(new DataWin_jMenuFileOpen_actionAdapter(this));
        jOpen.setBorderPainted(false);
        jSave.setIcon(image2);
        jSave.setMaximumSize(new Dimension(23, 23));
        jSave.setMinimumSize(new Dimension(23, 23));
        jSave.setToolTipText("Close a file");
        jSave.addActionListener(new DataWin_jMenuFileSaveAs_actionAdapter(this));
        jSave.setBorderPainted(false);
        jAbout.setIcon(image3);
        jAbout.setMaximumSize(new Dimension(23, 23));
        jAbout.setMinimumSize(new Dimension(23, 23));
        jAbout.setToolTipText("Help");
        jAbout.addActionListener(new DataWin_jMenuHelpAbout_ActionAdapter(this));
        jAbout.setBorderPainted(false);
        jLine.setMaximumSize(new Dimension(23, 23));
        jLine.setMinimumSize(new Dimension(23, 23));
        jLine.setPreferredSize(new Dimension(23, 23));
        jLine.setIcon(new ImageIcon(DataWin.class.getResource("line.gif")));
        jLine.setToolTipText("Draw a bus");
        jLine.setBorderPainted(false);
        jLine.addActionListener(new DataWin_jLine_actionAdapter(this));
        jMenuFileNew.setText("New");
        jMenuFileNew.addActionListener(new DataWin_jMenuFileNew_actionAdapter(this));
        jMenuFileOpen.setText("Open");
        jMenuFileOpen.addActionListener(new DataWin_jMenuFileOpen_actionAdapter(this));
        jMenuFileSaveAs.setText("Save As..");
        jMenuFileSaveAs.addActionListener(new DataWin_jMenuFileSaveAs_actionAdapter(this));
        jEdit.setText("Edit");
        jSubckt.setMaximumSize(new Dimension(23, 23));
        jSubckt.setMinimumSize(new Dimension(23, 23));
        jSubckt.setPreferredSize(new Dimension(23, 23));
        jSubckt.setActionCommand("jSubckt");
        jSubckt.setBorderPainted(false);
        jSubckt.setIcon(new ImageIcon(DataWin.class.getResource("subckt.gif")));
        jSubckt.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                jSubckt_actionPerformed(e);
            }
        });
        jSplitPane2.setOneTouchExpandable(true);
        jSplitPane1.setOneTouchExpandable(true);
        jMoveSubckt.setMaximumSize(new Dimension(23, 23));
        jMoveSubckt.setMinimumSize(new Dimension(23, 23));
        jMoveSubckt.setPreferredSize(new Dimension(23, 23));
        jMoveSubckt.setBorderPainted(false);
        jMoveSubckt.setIcon(new ImageIcon(DataWin.class.getResource("puntatore.gif")));
        jMoveSubckt.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                jMoveSubckt_actionPerformed(e);
            }
        });
        jInfo.setMaximumSize(new Dimension(23, 23));
        jInfo.setMinimumSize(new Dimension(23, 23));
        jInfo.setPreferredSize(new Dimension(23, 23));
        jInfo.setBorderPainted(false);
        jInfo.setIcon(new ImageIcon(DataWin.class.getResource("info.gif")));
        jInfo.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                jInfo_actionPerformed(e);
            }
        });
        jMenuExportBlif.setActionCommand("Export");
        jMenuExportBlif.setText("Export blif..");
        jMenuExportBlif.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                jMenuExportBlif_actionPerformed(e);
            }
        });
        jMenuSetName.setText("Set model name");
        jMenuSetName.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                jMenuSetName_actionPerformed(e);
            }
        });
        jMenuFile.add(jMenuFileNew);
        jMenuFile.add(jMenuFileOpen);
        jMenuFile.add(jMenuFileSaveAs);
        jMenuFile.add(jMenuExportBlif);
        jMenuFile.addSeparator();
        jMenuFile.add(jMenuFileExit);
        jMenuHelp.add(jMenuHelpAbout);
        jMenuBar1.add(jMenuFile);
        jMenuBar1.add(jEdit);
        jMenuBar1.add(jMenuHelp);
        this.setJMenuBar(jMenuBar1);
        contentPane.add(statusBar, BorderLayout.SOUTH);
        contentPane.add(jToolBar, java.awt.BorderLayout.NORTH);
        jToolBar.add(jOpen);
        jToolBar.add(jSave);
        jToolBar.add(jAbout);
        jToolBar.add(jLine, null);
        jToolBar.add(jSubckt, null);
        jToolBar.add(jInfo, null);
        jToolBar.add(jMoveSubckt, null);
        contentPane.add(jSplitPane2, java.awt.BorderLayout.CENTER);
        // The trees get 40% of the height and the left side about 22% of the width; on a 1920x1080
        // screen that is 432 and 426 pixels.
        jSplitPane1.setDividerLocation((int) (this.getHeight() / 2.5));
        jSplitPane2.setDividerLocation((int) (this.getWidth() / 4.5));
        // Hands the panel the scroll pane's viewport.
        AreaDis.setViewport(jScrollDis.getViewport());
        jEdit.add(jMenuSetName);
        try {
            // Loads default.bss into the subcircuit tree; any failure is ignored, so the editor
            // opens even when that file is absent.
            SubcktMan.OpenSet("default.bss");
        } catch (Exception e) {
        }
        events = SELECTION;
    }

    //File | Exit action performed
    public void jMenuFileExit_actionPerformed(ActionEvent e) {
        // Ends the JVM with status 0 and saves nothing; window closing also comes here, with a
        // null event.
        System.exit(0);
    }

    //Help | About action performed
    public void jMenuHelpAbout_actionPerformed(ActionEvent e) {
        DataWin_AboutBox dlg = new DataWin_AboutBox(this);
        Dimension dlgSize = dlg.getPreferredSize();
        Dimension frmSize = getSize();
        Point loc = getLocation();
        // Centres the dialog over this frame and replaces the placement made in the dialog's
        // constructor. With the frame 1920x1080 at (0,0) and a 400x300 dialog, it lands at
        // (760,390).
        dlg.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
        // Being modal, the dialog blocks input to the frame until Ok or close disposes it.
        dlg.setModal(true);
        dlg.show();
    }

    //Overridden so we can exit when window is closed
    protected void processWindowEvent(WindowEvent e) {
        // Default handling runs first; on closing, the whole program exits rather than just this
        // window.
        super.processWindowEvent(e);
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            jMenuFileExit_actionPerformed(null);
        }
    }

    //Method for action(s)
    void jLine_actionPerformed(ActionEvent e) {
        // Entering bus mode starts a fresh bus named from the current bus count, so with three
        // stored buses it is Bus3.
        if (events != DRAW_BUS) {
            events = DRAW_BUS;
            statusBar.setText("Draw a bus");
            AreaDis.lin = new dataBus("Bus" + AreaDis.struct.Line.size());
            AreaDis.repaint();
        } else {
            events = SELECTION;
            statusBar.setText(" ");
            // Leaving bus mode commits the drawn bus only when its Size() exceeds 1; otherwise it
            // is dropped without being added.
            if (AreaDis.lin.Size() > 1) {
                AreaDis.struct.AddLine(AreaDis.lin);
            }
        }
        // Runs on both presses, so the tree reflects a committed bus at once.
        componentTree.updateBus();
    }

    void jSubckt_actionPerformed(ActionEvent e) {
        // A plain toggle: it changes only the mode and the status text, with no drawing state
        // prepared.
        if (events != DRAW_SUBCKT) {
            events = DRAW_SUBCKT;
            statusBar.setText("Draw a Subckt");
        } else {
            events = SELECTION;
            statusBar.setText(" ");
        }
    }

    void jMenuEditFreeLine_actionPerformed(ActionEvent e) {
        // Flips the panel's free bus flag and reports the new state in the status bar.
        AreaDis.Free_Line = !AreaDis.Free_Line;
        if (AreaDis.Free_Line) {
            statusBar.setText("Free bus ON");
        } else {
            statusBar.setText("Free bus OFF");
        }
    }

    /**
     * Empty body required by ActionListener; every button and menu item wired in jbInit has its
     * own listener instead.
     */
    public void actionPerformed(ActionEvent e) {
    }

    void jInfo_actionPerformed(ActionEvent e) {

        // Toggles INFO mode the same way the other mode buttons do.
        if (events != INFO) {
            events = INFO;
            statusBar.setText("Circuit's information");
        } else {
            events = SELECTION;
            statusBar.setText(" ");
        }
    }

    /**
     * Replaces the whole document struct rather than emptying it, then makes a new free bus and
     * refreshes the tree before asking for the model name.
     */
    void jMenuFileNew_actionPerformed(ActionEvent e) {

        // clear the current document
        AreaDis.struct = new dataStruct();
        // create free bus
        AreaDis.lin = new dataBus("Bus" + AreaDis.struct.Line.size());
        // clear bus/cmpnt tree
        componentTree.updateAll();
        // clear data panel
        repaint();
        // ask user for new model name
        new NewDocumentDlg(this).show();
    }

    // loads the specified filename
    public void LoadFile(File Bvglog) {

        // Performs the same load as jMenuFileOpen_actionPerformed, but for a file supplied by the
        // caller with no chooser. On an IOException the four collections stay cleared, so the
        // document is left with at most what PrjLoad read before failing.
        statusBar.setText("Opening: " + Bvglog.getName());

        try {
            // Empties the subcircuit, input, output and bus collections before PrjLoad reads the
            // project into the same struct.
            AreaDis.struct.Subckt.removeAllElements();
            AreaDis.struct.In.removeAllElements();
            AreaDis.struct.Out.removeAllElements();
            AreaDis.struct.Line.removeAllElements();

            AreaDis.struct.PrjLoad(Bvglog);

            // BVG and BLIF data are reloaded only after the project is read, then the panel and
            // tree are redrawn.
            AreaDis.struct.reloadAllBVG();
            AreaDis.struct.reloadAllBlif();
            AreaDis.repaint();
            componentTree.updateAll();

        } catch (IOException err) {
            statusBar.setText("Error: I'can't open this file");
        }
    }

    void jComboBox1_actionPerformed(ActionEvent e) {
    }

    void jMoveSubckt_actionPerformed(ActionEvent e) {
        if (events != MOVE_SUBCKT) {
            events = MOVE_SUBCKT;
            // Entering move mode clears the shared selection flag, so no earlier selection is
            // carried into the move.
            IS_SUBCKT_SELECTED = false;
            statusBar.setText("Move a Subckt");
        } else {
            events = SELECTION;
            statusBar.setText(" ");
        }
    }

    /**
     * Asks for a target file, then checks the model before any BLIF is written; a cancelled
     * chooser writes nothing.
     */
    void jMenuExportBlif_actionPerformed(ActionEvent e) {
        File logfile;
        JFileChooser chooser = new JFileChooser();
        chooser.addChoosableFileFilter(BlifFilter);
        int returnVal = chooser.showSaveDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            logfile = chooser.getSelectedFile();
            statusBar.setText("Saving: " + logfile.getName());
            try {
                Window circuitChecker;

                // isAllOk is read right after show(); when it is false the checker window stays
                // open and no file is written.
                circuitChecker = new CircuitsChecker(AreaDis); // check model
                circuitChecker.show();

                if (AreaDis.struct.isAllOk) // check passed
                {
                    circuitChecker.dispose();
                    AreaDis.struct.ExportBlif(logfile.getCanonicalPath()); // save blif
                }
            } catch (IOException err) {
                statusBar.setText("Error: I'can't save");
            }
        } else {
            statusBar.setText("Export command cancelled by user");
        }


    }

    void jMenuSetName_actionPerformed(ActionEvent e) {
        // Opens a SetNameBox on the drawing panel to change the model name.
        new SetNameBox(AreaDis).show();
    }

    /**
     * Writes one file holding the BLIF, when the check passes, followed by the project data from
     * PrjSave.
     */
    void jMenuFileSaveAs_actionPerformed(ActionEvent e) {

        File logfile;
        JFileChooser chooser = new JFileChooser();
        chooser.addChoosableFileFilter(BlifFilter);
        int returnVal = chooser.showSaveDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            logfile = chooser.getSelectedFile();
            statusBar.setText("Saving: " + logfile.getName());
            try {
                Window circuitChecker;
                // The same check as in Export; it decides whether BLIF goes into the file.
                circuitChecker = new CircuitsChecker(AreaDis);
                circuitChecker.show();

                if (AreaDis.struct.isAllOk) // check passed
                {
                    circuitChecker.dispose();
                    AreaDis.struct.ExportBlif(logfile.getCanonicalPath());
                } else {
                    // No BLIF this time: the records start the file afresh, as ExportBlif does.
                    new FileWriter(logfile).close();
                }

                // Reached on every approved path, whether or not the check passed, so the project
                // data is saved even when the model fails the check.
                AreaDis.struct.PrjSave(logfile);

            } catch (IOException err) {
                statusBar.setText("Error: I'can't save");
            }
        } else {
            statusBar.setText("Save as.. command cancelled by user");
        }

    }

    /**
     * Lets the user pick a project file, then loads it through the same sequence as LoadFile; a
     * cancelled chooser leaves the current document untouched.
     */
    void jMenuFileOpen_actionPerformed(ActionEvent e) {

        File logfile;
        JFileChooser chooser = new JFileChooser();
        chooser.addChoosableFileFilter(BlifFilter);
        int returnVal = chooser.showOpenDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            logfile = chooser.getSelectedFile();
            statusBar.setText("Opening: " + logfile.getName());

            try {
                AreaDis.struct.Subckt.removeAllElements();
                AreaDis.struct.In.removeAllElements();
                AreaDis.struct.Out.removeAllElements();
                AreaDis.struct.Line.removeAllElements();

                AreaDis.struct.PrjLoad(logfile);

                AreaDis.struct.reloadAllBVG();
                AreaDis.struct.reloadAllBlif();
                AreaDis.repaint();
                componentTree.updateAll();

            } catch (IOException err) {
                statusBar.setText("Error: I'can't open this file");
            }
        } else {
            statusBar.setText("Open command cancelled by user");
        }

    }
}
