/*
 * Removes messages from the open queue in one of four modes chosen at construction. The setters
 * supply the criteria for the mode in use and must be called before run. CLEAR_ALL gets messages
 * destructively until the queue is empty. Every other mode walks the queue with a browse cursor,
 * asks isToRemove about each message and removes the one under the cursor when it says so. removed
 * counts the successful removals, can be read afterwards through getRemovedCount, and the listener
 * is told only when it is above zero.
 */
package com.calvovia.mq.tasks;

import com.calvovia.attributes.OpenQueueAttributes;
import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.jms.QueueSettings;
import com.ibm.mq.MQException;
import com.ibm.mq.MQGetMessageOptions;
import com.ibm.mq.MQMessage;
import com.ibm.mq.MQQueue;
import com.ibm.mq.constants.MQConstants;

import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.Arrays;
import java.util.ResourceBundle;

import javax.swing.JFrame;

/**
 * Background task that clears the open queue: every message, the messages that match (or do not
 * match) a MsgId and/or CorrelId, the messages older than an age, or the messages whose body
 * contains (or does not contain) a string.
 */
public class ClearQueueTask extends QueueMessagesTask
{
	private final String 			logTag = "MQClearQueue_T";

	public static final int 		CLEAR_ALL = 0;
	public static final int 		CLEAR_BY_ID = 1;
	public static final int 		CLEAR_BY_TIME = 2;
	public static final int 		CLEAR_BY_MATCH_STRING = 3;

	private int 					mode = CLEAR_ALL;
	private byte[] 					msgId = null;
	private byte[] 					correlId = null;
	/**
	 * Shared by setIds and setMatchString, so whichever is called last decides; it is true by
	 * default.
	 */
	private boolean 				matching = true;
	private long 					ageMillis = 0;
	private String 					matchString = null;
	private boolean 				caseSensitive = false;
	private int 					removed = 0;

	public ClearQueueTask(QueueSettings 			qs,
			              OpenQueueAttributes 	qa,
			              int 					clearMode,
			              ResourceBundle 			rb,
			              JFrame 					owner,
			              ActionListener 			al)
	{
		super(qs, qa, rb, owner, al);

		mode = clearMode;

		DebugLog.log(logTag, "<init>", "mode=" + clearMode);
	}

	/**
	 * By id: msgId and correlId are null when not used; with matching false the messages that do
	 * not match are removed.
	 */
	public void setIds(byte[] msgId, byte[] correlId, boolean matching)
	{
		this.msgId = msgId;
		this.correlId = correlId;
		this.matching = matching;
	}

	/**
	 * By time: messages put longer ago than ageMillis are removed.
	 */
	public void setAge(long ageMillis)
	{
		this.ageMillis = ageMillis;
	}

	/**
	 * By match string: with containing false the messages without the string are removed.
	 */
	public void setMatchString(String matchString, boolean caseSensitive, boolean containing)
	{
		this.matchString = matchString;
		this.caseSensitive = caseSensitive;
		this.matching = containing;
	}

	public int getRemovedCount()
	{
		return removed;
	}

