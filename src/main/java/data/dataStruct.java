/*
 * Keeps a circuit project in four lists (buses, subcircuits, top-level inputs and top-level
 * outputs) and moves it between memory, a project text file and a BLIF netlist. PrjSave appends
 * the project name and then calls each element's own Save method. PrjLoad reads the file back one
 * line at a time, and each keyword line fills in the subcircuit, port or bus created most
 * recently, so a record's detail lines must follow the line that creates it. ExportBlif writes the
 * whole structure as one BLIF model that uses the saved subcircuit files. updateLevel and
 * resetLevel push level numbers forward along each subcircuit's nextSub indices.
 */
package data;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StreamTokenizer;
import java.util.Vector;

public class dataStruct {

    /**
     * Holds dataBus objects. All four lists are raw Vectors, so each getter casts, and an element
     * of the wrong type fails only when it is read. Positions in these lists act as references,
     * because nextSub and indexOutConnected store plain indices, so removing an element shifts the
     * meaning of every later index.
     */
    public final Vector Line;
    /**
     * Holds dataSubckt objects; the integers stored in nextSub are indices into this list.
     */
    public final Vector Subckt;
    /**
     * In and Out hold dataInOut ports; ExportBlif expands each port into getNbit() signals named
     * by the port name plus the bit number.
     */
    public final Vector In;
    public final Vector Out;
    
    public int nStart;
    public String PrjName;
    public boolean isAllOk;

    public dataStruct() {
        Line = new Vector();
        Subckt = new Vector();
        In = new Vector();
        Out = new Vector();
    }

    public int getInSize() {
        return this.In.size();
    }

    public int getOutSize() {
        return this.Out.size();
    }

    public dataInOut getIn(int n) {
        return (dataInOut) this.In.elementAt(n);
    }

    public dataInOut getOut(int n) {
        return (dataInOut) this.Out.elementAt(n);
    }

