/*
 * Exercises the symbol editor Frame1 through its dialogs, toolbar and menus. It covers the set-up
 * of model name and pins, one truth table per output, and drawing and editing shapes on drawArea.
 * It also covers saving and loading the layout with its BLIF model. Helpers answer each modal
 * dialog from another thread, dispatch synthetic mouse and key events on the event thread, and
 * wait for windows. Each test writes only into its own temporary folder, made before it, and all
 * windows are disposed after it.
 */
package calrorix;

import static gui.Gui.*;
import static org.junit.Assert.*;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class Frame1Test {

    /**
     * The exact BLIF text the editor writes for model and2 with truth table 11 1, with CRLF line
     * ends; tests compare whole files against it.
     */
    private static final String AND2 = ".model and2\r\n.inputs a b\r\n.outputs y\r\n.names a b y\r\n11 1\r\n.end\r\n";

    private File dir;

    @Before
    public void folder() throws IOException {
        dir = Files.createTempDirectory("bvg").toFile();
    }

    @After
    public void closeAll() {
        disposeAll();
    }

    private static String read(File f) throws IOException {
        return new String(Files.readAllBytes(f.toPath()));
    }

    /** Answers the set-up dialog with and2: inputs a, b, output y. */
    private static Thread setup(boolean emptyFirst) {
        // Row i of the set-up table is one pin: name in column 1, and true in column 2 for an
        // input or column 3 for an output, giving inputs a, b and output y.
        return answer("Project Set-up...", d -> {
            JTable t = find(d, JTable.class, x -> true);
            t.setValueAt("a", 0, 1);
            t.setValueAt(Boolean.TRUE, 0, 2);
            t.setValueAt("b", 1, 1);
            t.setValueAt(Boolean.TRUE, 1, 2);
            t.setValueAt("y", 2, 1);
            t.setValueAt(Boolean.TRUE, 2, 3);
            // With emptyFirst, the Error answer is started before Ok is pressed with the module
            // name still empty, so the refusal is answered and the same dialog stays open for the
            // name set below.
            if (emptyFirst) {
                answerClick("Error", "OK");
                click(d, "Ok");  // no module name: refused
            }
            find(d, ValidField.class, f -> f.getColumns() == 20).setText("and2");
            click(d, "Ok");
        });
    }

    private static Thread table(String rows) {
        // Answers the truth-table dialog for y with rows such as 11 1, each an input pattern
        // followed by the output value.
        return answer("Set truth Table for Input y", d -> {
            find(d, JTextArea.class, x -> true).setText(rows);
            click(d, "OK");
        });
    }

    /** Opens the symbol editor, as the Editor button does, set up as and2 with table 11 1. */
    private Frame1 open() {
        Thread setup = setup(false);
        Thread table = table("11 1");
        Frame1[] f = new Frame1[1];
        // The frame is created and shown through later because its set-up and table dialogs are
        // modal; the threads started above answer them in turn.
        later(() -> {
            f[0] = new Frame1();
            f[0].show();
        });
        join(setup);
        join(table);
        // An empty onEdt run waits behind queued events, so the frame has finished its set-up
        // before it is returned.
        onEdt(() -> { });
        return waitForFrame(Frame1.class);
    }

    private static Frame1 blank() {
        // Cancelling set-up leaves a frame with no model, which waitFor tells apart from any other
        // Frame1 by its plain title.
        Thread cancel = answerClick("Project Set-up...", "Cancel");
        later(() -> new Frame1().show());
        join(cancel);
        onEdt(() -> { });
        return (Frame1) waitFor(w -> w instanceof Frame1 && w.isShowing()
                && "BVE Graphic Editor".equals(((Frame1) w).getTitle()));
    }

    private static void tool(Frame1 f, String tip) {
        // Toolbar buttons are found by their tooltip, which names the tool.
        onEdt(() -> find(f, JButton.class, b -> tip.equals(b.getToolTipText())).doClick());
    }

    private static void mouse(Frame1 f, int id, int x, int y) {
        drawPanel p = f.drawArea;
        onEdt(() -> p.dispatchEvent(new MouseEvent(p, id, 0, 0, x, y, 1, false)));
    }

    /**
     * A shape takes two presses, one per corner or end point, with no drag between them.
     */
    private static void draw(Frame1 f, String tip, int x1, int y1, int x2, int y2) {
        tool(f, tip);
        mouse(f, MouseEvent.MOUSE_PRESSED, x1, y1);
        mouse(f, MouseEvent.MOUSE_PRESSED, x2, y2);
    }

    private static void text(Frame1 f, String text, int x, int y) {
        tool(f, "Text");
        Thread dialog = answer("Text Properties", d -> {
            find(d, JTextField.class, t -> true).setText(text);
            click(d, "OK");
        });
        // The press opens the modal Text Properties dialog, so it is dispatched through later
        // while the answering thread fills in the text and presses OK.
        later(() -> f.drawArea.dispatchEvent(new MouseEvent(f.drawArea, MouseEvent.MOUSE_PRESSED, 0, 0,
                x, y, 1, false)));
        join(dialog);
        onEdt(() -> { });
    }

    @Test
    public void setupChecksNamesAndTakesOneTablePerOutput() throws IOException {
        Thread setup = setup(true);
        Thread table = answer("Set truth Table for Input y", d -> {
            answerClick("Error", "OK");
            click(d, "OK");  // empty: refused
            find(d, JTextArea.class, x -> true).setText("1x 1");
            answerClick("Error", "OK");
            click(d, "OK");  // not 0, 1 or -: refused
            // The two rows make y an OR of a and b, and the saved .names block below keeps them in
            // this order.
            find(d, JTextArea.class, x -> true).setText("1- 1\n-1 1\n");
            click(d, "OK");
        });
        later(() -> new Frame1().show());
        join(setup);
        join(table);
        onEdt(() -> { });
        Frame1 f = waitForFrame(Frame1.class);
        assertEquals("and2", f.subckt.getModelName());
        assertArrayEquals(new String[] {"a", "b"}, f.subckt.getInputNames());
        assertArrayEquals(new String[] {"y"}, f.subckt.getOutputNames());
        // The title adds a .bvg file name built from the model name.
        assertEquals("BVE Graphic Editor - and2.bvg", f.getTitle());
        File blif = new File(dir, "or.blif");
        f.subckt.saveBLIF(blif);
        assertTrue(read(blif).contains(".names a b y\r\n1- 1\r\n-1 1\r\n"));
        File both = new File(dir, "or.bvgblif");
        assertTrue(f.subckt.saveBVGBLIF(both));
        assertTrue(read(both).contains(".names a b y\r\n1- 1\r\n-1 1\r\n"));
        // saveBVGBLIF reports false when it is given a folder instead of a file.
        assertFalse(f.subckt.saveBVGBLIF(dir));

        Subckt model = f.subckt;
        draw(f, "Empty Rectangle", 210, 110, 260, 160);
        // A New... that is refused and then cancelled must keep the current model and its one
        // rectangle, as assertSame and vectorSize check below.
        Thread refused = answer("Project Set-up...", d -> {
            answerClick("Error", "OK");
            click(d, "Ok");  // no module name: refused
            click(d, "Cancel");
        });
        later(() -> click(f, "New..."));
        join(refused);
        onEdt(() -> { });
        assertSame(model, f.subckt);
        assertEquals(1, f.subckt.vectorSize());

        Thread again = setup(false);
        Thread table2 = table("00 1");
        later(() -> click(f, "New..."));
        join(again);
        join(table2);
        onEdt(() -> { });
        // An accepted New... replaces the model with the one from the new set-up.
        assertArrayEquals(new String[] {"a", "b"}, f.subckt.getInputNames());
    }

    @Test
    public void drawsSelectsDragsAndDeletesShapes() {
        Frame1 f = open();
        draw(f, "Empty Rectangle", 210, 110, 260, 160);
        draw(f, "Straight Line", 200, 120, 240, 140);
        draw(f, "Empty Oval", 170, 100, 190, 120);
        draw(f, "Empty Round Rectangle", 170, 130, 190, 150);
        draw(f, "Filled Rectangle", 270, 100, 290, 120);
        draw(f, "Filled Oval", 270, 130, 290, 150);
        draw(f, "Filled Round Rectangle", 300, 100, 320, 120);
        draw(f, "Straight Line", 170, 200, 200, 200);
        text(f, "&", 220, 200);
        // Eight drawn shapes plus the text make 9, and the text shape has shapeType 9.
        assertEquals(9, f.subckt.vectorSize());
        assertEquals(9, f.subckt.vectorElementAt(8).shapeType);

        tool(f, "Selection and Movement");
        delete(f);  // nothing selected yet
        assertEquals(9, f.subckt.vectorSize());
        Shape line = f.subckt.vectorElementAt(1);
        // Pressing on the line selects it. The asserts show that dragging puts its start node on
        // the last pointer point 235,130 and keeps the end at the same offset of 40,20, so the end
        // moves from 240,140 to 275,150.
        mouse(f, MouseEvent.MOUSE_PRESSED, 220, 130);
        mouse(f, MouseEvent.MOUSE_DRAGGED, 230, 125);
        mouse(f, MouseEvent.MOUSE_DRAGGED, 235, 130);
        assertEquals(235, line.startNode.x);
        assertEquals(130, line.startNode.y);
        assertEquals(275, line.endNode.x);
        assertEquals(150, line.endNode.y);

        Shape rect = f.subckt.vectorElementAt(0);
        mouse(f, MouseEvent.MOUSE_PRESSED, 250, 115);
        mouse(f, MouseEvent.MOUSE_DRAGGED, 220, 120);
        // After this press and drag the rectangle's end corner has moved from 260,160 to 270,170.
        assertEquals(270, rect.endNode.x);
        assertEquals(170, rect.endNode.y);

        Shape flat = f.subckt.vectorElementAt(7);
        mouse(f, MouseEvent.MOUSE_PRESSED, 185, 200);
        mouse(f, MouseEvent.MOUSE_DRAGGED, 190, 210);
        // Dragging the horizontal line down by 10 moves both ends to y 210, so it stays flat.
        assertEquals(210, flat.startNode.y);
        assertEquals(210, flat.endNode.y);

        mouse(f, MouseEvent.MOUSE_PRESSED, 225, 165);
        // The press at 225,165 picks the rectangle and the first delete removes it; a size of 8
        // after two deletes shows the second finds nothing left selected.
        delete(f);
        delete(f);
        assertEquals(8, f.subckt.vectorSize());
        assertNotSame(rect, f.subckt.vectorElementAt(0));
    }

    private static void delete(Frame1 f) {
        drawPanel p = f.drawArea;
        onEdt(() -> p.dispatchEvent(new KeyEvent(p, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_DELETE,
                KeyEvent.CHAR_UNDEFINED)));
    }

    /** Runs a menu item that asks for the layout file, then for the model file. */
    private static void bothFiles(Frame1 f, String item, String layoutTitle, File bvg, String modelTitle,
            File blif) {
        // Both chooser answers start before the item is clicked, since the item asks first for the
        // layout file and then for the model file.
        Thread layout = answerFile(layoutTitle, bvg);
        Thread model = answerFile(modelTitle, blif);
        later(() -> click(f, item));
        join(layout);
        join(model);
        onEdt(() -> { });
    }

    private static void saveAs(Frame1 f, File bvg, File blif) {
        bothFiles(f, "Save As...", "Save Graphic Layout As...", bvg, "Save BLIF Info As...", blif);
    }

    @Test
    public void savesAndOpensLayoutAndModel() throws IOException {
        Frame1 f = open();
        text(f, "MUX 2", 200, 150);
        draw(f, "Empty Rectangle", 210, 110, 260, 160);
        File bvg = new File(dir, "and2.bvg"), blif = new File(dir, "and2.blif");
        saveAs(f, bvg, blif);
        // Shapes are saved in drawing order, one comma-separated record per line: the text record
        // begins with 9 and the rectangle record with 3 followed by its two corners.
        assertTrue(read(bvg).startsWith("9,200,150,\"MUX 2\","));
        assertTrue(read(bvg).endsWith("\r\n3,210,110,260,160\r\n"));
        assertEquals(AND2, read(blif));

        // Prepending the short record 3,1 checks that loading skips it: only the 2 saved shapes
        // come back.
        Files.write(bvg.toPath(), ("3,1\r\n" + read(bvg)).getBytes());  // a short record is skipped
        Frame1 g = blank();
        bothFiles(g, "Open...", "Open BVG File...", bvg, "Open BLIF File to associate...", blif);
        assertEquals(2, g.subckt.vectorSize());
        assertEquals("MUX 2", ((Testo) g.subckt.vectorElementAt(0)).text);
        assertEquals("and2", g.subckt.getModelName());
        // After both files are opened, the title names the layout and the BLIF file.
        assertEquals("BVE Graphic Editor - and2.bvg ~ and2.blif", g.getTitle());
        blif.delete();
        // The BLIF file was deleted, so Save must write it again from the remembered path, with
        // the same AND2 text.
        onEdt(() -> click(g, "Save"));
        assertEquals(AND2, read(blif));

        // The data path's dataSubckt reads the same pair of files, taking the model name and
        // inputs from the BLIF and the 2 shapes from the layout.
        data.dataSubckt placed = new data.dataSubckt("Subckt0", bvg.getPath(), blif.getPath(), 300, 300);
        assertEquals("and2", placed.ModelName);
        assertEquals("[a, b]", placed.In.toString());
        java.util.Vector shapes = (java.util.Vector) field(placed, "shapes");
        assertEquals(2, shapes.size());
        assertEquals("MUX 2", field(shapes.get(0), "text"));

        // inTurn answers the dialogs one after another: the overwrite question comes first,
        // because the folder given as the layout file exists, then the two errors.
        Thread told = inTurn(() -> {
            join(answerClick("Do you want to overwrite it?", "Yes"));
            join(answerClick("Error", "OK"));  // a folder can't be written
            join(answerClick("Error", "OK"));  // nor a file in a missing folder
        });
        saveAs(g, dir, new File(dir, "none/and2.blif"));
        join(told);
    }

    @Test
    public void importsAndEditsTheBlifFile() throws IOException {
        File blif = new File(dir, "or2.blif");
        try (FileWriter w = new FileWriter(blif)) {
            w.write(".model or2\r\n.inputs a b\r\n.outputs y z\r\n.names a b y\r\n1- 1\r\n-1 1\r\n"
                    + ".names a b z\r\n00 1\r\n.end\r\n");
        }
        Frame1 f = open();
        onEdt(() -> click(f, "Edit Blif File..."));
        EditBlifFrame none = (EditBlifFrame) waitFor(w -> w instanceof EditBlifFrame && w.isShowing());
        Thread noFile = answerClick("Error", "OK");
        // With no file saved yet, Save in the BLIF editor reports an error.
        later(() -> none.Save.doClick());
        join(noFile);
        onEdt(() -> none.dispose());

        File bad = new File(dir, "bad.blif");
        try (FileWriter w = new FileWriter(bad)) {
            w.write("# no model first\r\n" + AND2);
        }
        // This file has a comment before .model, and importing it is refused.
        Thread refused = answerFile("Open", bad);
        Thread told = answerClick("Error", "OK");
        later(() -> click(f, "Import Blif file..."));
        join(refused);
        join(told);
        assertEquals("and2", f.subckt.getModelName());
        // The refused import leaves the model as and2 and sets no BLIF save file.
        assertNull(f.subckt.getSaveBlifFile());

        Thread choose = answerFile("Open", blif);
        later(() -> click(f, "Import Blif file..."));
        join(choose);
        onEdt(() -> { });
        assertEquals("or2", f.subckt.getModelName());
        assertArrayEquals(new String[] {"a", "b"}, f.subckt.getInputNames());
        assertArrayEquals(new String[] {"y", "z"}, f.subckt.getOutputNames());
        File copy = new File(dir, "copy.blif");
        saveAs(f, new File(dir, "or2.bvg"), copy);
        // The saved copy of the imported model matches the source byte for byte, so import keeps
        // both .names blocks and their rows.
        assertEquals(read(blif), read(copy));

        onEdt(() -> click(f, "Edit Blif File..."));
        EditBlifFrame edit = (EditBlifFrame) waitFor(w -> w instanceof EditBlifFrame && w.isShowing());
        // The BLIF editor shows the file last saved, copy.blif, and its Save writes the edited
        // text back to that same file.
        assertEquals(read(copy), edit.jTextArea1.getText());
        onEdt(() -> {
            edit.jTextArea1.setText(AND2);
            edit.Save.doClick();
        });
        assertEquals(AND2, read(copy));
    }

    @Test
    public void aboutOpensFromHelp() {
        Frame1 f = blank();
        // Disposing the About window lets the answering thread finish.
        Thread about = answer("About Window", d -> d.dispose());
        later(() -> click(f, "About"));
        join(about);
    }
}
