/*
 * Builds a VHDL description of a finite state machine in an in-memory buffer and writes it to a
 * file. The constructor copies the dialog's settings and derives the type names. export() then
 * appends, in order, a settings header, an optional package of state labels, library clauses, the
 * entity and the architecture, and finally writes the buffer out. The architecture is either one
 * clocked process holding the state in a variable (register option) or three processes sharing the
 * pstate and nstate signals. Each process walks the states and their outgoing transitions, turning
 * each transition's inputs, target and outputs into IF/ELSIF branches.
 */
package fsm;

import java.io.FileWriter;
import java.io.IOException;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;

final class VhdlExporter {

	/**
	 * Supplies the states, transitions, input count and output names that every generation step
	 * reads.
	 */
	private final FSMDataStruct ds;

	//translated values from the dialog
	private final String fileName;
	private final String packageName;
	private final String entityName;
	private final String archName;

	private final boolean stdLogic;
	private final boolean resetSync;
	private final boolean resetOn;
	private final boolean register;
	private final boolean stateLabel;
	private final String resetState;
	private final String type;
	private final String vectorType;


	VhdlExporter(FSMDataStruct ds, VhdlDialog dialog) {
		this.ds = ds;

		this.fileName = dialog.getFileName();
		this.packageName = dialog.getPackageName();
		this.entityName = dialog.getEntityName();
		this.archName = dialog.getArchName();

		this.stdLogic = dialog.isStdlogic();
		this.resetSync = dialog.isResetSync();
		this.resetOn = dialog.isResetOn();
		this.register = dialog.isRegister();
		this.stateLabel = dialog.isStateLabel();
	
		// Text used wherever the reset state appears: its label in label mode, otherwise its code
		// in double quotes, e.g. code 00 gives "00".
		this.resetState = stateLabel ? ds.getResetState().getLabel() : "\"" + ds.getResetState().getCode() + "\"";
		this.type = stdLogic ? "STD_LOGIC" : "BIT";
		// Input port type sized from the input count, e.g. 3 inputs with stdLogic give
		// "STD_LOGIC_VECTOR(2 DOWNTO 0)".
		this.vectorType = type + "_VECTOR("+(ds.getInputCount()-1)+" DOWNTO 0)";

		// Each name must be non-null and non-empty. The first failing check throws
		// IllegalArgumentException naming that field, so no exporter is built.
		if( fileName == null || "".equals(fileName) )
			throw new IllegalArgumentException("fileName = "+fileName);
		if( packageName == null || "".equals(packageName) )
			throw new IllegalArgumentException("packageName = "+packageName);
		if( entityName == null || "".equals(entityName) )
			throw new IllegalArgumentException("entityName = "+entityName);
		if( archName == null || "".equals(archName) )
			throw new IllegalArgumentException("archName = "+archName);
	}

	/**
	 * The order matters. The package is written before the LIBRARY work clause that uses it, and
	 * the library clauses come before the entity and architecture. The file is opened only after
	 * the whole text is in the buffer.
	 */
	void export() throws IOException {
		doComments();
		doPackage();
		doLibrary();
		doEntity();
		doArchitecture();
		writeFile();
	}

	private void doComments() {
		buffer.append("------------------------------------------\n");
		buffer.append("-- generated with BVE 1.0\n");
		buffer.append("-- used settings :\n");
		buffer.append("--   reset " + (resetSync?"sync":"async") + "\n");
		buffer.append("--   reset on " + (resetOn?"1":"0") + "\n");
		buffer.append("--   use state " + (stateLabel?"label":"code") + "\n");
		buffer.append("--   use " + (stdLogic?"stdlogic":"bit") + "\n");
		buffer.append("--   " + (register?"":"don't ") + "use register\n");
		buffer.append("------------------------------------------\n\n");
	}

	private void doLibrary() {
		// The IEEE clauses are needed only for STD_LOGIC, since BIT is predefined in VHDL.
		if( stdLogic ) {
			buffer.append("LIBRARY IEEE;\n");
			buffer.append("USE IEEE.STD_LOGIC_1164.all;\n\n");
		}
		// The work package exists only in label mode, because doPackage writes nothing otherwise.
		if( stateLabel ) {
			buffer.append("LIBRARY work;\n");
			buffer.append("USE work."+packageName+".all;\n\n");
		}
	}

