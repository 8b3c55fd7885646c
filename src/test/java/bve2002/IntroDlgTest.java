/*
 * Drives the start dialog end to end through the gui.Gui helpers. Each test shows an IntroDlg and
 * starts threads that wait to answer the dialogs a button will open. It then queues the click and
 * joins those threads before asserting on the window that results. Temporary files feed the Load
 * paths, and closeAll disposes the windows after each test so the next one starts with none
 * showing.
 */
package bve2002;

import static gui.Gui.*;
import static org.junit.Assert.*;

import data.DataWin;
import fsm.FSMWindow;

import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileWriter;

import javax.swing.JLabel;
import javax.swing.JTable;

import org.junit.After;
import org.junit.Test;

public class IntroDlgTest {

    @After
    public void closeAll() {
        disposeAll();
    }

    /** Shows the start dialog on its own thread, as Bve.main does, and returns it once showing. */
    private IntroDlg start() {
        // The one-element array lets the lambdas store the dialog, since a lambda can only capture
        // effectively final locals.
        IntroDlg[] dlg = new IntroDlg[1];
        onEdt(() -> dlg[0] = new IntroDlg());
        Thread t = new Thread(() -> dlg[0].show());
        // Daemon, so a show call that never returns cannot keep the JVM running after the tests
        // end.
        t.setDaemon(true);
        t.start();
        // start returns only once this exact dialog is on screen, so callers never click a dialog
        // that is not yet showing.
        waitFor(w -> w == dlg[0] && w.isShowing());
        return dlg[0];
    }

    /** Presses one of the start dialog's buttons and picks the project type. */
    private static Thread project(IntroDlg dlg, String button, String type) {
        // The answering thread is started before the click is queued, so it is already waiting
        // when the project-type choice appears; callers join the returned thread.
        Thread choice = answerClick("Project type", type);
        later(() -> click(dlg, button));
        return choice;
    }

    @Test
    public void startDialogOffersProjectsAndCredits() {
        IntroDlg dlg = start();
        assertEquals(2, all(dlg, JLabel.class, l -> l.getIcon() != null).size());
        find(dlg, javax.swing.JButton.class, b -> "New Project...".equals(b.getText()));
        find(dlg, javax.swing.JButton.class, b -> "Load Project...".equals(b.getText()));
        // The credits link is told apart from the icon labels by having mouse listeners; get(0)
        // takes the first such label.
        JLabel credits = all(dlg, JLabel.class, l -> l.getMouseListeners().length > 0).get(0);
        Thread ok = answerClick("BVE - Credits", " Ok ");
        later(() -> credits.dispatchEvent(new MouseEvent(credits, MouseEvent.MOUSE_CLICKED,
                0, 0, 1, 1, 1, false)));
        join(ok);
        // The credits dialog must be both hidden and no longer displayable, so Ok disposes it,
        // while the start dialog stays up.
        waitFor(w -> w instanceof CreditsDlg && !w.isShowing() && !w.isDisplayable());
        assertTrue(dlg.isShowing());
    }

    @Test
    public void newFsmChecksSetupAndOpensEditorWithNames() {
        IntroDlg dlg = start();
        Thread empty = answerClick("Error", "OK");
        Thread setup = answer("Project Set-up...", d -> {
            NewDocumentDlg nd = (NewDocumentDlg) d;
            click(nd, "Ok");  // no module name: refused
            // The module name field is the ValidField with 20 columns; each table row is one pin,
            // with its name in column 1 and true in column 2 for an input or in column 3 for an
            // output.
            find(nd, ValidField.class, f -> f.getColumns() == 20).setText("counter");
            JTable t = find(nd, JTable.class, x -> true);
            t.setValueAt("clk", 0, 1);
            t.setValueAt(Boolean.TRUE, 0, 2);
            t.setValueAt("q", 1, 1);
            t.setValueAt(Boolean.TRUE, 1, 3);
            click(nd, "Ok");
        });
        join(project(dlg, "New Project...", " Finite State Machine "));
        join(empty);
        join(setup);
        FSMWindow win = waitForFrame(FSMWindow.class);
        assertTrue(win.getTitle().contains("counter"));
        JTable names = find(win, JTable.class, x -> true);
        // The editor's names table shows the input clk in column 1 and the output q in column 2 of
        // its first row.
        assertEquals("clk", names.getValueAt(0, 1));
        assertEquals("q", names.getValueAt(0, 2));
        // Opening the editor disposes the start dialog.
        assertFalse(dlg.isDisplayable());
    }

