package com.calvovia.mq;

import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.diff.StringUtils;
import com.ibm.mq.MQMessage;

import java.io.DataOutput;
import java.io.IOException;

/**
 * Header read from and written to a message as fixed-width fields. STRUCT_LENGTH is its size in
 * bytes.
 */
public class BadMessageHeader 
{
	/**
	 * Used only as the tag for trace output.
	 */
	private final String headerId = "SMQBAD";
    
    public static final String PADDED_STRUCT_ID = "SMQBAD  ";
    public static final int    STRUCT_LENGTH = 80;
    
    private String 			structId;         /* Structure Identifier             */
    private int				version;          /* Structure Version Number         */
    private int				structLength;     /* Structure Length                 */
    private int				encoding;         /* Numeric Encoding                 */
    private int				codedCharSetId;   /* Coded Character Set Identifier   */
    private String			formatName;       /* Format Name of Message Body      */
    private int				flags;            /* General Flags                    */
    private int				offset;           /* Offset                           */
    private int 			sequenceNumber;
    private String			applicationIdData;
    private String			replyQueue;
    private String			queueManagerName;

    /**
     * Builds a header with default values. The text fields start as spaces at their fixed widths.
     */
    public BadMessageHeader()
    {
    	DebugLog.log(headerId, "<init>", "{1}");
        structId = "SAPH";
        version = 1;
        structLength = STRUCT_LENGTH;
        encoding = 0;
        flags = 0;
        codedCharSetId = 273;
    	offset = 0;

    	formatName = "";
    	formatName = StringUtils.padRight(formatName, " ", 8);

        sequenceNumber = 0;
        applicationIdData = "";
        applicationIdData = StringUtils.padRight(applicationIdData, " ", 28);
        replyQueue = "";
        replyQueue = StringUtils.padRight(replyQueue, " ", 8);
        queueManagerName = "";
        queueManagerName = StringUtils.padRight(queueManagerName, " ", 8);
    }
    
    /**
     * Reads the fields in wire order from the message's current position, so the read cursor must
     * sit at the start of the header. With single-byte characters this consumes 4 + 5×4 + 8 + 4 +
     * 28 + 8 + 8 = 80 bytes, equal to STRUCT_LENGTH. Reading past the end of the message throws an
     * IOException.
     */
    public BadMessageHeader(MQMessage mq_message) throws IOException
    {
    	DebugLog.log(headerId, "<init>", "{2}");
    	
    	this.structId = mq_message.readString(4);
    	this.version = mq_message.readInt();
   	    this.encoding = mq_message.readInt();
    	this.flags = mq_message.readInt();
    	this.codedCharSetId = mq_message.readInt();
    	this.offset = mq_message.readInt();
		this.formatName = mq_message.readString(8);
		this.sequenceNumber = mq_message.readInt();
		this.applicationIdData = mq_message.readString(28);
		this.replyQueue = mq_message.readString(8);
		this.queueManagerName = mq_message.readString(8);
    }

    /**
     * Writes through MQMessage, which converts strings with the message's character set and ints
     * with its encoding setting.
     */
    public void writeTo(MQMessage mq_message) throws IOException
    {
    	DebugLog.log(headerId, "write", "{1}");
    	
    	// The padded values are stored back into the fields, so after a write the getters return
    	// the space-padded strings.
    	formatName = StringUtils.padRight(formatName, " ", 8);
        applicationIdData = StringUtils.padRight(applicationIdData, " ", 28);
        replyQueue = StringUtils.padRight(replyQueue, " ", 8);
        queueManagerName = StringUtils.padRight(queueManagerName, " ", 8);
        
    	mq_message.writeString("BMH ");
    	// Version is written as the constant 1, not taken from the version field. No length field
    	// is written: the layout read by the constructor above has none.
    	mq_message.writeInt(1);
   	    mq_message.writeInt(this.encoding);
    	mq_message.writeInt(this.flags);
    	mq_message.writeInt(this.codedCharSetId);
    	mq_message.writeInt(this.offset);
		
    	mq_message.writeString(this.formatName);
		
    	mq_message.writeInt(this.sequenceNumber);
    	mq_message.writeString(this.applicationIdData);
    	mq_message.writeString(this.replyQueue);
    	mq_message.writeString(this.queueManagerName);
    }
    