	private void doPackage() {
		// In code mode states are written as quoted literals, so no enumerated type is declared.
		if( !stateLabel )
			return;	

		Iterator itS = ds.getStateIterator();
		State state;
		// Separates labels with commas, e.g. states A, B, C in iteration order give "TYPE State IS
		// (A, B, C);".
		boolean firstState = true;

		buffer.append("PACKAGE "+packageName+" IS\n");
		buffer.append("    TYPE State IS (");
		while( itS.hasNext() ) {
			state = (State)itS.next();
			if( firstState ) {
				firstState = false;
				buffer.append( state.getLabel() );
			}else{
				buffer.append( ", "+state.getLabel() );
			}
		}
		buffer.append(");\n");
		buffer.append("END "+packageName+";\n\n");
	}

    /**
     * Export an entity
     */
	private void doEntity() {
		String outputName[] = ds.getOutputNames();

		buffer.append("ENTITY "+entityName+" IS\n");
		buffer.append("    PORT( clk, reset : IN "+ type + ";\n");
		buffer.append("          input      : IN "+ vectorType + ";\n");
		// Writes one port per output name. A semicolon follows each port but the last, because "
		// );" closes the list; e.g. names x,y give "x : OUT BIT;" then "y : OUT BIT );".
		for(int i=0; i<outputName.length; i++) {
			buffer.append("          " + outputName[i] + " : OUT " + type);
			if( i != outputName.length-1 )
				buffer.append(";\n");
		}
		buffer.append(" );\n");
		buffer.append("END "+entityName+";\n\n");
	}

    /**
     * Export an architecture
     */
	private void doArchitecture() {
		// Width from the states' codes, e.g. codes of 3 characters give "(2 DOWNTO 0)".
		int size = ds.getResetState().getCode().length() - 1;
		// Label mode types the state with the package's State enumeration. Code mode uses a vector
		// as wide as the reset state's code.
		String pstateType = stateLabel ? "State" : type+"_VECTOR("+size+" DOWNTO 0)";

		buffer.append("ARCHITECTURE "+archName+" OF "+ entityName + " IS\n");
		// Register mode keeps the state in a single process variable. Otherwise the pstate and
		// nstate signals link the state, next-state and output processes.
		if( register ) { //use register
			buffer.append("BEGIN\n\n");
			doUniqueProcess();
		} else { //don't use register
			buffer.append("    SIGNAL pstate : "+ pstateType+" := "+ resetState + ";\n");
			buffer.append("    SIGNAL nstate : "+ pstateType+" := "+ resetState + ";\n");
			buffer.append("BEGIN\n\n");
			doStateEvolProcess();
			buffer.append("\n");
			doNextStateProcess();
			buffer.append("\n");
			doOutputProcess();
			buffer.append("\n");
		}
		buffer.append("END "+archName+";\n\n");
	}

	private void doUniqueProcess() {
		// Reset is active on '1' when resetOn is set, otherwise on '0'.
		String resetLevel = resetOn ? "1":"0";
		int size = ds.getResetState().getCode().length() - 1;
		String pstateType = stateLabel ? "State" : type+"_VECTOR("+size+" DOWNTO 0)";

		//out nbTabs : # de tabulations sur la ligne outputs qui se trouve
		//au milieu de tous les autres blocs de ligne
		if( resetSync ) {
		//synchronous
			buffer.append("    FSM: PROCESS( clk )\n");
			buffer.append("    VARIABLE pstate : "+ pstateType+" := "+ resetState + ";\n");
			buffer.append("    BEGIN\n");
			// In synchronous mode the reset test sits inside the clock test, so the IF nests one
			// level deeper and needs the extra END IF closed further down. The indents of 13 and
			// 12 passed to getOutputs match each branch's depth.
			buffer.append("       IF (clk='1') THEN\n");
			buffer.append("          IF (reset='"+resetLevel+"') THEN\n");
			buffer.append("             pstate := " + resetState + ";\n");
			buffer.append( getOutputs(null, 13) );
			buffer.append("          ELSE\n");
		}else{
		//asynchronous
			buffer.append("    FSM: PROCESS( clk, reset )\n");
			buffer.append("    VARIABLE pstate : "+ pstateType+" := "+ resetState + ";\n");
			buffer.append("    BEGIN\n");
			buffer.append("        IF (reset='"+resetLevel+"') THEN\n");
			buffer.append("            pstate := " + resetState + ";\n");
			buffer.append( getOutputs(null, 12) );
			buffer.append("        ELSIF (clk'EVENT AND clk='1') THEN\n");
		}

		buffer.append("            CASE pstate IS\n");

		Iterator itS = ds.getStateIterator();
		State state;
		Iterator itT;
		Transition trans;
		boolean firstTrans;
		while( itS.hasNext() ) {
			state = (State)itS.next();
			itT = state.getOutTransIterator();
			// A state without outgoing transitions gets no WHEN branch. In the generated code it
			// falls to WHEN OTHERS, which returns to the reset state with all outputs '0'.
			if( !itT.hasNext() )
				continue; //pas d'if car pas de transition sortante
			
			buffer.append("                WHEN "+getStateName(state)+" =>\n");
			//pour chaque transition du state
			firstTrans = true;
			// Transitions become IF/ELSIF branches in iteration order, so when several
			// transitions' inputs match, the first one listed wins.
			while( itT.hasNext() ) {
				trans = (Transition)itT.next();
				
				int nbTabs = 24;
				if( firstTrans ) { //if
					buffer.append("                    IF (" + getInputs(trans) + ") THEN\n");
					firstTrans = false;
				}else{ //else if
					buffer.append("                    ELSIF (" + getInputs(trans) + ") THEN\n");
				}
				if( !"".equals( trans.getComment() ) )
					buffer.append( getComment(trans, nbTabs) );
				buffer.append("                        pstate := "+getStateName(trans.getEndingState())+";\n");
				buffer.append( getOutputs(trans, nbTabs) );
			}
			// When no transition matches, the state is kept and every output is driven to '0'.
			buffer.append("                    ELSE\n");
			buffer.append("                        pstate := pstate;\n");
			buffer.append( getOutputs(null,24) );
			buffer.append("                    END IF;\n");
		}
		buffer.append("                WHEN OTHERS => \n");
		buffer.append("                    pstate := " + resetState + ";\n");
		buffer.append( getOutputs(null, 20) );
		buffer.append("            END CASE;\n");

		// Closes the reset IF that only the synchronous branch opened.
		if( resetSync )
			buffer.append("          END IF;\n");
		buffer.append("       END IF;\n");
		buffer.append("    END PROCESS FSM;\n");
	}

