package com.calvovia.csv.viewer;

import javax.swing.table.DefaultTableModel;

/**
 * Extended table model so we can set the column Class
 */
class ViewerTableModel extends DefaultTableModel
{
	private int[] columnTypes = null;
	final FixViewerPanel owner;
	
    /**
     * creates an instance of extended table model
     * @param owner	The panel that owns this model
     * @param rowData	The data in the rows
     * @param columnNames 	The names of the columns	
     * @param colTypes	The types of columns
     */
	public ViewerTableModel(FixViewerPanel owner, Object[][] rowData, Object[] columnNames, int[] colTypes)
	{
		super(rowData, columnNames);
		this.owner = owner;
		columnTypes = colTypes;
	}

  	/**
  	 * Type of column
  	 * @param c	The columns
  	 * @return Class	The type of column
  	 */
	public Class getColumnClass(int c)
	{
		// Codes match those parsed in FixViewerPanel.createTable. A cell that failed to parse
		// stays a String even when its column reports a number class.
		if (columnTypes != null)
		{
			switch(columnTypes[c])
			{
			case 3: 	return Double.class;
			case 4: 	return Float.class;
			case 5: return Integer.class;
			case 6: 	return Long.class;
			case 7: 	return Short.class;
			case 8: 	return String.class;
			default: return String.class;
			}
		}
		else
		{
			return String.class;
		}			
	}
	
  	/**
  	 * Cells cannot be edited.
  	 * @param row int of row
  	 * @param col int of column
  	 * @return Boolean	false - cant be edited
  	 */
	public boolean isCellEditable(int row, int col)
	{
		return false;
	}
	
}