	/**
	 * Same layout through DataOutput. Ints are written big-endian, and writeBytes keeps only the
	 * low byte of each char, so characters above U+00FF are not preserved.
	 */
	public void writeTo(DataOutput dataOutput) throws IOException 
	{
		DebugLog.log(headerId, "write", "{2}");
		
    	formatName = StringUtils.padRight(formatName, " ", 8);
        applicationIdData = StringUtils.padRight(applicationIdData, " ", 28);
        replyQueue = StringUtils.padRight(replyQueue, " ", 8);
        queueManagerName = StringUtils.padRight(queueManagerName, " ", 8);
        
        dataOutput.writeBytes("BMH ");
        dataOutput.writeInt(1);
   	    dataOutput.writeInt(this.encoding);
        dataOutput.writeInt(this.flags);
        dataOutput.writeInt(this.codedCharSetId);
        dataOutput.writeInt(this.offset);
		
        dataOutput.writeBytes(this.formatName);

		dataOutput.writeInt(this.sequenceNumber);
    	dataOutput.writeBytes(this.applicationIdData);
    	dataOutput.writeBytes(this.replyQueue);
    	dataOutput.writeBytes(this.queueManagerName);
	}
 
	
	/**
	 * @return Returns the offset.
	 */
	public int getOffset() {
		return offset;
	}
	
	/**
	 * @param offset The offset to set.
	 */
	public void setOffset(int offset) {
		this.offset = offset;
	}
	
	/**
	 * @return Returns the codedCharSetId.
	 */
	public int getCodedCharSetId() {
		return codedCharSetId;
	}
	
	/**
	 * @param codedCharSetId The codedCharSetId to set.
	 */
	public void setCodedCharSetId(int codedCharSetId) {
		this.codedCharSetId = codedCharSetId;
	}
	
	/**
	 * @return Returns the encoding.
	 */
	public int getEncoding() {
		return encoding;
	}
	
	/**
	 * @param encoding The encoding to set.
	 */
	public void setEncoding(int encoding) {
		this.encoding = encoding;
	}
	
	/**
	 * @return Returns the formatName.
	 */
	public String getFormatName() {
		return formatName;
	}
	
	/**
	 * @param formatName The formatName to set.
	 */
	public void setFormatName(String formatName) {
		this.formatName = formatName;
	}

	/**
	 * @return the applicationIdData
	 */
	public String getApplicationIdData() 
	{
		return applicationIdData;
	}

	/**
	 * @param applicationIdData the applicationIdData to set
	 */
	public void setApplicationIdData(String applicationIdData) 
	{
		this.applicationIdData = applicationIdData;
	}

	/**
	 * @return the sequenceNumber
	 */
	public int getSequenceNumber() 
	{
		return sequenceNumber;
	}

	/**
	 * @param sequenceNumber the sequenceNumber to set
	 */
	public void setSequenceNumber(int sequenceNumber) 
	{
		this.sequenceNumber = sequenceNumber;
	}


	/**
	 * @return the replyQueue
	 */
	public String getReplyQueue() 
	{
		return replyQueue;
	}


	/**
	 * @param replyQueue the replyQueue to set
	 */
	public void setReplyQueue(String replyQueue) 
	{
		this.replyQueue = replyQueue;
	}


	/**
	 * @return the queueManagerName
	 */
	public String getQueueManagerName() 
	{
		return queueManagerName;
	}


	/**
	 * @param queueManagerName the queueManagerName to set
	 */
	public void setQueueManagerName(String queueManagerName) 
	{
		this.queueManagerName = queueManagerName;
	}


	/**
	 * @return the flags
	 */
	public int getFlags() 
	{
		return flags;
	}


	/**
	 * @param flags the flags to set
	 */
	public void setFlags(int flags) 
	{
		this.flags = flags;
	}


	/**
	 * @return the structId
	 */
	public String getStructId() 
	{
		return structId;
	}


	/**
	 * @param structId the structId to set
	 */
	public void setStructId(String structId) 
	{
		this.structId = structId;
	}


	/**
	 * @return the structLength
	 */
	public int getStructLength() 
	{
		return structLength;
	}


	/**
	 * @param structLength the structLength to set
	 */
	public void setStructLength(int structLength) 
	{
		this.structLength = structLength;
	}


	/**
	 * @return the version
	 */
	public int getVersion() 
	{
		return version;
	}


	/**
	 * @param version the version to set
	 */
	public void setVersion(int version) 
	{
		this.version = version;
	}

	/*
	 * The SMQBAD field names, as MqBadPanel maps them onto the fields above: reason is flags,
	 * error type is encoding, encoding is codedCharSetId, ccsid is offset, format is formatName,
	 * put application type is sequenceNumber, put application name is applicationIdData, put date
	 * is replyQueue, put time is queueManagerName.
	 */
	public int getReason() {
		return flags;
	}

	public int getErrorType() {
		return encoding;
	}

	public String getFormat() {
		return formatName;
	}

	public int getPutApplType() {
		return sequenceNumber;
	}

	public String getPutApplName() {
		return applicationIdData;
	}

	public String getPutDate() {
		return replyQueue;
	}

	public String getPutTime() {
		return queueManagerName;
	}

}
