/*
 * Shows EventMessage rows in a table whose data columns are fixed-width slices of each row's event
 * string, optionally preceded by chosen message-descriptor columns. maxMsgLength holds the longest
 * event string and, with columnWidth, fixes how many data columns createColumnNames builds. Any
 * call that adds a longer row or changes the MQMD selection rebuilds the headers. Cell values are
 * sliced from the string on demand by getCellValue and getRowValues. The remaining accessors read
 * ids, put time, properties or body bytes straight from each row's MQMessage.
 */
package com.calvovia.mq.model;

import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.codec.option.ColumnDefinition;
import com.calvovia.mq.EventMessage;
import com.calvovia.mq.MessageDescriptorColumns;
import com.calvovia.mq.MessageDescriptorColumns2;
import com.calvovia.mq.MessageDescriptorIds;
import com.calvovia.mq.MessageDescriptorOnly;
import com.ibm.mq.MQMessage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.ResourceBundle;

public class PCFMessageModel extends AbstractMessageTableModel 
{
	private final String className = "PCFMessageModel";
	private String[] columnNames = new String[0];
	private ArrayList rows = new ArrayList();
	private String encoding;
	private ResourceBundle resourceBundle;
	private int maxMsgLength = 0;
	private boolean convertOnGet = true;
	private boolean mqmdStatus = false;
	/**
	 * Number of characters per data column, supplied as the chunk size.
	 */
	private int columnWidth = 0;
	private int[] columnsMQMD = new int[0];

	public PCFMessageModel(ArrayList tableData, String encoding, boolean mqmdStatus, int[] selectedColumnsMQMD, int chunkSize, boolean convertOnGet, ResourceBundle rb) 
	{
		this.encoding = encoding;
		this.resourceBundle = rb;
		this.convertOnGet = convertOnGet;
		DebugLog.log(className, "<init>", "convertOnGet=" + convertOnGet);
		// Runs last because createColumnNames reads the resource bundle, which must already be
		// assigned.
		setTableData(tableData, mqmdStatus, selectedColumnsMQMD, chunkSize);
	}

	@Override
	public int getRowCount() 
	{
		return rows.size();
	}

	@Override
	public int getColumnCount() 
	{
		return columnNames.length;
	}

	@Override
	public Object getValueAt(int row, int col) 
	{
		if (row > rows.size())
			return null;
		
		if (col > columnNames.length)
			return null;
		
		return getCellValue((EventMessage)rows.get(row), row, col);		
	}
	
	@Override
	public Object[] getRowData(int row)
	{
		if (row < rows.size())
		{
			EventMessage eventMessage = (EventMessage)rows.get(row);
			return getRowValues(eventMessage);
		}
		else
		{
			return null;
		}
	}

	@Override
	public String getColumnName(int col) 
	{
		return columnNames[col];
	}

	@Override
	public void setTableData(ArrayList tableData, boolean mqmdStatus, int[] selectedColumnsMQMD, int chunkSize) 
	{
		DebugLog.log(className, "setTableData", "");
		
		// Resets maxMsgLength and headers before the new list is scanned.
		clear();
		
		rows = tableData;
		this.mqmdStatus = mqmdStatus;
		this.columnsMQMD = selectedColumnsMQMD;
		this.columnWidth = chunkSize;
		// loop over rows to determine width of widest cell
		maxMsgLength = 0;
		int len = 0;
		EventMessage eventMessage = null;
		for (int x=0; x < rows.size(); x++)
		{
			eventMessage = (EventMessage)rows.get(x);
			len = eventMessage.getEventString().length();
			if (len > maxMsgLength)
			{
				maxMsgLength = len;
			}
		}

		createColumnNames();
	}

	@Override
	public void setSelectionState(EventMessage eventMessage, boolean high)
	{
		DebugLog.log(className, "addRowToTableData", "");
				
		if (high)
		{
			rows.add(0, eventMessage);
		}
		else
		{
			rows.add(eventMessage);
		}
					
		int len = eventMessage.getEventString().length();
		
		if (len > maxMsgLength)
		{
			maxMsgLength = len;
			// Headers are rebuilt only when this row is longer than any before it; a shorter row
			// fits the existing columns.
			createColumnNames();
		}

		DebugLog.log(className, "addRowToTableData", "maxMsgLength=" + maxMsgLength + " - msgLength=" + len);
	}

