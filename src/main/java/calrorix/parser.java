/*
 * Opens source.bvg in the working directory and reads it line by line, discarding every line.
 */
package calrorix;

import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;

public class parser {

    public static void main(String[] args) throws IOException {
        open();
    }

    public static void open() throws IOException {

        String str = null;
        // A missing file makes the FileReader constructor throw, and the exception propagates out
        // of open and main.
        FileReader fr = new FileReader("source.bvg");
        LineNumberReader lnr = new LineNumberReader(fr);

        // legge il file riga per riga senza elaborare le righe
        while(((str = lnr.readLine()) != null))
        {


        }
        lnr.close();

    }
}