    @Test
    public void newDataPathOpensEditorWithPinSetup() {
        IntroDlg dlg = start();
        // Cancelling the pin set-up still leaves a DataWin open, checked by its menu bar below.
        Thread pins = answerClick("Set In&Out", "Cancel");
        join(project(dlg, "New Project...", " Data Path "));
        join(pins);
        DataWin win = waitForFrame(DataWin.class);
        assertNotNull(win.getJMenuBar());
    }

    @Test
    public void loadFsmOpensGoodFileAndRefusesBadOne() throws Exception {
        File good = File.createTempFile("good", ".fsm");
        try (FileWriter w = new FileWriter(good)) {
            w.write(".model m\n.inputs a\n.outputs y\n.start_kiss\n.i 1\n.o 1\n.s 2\n.p 1\n"
                    + ".r s0\n1 s0 s1 1\n.end_kiss\n.code s0 0\n.code s1 1\n.end\n");
        }
        File bad = File.createTempFile("bad", ".fsm");
        IntroDlg dlg = start();
        // other text, an empty file, a file cut after .start_kiss
        for (String text : new String[] {"not a machine\n", "", ".model m\n.inputs a\n.outputs y\n.start_kiss\n"}) {
            // Each bad text overwrites the same temporary file before it is offered again.
            try (FileWriter w = new FileWriter(bad)) {
                w.write(text);
            }
            Thread file = answerFile("Open", bad);
            Thread error = answerClick("Error", "OK");
            join(project(dlg, "Load Project...", " Finite State Machine "));
            join(file);
            join(error);
            // After each refused file the start dialog must be showing again, ready for the next
            // attempt.
            waitFor(w -> w == dlg && w.isShowing());
        }

        Thread file = answerFile("Open", good);
        join(project(dlg, "Load Project...", " Finite State Machine "));
        join(file);
        FSMWindow win = waitForFrame(FSMWindow.class);
        // The title carries the model name m from the .model line.
        assertTrue(win.getTitle().contains(" m "));
        good.delete();
        bad.delete();
    }

    @Test
    public void loadDataPathOpensEditorWithTheProject() throws Exception {
        File prj = File.createTempFile("prj", ".blif");
        try (FileWriter w = new FileWriter(prj)) {
            w.write("#PrjName top\r\n\r\n#input a\r\n#inputnBit 1\r\n#OutAssigned q0 \r\n"
                    + "#inputcor 70 40\r\n\r\n#output q\r\n#outputnBit 1\r\n#OutAssigned \r\n"
                    + "#outputcor 70 300\r\n\r\n");
        }
        IntroDlg dlg = start();
        Thread file = answerFile("Open", prj);
        join(project(dlg, "Load Project...", " Data Path "));
        join(file);
        DataWin win = waitForFrame(DataWin.class);
        // An empty onEdt run waits behind the events already queued, so the loaded design is in
        // place before the struct is read through AreaDis.
        onEdt(() -> { });
        data.dataStruct s = ((data.dataPanel) field(win, "AreaDis")).struct;
        assertEquals("top", s.PrjName);
        assertEquals("a", s.getIn(0).getName());
        // Input a's OutAssigned holds the q0 from its #OutAssigned line as a one-element list.
        assertEquals("[q0]", s.getIn(0).OutAssigned.toString());
        assertEquals("q", s.getOut(0).getName());
        prj.delete();
    }
}
