/*
 * Keeps a detached copy of an MQ message descriptor and serializes it into the binary MQMD field
 * layout. Instances start from defaults, from an MQMessage or from an MQMD1 header; copyFrom
 * refills an existing instance from a message and copyTo pushes the fields back into one.
 * writeToMessage and writeTo emit the same field sequence. Both pad the string fields to fixed
 * widths and derive the put date and time strings from putDateTime when they are unset. The
 * version 2 fields are appended only when version is above 1. Padding overwrites the stored
 * fields, so getters return padded strings after a write.
 */
package com.calvovia.mq;

import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.diff.StringUtils;
import com.ibm.mq.MQException;
import com.ibm.mq.MQMessage;
import com.ibm.mq.constants.MQConstants;
import com.ibm.mq.headers.MQMD1;

import java.io.DataOutput;
import java.io.EOFException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;

public class  MessageDescriptorOnly
{
	/**
	 * Tag written as the class name in DebugLog entries.
	 */
	private final String                    className = "MDOnly";

	private static final        String      DEFAULT_STRUC_ID = "MD  ";
	/**
	 * Both serializers write these four bytes first instead of strucId, so the identifier on the
	 * wire never depends on that field.
	 */
	private static final        byte[]      DEFAULT_STRUC_ID_BYTES = { 'M', 'D', ' ', ' ' };
	/**
	 * Set to DEFAULT_STRUC_ID by every constructor and by copyFrom; read only by getStrucId.
	 */
	private         String                  strucId    = null;
	/**
	 * Above MQMD_VERSION_1, the serializers append group id, sequence number, offset, flags and
	 * original length.
	 */
	private         int                     version    = 1;
	private         byte[]                  accountingToken = null;
	private         String                  applicationIdData = null;
	private         String                  applicationOriginData = null;
	private         int                     backoutCount = 0;
	private         int                     characterSet = 0;
	private         byte[]                  correlationId = null;
	private         int                     encoding = 0;
	private         int                     expiry = 0;
	private         int                     feedback = 0;
	private         String                  format = null;
	private         byte[]                  groupId = null;
	private         int                     messageFlags = 0;
	private         byte[]                  messageId = null;
	private         int                     messageSequenceNumber = 0;
	private         int                     messageType = 0;
	private         int                     offset = 0;
	private         int                     originalLength = 0;
	private         int                     persistence = 0;
	private         int                     priority = 0;
	private         String                  putApplicationName = null;
	private         int                     putApplicationType = 0;
	/**
	 * Source for the put date and time strings; while it is null no date or time is derived from
	 * it.
	 */
	private         GregorianCalendar       putDateTime = null;
	/**
	 * Holding strings in the descriptor's text form, yyyyMMdd and HHmmssSS; while null they are
	 * derived from putDateTime on a write or a getPutDate or getPutTime call, and a value set
	 * through setPutDate or setPutTime is used as given.
	 */
	private         String                  putDate = null;
	private         String                  putTime = null;
	private         String                  replyToQueueManagerName = null;
	private         String                  replyToQueueName = null;
	private         int                     report = 0;
	private         String                  userId = null;
	/**
	 * Captured from the message when copying; neither length is serialized or pushed back by
	 * copyTo.
	 */
	private         int                     messageLength = 0;
	private         int                     totalMessageLength = 0;
	/**
	 * Read and written only through isEnabled and setEnabled; no constructor sets it, so it starts
	 * false.
	 */
	private         boolean                 enabled;

	public MessageDescriptorOnly()
	{
		DebugLog.log(className, "<init>", "{1}");
		strucId    = DEFAULT_STRUC_ID;
		// Version 2 by default, so a default instance writes the version 2 fields too.
		version    = MQConstants.MQMD_VERSION_2;
		// Zero-filled arrays sized for the accounting token (32 bytes) and the ids (24 bytes).
		accountingToken = new byte[32];
		applicationIdData = "";
		applicationOriginData = "";
		backoutCount = 0;
		characterSet = 0;
		correlationId = new byte[24];
		// These numeric defaults are literal values, written unchanged by the serializers.
		encoding = 273;
		expiry = -1;
		feedback = 0;
		// Already eight characters, the width padFields enforces for format.
		format = "MQSTR   ";
		groupId = new byte[24];
		messageFlags = 0;
		messageId = new byte[24];
		messageSequenceNumber = 1;
		messageType = MQConstants.MQMT_DATAGRAM;
		offset = 0;
		originalLength = -1;
		persistence = 2;
		priority = -1;
		putApplicationName = "";
		putApplicationType = -1;
		putDateTime = null;
		replyToQueueManagerName = "";
		replyToQueueName = "";
		report = 0;
		userId = "";
		messageLength = 0;
		totalMessageLength = 0;
	}	