	@Override
	public void addRowsToTableData(ArrayList eventMessageList)
	{					
		EventMessage eventMessage = null;	
		DebugLog.log(className, "addRowsToTableData", "al.size()=" + eventMessageList.size());
				
		int len = 0;
		for (int x=0; x < eventMessageList.size(); x++)
		{
			eventMessage = (EventMessage)eventMessageList.get(x);
			rows.add(eventMessage);
			len = eventMessage.getEventString().length();
			
			if (len > maxMsgLength)
			{
				maxMsgLength = len;
			}
			
			DebugLog.log(className, "addRowsToTableData", "maxMsgLength=" + maxMsgLength + " - msgLength=" + len);
		}

		// Headers are rebuilt once after the whole batch rather than per row.
		createColumnNames();
	}

	@Override
	public void setSelection(EventMessage eventMessage)
	{
		// Removal uses equals on the list; maxMsgLength is not lowered, so the data columns stay
		// as wide as before.
		rows.remove(eventMessage);
	}
	
	@Override
	public void clear()
	{
		rows.clear();
		maxMsgLength = 0;
		columnNames = new String[0];
	}

	private void createColumnNames()
	{
		DebugLog.log(className, "createColumnNames", "");
		int columnCountMessage = 0;
		int columnIndex = 0;
		String szPrefix = "";
		String szColumnName = null;		
		
		// Ceiling division: with maxMsgLength 250 and columnWidth 100 this gives 2, and the check
		// below raises it to 3. Integer division by a columnWidth of 0 throws ArithmeticException,
		// so a positive chunk size must be set first.
		columnCountMessage = (int) (maxMsgLength/columnWidth);
		
		columnNames = new String[0];

		MessageDescriptorColumns mdc = new MessageDescriptorColumns(this.resourceBundle);
		ColumnDefinition cd = null;
		
		if ((columnCountMessage * columnWidth) != maxMsgLength) // if column length doesn't divide evenly into maxMessageLength
		{
			columnCountMessage++;
		}
		
		DebugLog.log(className, "createColumnNames", "columnCount=" + columnCountMessage + " : MQMDStatus=" + this.mqmdStatus 
								  + " : columnsMQMD.length=" + this.columnsMQMD.length);
		
		if (mqmdStatus)
		{
			// Descriptor columns take the first slots, so data headers start at index
			// columnsMQMD.length.
			columnNames = new String[this.columnsMQMD.length + columnCountMessage];

			for (int x=0; x < this.columnsMQMD.length; x++)
			{	
				cd = mdc.getColumn(columnsMQMD[x]);
				columnNames[x] = cd.getName();
			}
			
			columnIndex = this.columnsMQMD.length;
		}
		else
		{
			columnNames = new String[columnCountMessage];
		}

		DebugLog.log(className, "createColumnNames", "columnCount=" + columnCountMessage + " : columnNames.length=" + columnNames.length);
		
		if (columnCountMessage != 0)
		{
			szPrefix = resourceBundle.getString("jframe.data") + " ";
			for (int x=0; x < columnCountMessage; x++)
			{
				// With width 100 the headers read prefix plus "1 - 100", "101 - 200", "201 - 300".
				// The last header shows the full range even when the longest string ends earlier,
				// say at 250.
				szColumnName = szPrefix + (((x * columnWidth) + 1)) + " - " + ((x+1) * columnWidth);
				columnNames[columnIndex++] = szColumnName;				
			}
		}	
		
		DebugLog.log(className, "createColumnNames", "columnCount=" + columnCountMessage);
	}

