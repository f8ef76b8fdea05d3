/*
 * Turns the descriptor fields of one MQ message into display values for a table, one column per
 * index. getColumn maps indexes 0 to 31 onto the getters below. Each getter reads the message
 * given to the constructor at call time, so later changes to that message show in later calls.
 * Numeric fields come back as decimal text, ids either as text built from their bytes or as hex
 * through StringUtils.toHex, and some codes as labels from the resource bundle. Put date and time
 * are formatted in the configured time zone when one is set.
 */
package com.calvovia.mq;

import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.diff.StringUtils;
import com.ibm.mq.MQMessage;
import com.ibm.mq.constants.MQConstants;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ResourceBundle;
import java.util.TimeZone;

public class  MessageDescriptorColumns2 
{
    /**
     * Tag written as the class name in every DebugLog entry from this class.
     */
    private final String className = "MDColumns";

    /**
     * Shared by every getter and dereferenced without a null check, so the constructor must
     * receive a message.
     */
    private MQMessage        message = null;
    /**
     * Null or empty leaves the put date and time in the JVM default time zone.
     */
    private String           timeZoneId = "";
    /**
     * Read by getPutApplicationTypeName, where it is unboxed, so the four-argument constructor
     * must not receive null.
     */
    private Boolean          typeNamesEnabled = true;
    /**
     * Supplies the labels for the report, message type, expiry, persistence and flag columns;
     * those getters need it non-null.
     */
    private ResourceBundle   bundle = null;

    /**
     * Leaves typeNamesEnabled at true, so the put application type column uses platform names.
     */
    public MessageDescriptorColumns2(MQMessage msg, String timezone, ResourceBundle bundle)
    {
        this.message = msg;
        this.timeZoneId = timezone;
        this.bundle = bundle;
		DebugLog.log(className, "<init>", "{1}");
    }	

    public MessageDescriptorColumns2(MQMessage msg, String timezone, Boolean typeNamesEnabled, ResourceBundle bundle)
    {
        this.message = msg;
        this.timeZoneId = timezone;
        this.typeNamesEnabled = typeNamesEnabled;
        this.bundle = bundle;
		DebugLog.log(className, "<init>", "{2}");
    }	

	public Object getColumn(int colnum)
    {
        // An index outside 0 to 31 returns this empty array instead of null, so callers get a
        // non-null value for every index, for example getColumn(40).
        Object obj = new Object[0];

        // The case numbers fix the column order; renumbering moves data between columns for any
        // caller that indexes by position.
        switch (colnum)
        {
        case 0:
            obj = getAccountingToken();
            break;
        case 1:
            obj = getApplicationIdData();
            break;
        case 2:
            obj = getApplicationOriginData();
            break;
        case 3:
            obj = getBackoutCount();
            break;
        case 4:
            obj = getCharacterSetText();
            break;
        case 5:
            obj = getCorrelationId();
            break;
        case 6:
            obj = getCorrelationIdHex();
            break;
        case 7:
            obj = getDataLength();
            break;
        case 8:
            obj = getEncodingText();
            break;
        case 9:
            obj = getExpiryText();
            break;
        case 10:
            obj = getFeedbackText();
            break;
        case 11:
            obj = getMessageFlagsText();
            break;
        case 12:
            obj = getFormat();
            break;
        case 13:
            obj = getGroupId();
            break;
        case 14:
            obj = getGroupIdHex();
            break;
        case 15:
            obj = getMessageId();
            break;
        case 16:
            obj = getMessageIdHex();
            break;
        case 17:
            obj = getMessageTypeText();
            break;
        case 18:
            obj = getOffset();
            break;
        case 19:
            obj = getOriginalLength();
            break;
        case 20:
            obj = getPersistenceText();
            break;
        case 21:
            obj = getPriorityText();
            break;
        case 22:
            obj = getPutDate();
            break;
        case 23:
            obj = getPutTime();
            break;
        case 24:
            obj = getPutApplicationName();
            break;
        case 25:
            obj = getPutApplicationTypeName();
            break;
        case 26:
            obj = getReplyToQueueName();
            break;
        case 27:
            obj = getReplyToQueueManagerName();
            break;
        case 28:
            obj = getReportText();
            break;
        case 29:
            obj = getMessageSequenceNumber();
            break;
        case 30:
            obj = getTotalMessageLength();
            break;
        case 31:
            obj = getUserId();
            break;
        default:
            break;
        }
        
        return obj;
    }
	