    /**
     * FileWriter is opened without append, so an existing file is replaced; every line ends with
     * CRLF.
     */
    public void ExportBlif(String blifName) throws IOException {
        File file = new File(blifName);
        try (FileWriter fw = new FileWriter(file)) {

        fw.write(".model " + PrjName + "\r\n");
        String InStrTmp = ".inputs";
        int i;
        int j;
        // Each bit becomes its own signal: inputs "a" (2 bits) and "en" (1 bit) give ".inputs a0
        // a1 en0".
        for (i = 0; i < In.size(); i++) {
            dataInOut inTmp = (dataInOut) In.elementAt(i);
            for (j = 0; j < inTmp.getNbit(); j++) {
                InStrTmp += " " + inTmp.getName() + j;
            }
        }
        fw.write(InStrTmp + "\r\n");
        String OutStrTmp = ".outputs";
        for (i = 0; i < Out.size(); i++) {
            dataInOut outTmp = (dataInOut) Out.elementAt(i);
            for (j = 0; j < outTmp.getNbit(); j++) {
                OutStrTmp += " " + outTmp.getName() + j;
            }
        }
        fw.write(OutStrTmp + "\r\n\r\n");
        for (i = 0; i < GetNSubckt(); i++) {
            // Each subcircuit gets one line that binds its model pins; pin j of In is joined to
            // InAssigned entry j.
            String StrTmp = ".subckt " + GetSubckt(i).ModelName + " ";
            for (j = 0; j < GetSubckt(i).In.size(); j++) {
                StrTmp += GetSubckt(i).In.elementAt(j) + "=";
                // If there are fewer InAssigned entries than pins, the extra pins are written as
                // "pin=" with nothing after them.
                if (j < GetSubckt(i).InAssigned.size()) {
                    StrTmp += GetSubckt(i).InAssigned.elementAt(j) + " ";
                }
            }
            // Output pins are always bound to nets named SubcktName_pin. When the subcircuit feeds
            // a top-level output, a buffer is also written for each pin.
            if (GetSubckt(i).isOutConnected) {
                int b;
                for (b = 0; b < GetSubckt(i).Out.size(); b++) {
                    StrTmp += GetSubckt(i).Out.elementAt(b) + "=" + GetSubckt(i).SubcktName + "_" + GetSubckt(i).Out.elementAt(b) + " ";
                }

                // This loop runs only after the pin list is complete, because its first "\r\n"
                // ends the .subckt line. For Sub2 with outputs q and r feeding top-level output y,
                // it adds ".names Sub2_q y0" and ".names Sub2_r y1", each with the identity cover
                // "1 1".
                for (b = 0; b < GetSubckt(i).Out.size(); b++) {
                    StrTmp += "\r\n\r\n.names " + GetSubckt(i).SubcktName + "_" + GetSubckt(i).Out.elementAt(b) + " " + getOut(GetSubckt(i).indexOutConnected).getName() + b + "\r\n1 1\r\n";
                }
            } else {
                for (j = 0; j < GetSubckt(i).Out.size(); j++) {
                    StrTmp += GetSubckt(i).Out.elementAt(j) + "=" + GetSubckt(i).SubcktName + "_" + GetSubckt(i).Out.elementAt(j) + " ";
                }
            }

            fw.write(StrTmp + "\r\n");
        }

        String ConnOutStr = "";
        // Connects input bit j to OutAssigned entry j through an identity buffer: input "a" with
        // OutAssigned [x, y] gives ".names a0 x" and ".names a1 y".
        for (i = 0; i < getInSize(); i++) {
            for (j = 0; j < getIn(i).OutAssigned.size(); j++) {
                ConnOutStr += ".names " + getIn(i).getName() + j + " " + getIn(i).OutAssigned.elementAt(j) + "\r\n1 1\r\n\r\n";
            }
        }
        fw.write(ConnOutStr);

        Vector searchCheck = new Vector();
        // At least one subcircuit is needed; with an empty list, elementAt(0) throws after the
        // earlier sections have already been written.
        String ConnSrchStr = ".search " + GetSubckt(0).blifFileName + "\r\n";
        searchCheck.add(GetSubckt(0).blifFileName);
        fw.write(ConnSrchStr);
        // searchCheck ensures each distinct blif file name gets exactly one .search line, in order
        // of first appearance.
        for (i = 0; i < GetNSubckt(); i++) {
            boolean checkExportName = searchCheck.contains(GetSubckt(i).blifFileName);

            if (!checkExportName) {
                ConnSrchStr = ".search " + GetSubckt(i).blifFileName + "\r\n";
                fw.write(ConnSrchStr);
                searchCheck.add(GetSubckt(i).blifFileName);
            }
        }

        fw.write("\r\n.end\r\n\r\n");
        }
    }

    /**
     * The file is opened in append mode, so saving to an existing file adds a second copy of the
     * project after the old content.
     */
    public void PrjSave(File fileName) throws IOException {
        FileWriter fW = new FileWriter(fileName.getCanonicalPath(), true);
        // StreamTokenizer treats '#' as an ordinary character that matches no case, so PrjLoad
        // sees this line as the tokens PrjName and the name.
        fW.write("#PrjName " + PrjName + "\r\n\r\n");
        fW.close();

        // Subcircuits, inputs, outputs and buses are written in separate groups. PrjLoad only
        // needs each group's detail lines to follow that group's creating line.
        for (int i = 0; i < GetNSubckt(); i++) {
            GetSubckt(i).Save(fileName);
        }

        for (int i = 0; i < getInSize(); i++) {
            getIn(i).Save(fileName, true);
        }

        for (int i = 0; i < getOutSize(); i++) {
            getOut(i).Save(fileName, false);
        }

        for (int i = 0; i < GetNLine(); i++) {
            GetLine(i).Save(fileName);
        }
    }

