/*
 * Backs a four-column table (row number, name, input flag, output flag) with a caller's Vector of
 * InputOutputName rows that it edits in place. An empty row is kept at the end so a new name can
 * always be typed there.
 */
package bve2002;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

class NamesTableModel extends AbstractTableModel {

    private final Vector data;

    private static final String[] columnName = {"No.", "Name", "Input", "Output"};
    
    public NamesTableModel (Vector data) {
        if (data == null) {
            throw new NullPointerException ("Vector data");
        }
        this.data = data;
        // The placeholder row is appended to the caller's Vector, so the caller sees it too and
        // must drop it before using the names.
        data.add (new InputOutputName ("", false, false));
    }

    public void setValueAt (Object obj, int row, int col) {
        InputOutputName ion = (InputOutputName) data.get (row);
        switch (col) {
        case 1:
            ion.name = ((String) obj).trim ();
            break;
        case 2:
            // Checking a box sets that direction and clears the other, so a row is input or output
            // but never both; unchecking does nothing, so a checked box cannot be cleared by
            // itself.
            if (((Boolean) obj).booleanValue ()) {
                ion.input = true;
                ion.output = false;
            }
            break;
        case 3:
            if (((Boolean) obj).booleanValue ()) {
                ion.input = false;
                ion.output = true;
            }
            break;
        default:
            throw new IllegalArgumentException ("columnIndex = " + col);
        }
        // Naming the last row appends a fresh placeholder, and clearing the name of any other row
        // deletes that row: with rows a, b, "" clearing a leaves b, "".
        if (row == data.size () - 1) { // last row?
            if (!ion.name.equals ("")) {
                data.add (new InputOutputName ("", false, false));
            }
        } else {
            if (ion.name.equals ("")) {
                data.remove (row);
            }
        }
        fireTableDataChanged ();
    }

    public boolean isCellEditable (int row, int col) {
        switch (col) {
        case 0:
            return false;
        case 1:
        case 2:
        case 3:
            return true;
        default:
            throw new IllegalArgumentException ("columnIndex = " + col);
        }
    }

    public Object getValueAt (int row, int col) {
        InputOutputName ion = (InputOutputName) data.get (row);
        switch (col) {
        case 0:
            // Row numbers shown are one-based.
            return new Integer (row + 1);
        case 1:
            return ion.name;
        case 2:
            return new Boolean (ion.input);
        case 3:
            return new Boolean (ion.output);
        default:
            throw new IllegalArgumentException ("columnIndex = " + col);
        }
    }

    public int getRowCount () {
        return data.size ();
    }

    public String getColumnName (int col) {
        return columnName[col];
    }

    public int getColumnCount () {
        return columnName.length;
    }

    public Class getColumnClass (int col) {
        switch (col) {
        case 0:
        case 1:
            return String.class;
        case 2:
        case 3:
            return Boolean.class;
        default:
            throw new IllegalArgumentException ("columnIndex = " + col);
        }
    }


}
