/*
 * Two-column table model that lists the message descriptor fields of one MQMessage. Column 0 shows
 * field names from MessageDescriptorColumns, and column 1 shows the matching values from a
 * MessageDescriptorColumns2 built over the message. The message and its view are set together,
 * either by the second constructor or by setTableData. clear() drops only the message, after which
 * value cells return null while the field names still show.
 */
package com.calvovia.mq.model;

import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.mq.MessageDescriptorColumns;
import com.calvovia.mq.MessageDescriptorColumns2;
import com.ibm.mq.MQMessage;

import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

public class MDTableModel extends AbstractTableModel
{
	private final String                  className = "MDModel";
	private ResourceBundle                bundle;
	/**
	 * Fixed number of descriptor rows; getRowCount reports it even when no message is set.
	 */
	private final int                     rowCount = 32;
	private final int                     columnCount = 2;
	private MQMessage                     message = null;
	private MessageDescriptorColumns2     messageView = null;
	private MessageDescriptorColumns      fieldHelper = null;

    public MDTableModel(ResourceBundle bundle1)
    {
    	this.bundle = bundle1;
    	this.fieldHelper = new MessageDescriptorColumns(this.bundle);

    	DebugLog.log(className, "<init>", "{1}");
    }

    public MDTableModel(MQMessage in_message, String dump_format, ResourceBundle bundle1)
    {
    	this.message = in_message;
    	this.bundle = bundle1;
    	this.fieldHelper = new MessageDescriptorColumns(this.bundle);

    	DebugLog.log(className, "<init>", "{2}");
    	
    	this.messageView = new MessageDescriptorColumns2(in_message, dump_format, true, this.bundle);
    }

    public int getRowCount()
    {
    	return this.rowCount;
    }

    public int getColumnCount()
    {
    	return this.columnCount;
    }

    public Object getValueAt(int r, int c)
    {
    	if (r > this.rowCount)
    	{
    		return null;
    	}
    	if (c > this.columnCount)
    	{
    		return null;
    	}
    	// Column 0 is answered before the message checks, so field names show even in an empty
    	// model.
    	if (c == 0)
    	{
    		return getFieldName(r);
    	}
    	// Value cells need both the message and its view; the first constructor sets neither.
    	if (this.message == null)
    	{
    		return null;
    	}
    	if (this.messageView == null)
    	{
    		return null;
    	}
		return this.messageView.getColumn(r);
    }

	public Object[] getRowData(int indexOfRowOfInterest) 
	{
		DebugLog.log(className, "getRowData", "getRowData()");
		// Indexes 0 to 31 give a two-element array of name and value; higher indexes give null.
		// The value slot stays null while no message is set.
		if (indexOfRowOfInterest < this.rowCount)
		{
			Object [] rv = new Object[2];
			
			rv[0] = getFieldName(indexOfRowOfInterest);
			if (this.message != null)
			{
				rv[1] = this.messageView.getColumn(indexOfRowOfInterest);
			}
			return rv;
		}
		return null;
	}

	/**
	 * Strips one trailing colon from the helper's column name, so "Format:" becomes "Format"; an
	 * empty name is returned unchanged.
	 */
	private String getFieldName(int indexOfRowOfInterest) 
	{
		String field = this.fieldHelper.getColumn(indexOfRowOfInterest).getName();
		int len = field.length();
		if ((len > 0) && (field.lastIndexOf(":") == len-1))
		{
			field = field.substring(0,len-1);
		}
		return (field);
	}

    /**
     * Header texts come from the bundle keys; any other column index gives null.
     */
    public String getColumnName(int c)
    {
    	if (c == 0)
    	{
    		return this.bundle.getString("dialog.field");
    	}
    	if (c == 1)
    	{
    		return this.bundle.getString("dialog.value");
    	}
    	return null;
    }

	public void clear() 
	{
		// messageView is kept, but both value paths check message first, so values reappear only
		// after setTableData.
		this.message = null;
	}

	public void setTableData(MQMessage in_message, String dump_format) 
	{
		DebugLog.log(this.className, "setTableData", "");
		this.message = in_message;
		this.messageView = new MessageDescriptorColumns2(in_message, dump_format, true, this.bundle);
	}
}
