/*
 * Models one placed subcircuit block. It holds input and output names read from a text file with
 * model, inputs and outputs lines, a list of drawable shapes read from a drawing file, a position,
 * and connection data that Save appends to a text file. The constructor stores the names and
 * position, then calls loadBVG with an offset derived from that position, then LoadSubckt, so
 * shapes and port lists are filled before the object is returned. Draw and move both walk the
 * shapes vector, while Draw also reads coord for its markers. Load errors are swallowed and leave
 * partial or empty data.
 */
package data;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StreamTokenizer;
import java.util.Vector;

public class dataSubckt {
    /**
     * Input names in file order, appended by LoadSubckt from every inputs line and never cleared
     * in this class.
     */
    public Vector In = new Vector();
    /**
     * Output names, filled the same way as In but from outputs lines.
     */
    public Vector Out = new Vector();
    /**
     * Written by Save as the #InAssigned line, each element by its string form followed by a
     * space; nothing in this class adds to it.
     */
    public Vector InAssigned = new Vector();
    /**
     * Saved by Save together with indexOutConnected; this class does not read either value
     * anywhere else.
     */
    public boolean isOutConnected = false;
    public int indexOutConnected;
    /**
     * Anchor point of the block, created by the constructor. Save and Draw dereference it, so they
     * rely on it being non-null. GetCoord hands out this same object.
     */
    private Coord coord;
    public String SubcktName;
    public String BVGFileName;
    public String blifFileName;
    public String ModelName;
    /**
     * Pen colour for the shapes in Draw; the default is RGB (0,128,0).
     */
    public Color col = new Color(0,128,0);
    /**
     * Saved as the #level line; starts at 0.
     */
    public int level = 0;
    /**
     * Saved as the #nextSub line, but only when it has at least one element.
     */
    public Vector nextSub = new Vector();
    //questi sono i disegni
    private Vector shapes = new Vector();
    
    //ALGORITMO
    public boolean isVisited=false;
    //LOAD_SAVE

    public void Save(File out) throws IOException{
        // Builds one text block in memory and sends it in a single write. The file is opened in
        // append mode, so saving several blocks to the same file stacks them one after another and
        // keeps what was there.
        String tempString ="";
        //comincio a salvare
        FileWriter wr = new FileWriter(out.getCanonicalPath(),true);
        // Each value goes on its own line as '#key value' with CRLF endings. A null name is
        // written as the text null, because string concatenation turns null into that word.
        tempString = tempString+"#SubcktName "+SubcktName+"\r\n";
        tempString = tempString+"#BVGFileName "+BVGFileName+"\r\n";
        tempString = tempString+"#blifFileName "+blifFileName+"\r\n";
        tempString = tempString+"#isOutConnected "+isOutConnected+"\r\n";
        tempString = tempString+"#indexOutConnected "+indexOutConnected+"\r\n";
        tempString = tempString+"#level "+level+"\r\n";
        // Writes the two coordinates separated by a space, so coord (120,80) gives '#coord 120
        // 80'.
        tempString = tempString+"#coord "+coord.x+" "+coord.y+"\r\n";
        //InAssigned
        tempString = tempString+"#InAssigned ";
        // Every element is followed by a space, so [3,7] gives '#InAssigned 3 7 ' and an empty
        // vector gives '#InAssigned ' followed by the line end.
        for (int i=0;i<InAssigned.size();i++){
            tempString = tempString+InAssigned.elementAt(i)+" ";
        }
        tempString = tempString+"\r\n";
        //NextSubcktOfOut
        if (nextSub.size()>0){
            // This line gets no CRLF of its own; the final write supplies it. So nextSub [2,5]
            // ends the block with '#nextSub 2 5 ' plus one line end and one empty line. When
            // nextSub is empty, the block ends with two empty lines after #InAssigned.
            tempString = tempString+"#nextSub ";
            for (int i=0;i<nextSub.size();i++){
                tempString = tempString+nextSub.elementAt(i)+" ";
            }
        }
        
        
        
        try {
            // The finally closes the writer even if the write throws, and the IOException still
            // reaches the caller.
            wr.write(tempString+"\r\n\r\n");
        } finally {
            wr.close();
        }
    }
    
