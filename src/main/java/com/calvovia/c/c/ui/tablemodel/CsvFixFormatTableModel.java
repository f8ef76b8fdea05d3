/*
 * Shows a list of CsvFormat rows as a read-only table, with the name in column 0 and the prefix in
 * every other column. Callers can reorder, add, replace or remove rows, or swap out the whole
 * list. The list passed to the constructor or to setRows is held by reference, so edits here
 * change the caller's list. Most mutators log a tag to DebugLog before acting.
 */
package com.calvovia.c.c.ui.tablemodel;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.table.AbstractTableModel;

import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.codec.option.format.CsvFormat;

public class CsvFixFormatTableModel extends AbstractTableModel
{
    /**
     * Tag passed as the first argument to each DebugLog.log call in this model.
     */
    private final String modelName = "CSVFIXFormatModel";

    private String[] columnNames = new String[0];
    private ArrayList rows = new ArrayList();

    public CsvFixFormatTableModel(String[] inColumnNames,ArrayList inData)
    {
        DebugLog.log(modelName,"<init>",""); 
        columnNames = inColumnNames;
        rows = inData;
    }

    @Override
    public String getColumnName(int inCol)
    {
        return columnNames[inCol];
    }

    @Override
	public int getColumnCount()
    {
        return columnNames.length;
    }

    @Override
	public int getRowCount()
    {
        return rows.size();
    }

    public CsvFormat getRow(int inRow)
    {
        CsvFormat aRow = (CsvFormat)rows.get(inRow);
        return aRow;
    }

    @Override
	public Object getValueAt(int inRow,int inCol)
    {
        CsvFormat aRow = (CsvFormat)rows.get(inRow);
        Object obj = "";

        if (inCol == 0)
        {
            obj = aRow.getName();
        }
        else
        {
            // Any column other than 0, not just column 1, falls through to the prefix.
            obj = aRow.getPrefix();
        }

        return obj;
    }

    @Override
	public void setValueAt(Object inObj,int inRow,int inCol)
    {
        CsvFormat aRow = (CsvFormat)rows.get(inRow);

        // Both branches cast inObj to String, so a non-String value throws ClassCastException.
        if (inCol == 0)
        {
            aRow.setName((String)inObj);
        }
        else
        {
        	aRow.setPrefix((String)inObj);
        }

    }

    @Override
	public boolean isCellEditable(int inRow,int inCol)
    {
        return false;
    }

    public void moveUp(int inRow)
    {
    	DebugLog.log(modelName,"moveUp","");
    	// Row 0 has no row above and is left as is; a row index equal to the size throws when the
    	// second get runs.
    	if (inRow >= 1)
    	{
	        CsvFormat aThisRow = (CsvFormat)rows.get(inRow-1);
	        Object aNextRow = rows.get(inRow);
	        rows.set(inRow-1,aNextRow);
	        rows.set(inRow,aThisRow);
    	}
    }

    public void moveDown(int inRow)
    {
    	DebugLog.log(modelName,"moveDown",""); 
    	// The last row stays put; on an empty list the bound is -1, so nothing happens.
    	if (inRow < getRowCount() - 1)
    	{
			CsvFormat aThisRow = (CsvFormat)rows.get(inRow+1);
			Object aNextRow = rows.get(inRow);
			rows.set(inRow+1,aNextRow);
			rows.set(inRow,aThisRow);
    	}
    }

    public void removeRow(int inRow)
    {
    	DebugLog.log(modelName,"removeRow",""); 
        rows.remove(inRow);
    }

    public void setRow(CsvFormat inObj,int inRow)
    {
    	DebugLog.log(modelName,"updateRow",""); 
        rows.set(inRow,inObj);
    }

    public void addRow(CsvFormat inObj)
    {
    	DebugLog.log(modelName,"addRow",""); 
        rows.add(inObj);
    }
    
    public void setRows(ArrayList inRows)
    {
    	DebugLog.log(modelName,"setAllRowData",""); 
    	// Replaces the held reference; the previous list is no longer changed by this model.
    	rows = inRows;
    }
    
    public boolean containsName(String inName)
    {
    	DebugLog.log(modelName,"existsInTable",""); 	
    	boolean found = false;
    	
		Iterator rowsIter = rows.iterator();
		while (rowsIter.hasNext())
		{
			CsvFormat curFormat = (CsvFormat)rowsIter.next();
			if (inName.equals(curFormat.getName()))
			{
				found = true;
				break;
			}
		}
    	return found;
    }    
}
