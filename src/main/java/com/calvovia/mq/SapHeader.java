package com.calvovia.mq;

import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.diff.StringUtils;
import com.ibm.mq.MQMessage;

import java.io.DataOutput;
import java.io.IOException;

/**
 * A fixed 108-byte header. The reading constructor and both write methods use the same field order
 * and widths, so a change to one must be made in all three.
 */
public class SapHeader
{
    /**
     * Used only as the trace source. STRUC_ID is the same text padded with spaces to 8 characters.
     */
    private       final String strucId = "MQHSAP";
    public  static final String STRUC_ID = "MQHSAP  ";
    /**
     * Sum of the field widths: 4 text + 4 ints of 4 bytes (16) + 8 + 4 + 3 + 1 + 48 + 12 + 8 + 2 +
     * 2 trailer bytes = 108. If a width changes, this total must change with it.
     */
    public  static final int    STRUC_LENGTH = 108;

    private String eyecatcher;
    private int    version;
    private int    length;
    private int    codedCharSetId;
    private int    flags;
    private String objectName = "";
    private int    sequenceNumber;
    private String typeCode = "";
    private String statusCode = "";
    private String description = "";
    private String accountName = "";
    private String queueManagerName = "";
    private String suffix = "";
    private byte[] trailer = new byte[2];

    /**
     * Default header. Each text field is passed through padRight with the same width the write
     * methods use.
     */
    public SapHeader()
    {
    	DebugLog.trace(strucId, "<init>", "{1}");
        
        eyecatcher =           "SAPH";
        version =               1;
        length =                STRUC_LENGTH;
        codedCharSetId =        273;
        flags =                 0;
        objectName =            StringUtils.padRight(objectName, " ", 8);
        sequenceNumber =        0;
        typeCode =              StringUtils.padRight(typeCode, " ", 3);
        // One character, the width of the status field.
        statusCode =            " ";
        description =           StringUtils.padRight(description, " ", 48);
        accountName =           StringUtils.padRight(accountName, " ", 12);
        queueManagerName =      StringUtils.padRight(queueManagerName, " ", 8);
        suffix =                StringUtils.padRight(suffix, " ", 2);
        trailer = new byte[2];
    }

    /**
     * Reads one header from the message's current position, in the same order and widths that
     * writeToMessage writes. readString uses the message's character set and readInt uses its
     * encoding.
     */
    public SapHeader(MQMessage msg)
    throws IOException
    {
    	DebugLog.trace(strucId, "<init>", "{2}");
    	
    	eyecatcher = msg.readString(4);
    	version = msg.readInt();
    	length = msg.readInt();
    	codedCharSetId = msg.readInt();
    	flags = msg.readInt();
    	objectName = msg.readString(8);
    	sequenceNumber = msg.readInt();
    	typeCode = msg.readString(3);
    	statusCode = msg.readString(1);
    	description = msg.readString(48);
    	accountName = msg.readString(12);
    	queueManagerName = msg.readString(8);
    	suffix = msg.readString(2);
    	// Reads trailer.length bytes, which is 2 from the field initializer.
    	msg.readFully(trailer);
    }
    
    /**
     * The padded values are stored back into the fields, so after a write the getters return the
     * padded text.
     */
    public void writeToMessage(MQMessage msg)
    throws IOException
    {
    	DebugLog.trace(strucId, "write", "{1}");
    	
    	objectName =            StringUtils.padRight(objectName, " ", 8);
    	typeCode =              StringUtils.padRight(typeCode, " ", 3);
    	statusCode =            StringUtils.padRight(statusCode, " ", 1);
    	description =           StringUtils.padRight(description, " ", 48);
    	accountName =           StringUtils.padRight(accountName, " ", 12);
    	queueManagerName =      StringUtils.padRight(queueManagerName, " ", 8);
    	suffix =                StringUtils.padRight(suffix, " ", 2);
        
        // Eyecatcher, version and length are always written as SAPH, 1 and STRUC_LENGTH. The
        // fields of those names are not used here.
        msg.writeString("SAPH");
        msg.writeInt(1);
        msg.writeInt(STRUC_LENGTH);
        msg.writeInt(codedCharSetId);
        msg.writeInt(flags);
        msg.writeString(objectName);
        msg.writeInt(sequenceNumber);
        msg.writeString(typeCode);
        msg.writeString(statusCode);
        msg.writeString(description);
        msg.writeString(accountName);
        msg.writeString(queueManagerName);
        msg.writeString(suffix);
        // Two bytes from getBytes for the two NUL characters. The trailer field is never written.
        msg.write("\0\0".getBytes());   // trailer
    }
    
