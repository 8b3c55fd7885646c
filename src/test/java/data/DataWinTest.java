package data;

import static gui.Gui.*;
import static org.junit.Assert.*;

import calrorix.Frame1;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JTable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class DataWinTest {

    private File dir;
    private File invBvg, invBlif, bufBlif;

    @Before
    public void files() throws IOException {
        dir = Files.createTempDirectory("dp_d").toFile();
        invBvg = write("inv.bvg", "2,244,147,254,147\r\n\r\n3,1\r\n3,200,100,290,190");
        invBlif = write("inv.blif", ".model inv\r\n.inputs a\r\n.outputs y\r\n.names a y\r\n0 1\r\n.end\r\n");
        bufBlif = write("buf.blif", ".model buf\r\n.inputs a_0\r\n.outputs y\r\n.names a_0 y\r\n1 1\r\n.end\r\n");
    }

    @After
    public void closeAll() {
        disposeAll();
    }

    private File write(String name, String text) throws IOException {
        File f = new File(dir, name);
        try (FileWriter w = new FileWriter(f)) {
            w.write(text);
        }
        return f;
    }

    private static String read(File f) throws IOException {
        return new String(Files.readAllBytes(f.toPath()));
    }

    /** Fills the pin set-up dialog: each pin is "name", then "in" or "out". */
    private static Thread pins(String... pins) {
        return answer("Set In&Out", d -> {
            JTable t = find(d, JTable.class, x -> true);
            for (int i = 0; i < pins.length; i += 2) {
                t.setValueAt(pins[i], i / 2, 1);
                t.setValueAt(Boolean.TRUE, i / 2, pins[i + 1].equals("in") ? 2 : 3);
            }
            click(d, "Ok");
        });
    }

    /** Opens the editor as New Project > Data Path does, with pins a, b in and q, r out. */
    private DataWin open() {
        Thread setup = pins("a", "in", "b", "in", "q", "out", "r", "out");
        DataWin[] win = new DataWin[1];
        later(() -> win[0] = new DataWin(true));
        join(setup);
        onEdt(() -> { });
        return win[0];
    }

    private static void press(DataWin win, int x, int y) {
        dataPanel p = win.AreaDis;
        onEdt(() -> p.dispatchEvent(new MouseEvent(p, MouseEvent.MOUSE_PRESSED, 0, 0, x, y, 1, false)));
    }

    /** Draws a bus through the given points: the first starts it, the last ends it. */
    private static void bus(DataWin win, int... xy) {
        onEdt(() -> win.jLine.doClick());
        for (int i = 0; i < xy.length; i += 2) {
            press(win, xy[i], xy[i + 1]);
        }
    }

    private static void delete(DataWin win) {
        dataPanel p = win.AreaDis;
        onEdt(() -> p.dispatchEvent(new KeyEvent(p, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_DELETE,
                KeyEvent.CHAR_UNDEFINED)));
    }

    private static int[] pin(dataInOut io) {
        return new int[] {io.getCoord().x + 5, io.getCoord().y + 5};
    }

    private void addToPalette(DataWin win, String name, File bvg, File blif) {
        BvgBlifFrame f = win.SubcktMan.BvgBlif;
        onEdt(() -> find(win, JButton.class, b -> "load a subckt".equals(b.getToolTipText())).doClick());
        assertTrue(f.isShowing());
        onEdt(() -> f.jTextSubcktName.setText(name));
        Thread choose = answerFile("Open", bvg);
        later(() -> f.jBvgChooser.doClick());
        join(choose);
        choose = answerFile("Open", blif);
        later(() -> f.jBlifChooser.doClick());
        join(choose);
        onEdt(() -> f.jOk.doClick());
    }

    private void place(DataWin win, int index, int x, int y) {
        onEdt(() -> {
            win.SubcktMan.jSubcktList.setSelectedIndex(index);
            win.jSubckt.doClick();
        });
        press(win, x, y);
        onEdt(() -> win.jSubckt.doClick());
    }

    /** Row of the subckts' centres, half way between the input and the output pins. */
    private static int row(DataWin win) {
        return (45 + win.AreaDis.struct.getOut(0).getCoord().y) / 30 * 15;
    }

    /** The design: a -> inv -> buf -> q, b -> r (drawn from r), model "top". */
    private DataWin design() {
        DataWin win = open();
        win.AreaDis.struct.PrjName = "top";
        addToPalette(win, "inv", invBvg, invBlif);
        addToPalette(win, "buf", invBvg, bufBlif);
        int y = row(win);
        place(win, 0, 300, y);
        place(win, 1, 450, y);
        dataStruct s = win.AreaDis.struct;
        int[] a = pin(s.getIn(0)), b = pin(s.getIn(1)), q = pin(s.getOut(0)), r = pin(s.getOut(1));
        bus(win, a[0], a[1], a[0], y - 45, 300, y - 45);
        bus(win, 300, y + 45, 375, y + 45, 375, y - 45, 450, y - 45);
        bus(win, 450, y + 45, 450, q[1] + 30, q[0], q[1] + 30, q[0], q[1]);
        bus(win, r[0], r[1], b[0], b[1]);
        return win;
    }

    private static final String BLIF = ".model top\r\n.inputs a0 b0\r\n.outputs q0 r0\r\n\r\n"
            + ".subckt inv a=a0 y=Subckt0_y \r\n"
            + ".subckt buf a_0=Subckt0_y y=Subckt1_y \r\n\r\n.names Subckt1_y q0\r\n1 1\r\n\r\n"
            + ".names b0 r0\r\n1 1\r\n\r\n";

    /** File > Export blif.. into this file of the test's folder, for a design that passes the check. */
    private String exportBlif(DataWin win, String name) throws IOException {
        File f = new File(dir, name);
        Thread chooser = answerFile("Save", f);
        later(() -> click(win, "Export blif.."));
        join(chooser);
        waitFor(w -> f.length() > 0);
        onEdt(() -> { });
        return read(f);
    }

    private static String searches(File... blifs) throws IOException {
        String s = "";
        for (File f : blifs) {
            s += ".search " + f.getCanonicalPath() + "\r\n";
        }
        return s + "\r\n.end\r\n\r\n";
    }

    @Test
    public void pinSetupPlacesPinsAndNewReplacesThem() {
        DataWin win = open();
        dataStruct s = win.AreaDis.struct;
        assertEquals("a", s.getIn(0).getName());
        assertEquals("b", s.getIn(1).getName());
        assertEquals("r", s.getOut(1).getName());
        assertTrue(s.getIn(1).getCoord().x > s.getIn(0).getCoord().x);

        Thread refused = answerClick("Error", "OK");
        Thread setup = answer("Set In&Out", d -> {
            JTable t = find(d, JTable.class, x -> true);
            t.setValueAt("x", 0, 1);
            click(d, "Ok");  // x has no direction
            t.setValueAt(Boolean.TRUE, 0, 2);
            t.setValueAt("y", 1, 1);
            t.setValueAt(Boolean.TRUE, 1, 3);
            click(d, "Ok");
        });
        later(() -> click(win, "New"));
        join(refused);
        join(setup);
        onEdt(() -> { });
        assertEquals(1, win.AreaDis.struct.getInSize());
        assertEquals("x", win.AreaDis.struct.getIn(0).getName());
        assertEquals("y", win.AreaDis.struct.getOut(0).getName());
    }

    @Test
    public void paletteLoadsDeletesAndSavesAndOpensSets() throws IOException {
        DataWin win = open();
        addToPalette(win, "inv", invBvg, invBlif);
        SelectSubcktTree palette = win.SubcktMan;
        SubcktListData entry = (SubcktListData) palette.SubList.get(0);
        assertEquals("inv", entry.getSubcktName());
        assertEquals(invBvg.getCanonicalPath(), entry.getBvgName());
        assertEquals(invBlif.getCanonicalPath(), entry.getBlifName());
        assertFalse(palette.BvgBlif.isDisplayable());

        File bss = new File(dir, "set.bss");
        Thread save = answerFile("Save", bss);
        later(() -> palette.jSaveSet.doClick());
        join(save);
        onEdt(() -> {
            palette.jSubcktList.setSelectedIndex(0);
            palette.jDelete.doClick();
        });
        assertEquals(0, palette.SubList.size());
        Thread openSet = answerFile("Open", bss);
        later(() -> palette.jOpenSet.doClick());
        join(openSet);
        onEdt(() -> { });
        assertEquals(invBlif.getCanonicalPath(), ((SubcktListData) palette.SubList.get(0)).getBlifName());

        File start = new File("default.bss");
        Files.copy(bss.toPath(), start.toPath());
        try {
            DataWin second = open();
            assertEquals("inv", second.SubcktMan.SubList.get(0).toString());
        } finally {
            start.delete();
        }
    }

    @Test
    public void editorButtonOpensSymbolEditor() {
        DataWin win = open();
        onEdt(() -> find(win, JButton.class, b -> "load a subckt".equals(b.getToolTipText())).doClick());
        Thread setup = answerClick("Project Set-up...", "Cancel");
        later(() -> win.SubcktMan.BvgBlif.jBvgEditor.doClick());
        join(setup);
        Frame1 editor = waitForFrame(Frame1.class);
        assertNotNull(editor.getJMenuBar());
    }

    @Test
    public void drawsSubcktsAndBusesMovesAndDeletes() {
        DataWin win = design();
        dataStruct s = win.AreaDis.struct;
        assertEquals(0, win.AreaDis.lin.Size());
        delete(win);  // nothing selected yet
        assertEquals(2, s.GetNSubckt());
        assertEquals("inv", s.GetSubckt(0).ModelName);
        java.util.Vector shapes = (java.util.Vector) field(s.GetSubckt(0), "shapes");
        assertEquals(2, shapes.size());
        Coord corner = (Coord) ((LineaSpezzata) shapes.get(0)).coords.get(0);
        assertEquals(300, corner.x);
        assertEquals(row(win), corner.y);
        assertEquals("[a0]", s.GetSubckt(0).InAssigned.toString());
        assertEquals("[Subckt0_y]", s.GetSubckt(1).InAssigned.toString());
        assertEquals("[Subckt1_y]", s.getOut(0).OutAssigned.toString());
        assertEquals("[r0]", s.getIn(1).OutAssigned.toString());
        assertEquals(1, s.GetSubckt(1).level);
        int buses = s.GetNLine();
        assertTrue(buses >= 2);

        // a bus from q's bus onto r's bus opens the merge window; Cancel leaves both as they were
        dataBus last = s.GetLine(buses - 1);
        java.util.Vector before = new java.util.Vector(last.Data);
        int[] a = pin(s.getIn(0)), b = pin(s.getIn(1)), r = pin(s.getOut(1));
        bus(win, a[0] - 3, a[1], b[0], r[1] - 15);
        InOutFrameManager merge = (InOutFrameManager) waitFor(w -> w instanceof InOutFrameManager && w.isShowing());
        onEdt(() -> merge.jCancel.doClick());
        assertFalse(merge.isDisplayable());
        assertEquals(before, last.Data);
        bus(win, a[0] - 3, a[1], b[0], r[1] - 15);
        InOutFrameManager ok = (InOutFrameManager) waitFor(w -> w instanceof InOutFrameManager && w.isShowing());
        onEdt(() -> ok.jOk.doClick());
        assertEquals("[a0, b0]", last.Data.toString());

        onEdt(() -> win.jMoveSubckt.doClick());
        dataPanel p = win.AreaDis;
        int y = row(win);
        onEdt(() -> {
            p.dispatchEvent(new MouseEvent(p, MouseEvent.MOUSE_DRAGGED, 0, 0, 300, y, 1, false));
            p.dispatchEvent(new MouseEvent(p, MouseEvent.MOUSE_DRAGGED, 0, 0, 600, y, 1, false));
            p.dispatchEvent(new MouseEvent(p, MouseEvent.MOUSE_RELEASED, 0, 0, 600, y, 1, false));
        });
        assertEquals(600, s.GetSubckt(0).GetCoord().x);
        onEdt(() -> win.jMoveSubckt.doClick());

        press(win, 600, y);
        delete(win);
        delete(win);
        assertEquals(1, s.GetNSubckt());
        assertEquals("buf", s.GetSubckt(0).ModelName);
    }

    @Test
    public void busesFanOutFromAPinToSubcktsNamedAfreshAfterADelete() throws IOException {
        DataWin win = open();
        win.AreaDis.struct.PrjName = "top";
        addToPalette(win, "inv", invBvg, invBlif);
        int y = row(win);
        place(win, 0, 300, y);
        place(win, 0, 450, y);
        press(win, 300, y);
        delete(win);
        place(win, 0, 300, y);
        dataStruct s = win.AreaDis.struct;
        assertEquals("Subckt2", s.GetSubckt(1).SubcktName);

        int[] a = pin(s.getIn(0)), q = pin(s.getOut(0)), r = pin(s.getOut(1));
        bus(win, a[0], a[1], a[0], y - 45, 300, y - 45);
        bus(win, a[0], a[1], 450, a[1], 450, y - 45);
        bus(win, 450, y + 45, q[0], q[1]);
        bus(win, 300, y + 45, r[0], r[1]);
        assertEquals("[a0]", s.GetSubckt(0).InAssigned.toString());
        assertEquals("[a0]", s.GetSubckt(1).InAssigned.toString());
        assertEquals(4, s.GetNLine());

        String blif = ".model top\r\n.inputs a0 b0\r\n.outputs q0 r0\r\n\r\n"
                + ".subckt inv a=a0 y=Subckt1_y \r\n\r\n.names Subckt1_y q0\r\n1 1\r\n\r\n"
                + ".subckt inv a=a0 y=Subckt2_y \r\n\r\n.names Subckt2_y r0\r\n1 1\r\n\r\n"
                + searches(invBlif);
        File prj = new File(dir, "fan.blif");
        saveAs(win, prj, win.jSave);
        assertTrue(read(prj).startsWith(blif));
        DataWin other = open();
        openFile(other, prj);
        assertEquals(4, other.AreaDis.struct.GetNLine());
        assertEquals(blif, exportBlif(other, "again.blif"));
    }

    @Test
    public void aSubcktFeedingOneAboveItsLevelIsStillItsPredecessor() {
        DataWin win = open();
        addToPalette(win, "inv", invBvg, invBlif);
        int y = row(win);
        place(win, 0, 300, y);
        place(win, 0, 450, y);
        place(win, 0, 750, y);
        bus(win, 300, y + 45, 375, y + 45, 375, y - 45, 450, y - 45);
        bus(win, 450, y + 45, 675, y + 45, 675, y - 45, 750, y - 45);
        bus(win, 300, y + 45, 300, y + 90, 690, y + 90, 690, y - 75, 750, y - 75, 750, y - 45);
        InOutFrameManager merge = (InOutFrameManager) waitFor(w -> w instanceof InOutFrameManager && w.isShowing());
        onEdt(() -> merge.jCancel.doClick());
        dataStruct s = win.AreaDis.struct;
        assertEquals(2, s.GetSubckt(2).level);
        assertEquals("[1, 2]", s.GetSubckt(0).nextSub.toString());
    }

    @Test
    public void infoBoxesShowAndLineBoxEditsTheBusData() {
        DataWin win = design();
        dataStruct s = win.AreaDis.struct;
        onEdt(() -> win.jInfo.doClick());
        press(win, 450, row(win));
        InfoSubcktBox sub = (InfoSubcktBox) waitFor(w -> w instanceof InfoSubcktBox && w.isShowing());
        assertEquals("Subckt1", sub.jName.getText());
        int[] q = pin(s.getOut(0));
        press(win, q[0], q[1]);
        waitFor(w -> w instanceof InfoOutBox && w.isShowing());

        dataBus br = s.GetLine(s.GetNLine() - 1);
        int[] b = pin(s.getIn(1)), r = pin(s.getOut(1));
        press(win, b[0], r[1] - 15);
        InfoLineBox line = (InfoLineBox) waitFor(w -> w instanceof InfoLineBox && w.isShowing()
                && ((InfoLineBox) w).nline == s.GetNLine() - 1);
        onEdt(() -> {
            line.jDataList.setSelectedIndex(0);
            line.jAdd.doClick();
            line.jButton1.doClick();
        });
        assertEquals("[b0, b0]", br.Data.toString());
        assertEquals("[b0, b0]", s.getOut(1).OutAssigned.toString());

        ComponentTree tree = win.componentTree;
        onEdt(() -> {
            for (int i = 0; i < tree.jTree1.getRowCount(); i++) {
                tree.jTree1.expandRow(i);
            }
            for (int i = 0; i < tree.jTree1.getRowCount(); i++) {
                if ("Subckt0".equals(tree.jTree1.getPathForRow(i).getLastPathComponent().toString())) {
                    tree.jTree1.setSelectionRow(i);
                }
            }
            tree.mousePressed(null);
            tree.jInfo.doClick();
        });
        waitFor(w -> w instanceof InfoSubcktBox && w.isShowing()
                && "Subckt0".equals(((InfoSubcktBox) w).jName.getText()));
    }

    @Test
    public void setModelNameNamesTheModel() {
        DataWin win = open();
        onEdt(() -> click(win, "Set model name"));
        SetNameBox box = (SetNameBox) waitFor(w -> w instanceof SetNameBox && w.isShowing());
        onEdt(() -> {
            box.jTextField1.setText("top");
            click(box, "Ok");
        });
        assertEquals("top", win.AreaDis.struct.PrjName);
    }

    @Test
    public void exportBlifChecksThenWritesEachSearchOnce() throws IOException {
        DataWin win = open();
        addToPalette(win, "inv", invBvg, invBlif);
        place(win, 0, 300, row(win));
        File out = new File(dir, "top.blif");
        Thread chooser = answerFile("Save", out);
        later(() -> click(win, "Export blif.."));
        join(chooser);
        CircuitsChecker check = (CircuitsChecker) waitFor(w -> w instanceof CircuitsChecker && w.isShowing());
        assertEquals(3, check.jList1.getModel().getSize());
        assertFalse(out.exists());

        DataWin w2 = design();
        assertEquals(BLIF + searches(invBlif, bufBlif), exportBlif(w2, "design.blif"));
        File blif = new File(dir, "design.blif");

        dataStruct s = new dataStruct();
        s.PrjName = "m";
        s.AddSubckt(new dataSubckt("Subckt0", "", invBlif.getPath(), 0, 0));
        s.AddSubckt(new dataSubckt("Subckt1", "", bufBlif.getPath(), 0, 0));
        s.AddSubckt(new dataSubckt("Subckt2", "", bufBlif.getPath(), 0, 0));
        s.ExportBlif(blif.getPath());
        String text = read(blif);
        assertTrue(text, text.contains(".subckt inv a=y=Subckt0_y \r\n"));
        assertTrue(text, text.endsWith(".search " + invBlif.getPath() + "\r\n.search " + bufBlif.getPath()
                + "\r\n\r\n.end\r\n\r\n"));
    }

    private void saveAs(DataWin win, File f, JButton button) {
        Thread chooser = answerFile("Save", f);
        later(() -> button.doClick());
        join(chooser);
        onEdt(() -> { });
    }

    private void openFile(DataWin win, File f) {
        Thread chooser = answerFile("Open", f);
        later(() -> win.jOpen.doClick());
        join(chooser);
        onEdt(() -> { });
    }

    @Test
    public void savedProjectOpensBackTheSameDesign() throws IOException {
        DataWin win = design();
        File prj = new File(dir, "prj.blif");
        saveAs(win, prj, win.jSave);
        String saved = read(prj);
        assertTrue(saved.startsWith(BLIF));
        assertTrue(saved, saved.contains("#BVGFileName " + invBvg.getCanonicalPath()));

        DataWin other = open();
        openFile(other, prj);
        dataStruct s = other.AreaDis.struct;
        assertEquals(2, s.GetNSubckt());
        assertEquals(2, s.getInSize());
        assertEquals(2, s.getOutSize());
        assertEquals(win.AreaDis.struct.GetNLine(), s.GetNLine());
        assertEquals(invBvg.getCanonicalPath(), s.GetSubckt(0).BVGFileName);
        assertEquals("inv", s.GetSubckt(0).ModelName);
        assertEquals(BLIF + searches(invBlif, bufBlif), exportBlif(other, "again.blif"));

        // a design that fails the check, saved twice over one file, opens once
        DataWin failing = open();
        addToPalette(failing, "inv", invBvg, invBlif);
        place(failing, 0, 300, row(failing));
        saveAs(failing, prj, failing.jSave);
        saveAs(failing, prj, failing.jSave);
        DataWin reopened = open();
        onEdt(() -> reopened.LoadFile(prj));
        assertEquals(1, reopened.AreaDis.struct.GetNSubckt());
        assertEquals(2, reopened.AreaDis.struct.getInSize());
    }

    @Test
    public void aboutOpensFromMenuAndToolbar() {
        DataWin win = open();
        Thread ok = answerClick("BVE Data Path Designer release 2.0 - Credits", " Ok ");
        later(() -> click(win, "About"));
        join(ok);
        ok = answerClick("BVE Data Path Designer release 2.0 - Credits", " Ok ");
        later(() -> win.jAbout.doClick());
        join(ok);
    }

    @Test
    public void dataAppOpensTheEditorWithItsPinSetup() {
        Thread setup = pins("a", "in", "q", "out");
        later(() -> DataApp.main(new String[0]));
        join(setup);
        DataWin win = waitForFrame(DataWin.class);
        onEdt(() -> { });
        assertEquals("q", win.AreaDis.struct.getOut(0).getName());
        assertNotNull(win.getJMenuBar());
    }
}
