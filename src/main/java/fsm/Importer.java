package fsm;

import java.awt.geom.Point2D;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.Reader;
import java.util.HashSet;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Importer
 * It works like an importer of BLIF files.
 * Besides building the FSM data structure, it reads the BVExdata section
 * and builds the X-FSM representation of the fsm.
 * The coordinates read together with the transition comments are put into
 * the "supports" vector and consumed once the X-states have been created.
 */
public class Importer
{
  private LineNumberReader in;
  private FSMDataStruct  ds;
  private XFSM        xds;


  private Importer() {
  }

  /**
   * Imports an XFSM file
   */
  public static XFSM read(Reader in) {
    Importer imp = new Importer();
    imp.in = new LineNumberReader(in);
    imp.doImport();
    return imp.xds;
  }

  private void doImport() {
    // Order matters: the head creates the data structure, the KISS section fills it with states
    // and transitions, and the tail creates the X-FSM and reads the X-data.
    readBlifHead();
    readKiss();
    readBlifTail();

    // X-states must all exist before the supports are consumed, because each Support looks up the
    // X-states of its two states; the transitions are arranged only after all XTransitions have
    // been created.
    xds.arrangeXState();
    for (int i = 0; i < supports.size(); i++) {
      ((Support)supports.get(i)).consume();
    }
    xds.arrangeXTransition();
  }

  /**
   * reads the whole BLIF file  from the beginnning to ".start_kiss"
   */
  private void readBlifHead() {
    String    line    = null,
              name    = null;
    Vector    inputs  = new Vector(),
              outputs = new Vector();
    String[]  s;
    int       state = 0;

    try {
      // 0: not initialized yet
      // 1: model already defined

      while (true) {  // interrupted by "break" command
        // Blank lines and lines starting with '#' are skipped before each command.
        line = nextLine();
        while (line.equals("") || line.charAt(0) == '#')
          line = nextLine();

        StringTokenizer st = new StringTokenizer(line);
        String command = st.nextToken();

        // Only one ".model" is accepted, and it must come before any other command.
        if (command.equals(".model")) {
          if (state != 0)
            throw new ImportException (in.getLineNumber(),
                    "unable to treat more than one \".model\" token per file.");
          name = st.nextToken();
          state = 1;
          continue;
        }

        if (state == 0) {
          throw new ImportException (in.getLineNumber(),
                  "expected \".model\" but found " + command);
        }

        // ".inputs" and ".outputs" may repeat; their names accumulate in file order.
        if (command.equals(".inputs")) {
          while (st.hasMoreElements())
            inputs.add(st.nextToken());
        } else if (command.equals(".outputs")) {
          while (st.hasMoreElements())
            outputs.add(st.nextToken());
        } else if (command.equals(".start_kiss")) {
          break;
        } else {
          throw new ImportException (in.getLineNumber(),
                  "expected \".inputs\" or \".outputs\" but found " + command);
        }
      }
    }
    catch (NoSuchElementException ex) {
        throw new ImportException(in.getLineNumber(), line);
    }
    catch (IOException ex) {
        throw new ImportException(in.getLineNumber(), line);
    }

    // creates the DataStructure for blif files
    s = new String[inputs.size()];
    System.arraycopy(inputs.toArray(), 0, s, 0, s.length);
    final String[] s2 = new String[outputs.size()];
    System.arraycopy(outputs.toArray(), 0, s2, 0, s2.length);

    ds = new FSMDataStruct(name, s, s2);
  }