    public Object getReportText()
    {
        String text = null;
        // Only the none value gets a label; any other report options, alone or combined, are shown
        // as their decimal integer.
        if (message.report == MQConstants.MQRO_NONE)
        {
        	text = bundle.getString("radio.none");
        }
        else
        {
            text = Integer.toString(message.report);
        }
        
        return text;
    }

    public Object getMessageTypeText()
    {
        String text = "";
        // Request, reply, report and datagram get bundle labels, the report type borrowing the key
        // tp.tabs.report; any other type is shown as its decimal value.
        switch (message.messageType)
        {
            case MQConstants.MQMT_REQUEST:
            	text = bundle.getString("lbl.msg.type.request");
                break;
            case MQConstants.MQMT_REPLY:
            	text = bundle.getString("lbl.msg.type.reply");
                break;
            case MQConstants.MQMT_REPORT:
            	text = bundle.getString("tp.tabs.report");
                break;
            case MQConstants.MQMT_DATAGRAM:
            	text = bundle.getString("lbl.msg.type.datagram");
                break;
            default:
                text = Integer.toString(message.messageType);
        }
        
        return text;
    }

    public Object getExpiryText()
    {
        String text = null;

        // The unlimited marker gets a label; a finite expiry is shown as the raw number, so 600
        // becomes "600".
        if (message.expiry == MQConstants.MQEI_UNLIMITED)
        {
        	text = bundle.getString("lbl.msg.expiry.unlimited");
        }
        else
        {
        	text = Integer.toString(message.expiry);
        }
        
        return text;
    }

    public Object getFeedbackText()
    {
        return Integer.toString(message.feedback);
    }

    public Object getEncodingText()
    {
        return Integer.toString(message.encoding);
    }

    public Object getCharacterSetText()
    {
        return Integer.toString(message.characterSet);
    }

    public Object getFormat()
    {
        // trim drops the blank padding of the fixed-width field, so "MQSTR   " shows as "MQSTR".
        return message.format.trim();
    }

    public Object getPriorityText()
    {
        return Integer.toString(message.priority);
    }

    public Object getPersistenceText()
    {
        String text = null;
        
        // Any value other than persistent, including the queue-default setting, shows the not
        // persistent label.
        if (message.persistence == MQConstants.MQPER_PERSISTENT)
        {
        	text = bundle.getString("lbl.msg.persistent");
        }
        else
        {
        	text = bundle.getString("lbl.msg.not.persistent");
        }
        
        return text;
    }

    public Object getMessageId()
    {
        String text = "";
        if (message.messageId != null)
        {
            // new String(byte[]) decodes with the platform default charset, so binary ids may show
            // unreadable characters; column 16 gives the exact bytes in hex.
            text = new String(message.messageId);
        }

        return text;
    }

    public Object getCorrelationId()
    {
        String text = "";
        if (message.correlationId != null)
        {
            text = new String(message.correlationId);
        }

        return text;
    }

    public Object getBackoutCount()
    {
        return Integer.toString(message.backoutCount);
    }

    public Object getReplyToQueueName()
    {
        // Trimming removes leading and trailing blanks, so a padded name shows without them.
        return message.replyToQueueName.trim();
    }

    public Object getReplyToQueueManagerName()
    {
        return message.replyToQueueManagerName.trim();
    }

    public Object getUserId()
    {
        return message.userId.trim();
    }

