/*
 * Holds the message, correlation and group ids of an MQ message descriptor as byte arrays.
 * Constructors given fewer ids fill the missing ones with new zero-filled 24-byte arrays, while
 * the MQMessage constructor takes all three from the message. Arrays are stored and returned by
 * reference, never copied, so changes made through a returned array change this holder too. Every
 * getter and setter writes a DebugLog entry.
 */
package com.calvovia.mq;

import com.calvovia.common.ui.util.DebugLog;
import com.ibm.mq.MQMessage;

public class MessageDescriptorIds 
{
    private final String className = "MDIds";
    	
	private         byte[]                messageId = null;
	private         byte[]                correlationId = null;
	private         byte[]                groupId = null;

	public MessageDescriptorIds()
	{
		// Zero-filled 24-byte arrays, the width of each id in the descriptor.
		messageId = new byte[24];
		correlationId = new byte[24];
		groupId = new byte[24];
		DebugLog.log(className, "<init>", "{1}");
	}	

	public MessageDescriptorIds(byte[] messageId)
	{
		this.messageId = messageId;
		correlationId = new byte[24];
		groupId = new byte[24];
		DebugLog.log(className, "<init>", "{2}");
	}	
	
	public MessageDescriptorIds(byte[] messageId, byte[] correlationId)
	{
		this.messageId = messageId;
		this.correlationId = correlationId;
		groupId = new byte[24];
		DebugLog.log(className, "<init>", "{3}");
	}	
	
	public MessageDescriptorIds(byte[] messageId, byte[] correlationId, byte[] groupId)
	{
		this.messageId = messageId;
		this.correlationId = correlationId;
		this.groupId = groupId;
		DebugLog.log(className, "<init>", "{4}");
	}	
	
	public MessageDescriptorIds(MQMessage mqmsg)
	{
		// The message's own arrays are shared, so later changes to their contents show on both
		// sides.
		this.messageId = mqmsg.messageId;
		this.correlationId = mqmsg.correlationId;
		this.groupId = mqmsg.groupId;
		DebugLog.log(className, "<init>", "{5}");
	}	
	

	public void setMessageId(byte[] messageId) 
	{
		DebugLog.log(className, "setMessageId", "");
		this.messageId = messageId;
	}

	public void setCorrelationId(byte[] correlationId) 
	{
		DebugLog.log(className, "setCorrelationId", "");
		this.correlationId = correlationId;
	}

	public void setGroupId(byte[] groupId) 
	{
		DebugLog.log(className, "setGroupId", "");
		this.groupId = groupId;
	}

	public byte[] getMessageId() 
	{
		DebugLog.log(className, "getMessageId", "");
		return messageId;
	}

	public byte[] getCorrelationId() 
	{
		DebugLog.log(className, "getCorrelationId", "");
		return correlationId;
	}

	public byte[] getGroupId() 
	{
		DebugLog.log(className, "getGroupId", "");
		return groupId;
	}

}
