/*
 * Translates a JMS header property name into a matching MQ field path by looking it up in two
 * parallel tables. The name's position in the sorted JMS table picks the entry at the same
 * position in the MQ table.
 */
package com.calvovia.jms;

import com.calvovia.common.ui.util.DebugLog;

import java.util.Arrays;

public class JmsSynonyms
{
    private static final String     JMS_SYNONYMS_TAG = "JMSSynonyms";
    
    // Must stay sorted for the binary search
    private static final String[]   JMS_NAMES = {
            "JMSCorrelationID"
           ,"JMSDeliveryMode"
           ,"JMSDestination"
           ,"JMSExpiration"
           ,"JMSMessageID"
           ,"JMSPriority"
           ,"JMSRedelivered"
           ,"JMSReplyTo"
           ,"JMSTimestamp"
           ,"JMSType"
           ,"JMSXAppID"
           ,"JMSXDeliveryCount"
           ,"JMSXGroupID"
           ,"JMSXGroupSeq"
           ,"JMSXUserID"
           };
    
    /**
     * Parallel to JMS_NAMES, so entry i here belongs to JMS_NAMES[i]. JMSRedelivered and
     * JMSXDeliveryCount both map to the same backout count path.
     */
    private static final String[]     MQ_NAMES = {
       "jms.Cid"
      ,"jms.Dlv"
      ,"jms.Dst"
      ,"jms.Exp"
      ,"Root.MQMD.MsgId"
      ,"jms.Pri"
      ,"Root.MQMD.BackoutCount"
      ,"jms.Rto"
      ,"jms.Tms"
      ,"mcd.Type"
      ,"Root.MQMD.PutApplName"
      ,"Root.MQMD.BackoutCount"
      ,"jms.Gid"
      ,"jms.Seq"
      ,"Root.MQMD.UserIdentifier" };

    public JmsSynonyms()
    {
    }
    
    public static String mapJmsToMq(String mq)
    {
        DebugLog.log(JMS_SYNONYMS_TAG, "getJMSSynonym", "");
        
        String  rc = null;
        int     i;
        
        // The lookup is case-sensitive. For example, "JMSPriority" is found at index 5 and yields
        // "jms.Pri", while an unknown name gives a negative index and the method returns null.
        i = Arrays.binarySearch(JMS_NAMES, mq);
        
        if (i >= 0)
            rc = MQ_NAMES[i]; 
        
        return rc;
    }
}
