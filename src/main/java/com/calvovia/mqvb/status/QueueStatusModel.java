package com.calvovia.mqvb.status;

import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

/**
 * The status dock's rows for an open queue: one attribute name and its value per row, as the
 * queue panel's inquirer last read them.
 */
public class QueueStatusModel extends AbstractTableModel
{
	private Object[][] rows = new Object[0][2];
	private ResourceBundle bundle;

	public QueueStatusModel(ResourceBundle bundle)
	{
		this.bundle = bundle;
	}

	/**
	 * Name/value rows; null clears the table.
	 */
	public void setAttributes(Object[][] attributes)
	{
		rows = (attributes == null) ? new Object[0][2] : attributes;
	}

	public void clear()
	{
		rows = new Object[0][2];
	}

	@Override
	public int getRowCount()
	{
		return rows.length;
	}

	@Override
	public int getColumnCount()
	{
		return 2;
	}

	@Override
	public Object getValueAt(int row, int col)
	{
		return rows[row][col];
	}

	@Override
	public String getColumnName(int col)
	{
		return (col == 0) ? bundle.getString("dialog.name") : bundle.getString("dialog.value");
	}
}
