package calrorix;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Table model for input/output names.
 */
class NamesTableModel extends AbstractTableModel
{
	private final Vector data;
	private static final String[] columnName = new String[] { "No.", "Name", "Input", "Output" }; // NOI18N

	/**
	 * The caller's vector is edited in place and gets an empty row appended. From then on its last
	 * row is the blank entry row.
	 */
	public NamesTableModel(Vector data)
	{
		if (data == null)
			throw new NullPointerException("Vector data"); // NOI18N

		this.data = data;
		// adds an empty row as the last row
		data.add(new InputOutputName("", false, false)); // NOI18N
	}

	// edit methods
	public void setValueAt(Object aValue, int rowIndex, int columnIndex)
	{
		InputOutputName ion = (InputOutputName)data.get(rowIndex);
		// setta il valore richiesto
		switch (columnIndex) {
			case 1:
				// The name is trimmed, so a name of only spaces counts as empty in the row check
				// below.
				ion.name = ((String)aValue).trim(); break;
			// input can't be selected along with output
			case 2:
				// Unticking is ignored, so a row never loses its direction this way. Ticking one
				// flag clears the other.
				if ((Boolean)aValue) {
					ion.input = true;
					ion.output = false;
				} break;
			// input can't be selected along with output
			case 3:
				if ((Boolean)aValue) {
					ion.input = false;
					ion.output = true;
				} break;
			// invalid column
			default:
				throw new IllegalArgumentException("columnIndex = " + columnIndex); // NOI18N
		}

		// if last row, adds an empty row at the end
		if (rowIndex == data.size() - 1) {
			if (!ion.name.equals("")) // NOI18N
				data.add(new InputOutputName("", false, false)); // NOI18N
		// if not last row and the name is empty, removes the row
		} else if (ion.name.equals(""))
			data.remove(rowIndex);

		// The whole table is refreshed, since a row may have been added or removed.
		fireTableDataChanged();
	}

	public boolean isCellEditable(int rowIndex, int columnIndex)
	{
		switch (columnIndex) {
			// first column is fixed
			case 0:
				return false;
			// all the other columns are editable
			case 1:
			case 2:
			case 3:
				return true;
			// invalid column
			default:
				throw new IllegalArgumentException("columnIndex = " + columnIndex); // NOI18N
		}
	}

	public Object getValueAt(int rowIndex, int columnIndex)
	{
		InputOutputName ion = (InputOutputName)data.get(rowIndex);
		switch (columnIndex) {
			case 0:
				// Row numbers shown start at 1, not 0.
				return new Integer(rowIndex + 1);
			case 1:
				return ion.name;
			case 2:
				return new Boolean(ion.input);
			case 3:
				return new Boolean(ion.output);
			default:
				throw new IllegalArgumentException("columnIndex = " + columnIndex); // NOI18N
		}
	}

	public int getRowCount()
	{
		return data.size();
	}

	public String getColumnName(int columnIndex)
	{
		return columnName[columnIndex];
	}

	public int getColumnCount()
	{
		return columnName.length;
	}
	public Class getColumnClass(int columnIndex)
	{
		switch (columnIndex) {
			case 0:
			case 1:
				return String.class;
			case 2:
			case 3:
				return Boolean.class;
			default:
				throw new IllegalArgumentException("columnIndex = " + columnIndex); // NOI18N
		}
	}
}
