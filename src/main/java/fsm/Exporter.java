package fsm;

import java.io.PrintWriter;
import java.util.Iterator;

/**
 * Export Class
 */
class Exporter {

  /**
   * Only the static export methods create instances.
   */
  private Exporter() {}

  /**
   * Export a FSMDataStruct to a pw.
   * The extended data of the finite state machine are exported too (optional).
   * @param data FSMDataStruct The finite state machine description.
   * @param xdata XFSM The extended data definition. Can be null.
   * @param pw PrintWriter Where to write the output.
   * @throws NullPointerException if data or pw is null.
   */
  public static void export(FSMDataStruct data, XFSM xdata, PrintWriter pw) {
    if (data == null) {
      throw new NullPointerException("data");
    }

    Exporter e = new Exporter();
    e.data = data;
    e.xdata = xdata;
    e.pw = pw;
    e.doExport();
  }

  public static void export(XFSM xdata, PrintWriter pw) {
    export(xdata.getDataStruct(), xdata, pw);
  }

  /**
   * Order is the file layout: BLIF header, KISS block, state codes, ".end", then the extended data
   * as "#" lines after ".end".
   */
  private void doExport() {
    writeBlifHead();
    writeKissHead();
    writeKissBody();
    pw.println(".end_kiss");
    pw.println();
    writeStatesCode();
    pw.println(".end");
    pw.flush();
    writeComments();
    if (xdata != null) {
      writeXdata();
    }
    pw.flush();
  }

  private void writeBlifHead() {
    String line = ".model " + data.getModelName();
    pw.println(line);
    pw.println();
    line = ".inputs";
    String[] inputs = data.getInputNames();
    for (int i = 0; i < inputs.length; i++) {
      line += " " + inputs[i];
    }
    pw.println(line);
    line = ".outputs";
    String[] outputs = data.getOutputNames();
    for (int i = 0; i < outputs.length; i++) {
      line += " " + outputs[i];
    }
    pw.println(line);
    pw.println();
  }

  private void writeKissHead() {
    pw.println(".start_kiss");
    String line = ".i " + data.getInputCount();
    pw.println(line);
    line = ".o " + data.getOutputCount();
    pw.println(line);
    line = ".s " + data.getStateCount();
    pw.println(line);
    // One KISS line per input pattern of each transition.
    int lines = 0;
    for (Iterator it = data.getTransitionIterator(); it.hasNext(); )
      lines += ((Transition) it.next()).getInputs().size();
    line = ".p " + lines;
    pw.println(line);
    // ".r" is written only when a reset state is set.
    if (data.getResetState() != null) {
      line = ".r " + data.getResetState().getLabel();
      pw.println(line);
    }
  }

  /**
   * Implements Kiss Transitions output; including extended data. Without extended data the
   * transitions come from data, with no comment lines.
   */
  private void writeKissBody() {
    if (xdata == null) {
      Iterator it = data.getTransitionIterator();
      while (it.hasNext())
        writeTransition((Transition) it.next(), null);
      return;
    }
    Iterator it = xdata.xtransitionIterator();
    while (it.hasNext()) {
      XTransition xt = (XTransition) it.next();
      writeTransition(xt.getTransition(), xt);
    }
  }

  private void writeTransition(Transition t, XTransition xt) {
    Iterator itInputs = t.getInputs().iterator();
    if (xt != null) {
      String comment = t.getComment().trim();
      String s = t.isVhdlComment() ? "#bvevcomment: " : "#bvecomment: ";
      // Writes points 1 and 2 of pts, truncated to int, as "x;y;" pairs. Example: (12.7,40) and
      // (30,55) give "12;40;30;55;".
      for (int i = 1; i < 3; i++) {
        s += (int)xt.pts[i].x + ";" + (int)xt.pts[i].y + ";";
      }
      if (!comment.equals("")) {
        s += encode(comment);
      }

      pw.println(s);
    }
    // One KISS line per input pattern of the transition: input, start label, end label, output.
    while (itInputs.hasNext()) {
      String line = itInputs.next() + " " +
          t.getStartingState().getLabel() + " " + t.getEndingState().getLabel() +
          " " + t.getOutput();
      pw.println(line);
    }
  }

  private void writeStatesCode() {
    Iterator itState = data.getStateIterator();
    State state = null;
    while (itState.hasNext()) {
      state = (State) itState.next();
      // States with a blank code get no ".code" line.
      if (state.getCode().trim().equals("")) {
        continue;
      }
      String s = ".code " + state.getLabel() + " " + state.getCode();
      pw.println(s);
    }
    pw.println();
  }

  private void writeComments() {
  }

  private void writeXdata() {
    pw.println();
    pw.println("##############################");
    pw.println("#bvexdata");
    writeXStates();
    writeXTransitions();
    pw.println("#endbvexdata");
    pw.println("##############################");
  }

  private void writeXStates() {
    Iterator it = xdata.xstateIterator();
    while (it.hasNext()) {
      XState xs = (XState) it.next();
      // Line format "# xstate:label;x;y" with the coordinates truncated to int, plus ";comment"
      // when the comment is not blank.
      pw.print(
          "# xstate:" + xs.getState().getLabel() + ";" + (int) xs.getX() + ";" +
          (int) xs.getY());
      String comment = xs.getState().getComment().trim();
      if (!comment.equals("")) {
        pw.print(";" + encode(comment));
      }
      pw.println();
    }
  }

  /**
   * Only to implement in order to provide the exportation of Transition graphic info (lines)
   */
  private void writeXTransitions() {
  }

  /**
   * Escapes so that a comment stays on one line. A backslash is doubled and a newline becomes the
   * two characters "\n"; i++ steps past the inserted character so it is not escaped again.
   * Example: a\b plus a newline becomes a\\b\n.
   */
  private String encode(String s) {
    StringBuffer newString = new StringBuffer(s);
    for (int i = 0; i < newString.length(); i++) {
      if (newString.charAt(i) == '\\') {
        newString.insert(i, '\\');
        i++;
      }
      else if ( (newString.charAt(i)) == '\n') {
        newString.deleteCharAt(i);
        newString.insert(i, "\\n");
        i++;
      }
    }

    return newString.toString();
  }

  private PrintWriter pw;
  private FSMDataStruct data;
  private XFSM xdata;
}
