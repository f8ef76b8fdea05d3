/*
 * Presents a sorted view of another table model through an index array of SortRow entries. View
 * row i reads and writes model row rows[i].modelRow. Sorting happens again on every change of the
 * model, the column or the direction, and on row insertion or removal, and each of these fires a
 * full data-changed event.
 */
package com.calvovia.ui.table;

import com.calvovia.common.ui.util.DebugLog;

import java.util.Arrays;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

public class SortTableModel extends AbstractTableModel {
		private final String modelName = "SortTableModel";
    TableModel model;
    int sortColumn = 0;
    /**
     * Maps each view row to a model row. Its length must match the model's row count, because
     * getRowCount asks the model directly.
     */
    private SortRow rows[];
    boolean ascending = true;

    public SortTableModel(TableModel model,int sortColumn) {
    	DebugLog.trace(modelName, "<init>", "");
		this.model=model;
		this.sortColumn=sortColumn;

		// Starts from the identity mapping and then sorts it.
		rows=new SortRow[this.model.getRowCount()];
		for(int i=0; i<rows.length; i++) {
		    rows[i]=new SortRow(this);
		    rows[i].modelRow=i;
		}
		Arrays.sort(rows);
		fireTableDataChanged();
    }

    public void setModel(TableModel model,int sortColumn) {
    	DebugLog.trace(modelName, "updateModel", "");
    	
    	this.model=model;
    	this.sortColumn=sortColumn;
    	
    	rows=new SortRow[this.model.getRowCount()];
    	for(int i=0; i<rows.length; i++) {
    		rows[i]=new SortRow(this);
    		rows[i].modelRow=i;
    	}
    	Arrays.sort(rows);
    	fireTableDataChanged();
    }
    
    /**
     * Expects the wrapped model to have already appended its new row, which takes the next index
     * after the old count.
     */
    public void addRow()
    {
    	int index = rows.length;
    	SortRow srows[] = new SortRow[index+1];
    	for(int i=0; i<index; i++)
    	{
    		srows[i]=rows[i];
    	}
    	srows[index]=new SortRow(this);
    	srows[index].modelRow=index;
    	rows=srows;
    	
    	Arrays.sort(rows);
		fireTableDataChanged();
    }
    
    public void removeRow(int index)
    {
    	int indexOrig = rows.length;
    	SortRow srows[] = new SortRow[indexOrig-1];
    	// The index is a view index. Every model row after the removed one moves down by one to
    	// stay aligned with a model that has deleted that row: with removedRow 2, modelRow 5
    	// becomes 4.
    	int removedRow = rows[index].modelRow;
    	int count=0;
    	for(int i=0; i<indexOrig; i++)
    	{
    		if (i!=index) {
    			srows[count]=rows[i];
    			if (srows[count].modelRow > removedRow) srows[count].modelRow--;
    			count++;
    		}
    	}
    	rows=srows;
    	
    	Arrays.sort(rows);
		fireTableDataChanged();
    }

    public void sortByColumn(int column) {
    	DebugLog.trace(modelName, "sort", "");
    	this.sortColumn=column;
		Arrays.sort(rows);
		fireTableDataChanged();
    }

    public void setAscending(boolean ascending) {
    	this.ascending=ascending;
		Arrays.sort(rows);
		fireTableDataChanged();
    }

    public int getSortColumn() {
    	return sortColumn;
    }

    public void setSortColumn(int column) {
    	this.sortColumn=column;
		Arrays.sort(rows);
		fireTableDataChanged();
    }

    public void installHeaderSort(JTable table) {
		JTableHeader header=table.getTableHeader();
		// A double click on a header cell then sorts by that column.
		header.addMouseListener(new ColumnHeaderClickListener(this,table));
    }

    public Object getValueAt(int row, int column) {
    	return model.getValueAt(rows[row].modelRow,column);
    }

    /**
     * The view is read-only in a JTable, although setValueAt still forwards through the mapping.
     */
    public boolean isCellEditable(int row, int column) {
    	return false;
    }

    public void setValueAt(Object value,int row,int column) {
		model.setValueAt(value,rows[row].modelRow,column);
    }

    public int getRowCount() {
    	return model.getRowCount();
    }

    public int getColumnCount() {
    	return model.getColumnCount();
    }

    public String getColumnName(int column) {
    	return model.getColumnName(column);
    }

    public Class getColumnClass(int column) {
    	return model.getColumnClass(column);
    }
}
