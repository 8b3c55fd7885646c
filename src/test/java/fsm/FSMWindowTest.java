/*
 * Drives a real FSMWindow through its menus, synthetic mouse events and modal dialogs, and checks
 * that editing, inspecting, saving, exporting and checking a machine change the underlying
 * FSMDataStruct as expected. Each test starts from a fresh machine named "m" with two inputs and
 * one output, shown on the event thread, and disposes every window afterwards. Helpers build a
 * machine by picking a menu mode and then dispatching mouse events to the FSMPanel, and read
 * private fields of the window, inspector and log by reflection. Dialogs that block the event
 * thread are answered from helper threads started before the click that opens them; that click is
 * posted with later, and join waits for the helper and reports what it threw.
 */
package fsm;

import static gui.Gui.*;
import static org.junit.Assert.*;

import bve2002.IntroDlg;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileReader;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class FSMWindowTest {

    /**
     * Model, layout wrapper, window and drawing panel under test, all built afresh before each
     * test.
     */
    private FSMDataStruct ds;
    private XFSM xds;
    private FSMWindow win;
    private FSMPanel panel;

    @Before
    public void open() {
        // Two inputs make every input pattern two characters long, which the inspector tests rely
        // on when a one-character pattern is refused.
        ds = new FSMDataStruct("m", new String[] {"a", "b"}, new String[] {"y"});
        xds = new XFSM(ds);
        // The window is built and shown inside invokeAndWait, so win is set when onEdt returns.
        onEdt(() -> {
            win = new FSMWindow(xds);
            win.show();
        });
        // The panel is the first FSMPanel found in the window's component tree.
        panel = find(win, FSMPanel.class, p -> true);
    }

    @After
    public void closeAll() {
        // Disposing every window, dialogs included, stops a dialog left open by a failed test from
        // matching a later test's waitFor.
        disposeAll();
    }

    private void menu(String text) {
        // click searches menus too, because Gui's collect walks JMenu contents, so menu items are
        // found by their text.
        onEdt(() -> click(win, text));
    }

    private void mouse(int id, int x, int y) {
        // The event has time 0, no modifiers, a click count of 1 and is not a popup trigger;
        // dispatching it on the event thread runs the panel's listeners before this returns.
        onEdt(() -> panel.dispatchEvent(new MouseEvent(panel, id, 0, 0, x, y, 1, false)));
    }

    private State addState(int x, int y) {
        int before = ds.getStateCount();
        menu("Add State");
        mouse(MouseEvent.MOUSE_CLICKED, x, y);
        // Fails at once if the click did not create a state, for example when the window was not
        // in add-state mode.
        assertEquals(before + 1, ds.getStateCount());
        // Returns the first layout state containing the point, which is the new one unless an
        // earlier state covers the same spot.
        return xds_stateAt(x, y);
    }

    private State xds_stateAt(int x, int y) {
        // Scans the layout states in iterator order and returns null when no shape contains the
        // point.
        for (Iterator it = xds.xstateIterator(); it.hasNext();) {
            XState xs = (XState) it.next();
            if (xs.contains(new Point(x, y))) {
                return xs.getState();
            }
        }
        return null;
    }

    private Transition addTransition(int x1, int y1, int x2, int y2) {
        menu("Add Transition");
        mouse(MouseEvent.MOUSE_CLICKED, x1, y1);
        mouse(MouseEvent.MOUSE_CLICKED, x2, y2);
        // The two clicks pick start and end state, and the same point twice makes a self-loop; the
        // result is whatever the inspector holds as its current transition, so this relies on the
        // window selecting the transition it just made.
        return (Transition) field(win.getInspector(), "currentTransition");
    }

    /** The three-state machine of the issue: codes 00, 01, 10, s0 reset, comments holding ';'. */
    private State[] machine() {
        // Labels and codes follow the index, for example i = 2 gives label "s2" and code "10".
        State[] s = {addState(100, 100), addState(300, 100), addState(200, 300)};
        for (int i = 0; i < 3; i++) {
            s[i].setLabel("s" + i);
            s[i].setCode(new String[] {"00", "01", "10"}[i]);
        }
        ds.setResetState(s[0]);
        s[0].setComment("waits; then goes");
        // Builds s0 to s1 on "1-" with output 1 and a two-line comment, s1 to s2 on "--" with
        // output 0 and a VHDL comment holding ';', and s2 to s0 on "01" with output 1.
        Transition t = addTransition(100, 100, 300, 100);
        t.setInputs(new HashSet(Collections.singleton("1-")));
        t.setOutput("1");
        t.setComment("go\non");
        t = addTransition(300, 100, 200, 300);
        t.setInputs(new HashSet(Collections.singleton("--")));
        t.setOutput("0");
        t.setComment("count <= count + 1; done <= '1';");
        t.setVhdlComment(true);
        t = addTransition(200, 300, 100, 100);
        t.setInputs(new HashSet(Collections.singleton("01")));
        t.setOutput("1");
        return s;
    }

    @Test
    public void addsStatesTransitionsAndLoopsAndCancels() {
        State a = addState(100, 100);
        State b = addState(300, 100);
        Transition t = addTransition(100, 100, 300, 100);
        assertSame(a, t.getStartingState());
        assertSame(b, t.getEndingState());
        // A self-loop counts as a transition, so together with a to b the machine has 2.
        Transition loop = addTransition(100, 100, 100, 100);
        assertSame(a, loop.getStartingState());
        assertSame(a, loop.getEndingState());
        assertEquals(2, ds.getTransitionCount());

        menu("Add State");
        // The Cancel button is matched by its Action's NAME value rather than by its text.
        onEdt(() -> find(win, JButton.class, x -> x.getAction() != null
                && "Cancel".equals(x.getAction().getValue(Action.NAME))).doClick());
        // After cancelling, this click must add nothing, so the count stays at 2.
        mouse(MouseEvent.MOUSE_CLICKED, 500, 500);
        assertEquals(2, ds.getStateCount());
    }

    @Test
    public void dragsStatesAndBendsAndDeletesStateWithItsTransitions() {
        State a = addState(100, 100);
        addState(300, 100);
        Transition t = addTransition(100, 100, 300, 100);
        XState xa = xds.findXState(a);
        // Start position of a, so the drag by (20, 30) can be checked with a half-pixel tolerance.
        double x = xa.getX(), y = xa.getY();
        mouse(MouseEvent.MOUSE_PRESSED, 100, 100);
        mouse(MouseEvent.MOUSE_DRAGGED, 120, 130);
        mouse(MouseEvent.MOUSE_RELEASED, 120, 130);
        assertEquals(x + 20, xa.getX(), 0.5);
        assertEquals(y + 30, xa.getY(), 0.5);

        XTransition xt = null;
        // The loop leaves xt on the last layout transition, which is t's since only one exists.
        for (Iterator it = xds.xtransitionIterator(); it.hasNext();) {
            xt = (XTransition) it.next();
        }
        // Pressing on point 1 of the transition and dragging by (20, 40) must move that point
        // exactly and leave t selected in the inspector.
        int bx = (int) xt.pts[1].x, by = (int) xt.pts[1].y;
        mouse(MouseEvent.MOUSE_PRESSED, bx, by);
        mouse(MouseEvent.MOUSE_DRAGGED, bx + 20, by + 40);
        mouse(MouseEvent.MOUSE_RELEASED, bx + 20, by + 40);
        assertEquals(bx + 20, xt.pts[1].x, 0.5);
        assertEquals(by + 40, xt.pts[1].y, 0.5);
        assertSame(t, field(win.getInspector(), "currentTransition"));

        // Pressing on a's new position selects it; deleting it must also remove its transition
        // from both the model and the layout.
        mouse(MouseEvent.MOUSE_PRESSED, 120, 130);
        mouse(MouseEvent.MOUSE_RELEASED, 120, 130);
        menu("Delete object");
        assertNull(ds.getStateByLabel(a.getLabel()));
        assertEquals(1, ds.getStateCount());
        assertEquals(0, ds.getTransitionCount());
        assertFalse(xds.xtransitionIterator().hasNext());
    }

    @Test
    public void inspectorAppliesStateAndTransitionFields() {
        addState(100, 100);
        addState(300, 100);
        Inspector ins = win.getInspector();
        // Selecting the state loads it into the inspector, whose fields are then edited and
        // applied on the event thread.
        mouse(MouseEvent.MOUSE_PRESSED, 100, 100);
        mouse(MouseEvent.MOUSE_RELEASED, 100, 100);
        onEdt(() -> {
            ((JTextField) field(ins, "tfLabel")).setText("idle");
            ((JTextField) field(ins, "tfCode")).setText("01");
            ((JCheckBox) field(ins, "cbReset")).setSelected(true);
            ((JTextArea) field(ins, "taStateComment")).setText("waits");
            click(ins, "Apply");
        });
        State idle = ds.getStateByLabel("idle");
        assertEquals("01", idle.getCode());
        assertSame(idle, ds.getResetState());
        assertEquals("waits", idle.getComment());

        Transition t = addTransition(100, 100, 300, 100);
        // "1" is one character while the machine has two inputs, so the dialog shows an Error;
        // that is answered by a further thread started before Ok, and the dialog is then closed by
        // a window-closing event, leaving the list empty.
        Thread refused = answer("Add input...", d -> {
            find(d, JTextField.class, f -> true).setText("1");
            answerClick("Error", "OK");
            click(d, "Ok");  // wrong length: refused
            d.dispatchEvent(new java.awt.event.WindowEvent(d, java.awt.event.WindowEvent.WINDOW_CLOSING));
        });
        // The modal dialog's own event loop runs the answering handler, so this onEdt returns once
        // the dialog has closed.
        onEdt(() -> click(ins, "Add..."));
        join(refused);
        assertEquals(0, ((javax.swing.JList) field(ins, "list")).getModel().getSize());
        Thread one = answer("Add input...", d -> {
            find(d, JTextField.class, f -> true).setText("10");
            click(d, "Ok");
        });
        onEdt(() -> click(ins, "Add..."));
        join(one);
        // Editing entry 0 replaces "10" with "--", so after Apply the inputs are just {"--"}.
        Thread edit = answer("Add input...", d -> {
            find(d, JTextField.class, f -> true).setText("--");
            click(d, "Ok");
        });
        onEdt(() -> {
            ((javax.swing.JList) field(ins, "list")).setSelectedIndex(0);
            click(ins, "Edit...");
        });
        join(edit);
        onEdt(() -> {
            JTextField out = (JTextField) field(ins, "tfOutput");
            out.setText("1");
            out.setCaretPosition(0);
            // With one output and "1" already present, inserting "0x" at the start is refused and
            // the text stays "1".
            out.replaceSelection("0x");  // the field is full: nothing more goes in
            assertEquals("1", out.getText());
            ((JTextArea) field(ins, "taTransitionComment")).setText("y <= a;");
            ((JCheckBox) field(ins, "cbComment")).setSelected(true);
            click(ins, "Apply");
        });
        assertEquals(Collections.singleton("--"), t.getInputs());
        assertEquals("1", t.getOutput());
        assertEquals("y <= a;", t.getComment());
        assertTrue(t.isVhdlComment());

        onEdt(() -> {
            ((javax.swing.JList) field(ins, "list")).setSelectedIndex(0);
            // Removing the only pattern and applying leaves the transition with an empty input
            // set.
            click(ins, "Remove");
            click(ins, "Apply");
        });
        assertTrue(t.getInputs().isEmpty());
    }

    @Test
    public void inputsOutputsWindowRenamesInPlace() {
        menu("Inputs/outputs window");
        JDialog list = (JDialog) field(win, "inoutDialog");
        assertTrue(list.isShowing());
        // Editing row 0, column 1 of the table renames the first input from "a" to "start" in the
        // model itself.
        onEdt(() -> find(list, JTable.class, x -> true).setValueAt("start", 0, 1));
        assertEquals("start", ds.getInputNames()[0]);
    }

    @Test
    public void savedMachineLoadsBackTheSame() throws Exception {
        machine();
        File dir = Files.createTempDirectory("fsm").toFile();
        File f = new File(dir, "m.fsm");
        // The chooser thread starts before Save is posted with later, so onEdt does not block on
        // the modal chooser.
        Thread save = answerFile("Save", f);
        onEdt(() -> later(() -> click(win, "Save")));
        join(save);
        // The predicate ignores the window and just polls, every 50 ms for at most ten seconds,
        // until the file has content.
        waitFor(w -> f.length() > 0);

        // Save as... onto another file, refused at the overwrite question: Save keeps to f
        File other = new File(dir, "other.fsm");
        // other is pre-filled with "keep"; refusing the overwrite question must leave it intact,
        // and the plain Save that follows must still go to f.
        Files.write(other.toPath(), "keep".getBytes());
        Thread saveAs = answerFile("Save", other);
        Thread refuse = answerClick("File exists!", "Cancel");
        onEdt(() -> later(() -> click(win, "Save as...")));
        join(saveAs);
        join(refuse);
        onEdt(() -> click(win, "Save"));
        assertEquals("keep", new String(Files.readAllBytes(other.toPath())));

        // Save as... onto a folder: the write fails, and the user is told
        Thread folder = answerFile("Save", dir);
        Thread yes = answerClick("File exists!", "Yes");
        Thread told = answerClick("Error", "OK");
        onEdt(() -> later(() -> click(win, "Save as...")));
        join(folder);
        join(yes);
        join(told);

        FileReader in = new FileReader(f);
        // Reading f back must give the same name, counts, reset state, codes, comments, positions
        // within one pixel, and transition fields, including the newline and the VHDL flag.
        XFSM loaded = Importer.read(in);
        in.close();
        FSMDataStruct back = loaded.getDataStruct();
        assertEquals("m", back.getModelName());
        assertEquals(3, back.getStateCount());
        assertEquals(3, back.getTransitionCount());
        assertEquals("s0", back.getResetState().getLabel());
        for (Iterator it = ds.getStateIterator(); it.hasNext();) {
            State s = (State) it.next();
            State b = back.getStateByLabel(s.getLabel());
            assertEquals(s.getCode(), b.getCode());
            assertEquals(s.getComment(), b.getComment());
            assertEquals(xds.findXState(s).getX(), loaded.findXState(b).getX(), 1);
            assertEquals(xds.findXState(s).getY(), loaded.findXState(b).getY(), 1);
        }
        for (Iterator it = back.getTransitionIterator(); it.hasNext();) {
            Transition t = (Transition) it.next();
            if (t.getStartingState().getLabel().equals("s0")) {
                assertEquals("s1", t.getEndingState().getLabel());
                assertEquals(Collections.singleton("1-"), t.getInputs());
                assertEquals("1", t.getOutput());
                assertEquals("go\non", t.getComment());
            }
            if (t.getStartingState().getLabel().equals("s1")) {
                assertEquals("count <= count + 1; done <= '1';", t.getComment());
                assertTrue(t.isVhdlComment());
            }
        }

        // without the layout: one KISS line per input pattern, and .p counts them
        Transition two = (Transition) ds.getStateByLabel("s0").getOutTransIterator().next();
        two.setInputs(new HashSet(java.util.Arrays.asList("1-", "01")));
        java.io.StringWriter kiss = new java.io.StringWriter();
        Exporter.export(ds, null, new java.io.PrintWriter(kiss));
        assertTrue(kiss.toString(), kiss.toString().contains(".p 4\n"));
        assertTrue(kiss.toString().contains("01 s0 s1 1\n"));
        assertFalse(kiss.toString().contains("#bve"));

        // a machine read back from its serialized form still takes changes
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        // Java serialization round-trip; the test only needs these changes on the copy to run
        // without throwing.
        new java.io.ObjectOutputStream(bytes).writeObject(ds);
        FSMDataStruct copy = (FSMDataStruct) new java.io.ObjectInputStream(
                new java.io.ByteArrayInputStream(bytes.toByteArray())).readObject();
        copy.getStateByLabel("s2").setLabel("s3");
        ((Transition) copy.getTransitionIterator().next()).setOutput("0");
    }

    private String exportVhdl(File f, String... choices) throws Exception {
        Thread dlg = answer("VHDL Exporter", d -> {
            // The dialog's path field is the text field ending in ".vhd"; radio buttons are picked
            // by their text, and no choices keeps the defaults.
            find(d, JTextField.class, x -> x.getText().endsWith(".vhd")).setText(f.getPath());
            for (String c : choices) {
                find(d, JRadioButton.class, r -> c.equals(r.getText())).setSelected(true);
            }
            click(d, "Ok");
        });
        onEdt(() -> later(() -> click(win, "Export VHDL...")));
        join(dlg);
        // The file is new and empty, so waiting for content means the export has written it.
        waitFor(w -> f.length() > 0);
        return new String(Files.readAllBytes(f.toPath()));
    }

    @Test
    public void exportsVhdlInLabelAndCodeModes() throws Exception {
        machine();
        File dir = Files.createTempDirectory("vhd").toFile();
        // In label mode each pattern becomes a condition with the leftmost character as input(1):
        // "1-" gives input(1)='1' alone, "--" gives TRUE, and "01" gives input(1)='0' AND
        // input(0)='1'.
        String label = exportVhdl(new File(dir, "l.vhd"));
        assertTrue(label.contains("TYPE State IS ("));
        assertTrue(label.contains("VARIABLE pstate : State := s0;"));
        assertTrue(label.contains("IF (clk='1') THEN"));
        assertTrue(label.contains("IF ((input(1)='1') ) THEN"));
        assertTrue(label.contains("IF ((TRUE) ) THEN"));
        assertTrue(label.contains("IF ((input(1)='0' AND input(0)='1') ) THEN"));
        assertTrue(label.contains("count <= count + 1; done <= '1';"));

        // With these choices the state register is a two-bit STD_LOGIC_VECTOR starting at s0's
        // code "00", the clock test takes the clk'EVENT form, and states are matched by code.
        String code = exportVhdl(new File(dir, "c.vhd"), "code", "No", "Async");
        assertFalse(code.contains("PACKAGE"));
        assertTrue(code.contains("SIGNAL pstate : STD_LOGIC_VECTOR(1 DOWNTO 0) := \"00\";"));
        assertTrue(code.contains("ELSIF (clk'EVENT AND clk='1') THEN"));
        assertTrue(code.contains("WHEN \"01\" =>"));

        // Choosing "bit" turns the register into a BIT_VECTOR, and the plain two-line comment
        // "go\non" appears as a "-- go" line.
        String reg = exportVhdl(new File(dir, "r.vhd"), "code", "Yes", "Sync", "bit");
        assertTrue(reg.contains("VARIABLE pstate : BIT_VECTOR(1 DOWNTO 0) := \"00\";"));
        assertTrue(reg.contains("-- go"));
    }

    private String check() {
        menu("Check FSM");
        LogDialog log = (LogDialog) field(win, "logDialog");
        // The check runs on the log dialog's own thread, so joining it makes sure the log text is
        // complete before it is read.
        Thread th = (Thread) field(log, "th");
        join(th);
        return ((JTextArea) field(log, "textArea")).getText();
    }

    @Test
    public void checkReportsFaultsFindStateCentresAndZoomScales() {
        State[] s = machine();
        // The full machine reaches every state from s0, so no reachability message appears.
        assertFalse(check().contains("reach"));
        // The lone state shares code "01" with s1 and is unreachable, and a second s0 transition
        // on "1-" conflicts with the first.
        State lone = addState(500, 500);
        lone.setCode("01");
        Transition clash = addTransition(100, 100, 200, 300);
        clash.setInputs(new HashSet(Collections.singleton("1-")));
        clash.setOutput("0");
        String log = check();
        assertTrue(log, log.contains("\"" + lone.getLabel() + "\" is not reachable"));
        assertTrue(log, log.contains("have the same code : \"01\""));
        assertTrue(log, log.contains("\"s0\" has input conflicts : 1- & 1-"));
        ds.setResetState(null);
        lone.setCode("");
        log = check();
        assertTrue(log, log.contains("No reset state set."));
        assertTrue(log, log.contains("has no code specified"));

        // The zoom box is the only combo box with seven items; at 200% the panel's preferred width
        // becomes 4000.
        onEdt(() -> find(win, JComboBox.class, c -> c.getItemCount() == 7).setSelectedItem("200%"));
        assertEquals(4000, panel.getPreferredSize().width);
        Thread find = answer("Find State", d -> {
            find(d, JComboBox.class, c -> true).setSelectedItem("s2");
            click(d, "OK");
        });
        onEdt(() -> later(() -> click(win, "Find State...")));
        join(find);
        // The empty onEdt waits for events queued by Find State, so selection and scrolling are
        // done before the checks.
        onEdt(() -> { });
        assertSame(s[2], field(win.getInspector(), "currentState"));
        // at 200% s2, centred on (200,300), is centred on (400,600) of the panel
        javax.swing.JViewport vp = (javax.swing.JViewport) panel.getParent();
        java.awt.Rectangle view = vp.getViewRect();
        // Each coordinate is clamped at 0; for an 800 by 600 view this gives x = 400 - 400 = 0 and
        // y = 600 - 300 = 300.
        assertEquals(Math.max(0, 400 - view.width / 2), view.x);
        assertEquals(Math.max(0, 600 - view.height / 2), view.y);
    }

    @Test
    public void newAndExitAskToSaveFirst() {
        // Cancel at the unsaved-project question must keep the window open; No on New must dispose
        // it and bring up IntroDlg.
        Thread keep = answerClick("Project not saved", "Cancel");
        onEdt(() -> later(() -> click(win, "Exit")));
        join(keep);
        onEdt(() -> { });
        assertTrue(win.isDisplayable());

        Thread no = answerClick("Project not saved", "No");
        onEdt(() -> later(() -> click(win, "New")));
        join(no);
        waitFor(w -> w instanceof IntroDlg && w.isShowing());
        assertFalse(win.isDisplayable());
    }

    @Test
    public void vhdlDialogRunsOnItsOwn() {
        Thread cancel = answerClick("VHDL Exporter", "Cancel");
        // Run through later because main shows a modal dialog; the test passes when that dialog
        // appears and Cancel closes it in time.
        later(() -> VhdlDialog.main(new String[0]));
        join(cancel);
    }
}
