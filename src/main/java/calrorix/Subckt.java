/*
 * Holds one circuit block: its model name, ordered input and output names, one truth table per
 * output, and a list of shapes. The logic part is read and written as BLIF text by loadBLIF and
 * saveBLIF, which share inputName, outputName and truthTables and record the file in saveBlifFile.
 * The shapes are read and written as comma-separated lines by loadBVG and saveBVG, which share the
 * shapes vector and record saveFile. saveBVGBLIF writes both into one file, with the shapes as '#'
 * lines after .end. Callers can also fill the names and tables through setIO and addTruthTable,
 * and edit shapes by index.
 */
package calrorix;

import java.awt.Font;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.StreamTokenizer;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The name lists and the table list are linked only by position: outputName entry i is written
 * with truthTables entry i, and the inputs are written in list order in every table header.
 */
public class Subckt {
    /**
     * Filled by addShape, or by loadBVG, which empties it first. Each entry is cast to Shape and
     * dispatched on shapeType: saveBVG writes types 1 to 9, saveBVGBLIF writes types 1 to 8, and
     * any other type is skipped.
     */
    private Vector shapes = new Vector();//this set of coordinates is imported from the .bvg file
    private String modelName;//this value is obtained from name of the BLIF model
    /**
     * Input names in the order they go on .inputs and at the head of every .names line; setIO
     * appends without removing earlier names.
     */
    private Vector inputName=new Vector();
    private Vector outputName=new Vector();//list of output lines
    /**
     * Set only by the constructor that takes a NamesTableModel; no method here reads it.
     */
    private NamesTableModel ntm;
    /**
     * The drawing file: set when loadBVG reaches the end of its file, and after saveBVG writes.
     */
    private File saveFile;
    /**
     * The logic file: set when loadBLIF succeeds and after saveBLIF writes; saveBVGBLIF leaves it
     * unchanged.
     */
    private File saveBlifFile;
    /**
     * One String per output, matched by index. A table read by loadBLIF holds its rows joined by
     * '\n', such as "1- 1\n-1 1".
     */
    private Vector truthTables=new Vector();

    /**
     * Leaves the name and table lists empty and modelName null; callers fill them with
     * setModelName, setIO, addTruthTable and addShape.
     */
    public Subckt() {

    }

    /**
     * A name marked both input and output lands in both lists, and a name marked neither is
     * dropped.
     */
    public Subckt(Vector inouts, String libName) {
        modelName = libName;
        for (int i = 0; i < inouts.size(); i++) {
            InputOutputName ioName = (InputOutputName) inouts.elementAt(i);
            if (ioName.input) {
                inputName.addElement(ioName.name);
            }
            if (ioName.output) {
                outputName.addElement(ioName.name);
            }
        }
        String firstInput = (String) inputName.elementAt(0);
    }

    /**
     * Only stores the table model and opens a new Frame1 titled with the cell at row 0, column 1;
     * names, tables and shapes stay empty.
     */
    public Subckt(NamesTableModel ntm) {
        this.ntm = ntm;
        String i = (String) ntm.getValueAt(0, 1);
        Frame1 frame = new Frame1();
        frame.setTitle(i);
        frame.show();


    }

    public File getSaveBlifFile() {
        return saveBlifFile;
    }

    public File getSaveFile() {
        return saveFile;
    }

    public void setSaveFile(File saveFile) {
        this.saveFile = saveFile;
    }