	private Object getCellValue(EventMessage eventMessage, int r, int c)
	{
		int cIndex = c;
		int chunk = 0;
		int chunkSize = columnWidth;
		int columnCountMessage = 0;
		String szValue = "";
		String szData = "";

		if (mqmdStatus)
		{
			// A new descriptor view is built for every cell request while MQMD columns are on,
			// including requests for data columns.
			MessageDescriptorColumns2 md2 = new MessageDescriptorColumns2(eventMessage.getMessage(), encoding, resourceBundle);
			if (c < this.columnsMQMD.length)
			{
				return md2.getColumn(this.columnsMQMD[c]);
			}
			else
			{
				// take selected columns from MQMD into account
				cIndex = c - this.columnsMQMD.length;
			}
		}		
		
		EventMessage em = (EventMessage)rows.get(r);
		szData = em.getEventString();
		if (szData.length() > 0)
		{
			columnCountMessage = (int) (szData.length()/columnWidth);
			// Each row counts its own chunks, so a row shorter than the widest one returns "" for
			// the trailing columns.
			if ((columnCountMessage * columnWidth) != szData.length())
			{
				columnCountMessage++;
			}
	
			if (cIndex < columnCountMessage)
			{
				chunk = cIndex * columnWidth;
				// Example: length 250, width 100, cIndex 2 gives chunk 200; 300 exceeds 250, so
				// chunkSize becomes 50 and substring(200, 250) is returned.
				if (chunk + columnWidth > szData.length())
				{
					chunkSize = szData.length() - (chunk);
				}
				
				return szData.substring(chunk, chunk+chunkSize);
			}
		}
		
		return szValue;		
	}
	
	private Object[] getRowValues(EventMessage eventMessage)
	{
		Object[] oResult = null;
		int x = 0;
		int startPos = 0;
		MessageDescriptorColumns2 md2 = null;

		if (mqmdStatus)
		{
            // Sized to the current header count, so cells past this row's own chunks stay null,
            // unlike getCellValue, which returns "".
            oResult = new Object[this.columnNames.length];
            md2 = new MessageDescriptorColumns2(eventMessage.getMessage(), encoding, resourceBundle);

			for (x=0; x < this.columnsMQMD.length; x++)
			{	
				oResult[x] = md2.getColumn(columnsMQMD[x]);
			}
			
			startPos = this.columnsMQMD.length;
        }
		else
		{
            oResult = new Object[this.columnNames.length];
		}
		
		String szMsg = eventMessage.getEventString();
		int len = szMsg.length();

		int columnCount = (int) (len/columnWidth);
		if ((columnCount * columnWidth) != len)
		{
			columnCount++;
		}
		
		// full-width chunks go after the MQMD columns, the last (possibly shorter) chunk follows
		for (x=0; x < columnCount-1; x++)
		{
			oResult[startPos + x] = szMsg.substring(x*columnWidth, (x*columnWidth)+columnWidth);
		}
	
		if (columnCount > 0)
		{
			// An empty event string gives columnCount 0, so no data cell is written. Otherwise the
			// final slice runs to the string's end; with length 250 and width 100 it is
			// substring(200).
			oResult[startPos + columnCount - 1] = szMsg.substring((columnCount-1) * columnWidth);
		}

		return oResult;
	}

	
	@Override
	public void setChunkSize(int chunkSize)
	{
		// Only stores the width; headers keep the old width until the next call that runs
		// createColumnNames.
		this.columnWidth = chunkSize;
	}

	@Override
	public void setColumnsMQMD(int[] selectedColumnsMQMD)
	{
		// Only stores the selection; unlike setMQMDStatus it leaves the headers unchanged.
		this.columnsMQMD = selectedColumnsMQMD;
	}

	@Override
	public void setMQMDStatus(boolean mqmdStatus, int[] selectedColumnsMQMD)
	{
		DebugLog.log(className, "setMQMDStatus", "");
		this.mqmdStatus = mqmdStatus;
		this.columnsMQMD = selectedColumnsMQMD;
		createColumnNames();
	}

	@Override
	public void setSelectionAt(int row, EventMessage eventMessage)
	{
		if (row < rows.size())
		{
			rows.set(row, eventMessage);
			
			int len = ((EventMessage)rows.get(row)).getEventString().length();
			if (len > maxMsgLength)
			{
				maxMsgLength = len;
				createColumnNames();
			}
		}		
	}

	@Override
	public MessageDescriptorOnly getMessageView(int row)
	{
		MessageDescriptorOnly mdo = null;
		
		if (row < rows.size())
		{
			mdo = new MessageDescriptorOnly(((EventMessage)rows.get(row)).getMessage());
		}
		else
		{
			// An out-of-range row gets an empty descriptor view rather than null.
			mdo = new MessageDescriptorOnly();
		}
		
		return mdo;
	}