    /**
     * Loaded elements are added to the current lists, which are not cleared first; loading into a
     * non-empty structure adds to what is already there.
     */
    public void PrjLoad(File fileName) throws IOException {
        boolean EOF = false;
        int Type;

        try (FileReader frd = new FileReader(fileName)) {
        BufferedReader br = new BufferedReader(frd);
        StreamTokenizer st = new StreamTokenizer(br);
        Vector strVector = new Vector();
        // The input or output read last, which an OutAssigned line belongs to.
        dataInOut lastInOut = null;

        st.eolIsSignificant(true);
        // File names are absolute paths: '/' is part of a word, not the start of a comment, and
        // '_' is part of a word too, so "my_dir/inv.bvg" and "Subckt3_a0" come as one token.
        st.wordChars('/', '/');
        st.wordChars('_', '_');

        do {
            Type = st.nextToken();

            switch (Type) {
                // eolIsSignificant makes the end-of-line token appear. Other ordinary characters
                // match no case and are dropped.
                case StreamTokenizer.TT_WORD:
                    strVector.addElement(st.sval);
                    break;
                case StreamTokenizer.TT_NUMBER:
                    // Numbers are parsed as doubles and stored as rounded integer strings, so "-5"
                    // becomes "-5" and "1.5" becomes "2". The Integer constructors below can then
                    // parse them.
                    strVector.addElement(String.valueOf(Math.round((float) st.nval)));
                    break;
                // Tokens are dispatched only on an end-of-line token, so tokens on a last line
                // with no line break are dropped.
                case StreamTokenizer.TT_EOF:
                    EOF = true;
                    break;
                case StreamTokenizer.TT_EOL:
                    // Blank lines give an empty vector and are skipped. Lines whose first token
                    // matches no keyword are cleared below without effect.
                    if (strVector.size() > 0) {
                        if (((String) strVector.elementAt(0)).compareTo("PrjName") == 0) {
                            PrjName = (String) strVector.elementAt(1);
                        }
                        if (((String) strVector.elementAt(0)).compareTo("SubcktName") == 0) {
                            // The subcircuit detail keywords that follow (BVGFileName,
                            // blifFileName, isOutConnected, indexOutConnected, level, coord,
                            // InAssigned) write into the last element of Subckt. Any of them
                            // appearing before the first SubcktName makes elementAt(-1) throw.
                            dataSubckt Tmp = new dataSubckt((String) strVector.elementAt(1), "", "", 0, 0);
                            Subckt.add(Tmp);
                        }
                        if (((String) strVector.elementAt(0)).compareTo("BVGFileName") == 0) {
                            GetSubckt(GetNSubckt() - 1).BVGFileName = (String) strVector.elementAt(1);
                        }
                        if (((String) strVector.elementAt(0)).compareTo("blifFileName") == 0) {
                            GetSubckt(GetNSubckt() - 1).blifFileName = (String) strVector.elementAt(1);
                        }
                        if (((String) strVector.elementAt(0)).compareTo("isOutConnected") == 0) {
                            // Only the exact token "true" sets the flag; any other value,
                            // including "True", clears it.
                            if (((String) strVector.elementAt(1)).compareTo("true") == 0) {
                                GetSubckt(GetNSubckt() - 1).isOutConnected = true;
                            } else {
                                GetSubckt(GetNSubckt() - 1).isOutConnected = false;
                            }
                        }
                        if (((String) strVector.elementAt(0)).compareTo("indexOutConnected") == 0) {
                            // new Integer throws NumberFormatException on a non-numeric word, and
                            // a line missing its value makes elementAt(1) throw.
                            Integer level = new Integer((String) strVector.elementAt(1));
                            GetSubckt(GetNSubckt() - 1).indexOutConnected = level;
                        }
                        if (((String) strVector.elementAt(0)).compareTo("level") == 0) {
                            Integer level = new Integer((String) strVector.elementAt(1));
                            GetSubckt(GetNSubckt() - 1).level = level;
                        }
                        if (((String) strVector.elementAt(0)).compareTo("coord") == 0) {
                            Integer x = new Integer((String) strVector.elementAt(1));
                            Integer y = new Integer((String) strVector.elementAt(2));
                            GetSubckt(GetNSubckt() - 1).SetCoord(x, y);
                        }
                        // A saved "Subckt3_a0" arrives whole. A token starting with "Subckt"
                        // that holds no '_' is still glued to the next one with "_"; every other
                        // token is added unchanged.
                        if (((String) strVector.elementAt(0)).compareTo("InAssigned") == 0) {
                            // Example: tokens InAssigned, a0, Subckt3, q give the entries "a0" and
                            // "Subckt3_q". The glue reads the next token with ++i, so a trailing
                            // "Subckt3" makes elementAt go past the end and throw.
                            int i = 1;
                            boolean stop = i >= strVector.size();
                            while (!stop) {
                                String strTmp = strVector.elementAt(i).toString();
                                if (strTmp.length() < 6) {
                                    GetSubckt(GetNSubckt() - 1).InAssigned.add(strTmp);
                                } else {
                                    if (String.copyValueOf(strVector.elementAt(i).toString().toCharArray(), 0, 6).compareTo("Subckt") == 0 && strTmp.indexOf('_') < 0) {
                                        strTmp = strVector.elementAt(i).toString() + "_";
                                        strTmp += strVector.elementAt(++i).toString();
                                    }
                                    GetSubckt(GetNSubckt() - 1).InAssigned.add(strTmp);
                                }

                                i++;
                                if (i >= strVector.size()) {
                                    stop = true;
                                }
                            }
                        }
                        if (((String) strVector.elementAt(0)).compareTo("input") == 0) {
                            dataInOut Tmp = new dataInOut((String) strVector.elementAt(1), 0, 0);
                            In.add(Tmp);
                            // OutAssigned lines go to whichever port, input or output, was created
                            // last. An OutAssigned line before any input or output leaves this
                            // null, and the add then throws NullPointerException.
                            lastInOut = Tmp;
                        }
                        if (((String) strVector.elementAt(0)).compareTo("inputnBit") == 0) {
                            Integer nBit = new Integer((String) strVector.elementAt(1));
                            // inputnBit and inputcor always change the last element of In, even if
                            // an output line came after it.
                            getIn(getInSize() - 1).setNbit(nBit);
                        }
                        if (((String) strVector.elementAt(0)).compareTo("inputcor") == 0) {
                            Integer x = new Integer((String) strVector.elementAt(1));
                            Integer y = new Integer((String) strVector.elementAt(2));
                            getIn(getInSize() - 1).setCoord(x, y);
                        }
                        if (((String) strVector.elementAt(0)).compareTo("output") == 0) {
                            dataInOut Tmp = new dataInOut((String) strVector.elementAt(1), 0, 0);
                            Out.add(Tmp);
                            lastInOut = Tmp;
                        }
                        if (((String) strVector.elementAt(0)).compareTo("outputnBit") == 0) {
                            Integer nBit = new Integer((String) strVector.elementAt(1));
                            getOut(getOutSize() - 1).setNbit(nBit);
                        }
                        if (((String) strVector.elementAt(0)).compareTo("outputcor") == 0) {
                            Integer x = new Integer((String) strVector.elementAt(1));
                            Integer y = new Integer((String) strVector.elementAt(2));
                            getOut(getOutSize() - 1).setCoord(x, y);
                        }
                        if (((String) strVector.elementAt(0)).compareTo("OutAssigned") == 0) {
                            int i = 1;
                            boolean stop = i >= strVector.size();
                            while (!stop) {
                                String strTmp = strVector.elementAt(i).toString();
                                if (strTmp.length() < 6) {
                                    lastInOut.OutAssigned.add(strTmp);
                                } else {
                                    if (String.copyValueOf(strVector.elementAt(i).toString().toCharArray(), 0, 6).compareTo("Subckt") == 0 && strTmp.indexOf('_') < 0) {
                                        strTmp = strVector.elementAt(i).toString() + "_";
                                        strTmp += strVector.elementAt(++i).toString();
                                    }
                                    lastInOut.OutAssigned.add(strTmp);
                                }
                                i++;
                                if (i >= strVector.size()) {
                                    stop = true;
                                }
                            }
                        }
                        if (((String) strVector.elementAt(0)).compareTo("busName") == 0) {
                            dataBus Tmp = new dataBus((String) strVector.elementAt(1));
                            Line.add(Tmp);
                        }
                        if (((String) strVector.elementAt(0)).compareTo("IO") == 0) {
                            // The IO line must carry four integer tokens after the keyword; they
                            // fill the bus's InType, InIndex, OutType and OutIndex in that order.
                            GetLine(GetNLine() - 1).InType = new Integer((String) strVector.elementAt(1));
                            GetLine(GetNLine() - 1).InIndex = new Integer((String) strVector.elementAt(2));
                            GetLine(GetNLine() - 1).OutType = new Integer((String) strVector.elementAt(3));
                            GetLine(GetNLine() - 1).OutIndex = new Integer((String) strVector.elementAt(4));
                        }
                        if (((String) strVector.elementAt(0)).compareTo("Data") == 0) {
                            int i = 1;
                            boolean stop = i >= strVector.size();
                            while (!stop) {
                                String strTmp = strVector.elementAt(i).toString();
                                if (strTmp.length() < 6) {
                                    GetLine(GetNLine() - 1).Data.add(strTmp);
                                } else {
                                    if (String.copyValueOf(strVector.elementAt(i).toString().toCharArray(), 0, 6).compareTo("Subckt") == 0 && strTmp.indexOf('_') < 0) {
                                        strTmp = strVector.elementAt(i).toString() + "_";
                                        strTmp += strVector.elementAt(++i).toString();
                                    }
                                    GetLine(GetNLine() - 1).Data.add(strTmp);
                                }
                                i++;
                                if (i >= strVector.size()) {
                                    stop = true;
                                }
                            }
                        }
                        if (((String) strVector.elementAt(0)).compareTo("node") == 0) {
                            // Each node line passes one x,y pair to the last bus created by
                            // busName.
                            GetLine(GetNLine() - 1).SetNode(
                                    new Coord(
                                    new Integer(
                                    (String) strVector.elementAt(1)).intValue(),
                                    new Integer(
                                    (String) strVector.elementAt(2)).intValue()));
                        }
                        // Clearing the tokens here, after every keyword check, makes each line
                        // independent of the one before it.
                        strVector.removeAllElements();
                    }

                    break;
            }

        } while (!EOF);
        }

    }

