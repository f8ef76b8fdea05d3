/*
 * Wraps a caller-built list of GroupSettings as a read-only Swing table and gives callers row
 * reordering, adding, replacing and removal, a bulk update of every row, and a label search. The
 * constructor keeps the caller's ArrayList itself rather than a copy, so changes made here show in
 * that list, and changes made there show in the table.
 */
package com.calvovia.c.c.ui.tablemodel;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.table.AbstractTableModel;

import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.codec.option.format.GroupSettings;
import com.calvovia.common.LabelledCode;
import com.calvovia.common.constants.CodeTable;

/**
 * Table model over a list of GroupSettings. Column 0 shows the label and column 1 shows the type
 * code mapped through CodeTable.TYPE_COMBOBOX_SELECTION into lookups. Any other column shows an empty string.
 */
public class CsvFixColumnTableModel extends AbstractTableModel
{
    /**
     * Tag for DebugLog.log; in this model only the constructor logs.
     */
    private final String modelName = "CSVFIXColumnModel";

    /**
     * Its length sets getColumnCount, and getColumnName throws for an index outside it.
     */
    private String[] columnNames = new String[0];
    private ArrayList rows = new ArrayList();
    private LabelledCode[] lookups = null;

	public CsvFixColumnTableModel(String[] inColumnNames,ArrayList inData,LabelledCode[] inLookups)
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

    public GroupSettings getRow(int inRow)
    {
        GroupSettings aRow = (GroupSettings)rows.get(inRow);
        return aRow;
    }

    @Override
	public Object getValueAt(int inRow,int inCol)
    {
        GroupSettings aRow = (GroupSettings)rows.get(inRow);
        Object obj = "";
        
        // For column 1, getType() must be a valid index into CodeTable.TYPE_COMBOBOX_SELECTION, and the entry
        // found there a valid index into lookups, or this throws.
        if (inCol == 0)
        {
            obj = aRow.getLabel();
        }
        else if (inCol == 1)
        {
            // map the stored code to its display entry
            obj = lookups[CodeTable.TYPE_COMBOBOX_SELECTION[aRow.getType()]];
        }

        return obj;
    }

    @Override
	public void setValueAt(Object inObj,int inRow,int inCol)
    {
        GroupSettings aRow = (GroupSettings)rows.get(inRow);

        if (inCol == 0)
        {
            aRow.setLabel((String)inObj);
        }
        else if (inCol == 1)
        {
            // Column 1 takes the raw Integer code, not the LabelledCode that getValueAt shows for
            // that cell, so passing the shown value back fails the cast.
            aRow.setType(((Integer)inObj).intValue());
        }

        rows.set(inRow, aRow);
    }

    @Override
	public boolean isCellEditable(int inRow,int inCol)
    {
        // Since no cell is editable, a JTable never calls setValueAt itself; only direct calls
        // reach it.
        return false;
    }

    public void moveUp(int inRow)
    {
    	// Swaps with the row above, and row 0 stays put: with [A, B, C], moveUp(2) gives [A, C,
    	// B].
    	if (inRow >= 1)
    	{
	        GroupSettings aThisRow = (GroupSettings)rows.get(inRow-1);
	        Object aNextRow = rows.get(inRow);
	        rows.set(inRow-1,aNextRow);
	        rows.set(inRow,aThisRow);
    	}
    }

    public void moveDown(int inRow)
    {
    	// The last row stays put, and on an empty list the bound is -1, so nothing happens; with
    	// [A, B, C], moveDown(0) gives [B, A, C].
    	if (inRow < getRowCount() - 1)
    	{
			GroupSettings aThisRow = (GroupSettings)rows.get(inRow+1);
			Object aNextRow = rows.get(inRow);
			rows.set(inRow+1,aNextRow);
			rows.set(inRow,aThisRow);
    	}
    }

    public void removeRow(int inRow)
    {
        rows.remove(inRow);
    }

    public void setRow(GroupSettings inObj,int inRow)
    {
        rows.set(inRow,inObj);
    }

    public void addRow(GroupSettings inObj)
    {
        rows.add(inObj);
    }

    public void setFormatId(int inFormatId)
    {
		Iterator rowsIter = rows.iterator();
		while (rowsIter.hasNext())
		{
			GroupSettings curFormat = (GroupSettings)rowsIter.next();
			// Every row gets the same value; an empty list is left unchanged.
			curFormat.setFirst(inFormatId);
		}
    }
    
    public boolean containsName(String inName)
    {
    	boolean found = false;
    	
		Iterator rowsIter = rows.iterator();
		while (rowsIter.hasNext())
		{
			GroupSettings curFormat = (GroupSettings)rowsIter.next();
			// Exact, case-sensitive match that stops at the first hit; a null inName throws, while
			// a null label just does not match.
			if (inName.equals(curFormat.getLabel()))
			{
				found = true;
				break;
			}
		}
    	return found;
    }
}