	public MessageDescriptorOnly(MQMessage message)
	{
		DebugLog.log(className, "<init>", "{2}");
		//reset the read pointer to the beginning
		try
        {
			// seek(0) puts the read cursor back at the start of the message data; an EOFException
			// is printed and the copy still goes ahead.
			message.seek(0);
        }
        catch (EOFException e)
        {
        	e.printStackTrace();
        }

		strucId    			  = DEFAULT_STRUC_ID;
		// The message's descriptor version, which later decides whether the version 2 fields are
		// written.
		version    			  = message.getVersion();
		// Arrays and strings are shared with the message, not copied, so later changes to the
		// contents of the message's arrays show here.
		accountingToken       = message.accountingToken;
		applicationIdData     = message.applicationIdData;
		applicationOriginData = message.applicationOriginData;
	    backoutCount          = message.backoutCount;
	    characterSet          = message.characterSet;
	    correlationId         = message.correlationId;
	    encoding              = message.encoding;
	    expiry                = message.expiry;
		feedback              = message.feedback;
		format                = message.format;
		groupId               = message.groupId;
		messageFlags          = message.messageFlags;
		messageId             = message.messageId;
		messageSequenceNumber = message.messageSequenceNumber;
		messageType           = message.messageType;
		offset                = message.offset;
		originalLength        = message.originalLength;
	    persistence           = message.persistence;
	    priority              = message.priority;
		putApplicationName    = message.putApplicationName;
		putApplicationType    = message.putApplicationType;
		putDateTime           = message.putDateTime;
		replyToQueueManagerName = message.replyToQueueManagerName;
		replyToQueueName      = message.replyToQueueName;
		report                = message.report;
		userId                = message.userId;
		
		try
		{
			// When getMessageLength throws IOException, the total length is used instead, so
			// messageLength is set either way.
			messageLength     = message.getMessageLength();
		}
		catch (IOException e)
		{
			messageLength     = message.getTotalMessageLength();
		}
		
		// Read separately from messageLength, which may already hold this same value through the
		// fallback.
		totalMessageLength    = message.getTotalMessageLength();
	}	
	
	/**
	 * Sequence number, offset, flags, original length and both message lengths are not set here.
	 * They keep their field initializers: zeros. The group id is zero-filled.
	 */
	public MessageDescriptorOnly(MQMD1 mqmd1)
	{
		DebugLog.log(className, "<init>", "{3}");
		strucId    			  = DEFAULT_STRUC_ID;
		version    			  = mqmd1.getVersion();
		accountingToken       = mqmd1.getAccountingToken();
		applicationIdData     = mqmd1.getApplIdentityData();
		applicationOriginData = mqmd1.getApplOriginData();
	    backoutCount          = mqmd1.getBackoutCount();
	    characterSet          = mqmd1.getCodedCharSetId();
	    correlationId         = mqmd1.getCorrelId();
	    encoding              = mqmd1.getEncoding();
	    expiry                = mqmd1.getExpiry();
		feedback              = mqmd1.getFeedback();
		format                = mqmd1.getFormat();
		messageId             = mqmd1.getMsgId();
		groupId               = new byte[24];
		messageType           = mqmd1.getMsgType();
	    persistence           = mqmd1.getPersistence();
	    priority              = mqmd1.getPriority();
		putApplicationName    = mqmd1.getPutApplName();
		putApplicationType    = mqmd1.getPutApplType();
		GregorianCalendar cal = new GregorianCalendar();
		// The MQMD1 value is taken as epoch milliseconds, and the calendar uses the JVM default
		// zone.
		cal.setTimeInMillis(mqmd1.getPutDateTime());
		putDateTime           = cal;
		replyToQueueManagerName = mqmd1.getReplyToQMgr();
		replyToQueueName      = mqmd1.getReplyToQ();
		report                = mqmd1.getReport();
		userId                = mqmd1.getUserIdentifier();
	}	
	
