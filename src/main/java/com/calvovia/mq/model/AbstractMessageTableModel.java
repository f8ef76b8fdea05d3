/*
 * Abstract Swing table model contract for a table whose rows are MQMessage objects. Subclasses
 * load, add, replace and remove rows, choose how message bodies are cut into chunk columns and
 * which message descriptor columns are shown, and give per-row access to descriptor views, IDs,
 * put time and the raw or text body. It adds no state or behaviour of its own to
 * AbstractTableModel.
 */
package com.calvovia.mq.model;

import com.calvovia.mq.EventMessage;
import com.calvovia.mq.MessageDescriptorIds;
import com.calvovia.mq.MessageDescriptorOnly;
import com.ibm.mq.MQMessage;

import java.util.ArrayList;
import java.util.GregorianCalendar;

import javax.swing.table.AbstractTableModel;

public abstract class AbstractMessageTableModel extends AbstractTableModel 
{

	public abstract Object[] getRowData(int r);

	/**
	 * In MessageTableModel, columnsMQMD holds descriptor column indexes in display order, and
	 * chunkSize is the byte width of each body column.
	 */
	public abstract void setTableData(ArrayList list, boolean mDStatus, int[] columnsMQMD, int chunkSize);

	/**
	 * p_atTop inserts the message at row 0 instead of appending it.
	 */
	public abstract void addRowToTableData(MQMessage message, boolean p_atTop);

	public abstract void addRowsToTableData(ArrayList al);

	public abstract void removeRowFromTableData(MQMessage message);

	public abstract void clear();

	public abstract void setChunkSize(int chunkSize);

	public abstract void setColumnsMQMD(int[] columnsMQMD);

	public abstract void setMQMDStatus(boolean status, int[] columnsMQMD);

	public abstract void setMQMessage(int tablerow, MQMessage message);

	public abstract MessageDescriptorOnly getMessageView(int r);

	public abstract ArrayList getFieldValues(int r);

	public abstract MessageDescriptorIds getMessageIds(int r);

	public abstract byte[] getMessageId(int r);

	public abstract byte[] getCorrelationId(int r);

	public abstract byte[] getGroupId(int r);

	public abstract GregorianCalendar getPutDateTime(int r);

	public abstract MQMessage getMessage(int r);

	public abstract byte[] getByteData(int r);

	public abstract String getTextData(int r);

	/**
	 * MessageTableModel leaves these selection hooks empty and returns null from getSelectionAt.
	 */
	public abstract void setSelectionState(EventMessage eventMessage, boolean state);

	public abstract void setSelection(EventMessage eventMessage);
	
	public abstract void setSelectionAt(int row_num, EventMessage eventMessage);
	
	public abstract EventMessage getSelectionAt(int row_num);

}