	@Override
	public ArrayList getFieldValues(int row)
	{
		// A throwaway property model is used only to read the message's properties into a list of
		// NamedProperty objects. An out-of-range row yields an empty list.
		NamedPropertyModel npt = null;
		
		if (row < rows.size())
		{
			npt = new NamedPropertyModel(this.resourceBundle);
			npt.loadFromMessage(((EventMessage)rows.get(row)).getMessage());
		}
		else
		{
			npt = new NamedPropertyModel(this.resourceBundle);
		}
		
		return npt.getAllRows();
	}

	@Override
	public MessageDescriptorIds getMessageIds(int row)
	{
		MessageDescriptorIds mdid = null;
		
		if (row < rows.size())
		{
			mdid = new MessageDescriptorIds(((EventMessage)rows.get(row)).getMessage().messageId, 
											((EventMessage)rows.get(row)).getMessage().correlationId, 
											((EventMessage)rows.get(row)).getMessage().groupId);
		}
		else
		{
			mdid = new MessageDescriptorIds();
		}
		
		return mdid;
	}
	
	@Override
	public byte[] getMessageId(int row)
	{
        if (row < rows.size())
        {
        	return ((EventMessage) rows.get(row)).getMessage().messageId;
        }
        else
        {
        	// An out-of-range row gets a newly allocated 24-byte array instead of null; the two
        	// accessors below do the same.
        	return new byte[24];
        }
	}

	@Override
	public byte[] getCorrelationId(int row)
	{
        if (row < rows.size())
        {
        	return ((EventMessage) rows.get(row)).getMessage().correlationId;
        }
        else
        {
        	return new byte[24];
        }
	}

	@Override
	public byte[] getGroupId(int row)
	{
        if (row < rows.size())
        {
        	return ((EventMessage) rows.get(row)).getMessage().groupId;
        }
        else
        {
        	return new byte[24];
        }
	}

	@Override
	public GregorianCalendar getPutDateTime(int row)
	{
        if (row < rows.size())
        {
            return ((EventMessage) rows.get(row)).getMessage().putDateTime;
        }
        else
        {
        	return null;
        }
	}

	@Override
	public EventMessage getSelectionAt(int r) 
	{
		if (r < rows.size())
		{
			return (EventMessage)rows.get(r);
		}
		else
		{
			return null;
		}
	}

	@Override
	public byte[] getByteData(int r)
	{
        if (r < rows.size())
        {
            MQMessage message = ((EventMessage)rows.get(r)).getMessage();
            try
            {
                // Rewinds the message so the whole body is read, whatever position earlier reads
                // left behind.
                message.seek(0);
                int realMsgLength = message.getMessageLength(); // get message's actual length
                byte[] raw = new byte[realMsgLength];
                message.readFully(raw);
                return raw;
            }
            catch (IOException ioe)
            {
            	DebugLog.log(className, "getByteData", "r=" + r + " - IOException: " + ioe.getMessage());
            }
        }
        
        return null;
	}

	@Override
	public String getTextData(int r)
	{
		String s = "";
		
        if (r < rows.size())
        {
            MQMessage message = ((EventMessage)rows.get(r)).getMessage();
            try
            {
                message.seek(0);
                int realMsgLength = message.getMessageLength(); // get message's actual length
                if (this.convertOnGet)
                {
                	// When convertOnGet is set, MQ decodes the bytes using the message's character
                	// set. Otherwise new String uses the platform default charset.
                	s = message.readStringOfByteLength(realMsgLength);
                }
                else
                {
        			byte[] raw = new byte[realMsgLength];
        			message.readFully(raw);
        			s = new String(raw);    
                }
                return s;
			} 
            catch (IOException ioe) 
            {
            	DebugLog.log(className, "getTextData", "r=" + r + " - IOException: " + ioe.getMessage());
            	// Errors and out-of-range rows both return null, not the empty string.
            	return null;
            }
        }
        
        return null;
	}

	@Override
	public MQMessage getMessage(int r)
	{
		// No bounds check here: an out-of-range index throws from the list.
		return ((EventMessage)rows.get(r)).getMessage();
	}

	@Override
	public void setMQMessage(int row, MQMessage mqMessage)
	{
		// do nothing
	}

	/**
	 * Rows in this model change only through the EventMessage methods; the MQMessage-based
	 * variants leave the list untouched.
	 */
	@Override
	public void addRowToTableData(MQMessage m, boolean high)
	{
		// do nothing
	}

	@Override
	public void removeRowFromTableData(MQMessage m)
	{
		// do nothing
	}
}
