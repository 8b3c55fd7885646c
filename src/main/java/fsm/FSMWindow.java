/*
 * Wraps an XFSM and its FSMDataStruct in the editor's main frame. The constructor builds three
 * dialogs on the same data structure, fills the toolbar and menus from shared Action objects, and
 * puts an FSMPanel in a scroll pane. Each action is a static nested class that keeps an owner
 * reference and reaches into the window's private fields when fired. Closing, New and Exit all
 * pass through close(), which may prompt for a save; save() hands off to saveAs() until an output
 * file is known, and saveAs() then calls save() back.
 */
package fsm;

import bve2002.IntroDlg;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

/**
 * The FSMWindow class is the main window of a FSM project.
 *
 */

public class FSMWindow extends JFrame implements ActionListener {

  // the actions of the menu/toolbar
  private Action newAction, saveAction, saveAsAction, exitAction;
  private Action addStateAction, addTransitionAction, cancelAction, deleteAction, editAction, listAction;
  private Action checkAction, exportVhdlAction;
  private Action findStateAction, refreshAction;
  // the dialogs
  private Inspector inspector;
  private InoutDialog inoutDialog;
  private LogDialog logDialog;
  // the data structure
  private FSMDataStruct ds;
  private XFSM xds;
  // the drawing panel
  private FSMPanel fsmPanel;

  /**
   * Creates a new BVE window.
   *
   * @param xds the data structure containing the objects to be drawn.
   * @throws NullPointerException if "xds" is null.
   */
  public FSMWindow(XFSM xds) {
    // Starting with a null output file means the first save opens the file chooser.
    this(xds, null);
  }

