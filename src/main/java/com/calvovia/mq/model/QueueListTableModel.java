/*
 * Five-column table model over a caller-supplied Object[][] of queue rows: two String columns,
 * then three Integer columns, with headers from the resource bundle. The array is stored by
 * reference, not copied. clear() sets it to null, and so does the single-argument constructor by
 * leaving it unset. While it is null, getRowCount, getValueAt and getRowData throw until
 * setTableData supplies a new array.
 */
package com.calvovia.mq.model;

import com.calvovia.common.ui.util.DebugLog;

import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

public class QueueListTableModel extends AbstractTableModel
{
	private final String      className = "ListOfQueuesModel";
	private Object[][]        tableData;
	private final int         columnCount = 5;
	private ResourceBundle    bundle;
	           
    public QueueListTableModel(ResourceBundle bundle1)
    {
    	this.bundle = bundle1;
    	DebugLog.log(className, "<init>", "{1}");
    }

    public QueueListTableModel(Object [][] in_tableData, ResourceBundle bundle1)
    {
    	this.tableData = in_tableData;
    	this.bundle = bundle1;
    	DebugLog.log(className, "<init>", "{2}");
    }

    public int getRowCount()
    {
    	return this.tableData.length;
    }

    public int getColumnCount()
    {
    	return this.columnCount;
    }

    public Class getColumnClass(int c)
    {
    	Class returnClass = null;
    	// Columns out of range, or an empty table, report String. In range, columns 2 to 4 report
    	// Integer, so a JTable can render and sort them as numbers.
    	if ((c < 0) || 
    		(c >= this.columnCount) || 
    		(this.tableData.length <= 0))
    	{
    		returnClass = String.class;
    	}
    	else
    	{
    		switch (c)
    		{
    			case 0:
    			case 1:
    			{
    				returnClass = String.class;
    				break;
    			}
    			case 2:
    			case 3:
    			case 4:
    			{
    				returnClass = Integer.class;
    				break;
    			}
    			default:
    			{
    				returnClass = String.class;
    				break;
    			}
    		}
    	}
    	return returnClass;
    }

    public Object getValueAt(int r, int c)
    {
    	if (r >= this.tableData.length)
    	{
    		return null;
    	}
    	if (c > this.columnCount)
    	{
    		return null;
    	}
    	// Each row array must hold at least five elements.
    	return this.tableData[r][c];
    }

	public Object[] getRowData(int indexOfRowOfInterest) 
	{
		DebugLog.log(className, "getRowData", "");
		if (indexOfRowOfInterest >= this.tableData.length)
		{
			return null;
		}
		// Returns the stored row array itself, so changes made to it show in the table.
		return this.tableData[indexOfRowOfInterest];
	}

    /**
     * Header texts come from the bundle keys in column order; any other index gives null.
     */
    public String getColumnName(int c)
    {
    	if (c == 0)
    	{
    		return this.bundle.getString("dialog.qname");
    	}
    	if (c == 1)
    	{
    		return this.bundle.getString("dialog.type");
    	}
    	if (c == 2)
    	{
    		return this.bundle.getString("dialog.depth");
    	}
    	if (c == 3)
    	{
    		return this.bundle.getString("dialog.input");
    	}
    	if (c == 4)
    	{
    		return this.bundle.getString("dialog.output");
    	}
    	return null;
    }

	public void clear() 
	{
		this.tableData = null;
	}

	public void setTableData(Object[][] tableData) 
	{
		DebugLog.log(this.className, "setTableData", "");
		this.tableData = tableData;
	}

	/**
	 * Logs the row count and each row's first cell through DebugLog. It throws if no array is set.
	 */
	public void printTableData() 
	{
		DebugLog.log(this.className, "printItOut", "tableData.length=" + this.tableData.length);
		
		for (int r=0; r < this.tableData.length; r++)
		{
			DebugLog.log(this.className, "printItOut", "tableData[" + r + "]=" + this.tableData[r][0]);
		}
	}
}