	private void doStateEvolProcess() {
		String resetLevel = resetOn ? "1":"0";
		// Synchronous mode tests reset only while clk='1' and lists only clk in the sensitivity
		// list. Asynchronous mode tests reset before the clock edge and lists reset too, so reset
		// takes effect without a clock.
		if( resetSync ) {
		//synchronous
			buffer.append("    StateEvol: PROCESS( clk )\n");
			buffer.append("    BEGIN\n");
			buffer.append("        IF (clk='1') THEN\n");
			buffer.append("            IF (reset='"+resetLevel+"') THEN\n");
			buffer.append("                pstate <= " + resetState + ";\n");
			buffer.append("            ELSE\n");
			buffer.append("                pstate <= nstate;\n");
			buffer.append("            END IF;\n");
			buffer.append("        END IF;\n");
		}else{
		//asynchronous
			buffer.append("    StateEvol: PROCESS( clk, reset )\n");
			buffer.append("    BEGIN\n");
			buffer.append("        IF (reset='"+resetLevel+"') THEN\n");
			buffer.append("            pstate <= " + resetState + ";\n");
			buffer.append("        ELSIF (clk'EVENT AND clk='1') THEN\n");
			buffer.append("            pstate <= nstate;\n");
			buffer.append("        END IF;\n");
		}
		buffer.append("    END PROCESS StateEvol;\n");
	}

	private void doNextStateProcess() {
		// Combinational process: the next state depends only on the present state and the inputs,
		// and StateEvol copies it into pstate on the clock edge.
		buffer.append("    NextState: PROCESS( pstate, input )\n");
		buffer.append("    BEGIN\n");
		buffer.append("        CASE pstate IS\n");
		
		Iterator itS = ds.getStateIterator();
		State state;
		Iterator itT;
		Transition trans;
		boolean firstTrans;
		while( itS.hasNext() ) {
			state = (State)itS.next();
			itT = state.getOutTransIterator();
			if( !itT.hasNext() )
				continue; //pas d'if car pas de transition sortante

			buffer.append("            WHEN "+getStateName(state)+" =>\n");
			firstTrans = true;
			while( itT.hasNext() ) {
				trans = (Transition)itT.next();
				if( firstTrans ) { //if
					buffer.append("                IF (" + getInputs(trans) + ") THEN\n");
					firstTrans = false;
				}else{ //else if
					buffer.append("                ELSIF (" + getInputs(trans) + ") THEN\n");
				}
				buffer.append("                    nstate <= "+getStateName(trans.getEndingState())+";\n");
			}
			buffer.append("                ELSE\n");
			// Without a matching transition the next state equals the present one.
			buffer.append("                    nstate <= pstate;\n");
			buffer.append("                END IF;\n");
		}
		buffer.append("            WHEN OTHERS => \n");
		buffer.append("                nstate <= " + resetState + ";\n");
		buffer.append("        END CASE;\n");
		buffer.append("    END PROCESS NextState;\n");
	}