    public void reloadAllBVG() {
        for (int i = 0; i < GetNSubckt(); i++) {
            Coord startCorrection = GetSubckt(i).GetCoord();
            File fileName = new File(GetSubckt(i).BVGFileName);
            // The stored coordinate is shifted by fixed offsets before loadBVG is called: a
            // subcircuit at (300, 200) loads with (56, 53).
            GetSubckt(i).loadBVG(fileName, startCorrection.x - 244, startCorrection.y - 147);
        }
    }

    public void reloadAllBlif() {
        for (int i = 0; i < GetNSubckt(); i++) {
            // Re-reads each subcircuit from the blif file name it stores.
            GetSubckt(i).LoadSubckt(GetSubckt(i).blifFileName);
        }
    }

    public void AddIn(String name, int x, int y, int nBit) {
        dataInOut temp = new dataInOut(name, x, y);
        // The bit width set here decides how many signals ExportBlif writes for this port.
        temp.setNbit(nBit);

        this.In.addElement(temp);
    }

    public void AddOut(String name, int x, int y, int nBit) {
        dataInOut temp = new dataInOut(name, x, y);
        temp.setNbit(nBit);

        this.Out.addElement(temp);
    }

    public void RemoveIn(int n) {
        try {
            // An out-of-range index is caught and ignored, so the call then does nothing. The same
            // holds for the three remove methods below.
            this.In.removeElementAt(n);
        } catch (Exception e) {
        }
    }

