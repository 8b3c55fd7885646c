/*
 * Table model that pairs a Subckt's input and output names row by row under a 1-based row number.
 * It reads both arrays once in the constructor; the row count is the longer list, and the shorter
 * column shows "" past its end. Edits are trimmed and written into those arrays, and only cells
 * that hold a real name can be edited.
 */
package calrorix;

import javax.swing.table.AbstractTableModel;

class InoutTableModel extends AbstractTableModel
{
	private final String[] inputs;
	private final String[] outputs;

	private static final String[] columnName = { "No.", "Input", "Output" };

	public InoutTableModel(Subckt sub)
	{
		if(sub == null)
		{
			// A null Subckt fails here with an exception naming "sub", rather than later inside
			// getInputNames.
			throw new NullPointerException("sub");
		}
		inputs = sub.getInputNames();
		outputs = sub.getOutputNames();
	}

	public void setValueAt(Object aValue, int r, int c)
	{
		switch(c)
		{
		case 1 :
			// The value is cast to String and trimmed; isCellEditable keeps r inside the array,
			// since writing past the end would throw.
			inputs[r] = ((String)aValue).trim();
			break;
		case 2 :
			outputs[r] = ((String)aValue).trim();
			break;
		default :
			throw new IllegalArgumentException(
				"columnIndex = " + c);
		}
		// A full data-change event makes the table repaint all rows.
		fireTableDataChanged();
	}

	public boolean isCellEditable(int row, int col)
	{
		switch(col)
		{
		case 0 :
			return false;
		case 1 :
			// Example: with 3 inputs and 5 outputs, rows 3 and 4 (zero-based) have an editable
			// Output cell only.
			return row < inputs.length;
		case 2 :
			return row < outputs.length;
		default :
			throw new IllegalArgumentException(
				"columnIndex = " + col);
		}
	}

	public Object getValueAt(int r, int c)
	{
		switch(c)
		{
		case 0 :
			// The first column shows r + 1, so row 0 appears as 1.
			return new Integer(r + 1);
		case 1 :
			return r < inputs.length ? inputs[r] : "";
		case 2 :
			return r < outputs.length ? outputs[r] : "";
		default :
			throw new IllegalArgumentException(
				"columnIndex = " + c);
		}
	}

	public int getRowCount()
	{
		// Example: 2 inputs and 4 outputs give 4 rows, and the Input column is blank in the last
		// two.
		return Math.max(inputs.length, outputs.length);
	}

	public String getColumnName(int column)
	{
		// An index beyond 2 throws ArrayIndexOutOfBoundsException.
		return columnName[column];
	}

	public int getColumnCount()
	{
		return columnName.length;
	}

	public Class getColumnClass(int c)
	{
		switch(c)
		{
		case 0 :
		case 1 :
		case 2 :
			return String.class;
		default :
			throw new IllegalArgumentException(
				"columnIndex = " + c);
		}
	}
}
