/*
 * Table model that edits a caller-owned Vector of InputOutputName rows in five columns: a 1-based
 * row number, the name, input and output check boxes, and a bit count. The constructor appends a
 * blank row, and setValueAt keeps a blank row at the end by adding a new one once the last row
 * gets a name, while it drops any other row whose name is cleared. The vector is shared rather
 * than copied, so the owner sees edits directly and must fire table events itself when it changes
 * the vector.
 */
package data;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

class NamesTableModel extends AbstractTableModel {
    private final Vector data;
    private static final String[] columnName = new String[] {
        "No.", "Name", "Input", "Output", "N. Bit" };

    /**
     * A null vector throws because the model keeps no copy; the blank row added here is the row
     * the user types into first.
     */
    public NamesTableModel(Vector data) {
        if(data == null)
            throw new NullPointerException("Vector data");
        this.data = data;
        data.add(new InputOutputName("", false, false, 1));
    }

    public void setValueAt(Object value, int row, int columnIndex) {
        InputOutputName obj = (InputOutputName)data.get(row);
        switch(columnIndex) {
        case 1:
            obj.name = ((String)value).trim();
            break;
        // Checking Input clears Output and the other way round, which makes the two columns
        // exclusive; unchecking either box leaves both flags unchanged.
        case 2:
            if((Boolean)value) {
                obj.input = true;
                obj.output = false;
            }
            break;
        case 3:
            if((Boolean)value) {
                obj.input = false;
                obj.output = true;
            }
            break;
        // Changing the bit count clears both type flags, so the user has to choose Input or Output
        // again afterwards.
        case 4:
            obj.nBit = ((Integer)value).intValue();
            obj.input = false;
            obj.output = false;
            break;
        default:
          throw new IllegalArgumentException("columnIndex = " + columnIndex);
        }
        // keep an empty row at the end; remove other rows whose name is empty
        if(row==data.size()-1) {
            if(!obj.name.equals(""))
                data.add(new InputOutputName("", false, false, 1));
        }
        else if(obj.name.equals("")) {
            data.remove(row);
        }
        // Fires a full data-changed event rather than a cell update, because the edit may have
        // added or removed a row.
        fireTableDataChanged();
    }

    public boolean isCellEditable(int row, int columnIndex) {
        switch(columnIndex) {
        case 0:
            return false;
        case 1:
        case 2:
        case 3:
        case 4:
            return true;
        default:
          throw new IllegalArgumentException("columnIndex = " + columnIndex);
        }
    }

    public Object getValueAt(int row, int columnIndex) {
        InputOutputName obj = (InputOutputName)data.get(row);
        switch(columnIndex) {
        case 0:
            // Row numbers are shown 1-based.
            return new Integer(row+1);
        case 1:
            return obj.name;
        case 2:
            return new Boolean(obj.input);
        case 3:
            return new Boolean(obj.output);
        case 4:
            return new Integer(obj.nBit);
        default:
          throw new IllegalArgumentException("columnIndex = " + columnIndex);
        }
    }
    
    public int getRowCount() { return data.size(); }

    public String getColumnName(int column) { return columnName[column]; }

    public int getColumnCount() { return columnName.length; }

    // JTable uses this method to determine the default renderer/
    // editor for each cell.
    public Class getColumnClass(int column) {
        switch(column) {
        case 0:
            return String.class;
        case 1:
            return String.class;
        case 2:
            return Boolean.class;
        case 3:
            return Boolean.class;
        case 4:
            return Integer.class;
        default:
          throw new IllegalArgumentException("columnIndex = " + column);
        }
    }
}
