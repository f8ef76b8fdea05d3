/*
 * Presents a list of LineFormat rows as a read-only two-column table, name then prefix. It
 * supports reordering, adding, replacing and removing rows, swapping the whole list, and a name
 * search. The list from the constructor or setRows is kept by reference, so the caller's list and
 * this model change together.
 */
package com.calvovia.c.c.ui.tablemodel;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.table.AbstractTableModel;

import com.calvovia.codec.option.format.LineFormat;

public class FormatListTableModel extends AbstractTableModel
{
    /**
     * Its length sets the column count; only two columns are distinct, since every column after 0
     * shows the prefix.
     */
    private String[]        columnNames = new String[0];
    private ArrayList       rows = new ArrayList();
    
    public FormatListTableModel(String[] inColumnNames, ArrayList inData)
    {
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

    public LineFormat getRow(int inRow)
    {
        LineFormat aRow = (LineFormat)rows.get(inRow);
        return aRow;
    }

    @Override
	public Object getValueAt(int inRow, int inCol)
    {
        LineFormat aRow = (LineFormat)rows.get(inRow);
        Object obj = "";
        
        if (inCol == 0)
        {
            obj = aRow.getName();
        }
        else
        {
        	obj = aRow.getPrefix();
        }
        return obj;
    }

    @Override
	public void setValueAt(Object inObj, int inRow, int inCol)
    {
        LineFormat aRow = (LineFormat)rows.get(inRow);

        if (inCol == 0)
        {
            aRow.setName((String)inObj);
        }
        else
        {
            // Any column but 0 writes the prefix, and both branches need a String.
            aRow.setPrefix((String)inObj);
        }
    }

    @Override
	public boolean isCellEditable(int inRow, int inCol)
    {
        return false;
    }

    public void moveUp(int inRow)
    {
    	// Row 0 stays put; with [A, B, C], moveUp(2) gives [A, C, B].
    	if (inRow >= 1)
    	{
	        LineFormat aThisRow = (LineFormat)rows.get(inRow-1);
	        Object aNextRow = rows.get(inRow);
	        rows.set(inRow-1,aNextRow);
	        rows.set(inRow,aThisRow);
    	}
    }

    public void moveDown(int inRow)
    {
    	// The last row stays put, as does an empty list, where the bound is -1.
    	if (inRow < getRowCount() - 1)
    	{
			LineFormat aThisRow = (LineFormat)rows.get(inRow+1);
			Object aNextRow = rows.get(inRow);
			rows.set(inRow+1,aNextRow);
			rows.set(inRow,aThisRow);
    	}
    }

    public void removeRow(int inRow)
    {
        rows.remove(inRow);
    }

    public void setRow(LineFormat inObj, int inRow)
    {
        rows.set(inRow,inObj);
    }

    public void addRow(LineFormat inObj)
    {
        rows.add(inObj);
    }
    
    public void setRows(ArrayList inRows)
    {
    	// Later calls act on the new list; the old one is no longer touched.
    	rows = inRows;
    }
    
    public boolean containsName(String inName)
    {
    	boolean found = false;
    	
		Iterator rowsIter = rows.iterator();
		while (rowsIter.hasNext())
		{
			LineFormat curFormat = (LineFormat)rowsIter.next();
			// Case-sensitive match on the name; a null inName throws, while a null name simply
			// does not match.
			if (inName.equals(curFormat.getName()))
			{
				found = true;
				break;
			}
		}
    	return found;
    }
}