	/**
	 * Copies the same fields as the MQMessage constructor into an existing instance. putDate and
	 * putTime strings left from earlier use are cleared, so they are derived from the new
	 * putDateTime when serializing.
	 */
	public void copyFrom(MQMessage message)
	{
		DebugLog.log(className, "copyFrom", "");
		putDate = null;
		putTime = null;
		//reset the read pointer to the beginning
		try
        {
			message.seek(0);
        }
        catch (EOFException e)
        {
        	e.printStackTrace();
        }

		strucId    			  = DEFAULT_STRUC_ID;
		version    			  = message.getVersion();
		accountingToken       = message.accountingToken;
		applicationIdData     = message.applicationIdData;
		applicationOriginData = message.applicationOriginData;
	    backoutCount          = message.backoutCount;
	    characterSet          = message.characterSet;
	    correlationId         = message.correlationId;
	    encoding              = message.encoding;
	    expiry                = message.expiry;
		feedback              = message.feedback;
		format                = message.format;
		// Arrays taken here are shared with the message, as in the constructor.
		groupId               = message.groupId;
		messageFlags          = message.messageFlags;
		messageId             = message.messageId;
		messageSequenceNumber = message.messageSequenceNumber;
		messageType           = message.messageType;
		offset                = message.offset;
		originalLength        = message.originalLength;
	    persistence           = message.persistence;
	    priority              = message.priority;
		putApplicationName    = message.putApplicationName;
		putApplicationType    = message.putApplicationType;
		putDateTime           = message.putDateTime;
		replyToQueueManagerName = message.replyToQueueManagerName;
		replyToQueueName      = message.replyToQueueName;
		report                = message.report;
		userId                = message.userId;
		
		try
		{
			messageLength     = message.getMessageLength();
		}
		catch (IOException e)
		{
			messageLength     = message.getTotalMessageLength();
		}
		
		totalMessageLength    = message.getTotalMessageLength();
	}	
	
	public void copyTo(MQMessage message)
	{
		DebugLog.log(className, "copyTo", "");
		try
		{
			// If the message rejects this version, version 2 is tried; if that also fails the
			// exception is dropped and the message keeps its previous version, while the field
			// copy below still runs.
			message.setVersion(version);
		}
		catch (MQException e)
		{
			try {
				message.setVersion(MQConstants.MQMD_VERSION_2);
			} catch (MQException e1) {}
		}
		// Fields go by reference and as currently stored, padded only if a write has already run;
		// putDate, putTime and both lengths are not pushed back.
		message.accountingToken       = accountingToken;
		message.applicationIdData     = applicationIdData;
		message.applicationOriginData = applicationOriginData;
	    message.backoutCount          = backoutCount;
	    message.characterSet          = characterSet;
		message.messageId             = messageId;
		message.correlationId         = correlationId;
	    message.encoding              = encoding;
	    message.expiry                = expiry;
		message.feedback              = feedback;
		message.format                = format;
		message.groupId               = groupId;
		message.messageFlags          = messageFlags;
		message.messageSequenceNumber = messageSequenceNumber;
		message.messageType           = messageType;
		message.offset                = offset;
		message.originalLength        = originalLength;
	    message.persistence           = persistence;
	    message.priority              = priority;
		message.putApplicationName    = putApplicationName;
		message.putApplicationType    = putApplicationType;
		// putDateTime is the only put-time field pushed back; the holding strings stay in this
		// object.
		message.putDateTime           = putDateTime;
		message.replyToQueueManagerName = replyToQueueManagerName;
		message.replyToQueueName      = replyToQueueName;
		message.report                = report;
		message.userId                = userId;
	}	
	