    public void setSaveBlifFile(File saveBlifFile) {
        this.saveBlifFile = saveBlifFile;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    /**
     * Appends, so calling it twice with the same list puts each name in twice; loadBLIF clears
     * both lists before calling it.
     */
    public void setIO(Vector inouts) {
        for (int i = 0; i < inouts.size(); i++) {
            InputOutputName ioName = (InputOutputName) inouts.elementAt(i);
            if (ioName.input) {
                inputName.addElement(ioName.name);
            }
            if (ioName.output) {
                outputName.addElement(ioName.name);
            }
        }
    }

    /**
     * Shapes are kept in call order, which is the order both shape writers emit them.
     */
    public void addShape(Shape sh) {
        shapes.addElement(sh);
    }

    /**
     * Reads the model from the file, which becomes the one saved to. False when it was not read.
     */
    public boolean importBlif(File saveFile2) {
        return loadBLIF(saveFile2);
    }

    /**
     * Nothing is stored until a line other than .model, .inputs, .outputs, .names or a table row
     * is read, such as .end or a '#' comment line. Only then are names, tables, model name and
     * saveBlifFile set. A file that ends before such a line, a keyword before .model, a second
     * .model, or an IOException, leaves this object unchanged and returns false.
     */
    public boolean loadBLIF(File situFile) {
        // The try-with-resources closes the reader on every exit, including each early return
        // inside the loop.
        try (LineNumberReader tempReader = new LineNumberReader(new FileReader(situFile))) {
            String tempString;
            String modelNameTemp=null;
            Vector inputNameTemp = new Vector();
            Vector outputNameTemp = new Vector();
           Vector truthTabTemp=new Vector();

           String truthTableTemp=null;
           boolean modelFound=false;

               while(true){
                  tempString = tempReader.readLine();
                  // An empty line is skipped and null marks end of file, which is handled at the
                  // bottom of the loop.
                  if(!(tempString == null || tempString.equalsIgnoreCase(""))){
                   StringTokenizer st = new StringTokenizer(tempString);
                   String kw = st.nextToken();
                   // .model must come before every other keyword. A second .model, or any keyword
                   // before the first one, ends the load as failed.
                   if(kw.equals(".model")){ //model is the first keyword
                       if(modelFound==true) //already found
                             return false;
                       // The model name is the second token; any further tokens on that line are
                       // ignored.
                       modelNameTemp=st.nextToken();
                       modelFound=true;
                       continue;
                   }
                   if(modelFound==false)  //model is not the first keyword
                             return false;

                   // .inputs and .outputs may each appear more than once, and every later line
                   // appends to the names already read.
                   if(kw.equals(".inputs")){
                   while(st.hasMoreElements()){
                       inputNameTemp.add(st.nextToken());
                    }
                   }
                   else if(kw.equals(".outputs")){
                   while(st.hasMoreElements()){
                       outputNameTemp.add(st.nextToken());
                    }
                   }
                   else if(kw.equals(".names")){
                  // A new table, one per output: its rows follow up to the next keyword.
                  truthTableTemp=null;
                    // The names listed after .names are not kept. saveBLIF rebuilds each header
                    // from all inputs and the output at the same index.
                    truthTabTemp.add("");
                   }
                   else if(kw.matches("[01-]+")){
                  // A row of the current table; rows are kept one per line, as typed.
                  truthTableTemp=(truthTableTemp==null) ? tempString.trim() : truthTableTemp+"\n"+tempString.trim();
                    // Replacing the last entry rather than adding one keeps one entry per .names
                    // while its rows grow. Only the first token is tested, so "10 1" counts as a
                    // row, and a line starting with any other token ends the read below.
                    truthTabTemp.set(truthTabTemp.size()-1, truthTableTemp);
                   }
                   else
                   {
                       // Any other first token, such as .end, a '#' comment or an unknown keyword,
                       // finishes the load. The names are packed as InputOutputName entries,
                       // inputs first, so setIO can sort them back into the two lists.
                       Vector inout=new Vector();
                        for (int i = 0; i < inputNameTemp.size(); i++) {
                          InputOutputName ioNameTemp = new InputOutputName((String)inputNameTemp.elementAt(i),true,false);
                          inout.addElement(ioNameTemp);
                         }
                        for (int i = 0; i < outputNameTemp.size(); i++) {
                         InputOutputName ioNameTemp = new InputOutputName((String)outputNameTemp.elementAt(i),false,true);
                         inout.addElement(ioNameTemp);
                         }

                       // The names read replace the current ones; setIO appends.
                       inputName.clear();
                       outputName.clear();
                       setIO(inout);
                       // The temporary vector itself is kept. A .names with no rows still counts
                       // as a "" entry, so table positions stay matched to the .names order.
                       truthTables=truthTabTemp;
                       saveBlifFile=situFile;
                       setModelName(modelNameTemp);
                       return true;
                   }
                  }
                  else if(tempString == null)
                   break;
             }

        }catch (IOException e) {}
        return false;
    }

    /**
     * Empties shapes before opening the file, so a file that cannot be opened leaves no shapes and
     * saveFile unchanged; that error is dropped by the outer catch.
     */
    public void loadBVG(File situFile) {

        shapes.removeAllElements();
        int shapeType;
        // Tokens of the current line, each kept as a String, whether it was a number, a word or
        // quoted text.
        Vector numbers = new Vector();
        try (FileReader fin = new FileReader(situFile)) {
            BufferedReader lfin=new BufferedReader(fin);
            boolean finito=false;
            StreamTokenizer st=new StreamTokenizer(lfin);
            // Double-quoted text comes back as one token without its quotes, so Testo text with
            // spaces survives as one field.
            st.quoteChar('"');
            // Ends of line must be reported, since each line describes one shape.
            st.eolIsSignificant(true);
            do try
            {
            // With default syntax a comma comes back as an ordinary character token, which no case
            // matches, so "3,10,20,40,50" yields the values 3, 10, 20, 40 and 50. A shape is built
            // at an end of line, and at the end of the file for a last line with no line break.
            switch (st.nextToken())
            {
            case StreamTokenizer.TT_EOF:
                // No break here: the end of file falls into the end-of-line code, so a pending
                // last line is still built. finito is set first, so a throw on that last line
                // still ends the loop.
                finito=true;
            case StreamTokenizer.TT_EOL:
                // The first value on each line is the shape type, and the rest are read by
                // position. An empty line adds nothing. A line too short for its type or with a
                // non-numeric value throws, and the catch after the switch skips it.
                if (numbers.isEmpty()) break;
                shapeType=Integer.parseInt( (String) numbers.elementAt(0));
                switch (shapeType)
                {
                case 1: //linea
                    Shape sh=new Linea(Integer.parseInt( (String) numbers.elementAt(1)),
                                            Integer.parseInt( (String) numbers.elementAt(2)),
                                            Integer.parseInt( (String) numbers.elementAt(3)),
                                            Integer.parseInt( (String) numbers.elementAt(4)));
                    shapes.addElement(sh);
                    break;
                case 2: //LineaSpezzata
                    Vector c=new Vector();
                    // Values after the type are read as x,y pairs while a pair fits. For
                    // "2,10,20,30,40,50" the size is 6: i=1 gives (10,20), i=3 gives (30,40), i=5
                    // stops, and the odd 50 is dropped.
                    for (int i=1;i<numbers.size()-1;i++,i++)
                        c.addElement(new Coord(Integer.parseInt( (String) numbers.elementAt(i)), Integer.parseInt( (String) numbers.elementAt(i+1))));
                    LineaSpezzata sp=new LineaSpezzata(c);
                    shapes.addElement(sp);
                    break;
                case 3://Rettangolo
                    sh=new Rettangolo(Integer.parseInt( (String) numbers.elementAt(1)),
                                            Integer.parseInt( (String) numbers.elementAt(2)),
                                            Integer.parseInt( (String) numbers.elementAt(3)),
                                            Integer.parseInt( (String) numbers.elementAt(4)));
                    shapes.addElement(sh);

                    break;
                case 4://Ovale
                    sh=new Ovale(Integer.parseInt( (String) numbers.elementAt(1)),
                                            Integer.parseInt( (String) numbers.elementAt(2)),
                                            Integer.parseInt( (String) numbers.elementAt(3)),
                                            Integer.parseInt( (String) numbers.elementAt(4)));
                    shapes.addElement(sh);

                    break;

                case 5://RoundRettangolo
                    // The last two arguments are fixed at 10 rather than read from the file;
                    // saveBVG writes only four numbers for this type.
                    sh=new RoundRettangolo(Integer.parseInt( (String) numbers.elementAt(1)),
                     Integer.parseInt( (String) numbers.elementAt(2)),
                     Integer.parseInt( (String) numbers.elementAt(3)),
                     Integer.parseInt( (String) numbers.elementAt(4)),10,10);
                    shapes.addElement(sh);

                    break;
                case 6://RettangoloPieno
                    sh=new RettangoloPieno(Integer.parseInt( (String) numbers.elementAt(1)),
                     Integer.parseInt( (String) numbers.elementAt(2)),
                     Integer.parseInt( (String) numbers.elementAt(3)),
                     Integer.parseInt( (String) numbers.elementAt(4)));
                    shapes.addElement(sh);

                    break;
                case 7://OvalePieno
                    sh=new OvalePieno(Integer.parseInt( (String) numbers.elementAt(1)),
                     Integer.parseInt( (String) numbers.elementAt(2)),
                     Integer.parseInt( (String) numbers.elementAt(3)),
                     Integer.parseInt( (String) numbers.elementAt(4)));
                    shapes.addElement(sh);

                    break;
                case 8://RoundRettangoloPieno
                    // The last two arguments are fixed at 10, as for type 5, and are not part of
                    // the file.
                    sh=new RoundRettangoloPieno(Integer.parseInt( (String) numbers.elementAt(1)),
                     Integer.parseInt( (String) numbers.elementAt(2)),
                     Integer.parseInt( (String) numbers.elementAt(3)),
                     Integer.parseInt( (String) numbers.elementAt(4)),10,10);
                    shapes.addElement(sh);

                    break;
                case 9://Testo
                    // The positions follow saveBVG's order: 3 is text, 4 is font name, 5 is size
                    // and 6 is style. Font takes the style before the size, hence 6 then 5. The
                    // text is quoted, so it is one token as typed; the font name must be one word
                    // token, or every later index shifts.
                    sh=new Testo(Integer.parseInt( (String) numbers.elementAt(1)),
                     Integer.parseInt( (String) numbers.elementAt(2)),
                     (String) numbers.elementAt(3),
                     (String) numbers.elementAt(4),
                     new Font((String) numbers.elementAt(4),Integer.parseInt( (String) numbers.elementAt(6)),Integer.parseInt( (String) numbers.elementAt(5))),
                     Integer.parseInt( (String) numbers.elementAt(6)),
                     Integer.parseInt( (String) numbers.elementAt(5)));
                    shapes.addElement(sh);

                    break;

                }
                // Reached after each built shape and also for an unknown type, which the inner
                // switch drops because it has no default.
                numbers.removeAllElements();
                break;
            case StreamTokenizer.TT_NUMBER:
                // Numbers are rounded to whole values and kept as text, so every field has one
                // type for the later Integer.parseInt; 12.6 becomes "13".
                numbers.addElement(String.valueOf(Math.round( (float) st.nval)));
                break;
            case '"':
            case StreamTokenizer.TT_WORD:
                // Font names and quoted text share this path; for a quote token the text without
                // quotes is in sval.
                numbers.addElement(st.sval);
                break;

            }
            }
            catch (NumberFormatException | ArrayIndexOutOfBoundsException e)
            {
                // A bad line is dropped as a whole, and the next line starts from an empty list.
                numbers.removeAllElements();
            }
            while (finito==false);
            // Reached only when the loop ends at end of file without an error outside the
            // per-token catch.
            saveFile=situFile;
        }
        catch (Exception e)
        {}
    }

    /**
     * Writes one comma-separated CRLF line per shape, in the layout loadBVG reads, and returns
     * false on an IOException.
     */
    public boolean saveBVG(File situFile) {
        Shape sh;
        try {
            FileWriter ssitu=new FileWriter(situFile);
            for (int i=0;i<shapes.size();i++)
            {
                sh=(Shape) shapes.elementAt(i);
                switch (sh.shapeType) {
                case 1: //Linea
                     Linea l=(Linea) sh;
                     // Kept only when both nodes lie strictly between 160 and 330 in x and between
                     // 90 and 220 in y. A line from (150,100) to (200,150) is not written, because
                     // 150 is not above 160.
                     if ( l.startNode.x>160 && l.startNode.x<330 && l.startNode.y>90 && l.startNode.y<220 &&
                          l.endNode.x>160 &&  l.endNode.x<330 && l.endNode.y>90 && l.endNode.y<220)
                          ssitu.write("1"+","+l.startNode.x+","+l.startNode.y+","+l.endNode.x+","+l.endNode.y+"\r\n");
                     break;

                case 2: //LineaSpezzata
                     LineaSpezzata ls=(LineaSpezzata) sh;
                     // Polylines skip the box test and are written with every point, so points
                     // (10,20) and (30,40) become "2,10,20,30,40".
                     ssitu.write("2");
                     for (int j=0;j<ls.coords.size();j++)
                     {
                         Coord c=(Coord) ls.coords.elementAt(j);
                         ssitu.write(","+c.x+","+c.y);
                     }
                     ssitu.write("\r\n");
                     break;

                case 4: //Ovale
                    Ovale o=(Ovale) sh;
                    if ( o.startNode.x>160 && o.startNode.x<330 && o.startNode.y>90 && o.startNode.y<220 &&
                         o.endNode.x>160 &&  o.endNode.x<330 && o.endNode.y>90 && o.endNode.y<220)
                         ssitu.write("4"+","+o.startNode.x+","+o.startNode.y+","+o.endNode.x+","+o.endNode.y+"\r\n");
                    break;

                case 3: //Rettangolo
                    Rettangolo r=(Rettangolo) sh;
                         if ( r.startNode.x>160 && r.startNode.x<330 && r.startNode.y>90 && r.startNode.y<220 &&
                              r.endNode.x>160 &&  r.endNode.x<330 && r.endNode.y>90 && r.endNode.y<220)
                         ssitu.write("3"+","+r.startNode.x+","+r.startNode.y+","+r.endNode.x+","+r.endNode.y+"\r\n");
                    break;


                case 5: //RoundRettangolo
                     RoundRettangolo rr=(RoundRettangolo) sh;
                     if ( rr.startNode.x>160 && rr.startNode.x<330 && rr.startNode.y>90 && rr.startNode.y<220 &&
                       rr.endNode.x>160 &&  rr.endNode.x<330 && rr.endNode.y>90 && rr.endNode.y<220)
                       ssitu.write("5"+","+rr.startNode.x+","+rr.startNode.y+","+rr.endNode.x+","+rr.endNode.y+"\r\n");
                     break;

                case 6: //RettangoloPieno
                    RettangoloPieno rp=(RettangoloPieno) sh;
                         if ( rp.startNode.x>160 && rp.startNode.x<330 && rp.startNode.y>90 && rp.startNode.y<220 &&
                              rp.endNode.x>160 &&  rp.endNode.x<330 && rp.endNode.y>90 && rp.endNode.y<220)
                         ssitu.write("6"+","+rp.startNode.x+","+rp.startNode.y+","+rp.endNode.x+","+rp.endNode.y+"\r\n");
                    break;

                case 7: //OvalePieno
                     OvalePieno op=(OvalePieno) sh;
                     if ( op.startNode.x>160 && op.startNode.x<330 && op.startNode.y>90 && op.startNode.y<220 &&
                          op.endNode.x>160 &&  op.endNode.x<330 && op.endNode.y>90 && op.endNode.y<220)
                          ssitu.write("7"+","+op.startNode.x+","+op.startNode.y+","+op.endNode.x+","+op.endNode.y+"\r\n");
                     break;

                case 8: //RoundRettangoloPieno
                     RoundRettangoloPieno rrp=(RoundRettangoloPieno) sh;
                     if ( rrp.startNode.x>160 && rrp.startNode.x<330 && rrp.startNode.y>90 && rrp.startNode.y<220 &&
                       rrp.endNode.x>160 &&  rrp.endNode.x<330 && rrp.endNode.y>90 && rrp.endNode.y<220)
                       ssitu.write("8"+","+rrp.startNode.x+","+rrp.startNode.y+","+rrp.endNode.x+","+rrp.endNode.y+"\r\n");
                     break;

                case 9: //Testo
                     Testo t=(Testo) sh;
                     // Same box test on both nodes. The text is put in double quotes so loadBVG
                     // reads it as one token, and size comes before style to match loadBVG's
                     // positions 5 and 6.
                     if ( t.startNode.x>160 && t.startNode.x<330 && t.startNode.y>90 && t.startNode.y<220 &&
                       t.endNode.x>160 &&  t.endNode.x<330 && t.endNode.y>90 && t.endNode.y<220)
                     ssitu.write("9"+","+t.startNode.x+","+t.startNode.y+",\""+t.text+"\","+t.fontString+","+t.size+","+t.style+"\r\n");
                     break;

                }
            }
            // Reached only after every shape is written.
            setSaveFile(situFile);
            ssitu.close();
            return true;
        }
        catch (IOException e)
        {
        return false;
        }

    }

    /**
     * Writes the .model, .inputs and .outputs lines, one .names block per output, then .end, all
     * with CRLF line ends; returns false on an IOException.
     */
    public boolean saveBLIF(File situFile) {
        try {
            FileWriter ssitu=new FileWriter(situFile);
            ssitu.write(".model "+ getModelName()+"\r\n");
            ssitu.write(".inputs");
            for (int i=0;i<inputName.size();i++)
            ssitu.write(" "+inputName.elementAt(i));
            ssitu.write("\r\n");
            ssitu.write(".outputs");
            for (int i=0;i<outputName.size();i++)
            ssitu.write(" "+outputName.elementAt(i));
            ssitu.write("\r\n");


            // With no tables at all, no .names block is written. Otherwise truthTables needs an
            // entry for each output, since entry i is read for output i, and entries past the
            // output count are not written.
            if(truthTables.size()==0){}
            else{
            // Each header lists every input and then one output: inputs a, b and outputs y, z give
            // ".names a b y" and ".names a b z".
            for (int i=0;i<outputName.size();i++){
            ssitu.write(".names");
            for (int j=0;j<inputName.size();j++)
            ssitu.write(" "+inputName.elementAt(j));
            ssitu.write(" "+outputName.elementAt(i));
            ssitu.write("\r\n");
            String truthTableTemp=(String)truthTables.elementAt(i);
            char[] array =truthTableTemp.toCharArray();
            for(int k=0;k<array.length;k++){
                  // Only 0, 1, '-' and space are copied, and every other character becomes a CRLF.
                  // "1- 1\n-1 1" is written as "1- 1", CRLF, "-1 1"; a "\r\n" pair inside a table
                  // would give two CRLFs and a blank line.
                  if(array[k]=='0'||(array[k]=='1')||(array[k]=='-')||(array[k]==' '))
                      ssitu.write(String.valueOf(array[k]));
                  else
                      ssitu.write("\r\n");
            }
            // Ends the last row of the block; an empty "" table leaves just this blank line.
            ssitu.write("\r\n");
        }
      }


        ssitu.write(".end");
        ssitu.write("\r\n");

        // Recorded only after every line has been written.
        setSaveBlifFile(situFile);
        ssitu.close();
        return true;
        }
        catch (IOException e)
        {
        return false;
        }

    }

    /**
     * Writes the same BLIF text as saveBLIF, then the shapes as '#'-prefixed lines after .end; it
     * records neither saveFile nor saveBlifFile.
     */
    public boolean saveBVGBLIF(File situFile) {
        try {
            FileWriter ssitu=new FileWriter(situFile);
            ssitu.write(".model "+ getModelName()+"\r\n");
            ssitu.write(".inputs");
            for (int i=0;i<inputName.size();i++)
            ssitu.write(" "+inputName.elementAt(i));
            ssitu.write("\r\n");
            ssitu.write(".outputs");
            for (int i=0;i<outputName.size();i++)
            ssitu.write(" "+outputName.elementAt(i));
            ssitu.write("\r\n");


            if(truthTables.size()==0){}
            else{
            for (int i=0;i<outputName.size();i++){
            ssitu.write(".names");
            for (int j=0;j<inputName.size();j++)
            ssitu.write(" "+inputName.elementAt(j));
            ssitu.write(" "+outputName.elementAt(i));
            ssitu.write("\r\n");
            String truthTableTemp=(String)truthTables.elementAt(i);
            char[] array =truthTableTemp.toCharArray();
            // As in saveBLIF, 0, 1, '-' and space are copied, and every other character becomes
            // a CRLF.
            for(int k=0;k<array.length;k++){
                  if(array[k]=='0'||(array[k]=='1')||(array[k]=='-')||(array[k]==' '))
                      ssitu.write(String.valueOf(array[k]));
                  else
                      ssitu.write("\r\n");
            }
            ssitu.write("\r\n");
        }
      }
        ssitu.write(".end");
        ssitu.write("\r\n");


        // Every shape line starts with '#', and loadBLIF returns when it reaches .end, so loading
        // this file with loadBLIF reads only the logic part.
        ssitu.write("#--Coding of graphic components--\r\n");
            Shape sh;
            for (int i=0;i<shapes.size();i++)
            {
                sh=(Shape) shapes.elementAt(i);
                // Unlike saveBVG, no box test is applied here, and there is no case for type 9, so
                // Testo shapes are not written.
                switch (sh.shapeType) {
                case 1: //Linea
                     Linea l=(Linea) sh;
                     ssitu.write("#");
                     ssitu.write("1"+","+l.startNode.x+","+l.startNode.y+","+l.endNode.x+","+l.endNode.y+"\r\n");
                     break;

                case 2: //LineaSpezzata
                     LineaSpezzata ls=(LineaSpezzata) sh;
                     ssitu.write("#");
                     ssitu.write("2");
                     for (int j=0;j<ls.coords.size();j++)
                     {
                         Coord c=(Coord) ls.coords.elementAt(j);
                         ssitu.write(","+c.x+","+c.y);
                     }
                     ssitu.write("\r\n");
                     break;

                case 4: //Ovale
                     Ovale o=(Ovale) sh;
                     ssitu.write("#");
                     ssitu.write("4"+","+o.startNode.x+","+o.startNode.y+","+o.endNode.x+","+o.endNode.y+"\r\n");
                     break;

                case 3: //Rettangolo
                     Rettangolo r=(Rettangolo) sh;
                     ssitu.write("#");
                     ssitu.write("3"+","+r.startNode.x+","+r.startNode.y+","+r.endNode.x+","+r.endNode.y+"\r\n");
                     break;


                case 5: //RoundRettangolo
                     RoundRettangolo rr=(RoundRettangolo) sh;
                     ssitu.write("#");
                     ssitu.write("5"+","+rr.startNode.x+","+rr.startNode.y+","+rr.endNode.x+","+rr.endNode.y+"\r\n");
                     break;

                case 6: //RettangoloPieno
                    RettangoloPieno rp=(RettangoloPieno) sh;
                    ssitu.write("#");
                    ssitu.write("6"+","+rp.startNode.x+","+rp.startNode.y+","+rp.endNode.x+","+rp.endNode.y+"\r\n");
                    break;

                case 7: //OvalePieno
                     OvalePieno op=(OvalePieno) sh;
                     ssitu.write("#");
                     ssitu.write("7"+","+op.startNode.x+","+op.startNode.y+","+op.endNode.x+","+op.endNode.y+"\r\n");
                     break;

                case 8: //RoundRettangoloPieno
                     RoundRettangoloPieno rrp=(RoundRettangoloPieno) sh;
                     ssitu.write("#");
                     ssitu.write("8"+","+rrp.startNode.x+","+rrp.startNode.y+","+rrp.endNode.x+","+rrp.endNode.y+"\r\n");
                     break;

                }
            }


        ssitu.close();
        return true;
    }
    catch (IOException e)
        {
    return false;
    }

    }

    public int vectorSize() {
        return shapes.size();
    }

    /**
     * Index-based access; an index outside 0 to vectorSize()-1 throws
     * ArrayIndexOutOfBoundsException.
     */
    public Shape vectorElementAt(int i) {
        return (Shape) shapes.elementAt(i);
    }

    /**
     * Throws NoSuchElementException when there are no shapes.
     */
    public Shape vectorLastElement() {
        return (Shape) shapes.lastElement();
    }

    /**
     * Later shapes shift down by one, so any index a caller holds above val then points to the
     * next shape.
     */
    public void removeElementAt(int val) {
        shapes.remove(val);
    }

    public void flushShapesVector() {
        shapes.removeAllElements();
    }

    public int getInputCount() {
        return inputName.size();
    }

    public int getOutputCount() {
        return outputName.size();
    }

    public String getInputNameAt(int val) {
        return (String) inputName.elementAt(val);
    }

    public String getOutputNameAt(int val) {
        return (String) outputName.elementAt(val);
    }
   /**
    * Tables are paired with outputs by position, so they must be added in output order for
    * saveBLIF to match them.
    */
   public void addTruthTable(String s){
       truthTables.addElement(s);
   }
    /**
     * Returns the live list, not a copy: changes by the caller show up in this object and in what
     * saveBLIF writes.
     */
    public Vector getInputVector() {
        return this.inputName;
    }

    public Vector getOutputVector() {
        return this.outputName;
    }

     public String getModelName() {
       return this.modelName;
   }
    /**
     * Builds a new array on each call, so changes to the array do not reach inputName.
     */
    public String[] getInputNames() {
        String[] amods = (String[]) inputName.toArray(new String[0]);
        return amods;
    }

    public String[] getOutputNames() {
        String[] ameds = (String[]) outputName.toArray(new String[0]);
        return ameds;

    }
}
