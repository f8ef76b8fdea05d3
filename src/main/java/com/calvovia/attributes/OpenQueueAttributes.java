package com.calvovia.attributes;

import com.calvovia.common.ui.util.DebugLog;

/**
 * Queue settings on top of BaseAttributes, adding conversion, read-only and message range fields.
 */
public class OpenQueueAttributes extends BaseAttributes {
	@SuppressWarnings("unused")
	private final String logTag = "OpenQueueAttributes";
	
	/**
	 * These fields have no initializer, so after the no-argument constructor the name, and
	 * therefore toString, is null, and the int range fields are 0.
	 */
	private String queueName;
	private boolean readOnly;
	private boolean convertOnGet;
	private int startMsgNumber; 
	private int endMsgNumber; 
	private int msgLimit;
	
	public OpenQueueAttributes() {
		super();
		
		// The "{1}" and "{2}" trace texts tell the two constructors apart in the log.
		DebugLog.trace(logTag, "<init>", "{1}");
	}
	
	/**
	 * Assigns every field directly, including the inherited ones, so no setter runs. name and
	 * label are adjacent String parameters, so passing them swapped still compiles.
	 */
	public OpenQueueAttributes(int openOptions, String name, String label, boolean enabled, boolean selected,
			               int blockSize, boolean readOnly, boolean convertOnGet, 
			               int startMsgNum, int endMsgNum, int msgLimit) 
	{
		this.openOptions = openOptions;
		this.queueName = name;
		this.label = label;
		this.enabled = enabled;
		this.selected = selected;
		this.blockSize = blockSize;
		this.readOnly = readOnly;
		this.convertOnGet = convertOnGet;
		this.startMsgNumber = startMsgNum; 
		this.endMsgNumber = endMsgNum; 
		this.msgLimit = msgLimit;
		
		DebugLog.trace(logTag, "<init>", "{2}");
	}
	
	/** 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return queueName;
	}

	/**
	 * @return the convertOnGet
	 */
	public boolean getConvertOnGet() {
		return convertOnGet;
	}

	/**
	 * @return the readOnly
	 */
	public boolean getReadOnly() {
		return readOnly;
	}

	/**
	 * @return the name
	 */
	public String getQueueName() {
		return queueName;
	}
	
	/**
	 * @return the end message number
	 */
	public int getEndMsgNumber() {
		return endMsgNumber;
	}

	/**
	 * @return the start message number
	 */
	public int getStartMsgNumber() {
		return startMsgNumber;
	}

	/**
	 * @return the open mode: the start message number, so 1 means the browse starts at the first
	 * message of the queue and a count of rows is the same as their ids
	 */
	public int getOpenMode() {
		return startMsgNumber;
	}

	/**
	 * @return the message limit
	 */
	public int getMsgLimit() {
		return msgLimit;
	}

	/**
	 * @param name the name to set
	 */
	public void setQueueName(String name) {
		this.queueName = name;
	}

	/**
	 * @param convertOnGet the convertOnGet to set
	 */
	public void setConvertOnGet(boolean convertOnGet) {
		this.convertOnGet = convertOnGet;
	}

	/**
	 * @param readOnly the readOnly to set
	 */
	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}
	
	/**
	 * @param endMsgNumber the end message number to set
	 */
	public void setEndMsgNumber(int endMsgNumber) {
		this.endMsgNumber = endMsgNumber;
	}

	/**
	 * @param startMsgNumber the start message number to set
	 */
	public void setStartMsgNumber(int startMsgNumber) {
		this.startMsgNumber = startMsgNumber;
	}

	/**
	 * @param msgLimit the message limit to set
	 */
	public void setMsgLimit(int msgLimit) {
		this.msgLimit = msgLimit;
	}

}
