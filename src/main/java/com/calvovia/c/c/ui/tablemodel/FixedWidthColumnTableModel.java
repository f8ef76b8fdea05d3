/*
 * Backs a read-only table of ColumnLayout rows with five display columns. Title is shown as
 * stored, width and height go through the CodeTable.TYPE_COMBOBOX_SELECTION and lookups pair, and
 * spacing and offset are shown as stored. The row list and lookups are the caller's own objects,
 * kept by reference. Besides reordering, adding, replacing and removing rows, callers can stamp
 * one value into every row's start and test whether a title is already used.
 */
package com.calvovia.c.c.ui.tablemodel;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.table.AbstractTableModel;

import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.codec.option.format.ColumnLayout;
import com.calvovia.common.LabelledCode;
import com.calvovia.common.constants.CodeTable;

public class FixedWidthColumnTableModel extends AbstractTableModel
{
    /**
     * Tag passed to each DebugLog.log call in this model.
     */
    private final String modelName = "FixedWidthColumnModel";

    private String[] columnNames = new String[0];
    private ArrayList rows = new ArrayList();
    /**
     * Shared by columns 1 and 4; each entry is picked by a value read from
     * CodeTable.TYPE_COMBOBOX_SELECTION.
     */
    private LabelledCode[] lookups = null;

	public FixedWidthColumnTableModel(String[] inColumnNames,ArrayList inData,LabelledCode[] inLookups)
    {
        DebugLog.log(modelName,"<init>",""); 
        columnNames = inColumnNames;
        rows = inData;
        lookups = inLookups;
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

    public ColumnLayout getRow(int inRow)
    {
        ColumnLayout aRow = (ColumnLayout)rows.get(inRow);
        return aRow;
    }

    @Override
	public Object getValueAt(int inRow,int inCol)
    {
        ColumnLayout aRow = (ColumnLayout)rows.get(inRow);
        // Columns past 4 keep this empty string.
        Object obj = "";
        
        if (inCol == 0)
        {
            obj = aRow.getTitle();
        }
        else if (inCol == 1)
        {
            // map the stored code to its display entry
            obj = lookups[CodeTable.TYPE_COMBOBOX_SELECTION[aRow.getWidth()]];
        }
        else if (inCol == 2)
        {
            obj = aRow.getSpacing();
        }
        else if (inCol == 3)
        {
            obj = aRow.getOffset();
        }
        else if (inCol == 4)
        {
            // As with width, the height code must index CodeTable.TYPE_COMBOBOX_SELECTION and the entry there must
            // index lookups, or this throws.
            obj = lookups[CodeTable.TYPE_COMBOBOX_SELECTION[aRow.getHeight()]];
        }
        
        return obj;
    }

    @Override
	public void setValueAt(Object inObj,int inRow,int inCol)
    {
        ColumnLayout aRow = (ColumnLayout)rows.get(inRow);

        if (inCol == 0)
        {
            aRow.setTitle((String)inObj);
        }
        else if (inCol == 1)
        {
            // Columns 1 to 3 take raw Integer codes, so writing back the LabelledCode that
            // getValueAt returned for column 1 fails the cast.
            aRow.setWidth(((Integer)inObj).intValue());
        }
        else if (inCol == 2)
        {
            aRow.setSpacing(((Integer)inObj).intValue());
        }
        else if (inCol == 3)
        {
            aRow.setOffset(((Integer)inObj).intValue());
        }
        // Only columns 0 to 3 change the row; for any other column this just stores the same
        // object again.
        rows.set(inRow, aRow);
    }

    @Override
	public boolean isCellEditable(int inRow,int inCol)
    {
        // Nothing is editable, so setValueAt runs only when called directly.
        return false;
    }

    public void moveUp(int inRow)
    {
    	DebugLog.log(modelName,"moveUp","");
    	// With [A, B, C], moveUp(1) gives [B, A, C]; row 0 is left alone.
    	if (inRow >= 1)
    	{
	        ColumnLayout aThisRow = (ColumnLayout)rows.get(inRow-1);
	        Object aNextRow = rows.get(inRow);
	        rows.set(inRow-1,aNextRow);
	        rows.set(inRow,aThisRow);
    	}
    }

    public void moveDown(int inRow)
    {
    	DebugLog.log(modelName,"moveDown",""); 
    	// The last row stays put, and an empty list, where the bound is -1, is left alone.
    	if (inRow < getRowCount() - 1)
    	{
			ColumnLayout aThisRow = (ColumnLayout)rows.get(inRow+1);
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

    public void setRow(ColumnLayout inObj,int inRow)
    {
    	DebugLog.log(modelName,"updateRow",""); 
        rows.set(inRow,inObj);
    }

    public void addRow(ColumnLayout inObj)
    {
    	DebugLog.log(modelName,"addRow",""); 
        rows.add(inObj);
    }
    
    public void setFormatId(int inFormatId)
    {
    	DebugLog.log(modelName,"updateFormatId",""); 
		Iterator rowsIter = rows.iterator();
		while (rowsIter.hasNext())
		{
			ColumnLayout curFormat = (ColumnLayout)rowsIter.next();
			// Writes the same inFormatId into each row's start, overwriting whatever each held.
			curFormat.setStart(inFormatId);
		}
    }    
    
    public boolean containsName(String inName)
    {
    	DebugLog.log(modelName,"existsInTable",""); 	
    	boolean found = false;
    	
		Iterator rowsIter = rows.iterator();
		while (rowsIter.hasNext())
		{
			ColumnLayout curFormat = (ColumnLayout)rowsIter.next();
			// Exact, case-sensitive title match that stops at the first hit; a null inName throws
			// NullPointerException.
			if (inName.equals(curFormat.getTitle()))
			{
				found = true;
				break;
			}
		}
    	return found;
    }   
}