    public void RemoveOut(int n) {
        try {
            this.Out.removeElementAt(n);
        } catch (Exception e) {
        }
    }

    public void RemoveLine(int n) {
        try {
            Line.removeElementAt(n);
        } catch (Exception e) {
        }
    }

    public void RemoveSubckt(int n) {
        try {
            Subckt.removeElementAt(n);
        } catch (Exception e) {
        }
    }

    public void AddLine(dataBus data) {
        this.Line.addElement(data);

    }

    public void AddSubckt(dataSubckt data) {
        this.Subckt.addElement(data);
    }

    public dataBus GetLine(int n) {
        return (dataBus) this.Line.elementAt(n);
    }

    public dataSubckt GetSubckt(int n) {
        return (dataSubckt) this.Subckt.elementAt(n);
    }

    public int GetNLine() {
        return this.Line.size();
    }

    public int GetNSubckt() {
        return this.Subckt.size();
    }

    public void SetLine(int n, dataBus data) {
        // Unlike the remove methods, an out-of-range index throws here.
        this.Line.set(n, data);
    }

    /**
     * Scans linearly and returns the first matching index, or -1 if none matches. A null name
     * throws NullPointerException; the three search methods below behave the same way.
     */
    public int SearchInByName(String name) {
        int i = 0;
        
        for (i = 0; i < getInSize(); i++) {
            if (name.equals(((dataInOut) this.In.elementAt(i)).getName())) {
                return i;
            }
        }

        return -1;
    }

