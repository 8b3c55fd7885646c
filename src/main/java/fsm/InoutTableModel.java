/*
 * Presents an FSMDataStruct's input and output names as a three-column table: a 1-based row
 * number, an input name and an output name. The row count is the longer of the two name arrays, so
 * the shorter column gets padded with empty cells that are shown but not editable. Edits are
 * trimmed and stored in the arrays obtained at construction, then the whole table is refreshed.
 */
package fsm;

import javax.swing.table.AbstractTableModel;

/**
 * Modello per la tabella degli input/output
 */
class InoutTableModel extends AbstractTableModel
{
  private final String []inputs;
  private final String []outputs;
  private static final String[] columnName = {"No.", "Input", "Output"};

  /**
   * creates a new model using the given DataStruct <i>ds</i>.
   */
  public InoutTableModel(FSMDataStruct ds)
  {
    if (ds == null)
      throw new NullPointerException("ds");
    inputs = ds.getInputNames();
    outputs = ds.getOutputNames();
  }

  /**
   * Sets a new value to inputs/outputs.
   */
  public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
    switch (columnIndex)
    {
      case 1: inputs[rowIndex] = ((String)aValue).trim(); break;
      case 2: outputs[rowIndex] = ((String)aValue).trim(); break;
      default: throw new IllegalArgumentException("columnIndex = " + columnIndex);
    }
    fireTableDataChanged();
  }

  /**
   * Restituisce true se e solo se la cella e' esistente e modificabile.
   */
  public boolean isCellEditable(int rowIndex, int columnIndex) {
    switch (columnIndex)
    {
      case 0: return false;
      // Padded rows past the end of the inputs array report false, so setValueAt is not asked to
      // index beyond it.
      case 1: return rowIndex < inputs.length;
      case 2: return rowIndex < outputs.length;
      default: throw new IllegalArgumentException("columnIndex = " + columnIndex);
    }
  }

  public Object getValueAt(int rowIndex, int columnIndex) {
    switch (columnIndex)
    {
      case 0: return new Integer(rowIndex + 1);
      case 1: return rowIndex < inputs.length ? inputs[rowIndex] : "";
      case 2: return rowIndex < outputs.length ? outputs[rowIndex] : "";
      default: throw new IllegalArgumentException("columnIndex = " + columnIndex);
    }
  }

  public int getRowCount() {
    // With 3 inputs and 5 outputs this gives 5 rows; rows 4 and 5 show an empty input cell.
    return Math.max(inputs.length, outputs.length);
  }

  public String getColumnName(int column) {
    return columnName [column];
  }

  public int getColumnCount() {
    return columnName.length;
  }

  /**
   * Ritorna la classe delle colonne
   */
  public Class getColumnClass(int columnIndex) {
    switch (columnIndex) {
      case 0:
      case 1:
      case 2: return String.class;
      default:
        throw new IllegalArgumentException("columnIndex = " + columnIndex);
    }
  }
}