	public void writeToMessage(MQMessage msg)
      throws IOException
    {
		DebugLog.log(className, "write", "{1}");
		// Pad the string fields to their fixed MQMD lengths.
		padFields();

		// Field order follows the MQMD layout; changing it shifts every later field for whoever
		// reads the bytes.
		msg.write(DEFAULT_STRUC_ID_BYTES);
		// MQMessage.writeInt encodes by the target message's encoding field.
		msg.writeInt(version);
		msg.writeInt(report);
		msg.writeInt(messageType);
		msg.writeInt(expiry);
		msg.writeInt(feedback);
		msg.writeInt(encoding);
		msg.writeInt(characterSet);
		// writeString converts with the target message's characterSet, so these text fields take
		// its code page.
		msg.writeString(format);
		msg.writeInt(priority);
		msg.writeInt(persistence);
		// Byte arrays are written at their own length; an id that is not 24 bytes shifts all later
		// fields.
		msg.write(messageId);
		msg.write(correlationId);
		msg.writeInt(backoutCount);
		msg.writeString(replyToQueueName);
		msg.writeString(replyToQueueManagerName);
		msg.writeString(userId);
		msg.write(accountingToken);
		msg.writeString(applicationIdData);
		msg.writeInt(putApplicationType);
		msg.writeString(putApplicationName);

		// Runs after padFields, so it only fills a putDate or putTime that is still null at this
		// point.
		fillPutDate();
		fillPutTime();

		msg.writeString(putDate);
		msg.writeString(putTime);
		msg.writeString(applicationOriginData);

		// A version 1 descriptor ends after applicationOriginData.
		if (version > MQConstants.MQMD_VERSION_1)
		{
			msg.write(groupId);
			msg.writeInt(messageSequenceNumber);
			msg.writeInt(offset);
			msg.writeInt(messageFlags);
			msg.writeInt(originalLength);
		}
    }
	
	public void writeTo(DataOutput d)
      throws IOException
    {
		DebugLog.log(className, "write", "{2}");
		// Pad the string fields to their fixed MQMD lengths.
		padFields();
		
		// Same sequence as writeToMessage, but DataOutput.writeInt is always big-endian and
		// writeBytes keeps only the low byte of each char, so text outside Latin-1 loses its high
		// bits.
		d.write(DEFAULT_STRUC_ID_BYTES);
		d.writeInt(version);
		d.writeInt(report);
		d.writeInt(messageType);
		d.writeInt(expiry);
		d.writeInt(feedback);
		d.writeInt(encoding);
		d.writeInt(characterSet);
		d.writeBytes(format);
		d.writeInt(priority);
		d.writeInt(persistence);
		// Ids and token go at their own length here as well.
		d.write(messageId);
		d.write(correlationId);
		d.writeInt(backoutCount);
		d.writeBytes(replyToQueueName);
		d.writeBytes(replyToQueueManagerName);
		d.writeBytes(userId);
		d.write(accountingToken);
		d.writeBytes(applicationIdData);
		d.writeInt(putApplicationType);
		d.writeBytes(putApplicationName);
		fillPutDate();
		fillPutTime();
		d.writeBytes(putDate);
		d.writeBytes(putTime);
		d.writeBytes(applicationOriginData);
		// Same version check as writeToMessage.
		if (version > MQConstants.MQMD_VERSION_1)
		{
			d.write(groupId);
			d.writeInt(messageSequenceNumber);
			d.writeInt(offset);
			d.writeInt(messageFlags);
			d.writeInt(originalLength);
		}
    }

	/*
	 * Fills the holding strings putDate and putTime from putDateTime when they are not set
	 */
	private void fillPutDate()
	{
		// The body matches fillPutTime exactly: both set putDate and putTime, so calling either
		// prepares both fields.
		DebugLog.log(className, "handlePutDataField", "");
		// Both formatters use the JVM default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		SimpleDateFormat sdtf = new SimpleDateFormat("HHmmssSSS");
		
		// A putDate that is already set is kept, even if putDateTime changed since; copyFrom
		// clears it before refilling.
		if (putDate == null)
		{
			if (putDateTime != null)
			{
				putDate = sdf.format(putDateTime.getTime());
			}
			else
			{
				putDate = StringUtils.padRight(putDate, " ", 8);
			}
		}
		
		if (putTime == null)
		{
			if (putDateTime != null)
			{
				// Nine digits cut to eight keep hundredths of a second: 09:05:03.789 formats as
				// 090503789 and becomes 09050378.
				putTime = sdtf.format(putDateTime.getTime()).substring(0, 8);
			}
			else
			{
				putTime = StringUtils.padRight(putTime, " ", 8);
			}
		}
	}
	
	/*
	 * Fills the holding strings putDate and putTime from putDateTime when they are not set
	 */
	private void fillPutTime()
	{
		DebugLog.log(className, "handlePutTimeField", "");
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		SimpleDateFormat sdtf = new SimpleDateFormat("HHmmssSSS");

		// Same steps as fillPutDate; a getPutTime call therefore also fills putDate.
		if (putDate == null)
		{
			if (putDateTime != null)
			{
				putDate = sdf.format(putDateTime.getTime());
			}
			else
			{
				putDate = StringUtils.padRight(putDate, " ", 8);
			}
		}
		
		if (putTime == null)
		{
			if (putDateTime != null)
			{
				putTime = sdtf.format(putDateTime.getTime()).substring(0, 8);
			}
			else
			{
				putTime = StringUtils.padRight(putTime, " ", 8);
			}
		}
	}
	