  /**
   * reads the section enclosed in ".start_kiss" and ".end_kiss"
   */
  void readKiss() {
    String  line = null;
    String  start = null;
    State   ps, ns;
    String  in, out, word;
    boolean vhdl = false;
    // Each comment line fills this array with new Point objects, so Supports built from earlier
    // comments keep their own coordinates.
    Point2D.Double[] pp = new Point2D.Double[2];
    Transition t = null;
    String s = null;

    try {
      while (true) {
        line = nextLine();
        if (line.equals("")) continue;
        if (line.charAt(0) == '#') {
          // "#bvecomment: " is 13 characters long and "#bvevcomment: " is 14; the second form
          // marks the comment as a VHDL comment.
          if (line.indexOf("#bvecomment: ") == 0) {
            line = line.substring(13);
            vhdl = false;
          } else if (line.indexOf("#bvevcomment: ") == 0) {
            line = line.substring(14);
            vhdl = true;
          } else
            continue;

          // now line holds the coordinates and the comment
          StringTokenizer st = new StringTokenizer(line, ";");
          for (int i = 0; i < pp.length; i++) {
            pp[i] = new Point2D.Double();
            pp[i].x = new Double(st.nextToken()).doubleValue();
            pp[i].y = new Double(st.nextToken()).doubleValue();
          }

          // An absent comment still yields a non-null empty string, so the next new transition
          // still gets a Support. The comment is the rest of the line after the coordinates, ';'
          // included: nextToken("") returns it with the ';' that ends the last coordinate.
          if (st.hasMoreTokens())
            s = decode(st.nextToken("").substring(1));
          else
            s = "";

          continue;
        }

        StringTokenizer st = new StringTokenizer(line);
        word = st.nextToken();

        // The counts given by these header lines are not checked against the table.
        if (word.equals(".o")   ||  // skips ".o"
            word.equals(".i")   ||  // skips ".i"
            word.equals(".p")   ||  // skips ".p"
            word.equals(".s"))      // skips ".s"
          continue;

        if (word.equals(".r")) {    // reads the start state label
          start = st.nextToken();
          continue;
        }

        if (word.equals(".end_kiss"))
          break;

        // reads inputs
        if (!isValid(word))
          throw new ImportException(this.in.getLineNumber(), line);
        in = word;

        // reads present state
        word = st.nextToken();
        // Without ".r", the first present state read becomes the start state.
        if (start == null)
          start = word;
        ps = this.ds.getStateByLabel(word);
        if (ps == null) {
          // States are created the first time they are mentioned, and their start flag is fixed at
          // creation.
          ps = new State(ds, word, word.equals(start));
          ds.add(ps);
        }

        // reads next state
        word = st.nextToken();
        ns = this.ds.getStateByLabel(word);
        if (ns == null) {
          ns = new State(ds, word, word.equals(start));
          ds.add(ns);
        }

        // reads the output
        word = st.nextToken();
        if (!isValid(word))
          throw new ImportException(this.in.getLineNumber(), line);
        out = word;

        // Only consecutive lines with the same present state, next state and output are merged
        // into one transition. For example, "01 a b 1" followed by "10 a b 1" gives inputs {01,
        // 10}. A pending comment skips merged lines and goes to the next new transition.
        if (t != null &&
            t.getStartingState().equals(ps) && t.getEndingState().equals(ns) &&
            t.getOutput().equals(out)) {
          Set set = t.getInputs();
          set.add(in);
          t.setInputs(set);
          continue;
        }

        Set inSet = new HashSet();
        inSet.add(in);

        t = new Transition(ds, ps, ns);
        t.setOutput(out);
        t.setInputs(inSet);

        // Each comment is attached to exactly one transition and is then cleared.
        if (s != null) {
          t.setComment(s);
          t.setVhdlComment(vhdl);
          s = null;
          supports.add(new Support(t, pp, ps, ns));
        }

        ds.add(t);
      }
    }
    catch (NoSuchElementException ex) {
      throw new ImportException(this.in.getLineNumber(), line);
    }
    catch (IOException ex) {
      throw new ImportException(this.in.getLineNumber(), line);
    }
    catch (NumberFormatException ex) {
      throw new ImportException(this.in.getLineNumber(), line);
    }
  }

  /**
   * reads the remaining part of the file (introducing the File Format
   * dependant data);
   */
  private void readBlifTail() {
    String  line = null;
    State   st;

    xds = new XFSM(ds);

    // Read and parse errors become ImportExceptions. Any other exception prints its stack trace
    // and reading continues with the next line.
    while (true) {
      try {
        while ((line = in.readLine()) != null) {

          line = line.trim();

          // This test comes before the '#' skip, because the marker itself starts with '#'.
          if (line.equals("#bvexdata")) {
            readXdata();
            continue;
          }

          if (line.equals("") || line.charAt(0) == '#')
            continue;

          StringTokenizer st1 = new StringTokenizer(line);

          // Format is ".code label code". Labels that match no state are ignored.
          if (st1.nextToken().equals(".code")) {
            st = ds.getStateByLabel(st1.nextToken());
              if (st != null)
                st.setCode(st1.nextToken());
          }
        }
        return;
      }
      catch (NoSuchElementException ex) {
        throw new ImportException(in.getLineNumber(), line);
      }
      catch (IOException ex) {
        throw new ImportException(in.getLineNumber(), line);
      }
      catch (Exception ex) {
        ex.printStackTrace();
      }
    }
  }

