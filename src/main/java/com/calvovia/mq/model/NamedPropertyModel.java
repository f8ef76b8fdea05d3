/*
 * Serves a message's named properties to a Swing table, one property per row with name, value and
 * type-label columns, backed by a raw list of NamedProperty objects. loadFromMessage rebuilds that
 * list from an MQMessage and classifies each value's Java class into a numeric type code. addRow,
 * setRow, removeRow and setTableData edit or replace the list in place. None of these mutators
 * call a fireTable method, so a view bound to the model must be refreshed by the caller.
 */
package com.calvovia.mq.model;

import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.mq.NamedProperty;
import com.ibm.mq.MQException;
import com.ibm.mq.MQMessage;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

@SuppressWarnings({ "serial", "unused" })
public class NamedPropertyModel extends AbstractTableModel
{
	private final String className = "NamedPropertyModel";
	// Defaults to three columns; the two-argument constructor can narrow it, for example to 2 to
	// hide the type label.
	private int columnCount = 3;
	private ArrayList rows = new ArrayList();
	private ResourceBundle resourceBundle;
	
	public NamedPropertyModel(ResourceBundle rb) 
	{ 
		this.resourceBundle = rb;
		DebugLog.log(className, "<init>", "{1}");
	}
	
	public NamedPropertyModel(int colCount, ResourceBundle rb) 
	{
		this.columnCount = colCount; 
		this.resourceBundle = rb;
		DebugLog.log(className, "<init>", "{2}");
	}

	@Override
	public int getRowCount() 
	{
		return rows.size();
	}

	@Override
	public int getColumnCount() 
	{
		return columnCount;
	}

	@Override
	public Object getValueAt(int row, int col) 
	{
		if (row > rows.size())
			return null;
		
		if (col > columnCount)
			return null;
		
		Object obj;

		NamedProperty np = (NamedProperty)rows.get(row);
		// Column 0 is the name and 1 the value; every other column index falls through to the type
		// label.
		if (col == 0)
			obj = np.getName();
		else if (col == 1)
			obj = np.getValue();
		else
			obj = np.getTypeLabel();
		
		return obj;
	}
	
	public Object[] getRowData(int row)
	{
		DebugLog.log(className, "getRowData", "");
		Object[] oData = null;
		
		if (row < rows.size())
		{
			NamedProperty np = (NamedProperty)rows.get(row);
			oData = new Object[columnCount];
			oData[0] = np.getName();
			oData[1] = np.getValue();
			
			// A two-column model gets a two-element array holding only name and value.
			if (columnCount > 2)
			{
				oData[2] = np.getTypeLabel();
			}
		}
		
		return oData;
	}

	@Override
	public String getColumnName(int col) 
	{
		if (col == 0)
			return resourceBundle.getString("dialog.name");
		else if (col == 1)
			return resourceBundle.getString("dialog.value");
		else if (col == 2)
			return resourceBundle.getString("dialog.propertytype");
		else
			return null;
	}

	public void clear()
	{
		rows.clear();
	}

	public void addRow(NamedProperty np)
	{
		rows.add(np);
	}

	public void setRow(int row, NamedProperty np)
	{
		rows.set(row, np);
	}

	public NamedProperty getNamedProperty(int index)
	{
		DebugLog.log(className, "getNamedProperty", "");

		if (index < rows.size())
		{
			NamedProperty namedProperty = (NamedProperty)rows.get(index);
			return namedProperty;
		}
		else
		{
			return null;
		}
	}

	public void removeRow(int row)
	{
		if (row < rows.size())
			rows.remove(row);
	}

	// Returns the model's own list rather than a copy, so a caller's edits to it change the
	// table's rows directly.
	public ArrayList getAllRows()
	{
		DebugLog.log(className, "getAllRows", "");
		
		return rows;
	}

	public void setTableData(ArrayList tableData) 
	{
		DebugLog.log(className, "setTableData", "ArrayList");
		
		// The old list is emptied only when a different list is supplied, so a caller holding the
		// previous list sees it cleared. Passing the current list back keeps its contents.
		if (rows != tableData)
			rows.clear();
		rows = tableData;
	}

	public void loadFromMessage(MQMessage mqMessage)
	{
		DebugLog.log(className, "setTableData", "MQMessage");
		Enumeration eNames = null;
		
		// Rows are replaced, not merged, each time a message is loaded.
		rows.clear();

		try 
		{
			// The "%" pattern asks MQ for every property name on the message.
			eNames = mqMessage.getPropertyNames("%");
			if (eNames != null)
			{
				while (eNames.hasMoreElements())
				{
					NamedProperty np = new NamedProperty(resourceBundle);
					String szName = (String)eNames.nextElement();
					np.setName(szName);
					try
					{
						Object o = mqMessage.getObjectProperty(szName);
						np.setValue(o);
						// property type codes: 0=Boolean, 1=Byte, 2=byte[], 3=Double, 4=Float, 5=Integer, 6=Long, 7=Short, 8=String
						if (o instanceof Boolean)
						{
							np.setType(0);
						}
						else if (o instanceof Byte)
						{
							np.setType(1);
						}
						else if (o instanceof byte[])
						{
							np.setType(2);
						}
						else if (o instanceof Double)
						{
							np.setType(3);
						}
						else if (o instanceof Float)
						{
							np.setType(4);
						}
						else if (o instanceof Integer)
						{
							np.setType(5);
						}
						else if (o instanceof Long)
						{
							np.setType(6);
						}
						else if (o instanceof Short)
						{
							np.setType(7);
						}
						else if (o instanceof String)
						{
							np.setType(8);
						}
						else if (o == null)
						{
							// For null or unrecognised value classes setType is not called, so the
							// property keeps NamedProperty's own default type.
							DebugLog.log(className, "setTableData", "o.getClass().getName()=nullClass");						
						}
						else
						{
							DebugLog.log(className, "setTableData", "o.getClass().getName()=" + o.getClass().getName());						
						}
					}
					catch (MQException e)
					{
						// A property whose value cannot be read is still listed, with an empty
						// value, so every returned name appears as a row.
						np.setValue("");
						DebugLog.log(className, "setTableData", "Error: " + e.getMessage());						
					}						
					rows.add(np);
				} // end of while loop
			}
		} 
		catch (MQException e) 
		{
			// A failure while listing names stops the loop; rows added before it stay in the
			// table.
			eNames = null;
			DebugLog.log(className, "setTableData", "Error: " + e.getMessage());						
		}	
	}
}