    /**
     * Same layout as writeToMessage. Here writeBytes keeps only the low byte of each char, and
     * writeInt is always big-endian, whatever the message's character set and encoding would be.
     */
    public void writeToStream(DataOutput outStream) 
    throws IOException
    {
    	DebugLog.trace(strucId, "write", "{2}");
    	
    	objectName =            StringUtils.padRight(objectName, " ", 8);
    	typeCode =              StringUtils.padRight(typeCode, " ", 3);
    	statusCode =            StringUtils.padRight(statusCode, " ", 1);
    	description =           StringUtils.padRight(description, " ", 48);
    	accountName =           StringUtils.padRight(accountName, " ", 12);
    	queueManagerName =      StringUtils.padRight(queueManagerName, " ", 8);
    	suffix =                StringUtils.padRight(suffix, " ", 2);
    	
        outStream.writeBytes("SAPH");
        outStream.writeInt(1);
        outStream.writeInt(STRUC_LENGTH);
        outStream.writeInt(codedCharSetId);
        outStream.writeInt(flags);
        outStream.writeBytes(objectName);
        outStream.writeInt(sequenceNumber);
        outStream.writeBytes(typeCode);
        outStream.writeBytes(statusCode);
        outStream.writeBytes(description);
        outStream.writeBytes(accountName);
        outStream.writeBytes(queueManagerName);
        outStream.writeBytes(suffix);
        outStream.write("\0\0".getBytes());   // trailer
    }
    /**
	 * @return the flags
	 */
	public int getFlags() {
		return flags;
	}

	/**
	 * @param flags the flags to set
	 */
	public void setFlags(int flags) {
		this.flags = flags;
	}

	/**
	 * @return the typeCode
	 */
	public String getTypeCode() {
		return typeCode;
	}

	/**
	 * @param typeCode the typeCode to set
	 */
	public void setTypeCode(String typeCode) {
		this.typeCode = typeCode;
	}

	/**
	 * @return the codedCharSetId
	 */
	public int getCodedCharSetId() {
		return codedCharSetId;
	}

	/**
	 * @param codedCharSetId the codedCharSetId to set
	 */
	public void setCodedCharSetId(int codedCharSetId) {
		this.codedCharSetId = codedCharSetId;
	}

	/**
	 * @return the sequenceNumber
	 */
	public int getSequenceNumber() {
		return sequenceNumber;
	}

	/**
	 * @param sequenceNumber the sequenceNumber to set
	 */
	public void setSequenceNumber(int sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}

	/**
	 * @return the objectName
	 */
	public String getObjectName() {
		return objectName;
	}

	/**
	 * @param objectName the objectName to set
	 */
	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return the statusCode
	 */
	public String getStatusCode() {
		return statusCode;
	}

	/**
	 * @param statusCode the statusCode to set
	 */
	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

	/**
	 * @return the queueManagerName
	 */
	public String getQueueManagerName() {
		return queueManagerName;
	}

	/**
	 * @param queueManagerName the queueManagerName to set
	 */
	public void setQueueManagerName(String queueManagerName) {
		this.queueManagerName = queueManagerName;
	}


	/**
	 * @return the trailer
	 */
	public byte[] getTrailer() {
		return trailer;
	}

	/**
	 * @param trailer the trailer to set
	 */
	public void setTrailer(byte[] trailer) {
		this.trailer = trailer;
	}

	/**
	 * @return the eyecatcher
	 */
	public String getEyecatcher() {
		return eyecatcher;
	}

	/**
	 * @param eyecatcher the eyecatcher to set
	 */
	public void setEyecatcher(String eyecatcher) {
		this.eyecatcher = eyecatcher;
	}

	/**
	 * @return the length
	 */
	public int getLength() {
		return length;
	}

	/**
	 * @param length the length to set
	 */
	public void setLength(int length) {
		this.length = length;
	}


	/**
	 * @return the suffix
	 */
	public String getSuffix() {
		return suffix;
	}

	/**
	 * @param suffix the suffix to set
	 */
	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	/**
	 * @return the accountName
	 */
	public String getAccountName() {
		return accountName;
	}

	/**
	 * @param accountName the accountName to set
	 */
	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	/**
	 * @return the version
	 */
	public int getVersion() {
		return version;
	}

	/**
	 * @param version the version to set
	 */
	public void setVersion(int version) {
		this.version = version;
	}

	/*
	 * The MQHSAP field names, as the header panels map them onto the fields above (HsapPanel):
	 * encoding is codedCharSetId, ccsid is flags, flags is sequenceNumber, format is objectName,
	 * client is typeCode, language is statusCode, host name is description, user id is
	 * accountName, password is queueManagerName, system number is suffix.
	 */
	public int getStrucLength() {
		return length;
	}

	public int getEncoding() {
		return codedCharSetId;
	}

	public void setEncoding(int encoding) {
		this.codedCharSetId = encoding;
	}

	public String getFormat() {
		return objectName;
	}

	public void setFormat(String format) {
		this.objectName = format;
	}

	public String getClient() {
		return typeCode;
	}

	public void setClient(String client) {
		this.typeCode = client;
	}

	public String getLanguage() {
		return statusCode;
	}

	public void setLanguage(String language) {
		this.statusCode = language;
	}

	public String getHostname() {
		return description;
	}

	public void setHostName(String hostName) {
		this.description = hostName;
	}

	public String getUserId() {
		return accountName;
	}

	public void setUserId(String userId) {
		this.accountName = userId;
	}

	public String getPassword() {
		return queueManagerName;
	}

	public void setPassword(String password) {
		this.queueManagerName = password;
	}

	public String getSystemNumber() {
		return suffix;
	}

	public void setSystemNumber(String systemNumber) {
		this.suffix = systemNumber;
	}

}
