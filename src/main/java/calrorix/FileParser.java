/*
 * Reads the file source.bvg from the working directory as a token stream and prints what it finds.
 * Quoted strings and numbers, rounded to whole numbers, are collected into a row; at each line end
 * the row's first element chooses a print prefix, then the row is printed and cleared. Reading
 * stops at end of file.
 */
package calrorix;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.StreamTokenizer;
import java.util.Vector;

public class FileParser {
  public static Vector array=new Vector();

  public static void main(String[] args) throws IOException {
    //inizio main
    open();
  } //fine main

  public static void open() throws IOException {
    Vector riga=new Vector();
    // A missing file throws FileNotFoundException out of open; the reader is closed on every exit.
    try (FileReader fileInput=new FileReader("source.bvg")) {
    BufferedReader bi=new BufferedReader(fileInput);
    boolean fine=false;
    // StreamTokenizer parses numbers by default, so numeric fields arrive as TT_NUMBER rather than
    // as words.
    StreamTokenizer st=new StreamTokenizer(bi);
    // Text between double quotes becomes one token whose type is '"' and whose text is in sval,
    // which the first case relies on.
    st.quoteChar('"');
    // Needed so a newline reaches the switch as TT_EOL. Without it, riga is never printed or
    // cleared.
    st.eolIsSignificant(true);

    System.out.println("EOF ="+st.TT_EOF+" e NUMBER = "+st.TT_NUMBER+" e EOL = "+st.TT_EOL);


    System.out.println("virgole= "+(int)'"');
    do {
      // Word tokens and other characters match no case and are dropped from the row.
      switch(st.nextToken()) {
        // quoted string token
        case '"':
          riga.addElement(st.sval);
          System.out.println(st.sval);
          break;
        case StreamTokenizer.TT_NUMBER:
          // Rounded through float, so 3.6 gives "4" and -2.5 gives "-2".
          String spostamento=String.valueOf(Math.round((float)st.nval));
          riga.addElement(spostamento);
          System.out.println("ecco la nval:"+spostamento);
          break;
        // A last line with no trailing newline is never printed, since EOF arrives without an EOL
        // to flush the row.
        case StreamTokenizer.TT_EOF:
          System.out.println("EOF");
          fine=true;
          break;
        case StreamTokenizer.TT_EOL:
          // A blank line gives 0 and values outside 1 to 10 print nothing; a non-numeric first
          // element makes parseInt throw NumberFormatException, ending open.
          switch(riga.isEmpty() ? 0 : Integer.parseInt((String)riga.elementAt(0))) {
            case 1:
              for(int i=0;i<riga.size();i++) {
                System.out.print("linea-"+riga.elementAt(i));
              }
              break;
            case 2:
              for(int i=0;i<riga.size();i++) {
                System.out.print("-"+riga.elementAt(i));
              }
              break;
            case 3:
              for(int i=0;i<riga.size();i++) {
                System.out.print("rettangolo-"+riga.elementAt(i));
              }
              break;
            case 4:
              for(int i=0;i<riga.size();i++) {
                System.out.print("ovale-"+riga.elementAt(i));
              }
              break;
            case 5:
              for(int i=0;i<riga.size();i++) {
                System.out.print("-"+riga.elementAt(i));
              }
              break;
            case 6:
              for(int i=0;i<riga.size();i++) {
                System.out.print("-"+riga.elementAt(i));
              }
              break;
            case 7:
              for(int i=0;i<riga.size();i++) {
                System.out.print("-"+riga.elementAt(i));
              }
              break;
            case 8:
              for(int i=0;i<riga.size();i++) {
                System.out.print("-"+riga.elementAt(i));
              }
              break;
            case 9:
              for(int i=0;i<riga.size();i++) {
                System.out.print("-"+riga.elementAt(i));
              }
              break;
            case 10:
              for(int i=0;i<riga.size();i++) {
                System.out.print("-"+riga.elementAt(i));
              }
              break;
          }
          // Clearing here keeps each row to one line's tokens.
          riga.removeAllElements();
          System.out.println(st.sval);
          break;
      }
    }
    while(!fine);
    }
  }
}