  public FSMWindow(XFSM xds, File outputFile) {
    // Checked here, before the dialogs and the panel receive the data structure.
    if (xds == null) throw new NullPointerException("xds");
    this.xds = xds;
    this.ds = xds.getDataStruct();
    this.outputFile = outputFile;
    inspector = new Inspector(this, ds);
    inoutDialog = new InoutDialog(this, ds);
    logDialog = new LogDialog(this, ds);

    setTitle("BVE 2.0 beta 1 - " + ds.getModelName() + " (FSM)");

    JToolBar toolbar = new JToolBar();
    JMenuBar menubar = new JMenuBar();
    // Fills the action fields. resetActions, setDeleteEnabled and the actions themselves need them
    // to be non-null.
    createActionComponents(toolbar, menubar);
    setJMenuBar(menubar);

    fsmPanel = new FSMPanel(xds, this);
    JScrollPane scrollPane = new JScrollPane(fsmPanel);
    // Gives the panel the scroll pane's viewport.
    fsmPanel.setViewport(scrollPane.getViewport());

    getContentPane().add(toolbar, "North");
    getContentPane().add(scrollPane, "Center");
    // statusBar is assigned in its field initializer, which runs before this constructor body, so
    // it is already non-null here.
    getContentPane().add(statusBar, "South");

    setSize(500, 400);

    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        exit();
      }
    });
    // The default JFrame close operation would hide the frame even when the user cancels. With
    // DO_NOTHING_ON_CLOSE, the close box only takes effect through exit(), which the listener
    // above calls.
    setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
  }

  /**
   * Returns the inspector dialog.
   */
  Inspector getInspector() {
    return inspector;
  }

  // check for ActionListener messages
  public void actionPerformed(ActionEvent e) {
    // JComboBox sends this action command when its selection changes. The zoom box is the only
    // component shown registering this listener.
    if ("comboBoxChanged".equals(e.getActionCommand())) {
      JComboBox cb = (JComboBox)e.getSource();
      String s = (String)cb.getSelectedItem();
      // Reads the percentage from the first three characters, which the padded labels keep three
      // wide. For example, "200%" gives "200", which is 200, and " 75%" gives " 75", which trims
      // to 75.
      int zoom = Integer.valueOf(s.substring(0, 3).trim()).intValue();
      fsmPanel.setZoom(zoom);
    }
  }

  /**
   * Puts the mode buttons back in the idle state: Cancel off and both add actions on. The panel's
   * adding flags are left unchanged.
   */
  void resetActions() {
    cancelAction.setEnabled(false);
    addTransitionAction.setEnabled(true);
    addStateAction.setEnabled(true);
  }

  void setDeleteEnabled(boolean b) {
    deleteAction.setEnabled(b);
  }

  void setStatusBar(String s) {
    statusBar.setText(s);
  }

  /**
   * Returns true when the window may go away: the project is unmodified, the user answers No, or
   * the user answers Yes and the save succeeds. It returns false on Cancel, on a dismissed dialog,
   * or when the save fails or is abandoned.
   */
  private boolean close() {
    if (modified) {
      int n = JOptionPane.showConfirmDialog(this, "Do you want to save your project before exit?", "Project not saved", JOptionPane.YES_NO_CANCEL_OPTION);
      switch (n) {
      case JOptionPane.YES_OPTION:
        // Passing on save's result keeps the window open if writing fails or the file chooser is
        // cancelled.
        return save();
      case JOptionPane.NO_OPTION:
        return true;
      case JOptionPane.CANCEL_OPTION:
      // A dialog dismissed without a choice counts as a cancel.
      case JOptionPane.CLOSED_OPTION:
        return false;
      }
    }
    return true;
  }

  final void exit() {
    if (close()) {
      dispose();
      // Ends the whole JVM, not just this window.
      System.exit(0);
    }
  }

  private boolean save() {
    // saveAs sets outputFile before calling save again, so this branch is taken at most once per
    // save.
    if (outputFile == null) return saveAs();
    try {
      PrintWriter out = new PrintWriter(new FileWriter(outputFile));
      // Writes the whole XFSM through Exporter, replacing the file's previous contents.
      Exporter.export(xds, out);
      out.close();
    } catch (IOException e) {
      JOptionPane.showMessageDialog(this, "Unable to write " + outputFile.getName(), "Error",
          JOptionPane.ERROR_MESSAGE);
      return false;
    }
    return true;
  }

  /**
   * Returns true only if a file was chosen, any overwrite was confirmed, and save() succeeded. It
   * returns false if the chooser or the overwrite prompt is cancelled.
   */
  private boolean saveAs() {
    JFileChooser fileChooser;
    // Reopens the chooser in the folder of the current file, if there is one.
    if (outputFile != null)
      fileChooser = new JFileChooser(outputFile.getParent());
    else
      fileChooser = new JFileChooser();
    while (true) {
      int n = fileChooser.showSaveDialog(this);
      if (n == JFileChooser.APPROVE_OPTION) {
        // The chosen file becomes the save target only once it may be written.
        File file = fileChooser.getSelectedFile();
        if (file.exists()) {
          // A Yes answer has no case here, so it falls through the switch to the assignment below.
          switch (JOptionPane.showConfirmDialog(
              this,
              "Do you want to overwrite this file?",
              "File exists!",
              JOptionPane.YES_NO_CANCEL_OPTION,
              JOptionPane.WARNING_MESSAGE)) {
          case JOptionPane.CANCEL_OPTION:
          case JOptionPane.CLOSED_OPTION:
            return false;
          case JOptionPane.NO_OPTION:
            // Shows the chooser again so the user can pick another name.
            continue;  // choose another file
          }
        }
        outputFile = file;
        return save();
      }
      else
        return false;
    }
  }

  /**
   * Each Action is shared between its toolbar button and its menu item, so enabling or disabling
   * it updates both. Toolbar buttons show only the icon (empty text) and menu items show only the
   * text (null icon). The toolbar order is New, Save, Exit, then Add state, Add transition,
   * Cancel, then Delete, Inspector, Inputs/outputs, then the zoom box and its label.
   */
  protected void createActionComponents(JToolBar toolbar, JMenuBar menubar) {
    JButton button = null;
    JMenuItem menu = null;

    // the "File" menu
    JMenu fileMenu = new JMenu("File ");
    fileMenu.setMnemonic('F');

    // "New"
    newAction = new NewAction(this);
    button = toolbar.add(newAction);
    button.setText("");
    button.setToolTipText("New project");
    button.setAlignmentY(0.5f);
    menu = fileMenu.add(newAction);
    menu.setIcon(null);
    menu.setMnemonic('N');
    menu.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.CTRL_MASK));

    // "Save"
    saveAction = new SaveAction(this);
    button = toolbar.add(saveAction);
    button.setText("");
    button.setToolTipText("Save the project");
    button.setAlignmentY(0.5f);
    menu = fileMenu.add(saveAction);
    menu.setIcon(null);
    menu.setMnemonic('S');
    // Ctrl+S is bound to Add state further down, so Save uses Ctrl+V.
    menu.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_MASK));

    // "Save As"
    saveAsAction = new SaveAsAction(this);
    menu = fileMenu.add(saveAsAction);
    menu.setIcon(null);
    menu.setMnemonic('A');
    menu.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_MASK));

    // "Export VHDL"
    exportVhdlAction = new ExportVhdlAction(this);
    menu = fileMenu.add(exportVhdlAction);
    menu.setIcon(null);
    menu.setMnemonic('E');
    menu.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E, InputEvent.CTRL_MASK));

    // separator
    fileMenu.addSeparator();

    // "Exit"
    exitAction = new ExitAction(this);
    button = toolbar.add(exitAction);
    button.setText("");
    button.setToolTipText("Exit the project");
    button.setAlignmentY(0.5f);
    menu = fileMenu.add(exitAction);
    menu.setIcon(null);
    menu.setMnemonic('x');
    menu.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.CTRL_MASK));

    menubar.add(fileMenu);
    toolbar.addSeparator();

    // the "Edit" menu
    JMenu editMenu = new JMenu("Edit");
    editMenu.setMnemonic('E');

    // "Add state"
    addStateAction = new AddStateAction(this);
    button = toolbar.add(addStateAction);
    button.setText("");
    button.setToolTipText("Add a new state");
    button.setAlignmentY(0.5f);
    menu = editMenu.add(addStateAction);
    menu.setIcon(null);
    menu.setMnemonic('s');
    menu.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_MASK));

    // "Add transition"
    addTransitionAction = new AddTransitionAction(this);
    button = toolbar.add(addTransitionAction);
    button.setText("");
    button.setToolTipText("Add a new transition");
    button.setAlignmentY(0.5f);
    menu = editMenu.add(addTransitionAction);
    menu.setIcon(null);
    menu.setMnemonic('t');
    menu.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_T, InputEvent.CTRL_MASK));

    // "Cancel"
    cancelAction = new CancelAction(this);
    // Cancel has only a toolbar button. There is no menu item or accelerator for it.
    button = toolbar.add(cancelAction);
    button.setText("");
    button.setAlignmentY(0.5f);

    // separator
    editMenu.addSeparator();
    toolbar.addSeparator();

    // "Delete" object
    deleteAction = new DeleteAction(this);
    button = toolbar.add(deleteAction);
    button.setText("");
    button.setToolTipText("Delete object");
    button.setAlignmentY(0.5f);
    menu = editMenu.add(deleteAction);
    menu.setIcon(null);
    menu.setMnemonic('D');
    // The plain Delete key, with no modifier.
    menu.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));

    // "Inspector" dialog
    editAction = new EditAction(this);
    button = toolbar.add(editAction);
    button.setText("");
    button.setToolTipText("Object Inspector");
    button.setAlignmentY(0.5f);
    menu = editMenu.add(editAction);
    menu.setIcon(null);
    menu.setMnemonic('O');
    // The final true makes the shortcut fire when Ctrl+Enter is released, not when it is pressed.
    menu.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, InputEvent.CTRL_MASK, true));

    // Inputs/outputs dialog
    listAction = new ListAction(this);
    button = toolbar.add(listAction);
    button.setText("");
    button.setToolTipText("Toggle inputs/outputs window");
    button.setAlignmentY(0.5f);
    menu = editMenu.add(listAction);
    menu.setIcon(null);
    menu.setMnemonic('i');
    menu.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_1, InputEvent.CTRL_MASK));

    menubar.add(editMenu);
    toolbar.addSeparator();

    // zoom combo-box & label in the toolbar
    toolbar.add(createZoomBox());
    toolbar.add(new JLabel(" zoom "));

    // the "Tools" menu
    JMenu toolsMenu = new JMenu("Tools");
    toolsMenu.setMnemonic('t');

    // tools...
    checkAction = new CheckAction(this);
    menu = toolsMenu.add(checkAction);
    menu.setIcon(null);
    menu.setMnemonic('c');

    findStateAction = new FindStateAction(this);
    menu = toolsMenu.add(findStateAction);
    menu.setIcon(null);
    menu.setMnemonic('f');

    refreshAction = new RefreshAction(this);
    menu = toolsMenu.add(refreshAction);
    menu.setIcon(null);
    menu.setMnemonic('r');

    menubar.add(toolsMenu);
  }

  // zoom combo-box
  private JComboBox createZoomBox() {
    // The leading spaces keep every number three characters wide, which the parsing in
    // actionPerformed relies on.
    final String[] zooms = {"200%", "150%", "100%", " 75%", " 50%", " 25%", " 10%"};
    JComboBox comboBox = new JComboBox(zooms);
    // Index 2 selects "100%".
    comboBox.setSelectedIndex(2);
    comboBox.addActionListener(this);
    // Capping the maximum size at the preferred size keeps the toolbar layout from stretching the
    // combo box to fill the spare width.
    comboBox.setMaximumSize(comboBox.getPreferredSize());
    return comboBox;
  }

  /**
   * Starts true, so close() asks about saving whenever it runs.
   */
  private boolean modified = true;
  private File outputFile;
  private JLabel statusBar = new JLabel();


  /**
   * Closes this project, with the same save prompt as exit, and shows the intro dialog instead of
   * ending the JVM.
   */
  private static class NewAction extends AbstractAction {
    private final FSMWindow owner;
    NewAction(FSMWindow owner) {
      super("New");
      this.owner = owner;
      // getResource resolves the image name relative to the class's package, fsm, on the
      // classpath.
      putValue(Action.SMALL_ICON, new ImageIcon(getClass().getResource("new.gif")));
    }
    public void actionPerformed(ActionEvent event) {
      if (owner.close()) {
        owner.dispose();
        new IntroDlg().show();
      }
    }
  }

  private static class SaveAction extends AbstractAction {
    private final FSMWindow owner;
    SaveAction(FSMWindow owner) {
      super("Save");
      this.owner = owner;
      putValue(Action.SMALL_ICON, new ImageIcon(getClass().getResource("save.gif")));
    }
    public void actionPerformed(ActionEvent event) {
      // The result is ignored. save() has already shown an error dialog if writing failed.
      owner.save();
    }
  }

  private static class SaveAsAction extends AbstractAction {
    private final FSMWindow owner;
    SaveAsAction(FSMWindow owner) {
      super("Save as...");
      this.owner = owner;
    }
    public void actionPerformed(ActionEvent event) {
      owner.saveAs();
    }
  }

  private static class ExitAction extends AbstractAction {
    private final FSMWindow owner;
    ExitAction(FSMWindow owner) {
      super("Exit");
      this.owner = owner;
      putValue(Action.SMALL_ICON, new ImageIcon(getClass().getResource("exit.gif")));
    }
    public void actionPerformed(ActionEvent event) {
      owner.exit();
    }
  }

  private static class EditAction extends AbstractAction {
    private final FSMWindow owner;
    EditAction(FSMWindow owner) {
      super("Object Inspector");
      this.owner = owner;
      putValue(Action.SMALL_ICON, new ImageIcon(getClass().getResource("edit.gif")));
    }
    public void actionPerformed(ActionEvent event) {
      // Toggles the dialog, so one action both opens and hides it.
      owner.inspector.setVisible(!owner.inspector.isVisible());
    }
  }

  private static class ListAction extends AbstractAction {
    private final FSMWindow owner;
    ListAction(FSMWindow owner) {
      super("Inputs/outputs window");
      this.owner = owner;
      putValue(Action.SMALL_ICON, new ImageIcon(getClass().getResource("list.gif")));
    }
    /**
     * Toggles the inputs/outputs dialog in the same way as the inspector.
     */
    public void actionPerformed(ActionEvent event) {
      owner.inoutDialog.setVisible(!owner.inoutDialog.isVisible());
    }
  }

  private static class AddStateAction extends AbstractAction {
    private final FSMWindow owner;
    AddStateAction(FSMWindow owner) {
      super("Add State");
      this.owner = owner;
      putValue(Action.SMALL_ICON, new ImageIcon(getClass().getResource("state.gif")));
    }
    public void actionPerformed(ActionEvent event) {
      // The transition mode is cleared first, so the panel is never adding a state and a
      // transition at once. This action then disables itself, and re-enables the other mode and
      // Cancel.
      owner.fsmPanel.setAddingTransition(false);
      owner.fsmPanel.setAddingState(true);
      setEnabled(false);
      owner.addTransitionAction.setEnabled(true);
      owner.cancelAction.setEnabled(true);
    }
  }

  private static class AddTransitionAction extends AbstractAction {
    private final FSMWindow owner;
    AddTransitionAction(FSMWindow owner) {
      super("Add Transition");
      this.owner = owner;
      putValue(Action.SMALL_ICON, new ImageIcon(getClass().getResource("transition.gif")));
    }
    public void actionPerformed(ActionEvent event) {
      // Mirrors AddStateAction with the two modes swapped.
      owner.fsmPanel.setAddingState(false);
      owner.fsmPanel.setAddingTransition(true);
      setEnabled(false);
      owner.addStateAction.setEnabled(true);
      owner.cancelAction.setEnabled(true);
    }
  }

  private static class CancelAction extends AbstractAction {
    private final FSMWindow owner;
    CancelAction(FSMWindow owner) {
      super("Cancel");
      this.owner = owner;
      putValue(Action.SMALL_ICON, new ImageIcon(getClass().getResource("cancel.gif")));
      // Disabled at first because no adding mode is active when the window opens.
      setEnabled(false);
    }
    public void actionPerformed(ActionEvent event) {
      // Leaves both adding modes and returns the buttons to idle, the same state resetActions
      // sets.
      owner.fsmPanel.setAddingState(false);
      owner.fsmPanel.setAddingTransition(false);
      setEnabled(false);
      owner.addTransitionAction.setEnabled(true);
      owner.addStateAction.setEnabled(true);
    }
  }

  private static class DeleteAction extends AbstractAction {
    private final FSMWindow owner;
    DeleteAction(FSMWindow owner) {
      super("Delete object");
      this.owner = owner;
      putValue(Action.SMALL_ICON, new ImageIcon(getClass().getResource("delete.gif")));
      // Stays disabled until the window's setDeleteEnabled turns it on.
      setEnabled(false);
    }
    public void actionPerformed(ActionEvent event) {
      // States and transitions are removed from the data structure through their model objects.
      // Any other kind of selected element is not removed, but the selection is still cleared.
      XElement xe = owner.fsmPanel.getSelectedXElement();
      if (xe != null) {
        if (xe instanceof XState) {
          owner.ds.remove(((XState)xe).getState());  // removal of a state
        }
        else if (xe instanceof XTransition) {
          owner.ds.remove(((XTransition)xe).getTransition());  // removal of a transition
        }
        owner.fsmPanel.select(null);
      }
      // Disables itself even when nothing was selected.
      setEnabled(false);
    }
  }

  private static class CheckAction extends AbstractAction {
    private final FSMWindow owner;
    CheckAction(FSMWindow owner) {
      super("Check FSM");
      this.owner = owner;
    }
    public void actionPerformed(ActionEvent event) {
      owner.logDialog.showDialog();
    }
  }

  private static class ExportVhdlAction extends AbstractAction {
    private final FSMWindow owner;
    ExportVhdlAction(FSMWindow owner) {
      super("Export VHDL...");
      this.owner = owner;
    }
    public void actionPerformed(ActionEvent event) {
      // A state whose code is blank after trimming, such as "  ", sets canVhdl to false. The flag
      // is only passed on to VhdlDialog, which still opens.
      boolean canVhdl = true;
      for (Iterator it = owner.ds.getStateIterator(); it.hasNext();) {
        State state = (State)it.next();
        if (state.getCode().trim().equals("")) {
          canVhdl = false;
        }
      }
      VhdlDialog dialog = new VhdlDialog(owner, owner.ds.getModelName(), canVhdl);
      if (dialog.showDialog()) {
        VhdlExporter exporter = new VhdlExporter(owner.ds, dialog);
        try {
          // The exporter is built from the data structure and the dialog, so it writes with the
          // choices just made there.
          exporter.export();
        } catch (IOException e) {
          JOptionPane.showMessageDialog(owner, "Unable to write " + dialog.getFileName(), "Error",
              JOptionPane.ERROR_MESSAGE);
        }
      }
    }
  }

  private static class FindStateAction extends AbstractAction {
    private final FSMWindow owner;
    FindStateAction(FSMWindow owner) {
      super("Find State...");
      this.owner = owner;
    }
    public void actionPerformed(ActionEvent event) {
      Iterator it = owner.ds.getStateIterator();
      // The array is sized from getStateCount, so the iterator is expected to yield exactly that
      // many states.
      String[] stateLabels = new String[owner.ds.getStateCount()];
      int i = 0;
      while (it.hasNext()) {
        stateLabels[i] = ((State)it.next()).getLabel();
        i++;
      }
      // Offers the labels as fixed choices. The result is null if the user cancels.
      Object s = JOptionPane.showInputDialog(owner, "Choose state :", "Find State", JOptionPane.PLAIN_MESSAGE, null, stateLabels, null);
      if (s != null) {
        // Maps the chosen label back to its State, then to the drawn XState, and scrolls the panel
        // to center on it.
        owner.fsmPanel.centerOn(owner.xds.findXState(owner.ds.getStateByLabel((String)s)));
      }
    }
  }

  private static class RefreshAction extends AbstractAction {
    private final FSMWindow owner;
    RefreshAction(FSMWindow owner) {
      super("Refresh");
      this.owner = owner;
    }
    public void actionPerformed(ActionEvent event) {
      // Only repaints the panel. The data structure is not changed.
      owner.fsmPanel.repaint();
    }
  }

}