	private void doOutputProcess() {
		// Outputs depend on which transition is taken, so the process is sensitive to both pstate
		// and input.
		buffer.append("    Output: PROCESS( pstate, input )\n");
		buffer.append("    BEGIN\n");
		buffer.append("        CASE pstate IS\n");
		
		Iterator itS = ds.getStateIterator();
		State state;
		Iterator itT;
		Transition trans;
		String input;
		boolean firstTrans;
		while( itS.hasNext() ) {
			state = (State)itS.next();
			itT = state.getOutTransIterator();
			if( !itT.hasNext() )
				continue; //pas d'if car pas de transition sortante

			buffer.append("            WHEN "+getStateName(state)+" =>\n");
			firstTrans = true;
			while( itT.hasNext() ) {
				trans = (Transition)itT.next();
				// The condition text is built once and reused for both the IF and the ELSIF forms.
				input = getInputs(trans);

				if( firstTrans ) { //if
					buffer.append("                IF (" + input + ") THEN\n");
					firstTrans = false;
				}else{ //else if
					buffer.append("                ELSIF (" + input + ") THEN\n");
				}
				if( !"".equals( trans.getComment() ) )
					buffer.append( getComment(trans, 20) );
				buffer.append( getOutputs(trans, 20) );
			}
			buffer.append("                ELSE\n");
			buffer.append( getOutputs(null,20) );
			buffer.append("                END IF;\n");
		}
		buffer.append("            WHEN OTHERS => \n");
		buffer.append( getOutputs(null,16) );
		buffer.append("        END CASE;\n");
		buffer.append("    END PROCESS Output;\n");
	}

	/**
	 * Joins the transition's inputs with OR, each testing only its bits that are 0 or 1 (character
	 * i is bit length-1-i), e.g. {"01","1-"} gives `(input(1)='0' AND input(0)='1') OR
	 * (input(1)='1') `; an input of all '-' gives (TRUE). Order follows the set's iteration, and
	 * an empty set gives "".
	 */
	private String getInputs(Transition trans) {
		StringBuffer buf = new StringBuffer();
		boolean firstInput = true;

		for( String input : (Set<String>)trans.getInputs() ) {
			if( !firstInput )
				buf.append("OR ");
			String bits = "";
			for( int i=0; i<input.length(); i++ )
				if( input.charAt(i) != '-' )
					bits += ("".equals(bits) ? "" : " AND ") + "input("+(input.length()-1-i)+")='"+input.charAt(i)+"'";
			buf.append("(" + ("".equals(bits) ? "TRUE" : bits) + ") ");
			firstInput = false;
		}
		return buf.toString();
	}

	/**
	 * Emits one assignment per output name, each taking the character at the same index of the
	 * transition's output string. For example, output "10" with names x,y gives x <= '1'; y <=
	 * '0'. A null transition drives every output '0'.
	 */
	private String getOutputs(Transition trans, int nbTabs) {
		StringBuffer buf = new StringBuffer();
        // Indentation is cut from a literal of spaces, so nbTabs must not exceed its length. The
        // calls here pass values from 12 to 24.
        String tabs = "                                        ".substring(0,nbTabs);


		String outputName[] = ds.getOutputNames();
		String outputValue = trans!=null ? trans.getOutput() :
"0000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000";

		for(int i=0; i<outputName.length; i++)
			buf.append( tabs + outputName[i] +" <= '"+outputValue.charAt(i)+"';\n");

		return buf.toString();
	}

    private String getComment(Transition trans, int nbTabs) {
        String tabs = "                                        ".substring(0,nbTabs);
        // Text not flagged as VHDL gets a "-- " prefix on every line, so it becomes a VHDL
        // comment. Flagged text is inserted as code.
        if( !trans.isVhdlComment() )
            tabs += "-- ";

        StringBuffer buf = new StringBuffer();
        // StringTokenizer skips empty tokens, so blank lines in the comment are not reproduced.
        StringTokenizer st = new StringTokenizer(trans.getComment(),"\n");
        while( st.hasMoreTokens() )
            buf.append(tabs+st.nextToken()+"\n");

        return buf.toString();
    }

	private String getStateName(State state) {
		// Labels are written as enumeration identifiers, and codes as quoted bit-string literals,
		// e.g. code 01 gives "01".
		return stateLabel ? state.getLabel() : "\"" + state.getCode() + "\"";
	}

	/**
	 * A write failure goes to export()'s caller.
	 */
	private void writeFile() throws IOException {
		try (FileWriter fw = new FileWriter(fileName)) {
			fw.write(buffer.toString());
		}
	}

	/**
	 * Instance field initializers run before the constructor body, so the buffer already exists
	 * when the first do... method appends, even though it is declared last.
	 */
	private StringBuffer buffer = new StringBuffer();

}
