/*
 * Reads source.bvg from the working directory one line at a time and prints each line's values
 * with a label chosen by its leading number. A StreamTokenizer splits the text. Numbers are
 * rounded and stored as strings, quoted texts are stored as they are, and bare words are dropped.
 * All of these collect in funzione until a line break. At that point the first value picks one of
 * ten print formats, and the vector is cleared for the next line.
 */
package data;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.StreamTokenizer;
import java.util.Vector;

public class FileParser {
    public  static Vector array=new Vector();
    
    public FileParser() {
    }
    
    /**
     *  @param args the command line arguments
     */
    public static void main (String args[]) throws IOException{
        
        open();
        
    }
    
    /**
     * Throws IOException if the file cannot be opened or read. Only a line break triggers
     * printing, so values after the last line break are collected but never printed.
     */
    public static void open()throws IOException{
        // Registered below as the quote character. Text between double quotes then comes back as
        // one token whose type is 34, the code of this character, which the last case handles.
        char vir='\"';
        boolean exit=false;
        int opzione;
        Vector funzione=new Vector();
        
        try (FileReader inFile =new FileReader( "source.bvg")) {
        BufferedReader reader = new BufferedReader(inFile);
        
        StreamTokenizer in= new StreamTokenizer(reader);
        
        in.quoteChar(vir);
        // Without this, line breaks would be skipped as whitespace, TT_EOL would never arrive, and
        // no line would ever be dispatched.
        in.eolIsSignificant(true);
        // Prints the tokenizer's codes -1, -2 and 10, next to the quote code 34 printed below.
        System.out.println("EOF ="+in.TT_EOF+" e NUMBER = "+in.TT_NUMBER+" e EOL = "+in.TT_EOL);
        System.out.println("virgole= "+  (int) vir  );
        
        
        do{
            switch(in.nextToken()){
                // Unquoted words are discarded, so they never reach funzione and cannot become a
                // line's option number.
                case StreamTokenizer.TT_WORD :
                    break;
                    
                case StreamTokenizer.TT_NUMBER:
                    // nval is a double. Casting to float and rounding gives the nearest int, with
                    // halves going up: 2.4 gives "2", 2.5 gives "3", -2.5 gives "-2". Storing a
                    // String lets numbers and quoted texts share one vector.
                    String app=String.valueOf(Math.round((float)(in.nval)));
                    funzione.addElement(app);
                    //il primo elemento della riga e' il numero della funzione
                    System.out.println("ecco la nval:"+app);
                    break;
                    
                case StreamTokenizer.TT_EOF:
                    System.out.println("EOF");
                    // Only sets the flag; whatever funzione holds at this point is not dispatched.
                    exit=true;
                    break;
                case StreamTokenizer.TT_EOL:
                    
                    // Each line must start with a number. An empty line maps to 0 and prints
                    // nothing; a leading quoted string makes parseInt throw.
                    opzione=funzione.isEmpty() ? 0 : Integer.parseInt((String)funzione.elementAt(0));
                    switch(opzione){
                        
                        case 1:
                            for(int i=0; i< funzione.size();i++)
                                System.out.print("linea-"+funzione.elementAt(i));
                            
                            break;
                        case 2:
                            for(int i=0; i< funzione.size();i++)
                                System.out.print("-"+funzione.elementAt(i));
                            
                            break;
                        case 3:
                            for(int i=0; i< funzione.size();i++)
                                System.out.print("rettangolo-"+funzione.elementAt(i));
                            
                            
                            break;
                        case 4:
                            for(int i=0; i< funzione.size();i++)
                                System.out.print("ovale-"+funzione.elementAt(i));
                            
                            
                            break;
                        case 5:
                            for(int i=0; i< funzione.size();i++)
                                System.out.print("-"+funzione.elementAt(i));
                            break;
                        case 6:
                            for(int i=0; i< funzione.size();i++)
                                System.out.print("-"+funzione.elementAt(i));
                            
                            
                            break;
                        case 7:
                            for(int i=0; i< funzione.size();i++)
                                System.out.print("-"+funzione.elementAt(i));
                            
                            
                            break;
                            
                        case 8:
                            for(int i=0; i< funzione.size();i++)
                                System.out.print("-"+funzione.elementAt(i));
                            
                            
                            break;
                            
                        case 9:
                            for(int i=0; i< funzione.size();i++)
                                System.out.print("-"+funzione.elementAt(i));
                            
                            
                            break;
                            
                        case 10:
                            
                            for(int i=0; i< funzione.size();i++)
                                System.out.print("-"+funzione.elementAt(i));
                            
                            
                            break;
                            
                    }
                    
                    // Clearing here makes the next line's element 0 its own number; otherwise
                    // every later line would keep reading the first line's option.
                    funzione.removeAllElements();
                    
                    System.out.println(in.sval);
                    break;
                // Quoted strings arrive with the quote character as token type; this case adds the
                // text to the line and is the last in the switch, so it needs no break.
                case 34:
                    funzione.addElement(in.sval);
                    System.out.println(in.sval);
                    
            }
        }
        while(exit==false);
        }
    }
    
    
}