    public int SearchOutByName(String name) {
        int i = 0;
        
        for (i = 0; i < getOutSize(); i++) {
            if (name.equals(((dataInOut) this.Out.elementAt(i)).getName())) {
                return i;
            }
        }
        return -1;
    }

    public int SearchBusByName(String name) {
        int i = 0;

        for (i = 0; i < GetNLine(); i++) {
            if (name.equals(((dataBus) this.Line.elementAt(i)).busName)) {
                return i;
            }
        }
        return -1;
    }

    public int SearchSubcktByName(String name) {
        int i = 0;

        for (i = 0; i < GetNSubckt(); i++) {
            if (name.equals(((dataSubckt) this.Subckt.elementAt(i)).SubcktName)) {
                return i;
            }
        }
        return -1;
    }

    //Clears the isOutConnected flag of every subcircuit
    public void clearVisited() {
        // ExportBlif writes its output buffers only for subcircuits with this flag set, so
        // clearing it also removes those .names lines from the next export.
        for (int i = 0; i < this.GetNSubckt(); i++) {
            this.GetSubckt(i).isOutConnected = false;
        }
    }

    //Starts Level updating
    public void updateLevel(int index) {
        // Example: if the subcircuit at index has level 2 and a successor has level 1, the
        // successor becomes 3 and its own successors are checked in turn. Successors already at a
        // higher level are left as they are, and their subtrees are not visited.
        int temp = 0;

        for (int i = 0; i < this.GetSubckt(index).nextSub.size(); i++) {
            temp = ((Integer) this.GetSubckt(index).nextSub.elementAt(i)).intValue();
            if (this.GetSubckt(index).level >= this.GetSubckt(temp).level) {
                this.GetSubckt(temp).level = this.GetSubckt(index).level + 1;
                this.UpdateLevel(temp, index);
            }
        }
    }

    //Implements updateLevel() recursively
    private void UpdateLevel(int index, int prev) {
        int temp = 0;
        // prev is the caller's index, so this check stops only a subcircuit that lists itself in
        // nextSub: its level rises once and the recursion ends. Any longer cycle keeps raising
        // levels through ever deeper recursion, so nextSub links must otherwise be acyclic.
        if (index != prev) {
            for (int i = 0; i < this.GetSubckt(index).nextSub.size(); i++) {
                temp = ((Integer) this.GetSubckt(index).nextSub.elementAt(i)).intValue();
                if (this.GetSubckt(index).level >= this.GetSubckt(temp).level) {
                    this.GetSubckt(temp).level = this.GetSubckt(index).level + 1;
                    this.UpdateLevel(temp, index);
                }
            }
        }
    }

    //Starts Level reseting
    public void resetLevel(int index) {
        // Unlike updateLevel, every subcircuit reachable from index is overwritten with its
        // predecessor's level plus one, even where that lowers it. Where several paths meet, the
        // path visited last wins: with start level 0, links start→A, start→B and B→A, A ends at 2.
        int temp = 0;

        for (int i = 0; i < this.GetSubckt(index).nextSub.size(); i++) {
            temp = ((Integer) this.GetSubckt(index).nextSub.elementAt(i)).intValue();
            this.GetSubckt(temp).level = this.GetSubckt(index).level + 1;
            this.ResetLevel(temp, index);
        }
    }

    //Implements resetLevel() recursively
    private void ResetLevel(int index, int prev) {
        int temp = 0;
        // prev stays the starting index throughout the recursion, so a path that returns to the
        // start stops there after overwriting the start's level once. Cycles that do not pass
        // through the start keep recursing.
        if (index != prev) {
            for (int i = 0; i < this.GetSubckt(index).nextSub.size(); i++) {
                temp = ((Integer) this.GetSubckt(index).nextSub.elementAt(i)).intValue();
                this.GetSubckt(temp).level = this.GetSubckt(index).level + 1;
                this.ResetLevel(temp, prev);
            }
        }
    }
}