	@Override
	public void run()
	{
		DebugLog.log(logTag, "run", "");

		MQQueue queue = null;
		try
		{
			if (doConnect2())
			{
				// Browse is opened too because the filtered modes walk the queue with a cursor
				// before removing.
				queue = openQueue(queueSettings.getQueueName(), MQConstants.MQOO_INPUT_AS_Q_DEF + MQConstants.MQOO_BROWSE);
				if (mode == CLEAR_ALL)
				{
					MQGetMessageOptions gmo = new MQGetMessageOptions();
					// A maximum length of 0 with ACCEPT_TRUNCATED_MSG removes each message without
					// transferring its body, and getOne treats the resulting truncation reason as
					// success.
					gmo.options = MQConstants.MQGMO_NO_WAIT + MQConstants.MQGMO_FAIL_IF_QUIESCING + MQConstants.MQGMO_ACCEPT_TRUNCATED_MSG;
					gmo.matchOptions = MQConstants.MQMO_NONE;
					while (getOne(queue, gmo, 0))
						removed++;
				}
				else
				{
					MQGetMessageOptions browse = new MQGetMessageOptions();
					browse.options = MQConstants.MQGMO_BROWSE_FIRST + MQConstants.MQGMO_NO_WAIT + MQConstants.MQGMO_FAIL_IF_QUIESCING;
					// Conversion matters only when the body is read as text for the string match.
					if (mode == CLEAR_BY_MATCH_STRING)
						browse.options += MQConstants.MQGMO_CONVERT;
					browse.matchOptions = MQConstants.MQMO_NONE;
					MQMessage message = new MQMessage();
					while (get(queue, message, browse, -1))
					{
						if (isToRemove(message))
						{
							MQGetMessageOptions gmo = new MQGetMessageOptions();
							// Removes exactly the message just browsed; the cursor stays in place,
							// so BROWSE_NEXT continues from it.
							gmo.options = MQConstants.MQGMO_MSG_UNDER_CURSOR + MQConstants.MQGMO_NO_WAIT + MQConstants.MQGMO_FAIL_IF_QUIESCING + MQConstants.MQGMO_ACCEPT_TRUNCATED_MSG;
							gmo.matchOptions = MQConstants.MQMO_NONE;
							// False when the message under the cursor has already gone, and then
							// it is not counted.
							if (getOne(queue, gmo, 0))
								removed++;
						}
						// After the first pass the cursor moves forward instead of restarting at
						// the head of the queue.
						browse.options = MQConstants.MQGMO_BROWSE_NEXT + MQConstants.MQGMO_NO_WAIT + MQConstants.MQGMO_FAIL_IF_QUIESCING;
						if (mode == CLEAR_BY_MATCH_STRING)
							browse.options += MQConstants.MQGMO_CONVERT;
						message = new MQMessage();
					}
				}
			}
		}
		catch (MQException e)
		{
			showError(e);
		}
		finally
		{
			closeAll(new MQQueue[] { queue });
		}

		DebugLog.log(logTag, "run", "messages removed=" + removed);
		if (removed > 0)
			notifyListener();
	}

	/**
	 * Removes one message (its data is not needed); false when the queue has no more.
	 */
	private boolean getOne(MQQueue queue, MQGetMessageOptions gmo, int maxLength) throws MQException
	{
		try
		{
			queue.get(new MQMessage(), gmo, maxLength);
		}
		catch (MQException e)
		{
			// NO_MSG_UNDER_CURSOR ends only this one removal attempt; in the filtered loop the
			// browse carries on afterwards.
			if (e.reasonCode == MQConstants.MQRC_NO_MSG_AVAILABLE || e.reasonCode == MQConstants.MQRC_NO_MSG_UNDER_CURSOR)
				return false;
			if (e.reasonCode != MQConstants.MQRC_TRUNCATED_MSG_ACCEPTED)
				throw e;
		}
		return true;
	}

	private boolean get(MQQueue queue, MQMessage message, MQGetMessageOptions gmo, int maxLength) throws MQException
	{
		try
		{
			queue.get(message, gmo, maxLength);
		}
		catch (MQException e)
		{
			if (e.reasonCode == MQConstants.MQRC_NO_MSG_AVAILABLE)
				return false;
			throw e;
		}
		return true;
	}

	private boolean isToRemove(MQMessage message)
	{
		boolean found = false;
		if (mode == CLEAR_BY_ID)
		{
			found = true;
			// A null id is not a criterion. With both ids null every message matches, so matching
			// true removes all and false removes none.
			if (msgId != null && !Arrays.equals(msgId, message.messageId))
				found = false;
			if (correlId != null && !Arrays.equals(correlId, message.correlationId))
				found = false;
			return found == matching;
		}
		else if (mode == CLEAR_BY_TIME)
		{
			// Example: with ageMillis 3600000 a message put 61 minutes ago is removed and one put
			// 59 minutes ago stays. A message with no put time is kept, and the current time is
			// taken anew for each message.
			return message.putDateTime != null && message.putDateTime.getTimeInMillis() < System.currentTimeMillis() - ageMillis;
		}
		else if (mode == CLEAR_BY_MATCH_STRING)
		{
			String text = "";
			try
			{
				message.seek(0);
				text = message.readStringOfByteLength(message.getMessageLength());
			}
			catch (IOException e)
			{
				DebugLog.log(logTag, "isToRemove", "Error: " + e.getMessage());
				// A body that cannot be read as text is kept.
				return false;
			}
			if (caseSensitive)
				found = text.indexOf(matchString) >= 0;
			else
				found = text.toLowerCase().indexOf(matchString.toLowerCase()) >= 0;
			return found == matching;
		}
		// Reached for CLEAR_ALL or an unknown mode, so nothing is removed.
		return false;
	}
}