  private void readXdata() {
    String line = null;
    State  st;
    StringTokenizer str;

    while (true) {
      try {
        while ((line = in.readLine()) != null) {
          line = line.trim();

          if (line.equals("#endbvexdata"))
            return;
          // Only lines starting with "# xstate:" (9 characters) count. Their format is
          // label;x;y[;comment], the comment being the rest of the line, and unknown labels are
          // skipped.
          if (line.equals("")  ||  line.indexOf("# xstate:") != 0)
            continue;

          str = new StringTokenizer(line.substring(9), ";");
          st = ds.getStateByLabel(str.nextToken());
          if (st == null)
            continue;
          new XState(st, xds).setOrigin(new Double(str.nextToken()),
                                        new Double(str.nextToken()));
          if (str.hasMoreTokens())
            st.setComment(decode(str.nextToken("").substring(1)));
        }
        // End of file without "#endbvexdata" also ends this section.
        return;
      }
      catch (NoSuchElementException ex) {
        throw new ImportException(in.getLineNumber(), line);
      }
      catch (IOException ex) {
        throw new ImportException(in.getLineNumber(), line);
      }
      catch (Exception ex) {
        ex.printStackTrace();
      }
    }
  }

  /**
   * Reads the next line, trimmed. The end of the file before the KISS section is over is a read
   * error like any other.
   */
  private String nextLine() throws IOException {
    String line = in.readLine();
    if (line == null)
      throw new ImportException(in.getLineNumber(), "unexpected end of file");
    return line.trim();
  }

  /**
   * returns "true" if the given string s is formed by 0, 1 and -
   */
  private boolean isValid(String s) {
    // An empty string counts as valid.
    if (s == null)
      throw new NullPointerException("s");
    for (int i = 0; i < s.length(); i++)
      if (s.charAt(i) != '0' && s.charAt(i) != '1' && s.charAt(i) != '-')
        return false;
    return true;
  }

  /**
   * Removes every backslash and keeps the character after it, turning "\n" into a newline. For
   * example, "a\nb" becomes "a", a newline and "b", and "\\" becomes "\". A last lone backslash
   * is dropped.
   */
  private String decode(String s) {
    StringBuffer sb = new StringBuffer(s);
    for (int i = 0; i < sb.length(); i++) {
      if (sb.charAt(i) == '\\') {
        sb.deleteCharAt(i);
        if (i < sb.length() && sb.charAt(i) == 'n') {
          sb.deleteCharAt(i);
          sb.insert(i, '\n');
        }
      }
    }
    return sb.toString();
  }

  // --------------------------- support methods ------------------------------

  private Vector supports = new Vector();

  /**
   * Holds a transition's geometry until its X-states exist. Point i becomes location i+1 of the
   * XTransition.
   */
  private class Support
  {
    Transition  tr;
    Point2D.Double[] pts;
    State       st1,
                st2;

    Support(Transition tr, Point2D.Double[] pts, State st1, State st2) {
      if (tr == null || pts == null || st1 == null || st2 == null)
        throw new NullPointerException("tr=" + tr + " - pts=" + pts + " - st1=" + st1 + " - st2=" + st2);
      // Copies the array so later reuse of the caller's array cannot change this entry.
      this.pts = new Point2D.Double[pts.length];
      System.arraycopy(pts, 0, this.pts, 0, pts.length);
      this.tr = tr;
      this.st1 = st1;
      this.st2 = st2;
    }

    void consume() {
      XState xst1 = xds.findXState(st1), xst2 = xds.findXState(st2);
      final XTransition xt = new XTransition(xds, tr, xst1, xst2);
      for (int i = 0; i < pts.length; i++)
        xt.setLocation(i+1, pts[i]);
    }
  }
}
