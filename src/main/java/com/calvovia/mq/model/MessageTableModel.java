/*
 * Table model for a list of MQMessage rows, where each row can start with chosen message
 * descriptor columns followed by the message body cut into fixed-size chunk columns. setTableData,
 * the add methods and setMQMessage track the longest body length in maxMessageLength.
 * createColumnNames derives the chunk column count and headers from that length, so every row gets
 * as many chunk columns as the longest message needs. Cells are read on demand by seeking within
 * each MQMessage: either converted through readStringOfByteLength, or read as raw bytes and turned
 * into a String with the platform default charset. chunkSize is used as a divisor, so it must be
 * nonzero before headers or cells are built.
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

public class MessageTableModel extends AbstractMessageTableModel
{
	private final String                  className = "MessageModel";
	/**
	 * One header per column, and its length is the column count; createColumnNames rebuilds it and
	 * clear() empties it.
	 */
	private String []                     columnNames = new String[] {};
	/**
	 * Raw list whose elements are each cast to MQMessage when read.
	 */
	private ArrayList                     rows = new ArrayList();
	/**
	 * Dump format name passed to MessageDescriptorColumns2 whenever descriptor cells are built.
	 */
	private String                        dataName;
	private ResourceBundle                bundle;
	/**
	 * Largest body length in bytes since the last setTableData or clear. Removing or replacing
	 * rows never lowers it.
	 */
	private int                           maxMessageLength = 0;
	/**
	 * Chooses converted string reads over raw byte decoding for body cells.
	 */
	private boolean                       convertOnGet = true;
	private boolean                       mqmdShown = false;
	private int                           chunkSize = 	0;
	/**
	 * Indexes into MessageDescriptorColumns, in display order; they are used only while mqmdShown
	 * is true.
	 */
	private int []                        columnsMQMD = {};

    public MessageTableModel(ArrayList in_rows, String in_dump_format, boolean in_MQMD, int [] in_columnsMQMD, int in_ChunkSize, boolean in_convertOnGet, ResourceBundle bundle1)
    {
    	this.dataName = in_dump_format;
    	this.bundle = bundle1;
    	this.convertOnGet = in_convertOnGet;
    	DebugLog.log(className, "<init>", "convertOnGet=" + in_convertOnGet);
    	setTableData(in_rows, in_MQMD, in_columnsMQMD, in_ChunkSize);
    }

    public int getRowCount()
    {
    	return this.rows.size();
    }

    public int getColumnCount()
    {
    	return this.columnNames.length;
    }

    public Object getValueAt(int r, int c)
    {
    	if (r > this.rows.size())
    	{
    		return null;
    	}
    	if (c > this.columnNames.length)
    	{
    		return null;
    	}

    	MQMessage message = (MQMessage) this.rows.get(r);
    	
    	// Nothing is cached, so each call reads the cell fresh from the message.
    	return getCellValue(message, r, c);
    }

	@Override
	public Object[] getRowData(int r) 
	{
		// Rows past the end give null rather than an exception.
		if (r < this.rows.size())
		{
			MQMessage message = (MQMessage) this.rows.get(r);

			return getRowValues(message);
		}
		return null;
	}

    public String getColumnName(int c)
    {
		// There is no bounds check, so c must be below getColumnCount().
		return this.columnNames[c];
    }

	/**
	 * in_rows itself becomes the row list, not a copy, so later adds and removes change the
	 * caller's list. clear() empties the previous list first; the list already held is kept as
	 * it is.
	 */
	public void setTableData(ArrayList in_rows, boolean in_MQMD, int [] in_columnsMQMD, int in_chunkSize)
	{
		DebugLog.log(className, "setTableData", "");
		if (this.rows != in_rows)
		{
			clear();
		}
		this.rows = in_rows;
		this.mqmdShown = in_MQMD;
		this.columnsMQMD = in_columnsMQMD;
		this.chunkSize = in_chunkSize;
		// The maximum is recomputed from scratch over the new list; a message whose length cannot
		// be read counts as 0.
		this.maxMessageLength = 0;
		
		int len = 0;
		int rCnt = in_rows.size();
		MQMessage message = null;
		for (int r=0; r < rCnt; r++)
		{
			message = (MQMessage) in_rows.get(r);
			try
			{
				len = message.getMessageLength();
			}
			catch (IOException ioex)
			{
				len = 0;
				DebugLog.log(this.className, "setTableData", "IOException: " + ioex.getMessage());
			}
			if (len > this.maxMessageLength)
			{
				this.maxMessageLength = len;
			}
		}
		// Headers are rebuilt once after the scan, using the new chunk size and descriptor
		// settings.
		createColumnNames();
	}

	@Override
	public void addRowToTableData(MQMessage message, boolean p_atTop) 
	{
		DebugLog.log(this.className, "addRowToTableData", "");
		
	    if (p_atTop)
	    {
	        this.rows.add(0, message);
	    }
	    else
	    {
	        this.rows.add(message);
	    }
		int len = 0;
		try
		{
			len = message.getMessageLength();
		}
		catch (IOException ioex)
		{
			len = 0;
			DebugLog.log(this.className, "addRowToTableData", "IOException: " + ioex.getMessage());
		}
		// Headers are rebuilt only when this message is longer than every earlier one, since only
		// then can the chunk column count grow.
		if (len > this.maxMessageLength)
		{
			this.maxMessageLength = len;
			createColumnNames();
		}
	}

	@Override
	public void addRowsToTableData(ArrayList p_alRows) 
	{
		DebugLog.log(this.className, "addRowsToTableData", "al.size()=" + p_alRows.size());
		int rCnt = p_alRows.size();
		
		int len = 0;
		MQMessage message = null;
		for (int r=0; r < rCnt; r++)
		{
			message = (MQMessage) p_alRows.get(r);
			this.rows.add(message);
			try
			{
				len = message.getMessageLength();
			}
			catch (IOException ioex)
			{
				len = 0;
				DebugLog.log(this.className, "addRowsToTableData", "IOException: " + ioex.getMessage());
			}
			if (len > this.maxMessageLength)
			{
				this.maxMessageLength = len;
			}
		}
		// Unlike the single-row add, this rebuilds the headers after every batch, even when no
		// message grew the maximum.
		createColumnNames();
	}

	@Override
	public void removeRowFromTableData(MQMessage message) 
	{
		// Removes the first element equal to message. maxMessageLength and the headers are left as
		// they are, so the column count does not shrink.
		this.rows.remove(message);
	}

	@Override
	public void clear() 
	{
		// Empties the list in place, so a list that was handed to setTableData is emptied for its
		// owner too.
		this.rows.clear();
		this.maxMessageLength = 0;
		this.columnNames = new String[] {};
	}

	private void createColumnNames()
	{
		DebugLog.log(className, "createColumnNames", "");
		// This is a ceiling division. For example, 250 bytes with chunkSize 100 first gives 2,
		// then 3 because 2*100 != 250; a longest length of 0 gives no chunk columns.
		int columnCount = (this.maxMessageLength / this.chunkSize);
		int idx = 0;
		this.columnNames = new String [] {};

		MessageDescriptorColumns helper = new MessageDescriptorColumns(this.bundle);

		if ((columnCount * this.chunkSize) != this.maxMessageLength)
		{
			columnCount++;
		}
		DebugLog.log(className, "createColumnNames", "columnCount=" + columnCount + " : MQMDStatus=" + this.mqmdShown + " : columnsMQMD.length=" + this.columnsMQMD.length);

		// Descriptor headers take the first columnsMQMD.length slots, and idx moves past them so
		// chunk headers follow.
		if (this.mqmdShown)
		{
			int total = this.columnsMQMD.length + columnCount;
			this.columnNames = new String [total];
			ColumnDefinition column = null;
			for (int cx=0; cx < this.columnsMQMD.length; cx++)
			{
				column = helper.getColumn(this.columnsMQMD[cx]);
				this.columnNames[cx] = column.getName();
			}
			idx = this.columnsMQMD.length;
		}
		else
		{
			this.columnNames = new String [columnCount];
		}

		DebugLog.log(className, "createColumnNames", "columnCount=" + columnCount + " : columnNames.length=" + this.columnNames.length);

		if (columnCount != 0)
		{
			String data_str = this.bundle.getString("jframe.data") + " ";
			for (int kx=0; kx < columnCount; kx++)
			{
				// Headers show 1-based byte ranges after the jframe.data text, such as 1 - 100 and
				// 101 - 200 for chunkSize 100. The last range always spans a full chunk, even when
				// the longest body ends inside it.
				this.columnNames[idx] = data_str + ((kx * this.chunkSize)+1) + " - " + ((kx+1) * this.chunkSize);
				idx++;
			}
		}
		
		DebugLog.log(className, "createColumnNames", "columnCount=" + columnCount);
	}

    private Object getCellValue(MQMessage message, int r, int c) 
    {
    	int columnNumber = c;
    	int len = 0;
    	int counter = 0;
    	int colCount = 0;
    	byte [] bData = null;
    	String sData = "";
    	
    	if (this.mqmdShown)
    	{
			// A new MessageDescriptorColumns2 is built for each call. Columns past the descriptor
			// ones are shifted left by columnsMQMD.length to index body chunks.
			MessageDescriptorColumns2 mdCols = new MessageDescriptorColumns2(message, this.dataName, this.bundle);
			if (c < this.columnsMQMD.length)
			{
				return (mdCols.getColumn(this.columnsMQMD[c]));
			}
			columnNumber = c - this.columnsMQMD.length;
    	}
    	
    	try 
    	{
    		// If the seek or the length read fails, len stays 0 and the cell comes back as an
    		// empty string.
    		message.seek(0);
    		counter = 0;
			len = message.getMessageLength();
		} 
    	catch (IOException ioex) 
    	{
    		DebugLog.log(this.className, "parseMDandMessageCell", "IOException 1: " + ioex.getMessage());
		}

    	if (len > 0)
    	{
    		// This is the chunk count for this message alone, which can be lower than the table's.
    		// Cells past this message's end return an empty string.
    		colCount = (len / this.chunkSize);
    		if ((colCount * this.chunkSize) != len)
    		{
    			colCount++;
    		}
    		if (columnNumber < colCount)
        	{
    			counter = columnNumber * this.chunkSize;
        		int thisSize = this.chunkSize;
        		
        		// The last chunk is shortened. For example, with len 250 and chunkSize 100, column
        		// 2 starts at byte 200 and reads 50 bytes.
        		if ((counter + this.chunkSize) > len)
        		{
        			thisSize = len - counter;
        		}
        		
        		try
        		{
        			message.seek(counter);
        			// Conversion needs both convertOnGet and a format field equal to "MQSTR   ",
        			// padded to eight characters. Any other format is read as raw bytes.
        			if ((this.convertOnGet) && ("MQSTR   ".equals(message.format)))
            		{
            			sData = message.readStringOfByteLength(thisSize);
            		}
            		else
            		{
            			bData = new byte[thisSize];
        				message.readFully(bData);
        				sData = new String(bData);
            		}
        		}
        		catch (IOException ioex)
        		{
        			DebugLog.log(this.className, "parseMDandMessageCell", "IOException 2: " + ioex.getMessage());
        		}
        	}
    	}    	
    	return (sData);
	}

	private Object[] getRowValues(MQMessage message) 
	{
    	int len = 0;
    	byte [] bData = null;
    	int colCount = 0;
    	int counterI = 0;
    	int counterJ = 0;
    	int retCounter = 0;
    	Object [] theRow = null;
    	
		if (this.mqmdShown)
		{
			// Both branches size the row to the full header count, so a message shorter than the
			// longest one leaves its trailing chunk cells null.
			theRow = new Object [this.columnNames.length];
			
			MessageDescriptorColumns2 mdCols = new MessageDescriptorColumns2(message, this.dataName, this.bundle);
			for (int mp=0; mp < this.columnsMQMD.length; mp++)
			{
				theRow[retCounter] = mdCols.getColumn(this.columnsMQMD[mp]);
				retCounter++;
			}
		}
		else
		{
			theRow = new Object [this.columnNames.length];
		}
    	
    	try 
    	{
    		message.seek(0);
			len = message.getMessageLength();
		} 
    	catch (IOException ioex) 
    	{
    		DebugLog.log(this.className, "parseMDandMessage", "IOException 1: " + ioex.getMessage());
		}

    	// Same ceiling division as in createColumnNames, but on this message's own length.
    	colCount = (len / this.chunkSize);
		if ((colCount * this.chunkSize) != len)
		{
			colCount++;
		}

    	// Without conversion, the whole body is read once into bData and then sliced. With
    	// conversion, chunks are read one after another from the position reached after seek(0),
    	// and the message format is not checked.
    	if (this.convertOnGet == false)
    	{
    		try 
    		{
    			bData = new byte[len];
				message.readFully(bData);
			} 
    		catch (IOException ioex) 
    		{
    			DebugLog.log(this.className, "parseMDandMessage", "IOException 2: " + ioex.getMessage());
			}
    	}
    	
    	counterI = 0;
    	counterJ = 0;
    	// the last column index is needed after the loop
    	int cx;
    	// Every chunk but the last is full-sized; the loop stops before the last chunk, which may
    	// be shorter and is handled below.
    	for (cx=0; cx < colCount-1; cx++)
    	{
    		if (this.convertOnGet == true)
    		{
    			try 
    			{
    				theRow[retCounter + cx] = message.readStringOfByteLength(this.chunkSize);
				} 
    			catch (IOException ioex) 
    			{
    				DebugLog.log(this.className, "parseMDandMessage", "IOException 3: " + ioex.getMessage());
					ioex.printStackTrace();
				}
    		}
    		else
    		{
    			byte [] cBuf = new byte[this.chunkSize];
        		for (int k=cx * this.chunkSize; k < (cx * this.chunkSize)+ this.chunkSize; k++)
        		{
        			cBuf[counterJ] = bData[k];
        			counterJ++;
        		}
            	theRow[retCounter + cx] = new String(cBuf);
            	counterJ = 0;
    		}
    	}

    	// An empty body gives colCount 0. Returning here keeps only the descriptor values, if any,
    	// and reads no body chunk.
    	if (colCount == 0)
    	{
    		return theRow;
    	}
    	counterI = cx * this.chunkSize;
		// For example, with len 250 and chunkSize 100, colCount is 3, cx ends at 2, counterI is
		// 200, and the last cell takes 50 bytes; len 300 gives a full 100-byte last cell.
		int lastColumnsLength = len - (colCount-1) * this.chunkSize;
		
    	if (this.convertOnGet == true)
		{
			try 
			{
				theRow[retCounter + cx] = message.readStringOfByteLength(lastColumnsLength);
			} 
			catch (IOException ioex) 
			{
				DebugLog.log(this.className, "parseMDandMessage", "IOException: " + ioex.getMessage());
				ioex.printStackTrace();
			}
		}
		else
		{
			counterJ = 0;
			byte [] cBuf = new byte[lastColumnsLength];
			for (int m=counterI; m < counterI + lastColumnsLength; m++)
			{
				cBuf[counterJ] = bData[m];
				counterJ++;
			}
			theRow[retCounter + cx] = new String(cBuf);
		}

		return theRow;
	}

	@Override
	public void setChunkSize(int in_chunkSize) 
	{
		// Headers are not rebuilt here; the new size applies to cell reads at once, and to headers
		// on the next createColumnNames call.
		this.chunkSize = in_chunkSize;		
	}

	@Override
	public void setColumnsMQMD(int[] in_columnsMQMD) 
	{
		// As with setChunkSize, the headers keep the old layout until something calls
		// createColumnNames.
		this.columnsMQMD = in_columnsMQMD;
	}


	@Override
	public void setMQMDStatus(boolean in_MQMD, int [] in_columnsMQMD) 
	{
		DebugLog.log(this.className, "setMQMDStatus", "");
		this.mqmdShown = in_MQMD;
		this.columnsMQMD = in_columnsMQMD;
		// Headers are rebuilt here, so descriptor columns appear or vanish at once.
		createColumnNames();
	}

	@Override
	public void setMQMessage(int tablerow, MQMessage message) 
	{
		// Rows past the end are ignored. Replacing a message with a shorter one leaves the column
		// count unchanged.
		if (tablerow < this.rows.size())
		{
			this.rows.set(tablerow, message);
			int len = 0;
			try
			{
				len = message.getMessageLength();
			}
			catch (IOException ioex)
			{
				len = 0;
				DebugLog.log(this.className, "setMQMessage", "IOException: " + ioex.getMessage());
			}
			if (len > this.maxMessageLength)
			{
				this.maxMessageLength = len;
				createColumnNames();
			}
		}
	}

	@Override
	public MessageDescriptorOnly getMessageView(int r) 
	{
		MessageDescriptorOnly md = null;
		if (r < this.rows.size())
		{
			md = new MessageDescriptorOnly((MQMessage) this.rows.get(r));
		}
		else
		{
			// Rows past the end get an empty descriptor view rather than null.
			md = new MessageDescriptorOnly();
		}
		return md;
	}

	@Override
	public ArrayList getFieldValues(int r) 
	{
		NamedPropertyModel npm = null;
		if (r < this.rows.size())
		{
			npm = new NamedPropertyModel(this.bundle);
			npm.loadFromMessage((MQMessage) this.rows.get(r));
		}
		else
		{
			// Rows past the end return the rows of a model that never loaded a message.
			npm = new NamedPropertyModel(this.bundle);
		}
		return npm.getAllRows();
	}

	@Override
	public MessageDescriptorIds getMessageIds(int r) 
	{
		MessageDescriptorIds mdIds = null;
		if (r < this.rows.size())
		{
			mdIds = new MessageDescriptorIds(((MQMessage)this.rows.get(r)).messageId, ((MQMessage)this.rows.get(r)).correlationId, ((MQMessage)this.rows.get(r)).groupId);
		}
		else
		{
			mdIds = new MessageDescriptorIds();
		}
		return mdIds;
	}

	@Override
	public byte[] getMessageId(int r) 
	{
		byte [] id = null;
		if (r < this.rows.size())
		{
			id = ((MQMessage)this.rows.get(r)).messageId;
		}
		else
		{
			// Rows past the end get a new 24-byte array; the correlation and group ID getters do
			// the same.
			id = new byte [24];
		}
		return id;
	}

	@Override
	public byte[] getCorrelationId(int r) 
	{
		byte [] id = null;
		if (r < this.rows.size())
		{
			id = ((MQMessage)this.rows.get(r)).correlationId;
		}
		else
		{
			id = new byte [24];
		}
		return id;
	}

	@Override
	public byte[] getGroupId(int r) 
	{
		byte [] id = null;
		if (r < this.rows.size())
		{
			id = ((MQMessage)this.rows.get(r)).groupId;
		}
		else
		{
			id = new byte [24];
		}
		return id;
	}

	@Override
	public GregorianCalendar getPutDateTime(int r) 
	{
		if (r < this.rows.size())
		{
			return ((MQMessage)this.rows.get(r)).putDateTime;
		}
		// Unlike the ID getters, this returns null for rows past the end.
		return null;
	}

	@Override
	public MQMessage getMessage(int r)
	{
		if (r < this.rows.size())
		{
			return ((MQMessage)this.rows.get(r));
		}
		return null;
	}

	@Override
	public byte[] getByteData(int r) 
	{
		byte bMsg[] = null;
		 
		if (r < this.rows.size())
		{
			MQMessage message = ((MQMessage)this.rows.get(r));
			
			try 
	    	{
	    		// Seeking to 0 first makes the whole body be read whatever earlier cell reads left
	    		// the position at. Any IOException gives null.
	    		message.seek(0);	
				bMsg = new byte[message.getMessageLength()];
				message.readFully(bMsg);
			} 
	    	catch (IOException ioex) 
	    	{
	    		DebugLog.log(this.className, "getByteData", "r=" + r + " - IOException: " + ioex.getMessage());
	    		bMsg = null;
			}
		}
		return bMsg;
	}

	@Override
	public String getTextData(int r) 
	{
		String sMsg = null;
		
		if (r < this.rows.size())
		{
			MQMessage message = ((MQMessage)this.rows.get(r));
			
			try 
	    	{
	    		message.seek(0);	
				int dataLength = message.getMessageLength();
				// Unlike getCellValue, conversion here depends on convertOnGet alone, not on the
				// message format.
				if (this.convertOnGet)
				{
					sMsg = message.readStringOfByteLength(dataLength);
				}
				else
				{
					byte bData[] = new byte[dataLength];
					message.readFully(bData);
					sMsg = new String(bData);
				}
			} 
	    	catch (IOException ioex) 
	    	{
	    		DebugLog.log(this.className, "getTextData", "r=" + r + " - IOException: " + ioex.getMessage());
	    		sMsg = null;
			}
		}
		return sMsg;
	}

	/**
	 * The selection hooks do nothing in this model.
	 */
	@Override
	public void setSelectionState(EventMessage eventMessage, boolean state) 
	{
	}

	@Override
	public void setSelection(EventMessage eventMessage) 
	{
	}

	@Override
	public void setSelectionAt(int row_num, EventMessage eventMessage) 
	{
	}

	@Override
	public EventMessage getSelectionAt(int row_num) 
	{
		return null;
	}
}