    public void SetCoord(Coord c){
        // Stores the caller's object rather than copying its values, so later SetCoord(int,int)
        // calls change that same object.
        coord = c;
        
    }
    public void SetCoord(int x,int y){
        // Changes the existing Coord in place instead of making a new one, so any code holding it
        // from GetCoord sees the new values.
        coord.x = x;
        coord.y = y;
    }
    
    public Coord GetCoord(){
        // Returns the internal object itself, not a copy.
        return coord;
    }
    
        
    public void LoadSubckt(String fileName){
        // The try-with-resources closes the reader. Any exception, including a missing file or a
        // null name, lands in the empty handler at the end, so the method returns with whatever
        // was read up to that point.
        try (FileReader file_to_read = new FileReader(new File(fileName))) {
            BufferedReader bf = new BufferedReader(file_to_read);
            boolean eof=false;
            StreamTokenizer tok = new StreamTokenizer(bf);
            Vector keywords = new Vector();
            // Line ends must arrive as TT_EOL tokens, because each line's words are only acted on
            // there.
            tok.eolIsSignificant (true);
            // Names keep their underscores and brackets, and the digits that follow them.
            tok.wordChars('_', '_');
            // The range '[' to ']' also includes the backslash, so a backslash inside a name is
            // kept as part of the word.
            tok.wordChars('[', ']');
            
            do {
                switch (tok.nextToken()) {
                    // Under the default tokenizer syntax only letters start a word, and a word
                    // continues with letters, digits, '_', '[' and ']'. A leading '.' is not part of
                    // the word, so ".model" yields "model". Numbers and other characters are not
                    // collected.
                    case StreamTokenizer.TT_WORD:
                        keywords.addElement (tok.sval);
                        break;
                    // Unlike the drawing loader, a final line without a newline is not processed.
                    case StreamTokenizer.TT_EOF:
                        eof=true;
                        break;
                    case StreamTokenizer.TT_EOL:
                        // Lines with fewer than two words are ignored, so an inputs line without
                        // names adds nothing.
                        if (keywords.size()>1) {
                            // Matches only the exact lowercase keyword, and only when it is the
                            // first word. For example, '.model adder' sets ModelName to adder, and
                            // any words after the second are ignored.
                            if (keywords.elementAt(0).toString().compareTo("model")==0){
                                // Each later model line overwrites the value, so the last one in
                                // the file wins.
                                ModelName = (String)keywords.elementAt(1);
                            }
                            if (keywords.elementAt(0).toString().compareTo("inputs")==0){
                                // Every word after the keyword becomes one name: '.inputs a b[0]
                                // c_1' appends a, b[0] and c_1 to In. Several inputs lines add to
                                // the same vector, and calling the method twice adds the names
                                // again.
                                for (int i=1;i<keywords.size();i++){
                                   In.add(keywords.elementAt(i));
                                 }
                            }
                            if (keywords.elementAt(0).toString().compareTo("outputs")==0){
                                for (int i=1;i<keywords.size();i++){
                                   Out.add(keywords.elementAt(i));
                                 }
                            }
                       }
                        // Cleared at every line end, whether or not the line matched, so words
                        // never carry over into the next line.
                        keywords.removeAllElements();
                }
            }
            while (eof==false);
        }
        catch (Exception ex){}

    }
    /**
     * Replaces the shape list with the shapes in the given file, adding spsx to every x and spsy
     * to every y. The list is cleared before the file is opened, so a load that fails at the start
     * leaves no shapes.
     */
    public void loadBVG(File In_Object_file,int spsx,int spsy){
        
            shapes.removeAllElements();
            Vector keywords = new Vector();
            // An IOException or any other exception that escapes the per-line catch ends the load
            // silently and keeps the shapes added so far. The reader is closed by the
            // try-with-resources.
            try (FileReader file_to_read = new FileReader(In_Object_file)) {
                BufferedReader bf = new BufferedReader(file_to_read);
                boolean eof=false;
                StreamTokenizer tok = new StreamTokenizer(bf);
                // A double-quoted run becomes one token, whose type is the quote character and
                // whose sval is the text between the quotes; the DQUOTE case relies on this. The
                // default tokenizer syntax also makes '/' start a comment to the end of the line,
                // so a text containing '/' must be quoted.
                tok.quoteChar('\"');
                tok.eolIsSignificant(true);
                final int DQUOTE = 34; // double quote
                // The try sits inside the do loop, so a bad line costs only that line and reading
                // goes on with the next token.
                do try {
                    switch (tok.nextToken()) {
                        // A text is quoted, so it comes as one token as typed.
                        case DQUOTE:
                        case StreamTokenizer.TT_WORD:
                            keywords.addElement (tok.sval);
                            break;
                        case StreamTokenizer.TT_NUMBER:
                            // Numbers arrive as doubles and are rounded to whole numbers before
                            // being stored as text, so 12.6 becomes '13' and -2.5 becomes '-2'.
                            // Every field is later turned back into an int with Integer.parseInt.
                            keywords.addElement (String.valueOf(Math.round((float)tok.nval)));
                            break;
                        // On end of file the pending tokens are processed as a last line.
                        case StreamTokenizer.TT_EOF:
                            eof=true;
                        case StreamTokenizer.TT_EOL:
                            // The first token of each line is the shape code. An empty line adds
                            // nothing. A line too short for its type or with a non-numeric value
                            // throws, and the catch after the switch skips it, as a code with no
                            // case here is ignored.
                            if (keywords.isEmpty()) break;
                            switch (Integer.parseInt((String)keywords.elementAt(0))){
                                case 1: //line
                                    // Example with spsx=10 and spsy=20: '1 0 0 50 30' becomes a
                                    // Linea built from (10,20) and (60,50). Fields past the fourth
                                    // are ignored here and in the other fixed-length shapes.
                                    Linea a = new Linea(Integer.parseInt((String)keywords.elementAt(1))+spsx,
                                                        Integer.parseInt((String)keywords.elementAt(2))+spsy,
                                                        Integer.parseInt((String)keywords.elementAt(3))+spsx,
                                                        Integer.parseInt((String)keywords.elementAt(4))+spsy);

                                    shapes.addElement(a);
                                    break;
                                case 2://polyline
                                    Vector vec_coord = new Vector();
                                    // Reads values in x,y pairs from index 1, so "2 0 0 10 5 20 0"
                                    // gives (0,0), (10,5), (20,0). An odd trailing value is
                                    // skipped. Like the other shapes, points take the spsx/spsy
                                    // offset.
                                    for (int i=1;i<keywords.size()-1;i++){
                                        Coord coord_temp = new Coord(Integer.parseInt((String)keywords.elementAt(i))+spsx,
                                                                     Integer.parseInt((String)keywords.elementAt(i+1))+spsy);
                                        vec_coord.addElement(coord_temp);
                                        ++i;
                                    }
                                    LineaSpezzata ls = new LineaSpezzata(vec_coord);
                                    shapes.addElement(ls);
                                    break;
                                case 3://rect
                                    // Reads the same four shifted fields as code 1. How the four
                                    // values are used is left to Rettangolo.
                                    Rettangolo b = new Rettangolo(Integer.parseInt((String)keywords.elementAt(1))+spsx,
                                                                  Integer.parseInt((String)keywords.elementAt(2))+spsy,
                                                                  Integer.parseInt((String)keywords.elementAt(3))+spsx,
                                                                  Integer.parseInt((String)keywords.elementAt(4))+spsy);
                                    shapes.addElement(b);
                                    break;
                                case 4://oval
                                    Ovale c = new Ovale(Integer.parseInt((String)keywords.elementAt(1))+spsx,
                                                        Integer.parseInt((String)keywords.elementAt(2))+spsy,
                                                        Integer.parseInt((String)keywords.elementAt(3))+spsx,
                                                        Integer.parseInt((String)keywords.elementAt(4))+spsy);
                                    shapes.addElement(c);
                                    break;
                                case 5://rect round
                                    // The corner arc is fixed at 10,10 and cannot be set from the
                                    // file.
                                    RoundRettangolo br = new RoundRettangolo(Integer.parseInt((String)keywords.elementAt(1))+spsx,
                                                                             Integer.parseInt((String)keywords.elementAt(2))+spsy,
                                                                             Integer.parseInt((String)keywords.elementAt(3))+spsx,
                                                                             Integer.parseInt((String)keywords.elementAt(4))+spsy,
                                                                             10,10);
                                    shapes.addElement(br);
                                    break;
                                case 6://rect full
                                    // The filled variants, codes 6, 7 and 8, read exactly the same
                                    // fields as their outline counterparts, codes 3, 4 and 5.
                                    RettangoloPieno bfull = new RettangoloPieno(Integer.parseInt((String)keywords.elementAt(1))+spsx,
                                                                  Integer.parseInt((String)keywords.elementAt(2))+spsy,
                                                                  Integer.parseInt((String)keywords.elementAt(3))+spsx,
                                                                  Integer.parseInt((String)keywords.elementAt(4))+spsy);
                                    shapes.addElement(bfull);
                                    break;
                                case 7://oval full
                                    OvalePieno cfull = new OvalePieno(Integer.parseInt((String)keywords.elementAt(1))+spsx,
                                                        Integer.parseInt((String)keywords.elementAt(2))+spsy,
                                                        Integer.parseInt((String)keywords.elementAt(3))+spsx,
                                                        Integer.parseInt((String)keywords.elementAt(4))+spsy);
                                    shapes.addElement(cfull);
                                    break;
                                case 8://rect round full
                                    RoundRettangoloPieno brfull = new RoundRettangoloPieno(Integer.parseInt((String)keywords.elementAt(1))+spsx,
                                                                             Integer.parseInt((String)keywords.elementAt(2))+spsy,
                                                                             Integer.parseInt((String)keywords.elementAt(3))+spsx,
                                                                             Integer.parseInt((String)keywords.elementAt(4))+spsy,
                                                                             10,10);
                                    shapes.addElement(brfull);
                                    break;
                                case 9://TEXT
                                    
                                    // Fields are x, y, text, font name, size and style. For
                                    // example, '9 10 20 "IN" Serif 12 1' places IN at (10+spsx,
                                    // 20+spsy). Because the Font constructor takes name, style,
                                    // size, this gives style 1, which is Font.BOLD, at size 12.
                                    // The font name, style and size are also passed to Testo on
                                    // their own.
                                    Testo text = new Testo(Integer.parseInt((String)keywords.elementAt(1))+spsx,
                                                           Integer.parseInt((String)keywords.elementAt(2))+spsy,
                                                           (String)keywords.elementAt(3),
                                                           (String)keywords.elementAt(4),
                                                           new Font((String)keywords.elementAt(4),
                                                                    Integer.parseInt((String)keywords.elementAt(6)),
                                                                    Integer.parseInt((String)keywords.elementAt(5))),
                                                           Integer.parseInt((String)keywords.elementAt(6)),
                                                           Integer.parseInt((String)keywords.elementAt(5)));
                                    shapes.addElement(text);
                                    break;
                            } //end switch shape type
                            
                            // Cleared after every processed line, whether or not its code matched.
                            // The catch clears it too, so tokens from a failed line never leak
                            // into the next one.
                            keywords.removeAllElements();
                    }
                } catch (NumberFormatException | ArrayIndexOutOfBoundsException ex) {
                    keywords.removeAllElements();
                }
                while (eof==false);
            }
            catch (Exception ex){}
            
        }
    /**
     * Reads the same shape codes as loadBVG, with differences. A single exception anywhere stops
     * the whole load, prints a message and keeps the shapes added so far. Unquoted words are not
     * collected.
     */
    public void OLDloadBVG(File In_Object_file,int spsx,int spsy){
        shapes.removeAllElements();
        Vector keywords = new Vector();
        try{
            FileReader file_to_read = new FileReader(In_Object_file);
            BufferedReader bf = new BufferedReader(file_to_read);
            boolean eof=false;
            StreamTokenizer tok = new StreamTokenizer(bf);
            // Double quotes mark text values, which arrive as tokens of the quote character type
            // handled by the DQUOTE case.
            tok.quoteChar('\"');
            tok.eolIsSignificant(true);
            final int DQUOTE = 34; // double quote
            do {
                switch (tok.nextToken()) {
                    // This loader collects only numbers and quoted strings, so unquoted words are
                    // dropped.
                    case StreamTokenizer.TT_NUMBER:    //i numeri arrivano come double
                        keywords.addElement (String.valueOf(Math.round((float)tok.nval)));
                        break;
                    case DQUOTE:
                        keywords.addElement (tok.sval);
                        break;
                    // Real line ends arrive as TT_EOL below.
                    case StreamTokenizer.TT_EOF:
                        // Unlike loadBVG, end of file does not fall through to line processing, so
                        // tokens on a last line without a line end are dropped.
                        eof=true;
                        break;
                    // Every line end, even one ending an empty line, reads element 0. An empty
                    // vector makes that throw, which ends the load through the outer catch.
                    case StreamTokenizer.TT_EOL:
                        //Add command
                        switch (Integer.parseInt((String)keywords.elementAt(0))){
                            case 1://LINE
                                    Linea a = new Linea(Integer.parseInt((String)keywords.elementAt(1))+spsx,
                                                        Integer.parseInt((String)keywords.elementAt(2))+spsy,
                                                        Integer.parseInt((String)keywords.elementAt(3))+spsx,
                                                        Integer.parseInt((String)keywords.elementAt(4))+spsy);
                                    shapes.addElement(a);
                                    break;
                            case 2://POLYLINE
                                    Vector vec_coord = new Vector();
                                    for (int i=1;i<keywords.size()-1;i++){
                                        Coord coord_temp = new Coord(Integer.parseInt((String)keywords.elementAt(i))+spsx,
                                                                     Integer.parseInt((String)keywords.elementAt(i+1))+spsy);
                                        vec_coord.addElement(coord_temp);
                                        ++i;
                                    }
                                    LineaSpezzata ls = new LineaSpezzata(vec_coord);
                                    shapes.addElement(ls);
                                    break;

                            case 3://RECT
                                    Rettangolo b = new Rettangolo(Integer.parseInt((String)keywords.elementAt(1))+spsx,
                                                                  Integer.parseInt((String)keywords.elementAt(2))+spsy,
                                                                  Integer.parseInt((String)keywords.elementAt(3))+spsx,
                                                                  Integer.parseInt((String)keywords.elementAt(4))+spsy);
                                    shapes.addElement(b);
                                    break;

                            case 4://OVAL
                                    Ovale c = new Ovale(Integer.parseInt((String)keywords.elementAt(1))+spsx,
                                                        Integer.parseInt((String)keywords.elementAt(2))+spsy,
                                                        Integer.parseInt((String)keywords.elementAt(3))+spsx,
                                                        Integer.parseInt((String)keywords.elementAt(4))+spsy);
                                    shapes.addElement(c);
                                    break;

                            case 5://ROUNDRECT
                                    RoundRettangolo br = new RoundRettangolo(Integer.parseInt((String)keywords.elementAt(1))+spsx,
                                                                             Integer.parseInt((String)keywords.elementAt(2))+spsy,
                                                                             Integer.parseInt((String)keywords.elementAt(3))+spsx,
                                                                             Integer.parseInt((String)keywords.elementAt(4))+spsy,
                                                                             10,10);
                                    shapes.addElement(br);
                                    break;
                                    
                            case 6://BOXFILL
                                    RettangoloPieno bfull = new RettangoloPieno(Integer.parseInt((String)keywords.elementAt(1))+spsx,
                                                                  Integer.parseInt((String)keywords.elementAt(2))+spsy,
                                                                  Integer.parseInt((String)keywords.elementAt(3))+spsx,
                                                                  Integer.parseInt((String)keywords.elementAt(4))+spsy);
                                    shapes.addElement(bfull);
                                    break;

                            case 7://OVALFILL
                                    OvalePieno cfull = new OvalePieno(Integer.parseInt((String)keywords.elementAt(1))+spsx,
                                                                      Integer.parseInt((String)keywords.elementAt(2))+spsy,
                                                                      Integer.parseInt((String)keywords.elementAt(3))+spsx,
                                                                      Integer.parseInt((String)keywords.elementAt(4))+spsy);
                                    shapes.addElement(cfull);
                                    break;

                            case 8://BOXROUNDFILL
                                    RoundRettangoloPieno brfull = new RoundRettangoloPieno(Integer.parseInt((String)keywords.elementAt(1))+spsx,
                                                                                           Integer.parseInt((String)keywords.elementAt(2))+spsy,
                                                                                           Integer.parseInt((String)keywords.elementAt(3))+spsx,
                                                                                           Integer.parseInt((String)keywords.elementAt(4))+spsy,
                                                                                           10,10);
                                    shapes.addElement(brfull);
                                    break;
                            case 9:
                                    // Prints an empty line and then 'testo:' followed by the text
                                    // to standard output for each text shape read.
                                    System.out.println("");
                                    Testo text = new Testo(Integer.parseInt((String)keywords.elementAt(1)),
                                                           Integer.parseInt((String)keywords.elementAt(2)),
                                                           (String)keywords.elementAt(3),
                                                           (String)keywords.elementAt(4),
                                                           new Font((String)keywords.elementAt(4),
                                                                    Integer.parseInt((String)keywords.elementAt(6)),
                                                                    Integer.parseInt((String)keywords.elementAt(5))),
                                                           Integer.parseInt((String)keywords.elementAt(6)),
                                                           Integer.parseInt((String)keywords.elementAt(5)));
                                    System.out.println("testo:"+text.text);
                                    shapes.addElement(text);
                                    break;
                                    
                        }
                        
                        

                        // Only reached when the line parsed. A throw skips this and leaves the
                        // loop entirely through the outer catch.
                        keywords.removeAllElements();
                }
            }
            while (eof==false);
        }
        catch (Exception ex){System.out.println("Errore di Caricamento");}

    }
    /**
     * Draws nothing, not even the markers, while the shape list is empty. Otherwise each shape
     * draws itself in col. Then two blue 6x6 squares are centred on coord.x, one above and one
     * below the anchor. For coord (100,200), their top-left corners are (97,152) and (97,242).
     */
    public void Draw (Graphics2D g){
        if (shapes.size()>0){
            g.setColor(col);
            for (int a=0;a<shapes.size();a++){
                ((Shape)shapes.elementAt(a)).draw(g);
            }
            // The Graphics2D colour is still blue when the method returns, so callers that need
            // another colour must set it again.
            g.setColor(Color.blue);
            g.fillRect(coord.x-3,coord.y-48,6,6);
            g.fillRect(coord.x-3,coord.y+42,6,6);
            
        }
    }
    /**
     * Forwards the same (x,y) to every shape's move. coord is not touched, so the markers that
     * Draw places from coord do not follow unless SetCoord is called as well.
     */
    public void move (int x,int y){
        if (shapes.size()>0){
            for (int a=0;a<shapes.size();a++){
                ((Shape)shapes.elementAt(a)).move(x,y);
            }
        }
    }

    /**
     * coord is created here, before any load, and Save and Draw depend on it. The shapes are
     * loaded before the input and output names.
     */
    public dataSubckt(String SubN,String BvgFN,String blifName,int x,int y) {
        SubcktName = SubN;
        BVGFileName = BvgFN;
        blifFileName = blifName;
        coord = new Coord(x,y);
        
        try{
            // The offset makes a drawing point at (244,147) in the file land exactly on (x,y). For
            // example, x=300 and y=200 give spsx=56 and spsy=53, so (244,147) maps to (300,200).
            loadBVG(new File(BvgFN),x-244,y-147); //aggiusto utilizzando il prefisso del disegno
            // Skipped when the loadBVG line throws, for example when BvgFN is null and new File
            // throws NullPointerException, because both calls share this try. LoadSubckt itself
            // catches its own errors.
            LoadSubckt(blifName);
        }
        catch (Exception ex){}
    }
}
