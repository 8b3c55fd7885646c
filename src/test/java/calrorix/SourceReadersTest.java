/*
 * Captures what each reader's main prints for a small source.bvg. FileParser prints every
 * comma-separated field after a label for its record, data.FileParser prints the same, and parser
 * prints nothing.
 */
package calrorix;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;

import org.junit.Test;

/** The three readers of source.bvg in the working folder. */
public class SourceReadersTest {

    private static String run(ThrowingRunnable main) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // System.out is swapped for a buffer and restored in finally, so a main that throws still
        // leaves output going to the console.
        System.setOut(new PrintStream(buf, true));
        try {
            main.run();
        } finally {
            System.setOut(out);
        }
        return buf.toString();
    }

    private interface ThrowingRunnable {
        void run() throws Exception;
    }

    @Test
    public void readersTokenizeSourceBvgLineByLine() throws Exception {
        File source = new File("source.bvg");
        try (FileWriter w = new FileWriter(source)) {
            w.write("3,210,110,260,160\r\n\r\n1,200,120,240,140\r\n");
        }
        try {
            String mine = run(() -> FileParser.main(new String[0]));
            // Record 3 is printed with each field prefixed by rettangolo-, and record 1 with
            // linea-.
            assertTrue(mine, mine.contains("rettangolo-3rettangolo-210rettangolo-110rettangolo-260rettangolo-160"));
            assertTrue(mine, mine.contains("linea-1linea-200linea-120linea-240linea-140"));
            assertEquals(mine, run(() -> data.FileParser.main(new String[0])));
            assertEquals("", run(() -> parser.main(new String[0])));
        } finally {
            source.delete();
        }
    }
}
