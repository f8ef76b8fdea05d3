/*
 * Eight-column table model over a caller-supplied Object[][] of topic rows, with headers from the
 * resource bundle. Columns 0 to 5 are typed as String and columns 6 and 7 as Integer. The array is
 * stored by reference, not copied. clear() sets it to null, and so does the single-argument
 * constructor by leaving it unset. While it is null, getRowCount, getValueAt, getRowData and
 * printTableData throw until setTableData supplies a new array.
 */
package com.calvovia.mq.model;

import com.calvovia.common.ui.util.DebugLog;

import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

public class TopicListTableModel extends AbstractTableModel
{
	private final String      className = "ListOfTopicsModel";
	private Object[][]        tableData;
	private final int         columnCount = 8;
	private ResourceBundle    bundle;
	           
    public TopicListTableModel(ResourceBundle bundle1)
    {
    	this.bundle = bundle1;
    	DebugLog.log(className, "<init>", "{1}");
    }

    public TopicListTableModel(Object [][] in_tableData, ResourceBundle bundle1)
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
    	// Columns out of range, or an empty table, report String, so a column type can still be
    	// asked for before any rows exist.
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
    			case 2:
    			case 3:
    			case 4:
    			case 5:
    			{
    				returnClass = String.class;
    				break;
    			}
    			// The last two columns report Integer, so a JTable can render and sort them as
    			// numbers; their cells are expected to hold Integer values.
    			case 6:
    			case 7:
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
    	// Each row array must hold at least eight elements.
    	return this.tableData[r][c];
    }

	public Object[] getRowData(int indexOfRowOfInterest) 
	{
		if (indexOfRowOfInterest >= this.tableData.length)
		{
			return null;
		}
		// Returns the stored row array itself, not a copy, so edits to it change the table.
		return this.tableData[indexOfRowOfInterest];
	}

    /**
     * Header texts come from the bundle keys in column order, and column 3 uses a key from the tp
     * group; any other index gives null.
     */
    public String getColumnName(int c)
    {
    	if (c == 0)
    	{
    		return this.bundle.getString("dialog.topicstring");
    	}
    	if (c == 1)
    	{
    		return this.bundle.getString("dialog.topicname");
    	}
    	if (c == 2)
    	{
    		return this.bundle.getString("dialog.durable");
    	}
    	if (c == 3)
    	{
    		return this.bundle.getString("tp.persistence");
    	}
    	if (c == 4)
    	{
    		return this.bundle.getString("dialog.publications");
    	}
    	if (c == 5)
    	{
    		return this.bundle.getString("dialog.subscriptions");
    	}
    	if (c == 6)
    	{
    		return this.bundle.getString("dialog.pubcount");
    	}
    	if (c == 7)
    	{
    		return this.bundle.getString("dialog.subcount");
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

	public void printTableData() 
	{
		DebugLog.log(this.className, "printItOut", "tableData.length=" + this.tableData.length);
		
		for (int r=0; r < this.tableData.length; r++)
		{
			// Only the first two cells of each row are logged.
			DebugLog.log(this.className, "printItOut", "tableData[" + r + "] topicstring=" + this.tableData[r][0] + " : topicname=" + this.tableData[r][1]);
		}
	}
}
