/*
 * Read-only table model over the decoded grid that reports each column's class from its
 * ColumnLayout type code, read from the panel's shared columns list.
 */
package com.calvovia.csv.viewer;

import javax.swing.table.DefaultTableModel;

import com.calvovia.codec.option.format.ColumnLayout;
import com.calvovia.common.ui.util.DebugLog;

class ViewerTableModel2 extends DefaultTableModel
{
	final FixedWidthViewerPanel owner;
	
	public ViewerTableModel2(FixedWidthViewerPanel fileViewerPanel2, Object[][] data, Object[] columnNames)
	{
		super(data, columnNames);
		owner = fileViewerPanel2;
		DebugLog.log("FixedWidthViewerPanel", "MyTableModel:<init>", "");
	}
	
	/**
	 * Codes 3 to 7 map to Double, Float, Integer, Long and Short; 8 and every other code give
	 * String, matching the values createTable stores.
	 */
	public Class getColumnClass(int columnIndex) 
	{
		int i = ((ColumnLayout)owner.columns.get(columnIndex)).getWidth();
		switch (i)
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
		  
	/**
	 * Returns false for every cell, so nothing in the table can be edited.
	 */
	public boolean isCellEditable(int row, int col) 
	{
		return false;
	}
}