	private void padFields()
	{
		DebugLog.log(className, "formatFieldsToCorrectLength", "");
		// Pads to the MQMD widths: format 8, both queue names 48, user id 12, identity data 32,
		// put application name 28, date and time 8, origin data 4.
		format = StringUtils.padRight(format, " ", 8);
		replyToQueueName = StringUtils.padRight(replyToQueueName, " ", 48);
		replyToQueueManagerName = StringUtils.padRight(replyToQueueManagerName, " ", 48);
		userId = StringUtils.padRight(userId, " ", 12);
		applicationIdData = StringUtils.padRight(applicationIdData, " ", 32);
		putApplicationName = StringUtils.padRight(putApplicationName, " ", 28);
		// putDate and putTime are padded here before the fill step runs.
		putDate = StringUtils.padRight(putDate, " ", 8);
		putTime = StringUtils.padRight(putTime, " ", 8);
		applicationOriginData = StringUtils.padRight(applicationOriginData, " ", 4);
	}
	
	public byte[] getAccountingToken()
    {
		return accountingToken;
    }
    
	public String getApplicationIdData()
    {
		return applicationIdData;
    }
    
	public String getApplicationOriginData()
    {
		return applicationOriginData;
    }
    
	public int  getBackoutCount()
    {
		return backoutCount;
    }
    
	public int getCharacterSet()
    {
		return characterSet;
    }
    
	public byte[] getCorrelationId()
    {
		// Returns the stored array itself, so writing into it changes this descriptor.
		return correlationId;
    }
    
	public int getMessageLength()
    {
		return messageLength;
    }
    
	public int getTotalMessageLength()
    {
		return totalMessageLength;
    }
    
	public int getEncoding()
    {
		return encoding;
    }
    
	public int getExpiry()
    {
		return expiry;
    }
    
	public int getFeedback()
    {
		return feedback;
    }
    
	public String getFormat()
    {
		// After a write this carries the padding added by padFields.
		return format;
    }
    
	public byte[] getGroupId()
    {
		return groupId;
    }
    
	public int getMessageFlags()
    {
		return messageFlags;
    }
    
	public byte[] getMessageId()
    {
		return messageId;
    }
   
	public int getMessageSequenceNumber()
    {
		return messageSequenceNumber;
    }
    
	public int getMessageType()
    {
		return messageType;
    }
    
	public int getOffset()
    {
		return offset;
    }
    
	public int getOriginalLength()
    {
		return originalLength;
    }
    
	public int getPersistence()
    {
		return persistence;
    }
    
	public int getPriority()
    {
		return priority;
    }
    
	public String getPutApplicationName()
    {
		return putApplicationName;
    }
    
	public int getPutApplicationType()
    {
		return putApplicationType;
    }
    
	public String getPutDate()
    {
		// Derives putDate on first request and keeps it, so later putDateTime changes do not alter
		// the returned string.
		fillPutDate();
		return putDate;
    }
    
	public GregorianCalendar getPutDateTime()
    {
		return putDateTime;
    }
    
	public String getPutTime()
    {
		// Same caching as getPutDate, for the eight-character time string.
		fillPutTime();
		return putTime;
    }
    
	public String getReplyToQueueManagerName()
    {
		return replyToQueueManagerName;
    }
    
	public String getReplyToQueueName()
    {
		return replyToQueueName;
    }
    
	public int getReport()
    {
		return report;
    }
    
	public String getStrucId()
    {
		return strucId;
    }
    
	public String getUserId()
    {
		return userId;
    }
    
	public int getVersion()
    {
		return version;
    }
    
    public boolean isEnabled()
    {
		return enabled;
    }
    
	public void setAccountingToken(byte[] accountingToken)
    {
		// Stored by reference with no length check; the serializers write whatever length is set.
		this.accountingToken = accountingToken;
    }
    
	public void setApplicationIdData(String applicationIdData)
    {
		this.applicationIdData = applicationIdData;
    }
    
	public void setApplicationOriginData(String applicationOriginData)
    {
		this.applicationOriginData = applicationOriginData;
    }
    
