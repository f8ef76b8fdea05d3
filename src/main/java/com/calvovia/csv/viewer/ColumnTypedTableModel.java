package com.calvovia.csv.viewer;

import javax.swing.table.DefaultTableModel;

/**
 * Creates the extended table model for CSV viewing.
 */
class ColumnTypedTableModel extends DefaultTableModel
{
	private int[] columnTypes = null;
	final CsvViewerPanel owner;
	
  	/**
  	 * Extended table model.
  	 * @param owner	The panel that owns this model.
  	 * @param dataVector	Vector of data.
  	 * @param columnIdentifiers	Identifiers for the columns.
  	 * @param columnTypes	Column types for columns.
  	 */
	public ColumnTypedTableModel(CsvViewerPanel owner, Object[][] dataVector, Object[] columnIdentifiers, int[] columnTypes)
	{
		super(dataVector, columnIdentifiers);
		this.owner = owner;
		this.columnTypes = columnTypes;
	}

	/**
	 * Get the class of the column.
	 * @param columnIndex	The column number.
	 * @return class	The java class of the column. Normally String.class.
	 */
	public Class getColumnClass(int columnIndex)
	{
		// Codes 3 to 7 give Double, Float, Integer, Long and Short. Code 8, any other code, or a
		// null type array give String.
		if (columnTypes != null)
		{
			switch(columnTypes[columnIndex])
			{
			case 3:
				return Double.class;
			case 4:
				return Float.class;
			case 5:
				return Integer.class;
			case 6:
				return Long.class;
			case 7:
				return Short.class;
			case 8:
				return String.class;
			default:
				return String.class;
			}
		}
		else
		{
			return String.class;
		}
	}
	
	/**
	 * Can a cell be edited.
	 * @param rowIndex	The row number.
	 * @param columnIndex	The column cell.
	 * @return	false	Can't edit cell.
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex)
	{
		return false;
	}
	
}