    public Object getAccountingToken()
    {
        String text = "";
        if (message.accountingToken != null)
        {
            // Decoded with the platform default charset like the message id; this column has no
            // hex counterpart.
            text = new String(message.accountingToken);
        }

        return text;
    }

    public Object getApplicationIdData()
    {
        // Returned as stored, without the trim applied to the queue names and user id.
        return message.applicationIdData;
    }

    public Object getPutApplicationTypeName()
    {
        // typeNamesEnabled chooses which AgentTypeNames lookup names the numeric put application
        // type.
        if (typeNamesEnabled)
            return AgentTypeNames.platformName(message.putApplicationType);

        return AgentTypeNames.mqatName(message.putApplicationType);
    }

    public Object getPutApplicationName()
    {
        return message.putApplicationName;
    }

    public Object getPutDate()
    {
        // A new formatter per call keeps no formatter state between calls.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");

        // With a zone id set, the date is shown in that zone; TimeZone.getTimeZone falls back to
        // GMT for an id it does not recognize.
        if ((timeZoneId != null) && ! timeZoneId.equals(""))
        {
            sdf.setTimeZone(TimeZone.getTimeZone(timeZoneId));
        }

        String text = "";
        // A message with no put time yields an empty string, not null.
        if (message.putDateTime != null)
        {
            text = sdf.format(message.putDateTime.getTime());
        }

        return text;
    }

    public Object getPutTime()
    {
        // Milliseconds are included, for example 14:03:09.250.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss.SSS");

        if ((timeZoneId != null) && ! timeZoneId.equals(""))
        {
            sdf.setTimeZone(TimeZone.getTimeZone(timeZoneId));
        }

        String text = "";
        if (message.putDateTime != null)
        {
            text = sdf.format(message.putDateTime.getTime());
        }

        return text;
    }

    public Object getApplicationOriginData()
    {
        return message.applicationOriginData;
    }

    public Object getGroupId()
    {
        String text = "";
        if (message.groupId != null)
        {
            text = new String(message.groupId);
        }

        return text;
    }

    public Object getMessageSequenceNumber()
    {
        return Integer.toString(message.messageSequenceNumber);
    }

    public Object getOffset()
    {
        return Integer.toString(message.offset);
    }

    public Object getMessageFlagsText()
    {
        String text = null;
        
        // Same rule as the report column: the none value gets a label, any other flags show as a
        // decimal integer.
        if (message.messageFlags == MQConstants.MQMF_NONE)
        {
        	text = bundle.getString("radio.none");
        }
        else
        {
            text = Integer.toString(message.messageFlags);
        }

        return text;
    }

    public Object getOriginalLength()
    {
        return Integer.toString(message.originalLength);
    }

    public Object getDataLength()
    {
        try
        {
            // getMessageLength can throw IOException; the catch logs it and falls through to the
            // fallback return.
            return Integer.toString(message.getMessageLength());
        }
        catch(IOException e)
        {
            DebugLog.log(className, "getDataLength", "IOException: " + e.getMessage());
        }

        // This fallback is an autoboxed Integer 0, not the string "0" the normal path returns, so
        // callers must not assume a String.
        return 0;
    }

    public Object getTotalMessageLength()
    {
        // getTotalMessageLength declares no checked exception, so unlike getDataLength no catch is
        // needed.
        return Integer.toString(message.getTotalMessageLength());
    }

    public Object getMessageIdHex()
    {
        String text = "";
        if (message.messageId != null)
        {
            // Hex form of the same bytes as column 15; empty when the id is null.
            text = StringUtils.toHex(message.messageId);
        }

        return text;
    }

    public Object getCorrelationIdHex()
    {
        String text = "";
        if (message.correlationId != null)
        {
            text = StringUtils.toHex(message.correlationId);
        }

        return text;
    }

    public Object getGroupIdHex()
    {
        String text = "";
        if (message.groupId != null)
        {
            text = StringUtils.toHex(message.groupId);
        }

        return text;
    }

}