	public void setBackoutCount(int backoutCount)
    {
		this.backoutCount = backoutCount;
    }
    
	public void setCharacterSet(int characterSet)
    {
		this.characterSet = characterSet;
    }
    
	public void setCorrelationId(byte[] correlationId)
    {
		// Shared by reference; an array other than 24 bytes changes the serialized layout.
		this.correlationId = correlationId;
    }
    
	public void setEncoding(int encoding)
    {
		this.encoding = encoding;
    }
    
	public void setExpiry(int expiry)
    {
		this.expiry = expiry;
    }
    
	public void setFeedback(int feedback)
    {
		this.feedback = feedback;
    }
    
	public void setFormat(String format)
    {
		// Not padded until a write calls padFields.
		this.format = format;
    }
    
	public void setGroupId(byte[] groupId)
    {
		this.groupId = groupId;
    }
    
	public void setMessageFlags(int messageFlags)
    {
		this.messageFlags = messageFlags;
    }
    
	public void setMessageId(byte[] messageId)
    {
		this.messageId = messageId;
    }
    
	public void setMessageSequenceNumber(int messageSequenceNumber)
    {
		this.messageSequenceNumber = messageSequenceNumber;
    }
    
	public void setMessageType(int messageType)
    {
		this.messageType = messageType;
    }
    
	public void setOffset(int offset)
    {
		this.offset = offset;
    }
    
	public void setOriginalLength(int originalLength)
    {
		this.originalLength = originalLength;
    }
    
	public void setPersistence(int persistence)
    {
		this.persistence = persistence;
    }
    
	public void setPriority(int priority)
    {
		this.priority = priority;
    }
    
	public void setPutApplicationName(String putApplicationName)
    {
		this.putApplicationName = putApplicationName;
    }
    
	public void setPutApplicationType(int putApplicationType)
    {
		this.putApplicationType = putApplicationType;
    }
    
	public void setPutDate(String putDate)
    {
		// A non-null value bypasses derivation from putDateTime; it is padded to eight characters
		// when written.
		this.putDate = putDate;
    }
    
	public void setPutDateTime(GregorianCalendar putDateTime)
    {
		// Does not clear putDate or putTime, so strings already derived from an earlier calendar
		// stay in use.
		this.putDateTime = putDateTime;
    }
    
	public void setPutTime(String putTime)
    {
		this.putTime = putTime;
    }
    
	public void setReplyToQueueManagerName(String replyToQueueManagerName)
    {
		this.replyToQueueManagerName = replyToQueueManagerName;
    }
    
	public void setReplyToQueueName(String replyToQueueName)
    {
		this.replyToQueueName = replyToQueueName;
    }
    
	public void setReport(int report)
    {
		this.report = report;
    }
    
	public void setUserId(String userId)
    {
		// Padded to 12 characters on write; how a longer value is handled depends on
		// StringUtils.padRight.
		this.userId = userId;
    }
    
	public void setVersion(int version)
    {
		// Values not above MQMD_VERSION_1 drop the version 2 fields from both serializers; copyTo
		// may replace an unaccepted value with version 2 on the message.
		this.version = version;
    }

    public void setEnabled(boolean enabled)
    {
		this.enabled = enabled;
    }
	/**
	 * Short MQMD names used by the backup database and the report writer.
	 */
	public int getMsgType()
    {
		// These short-name accessors return the same fields as the long-name getters above.
		return messageType;
    }
    
	public String getReplyToQ()
    {
		return replyToQueueName;
    }
    
	public String getReplyToQMgr()
    {
		return replyToQueueManagerName;
    }
    
	public String getUserIdentifier()
    {
		return userId;
    }
    
	public int getPutApplType()
    {
		return putApplicationType;
    }
    
	public String getPutApplName()
    {
		return putApplicationName;
    }
    
	public String getApplIdentityData()
    {
		return applicationIdData;
    }
    
	public String getApplOriginData()
    {
		return applicationOriginData;
    }
    
	public byte[] getMsgId()
    {
		return messageId;
    }
    
	public byte[] getCorrelId()
    {
		return correlationId;
    }
    
	public int getCodedCharSetId()
    {
		return characterSet;
    }
    
	public int getMsgSeqNumber()
    {
		return messageSequenceNumber;
    }
    
	public int getMsgFlags()
    {
		return messageFlags;
    }
}
