/*
 * Checks whether a topic can be opened on a queue manager by connecting, opening the topic as a
 * subscription and returning true on success. If a connection value differs after connecting, the
 * updated queue manager record is written back through the supplied database connector. The opened
 * topic and the connection are both released before returning. MQ failures are shown to the user
 * as completion and reason codes together with the matching reason constant name.
 */
package com.calvovia.mq.tasks;

import com.calvovia.dialog.MessageDialog;
import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.backupdb.QMgrDatabase;
import com.calvovia.connection.test.QueueManagerHandler;
import com.calvovia.jms.QueueSettings;
import com.calvovia.attributes.OpenTopicAttributes;
import com.ibm.mq.MQException;
import com.ibm.mq.MQTopic;
import com.ibm.mq.constants.CMQC;
import com.ibm.mq.constants.MQConstants;

import java.awt.Window;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

public class TopicChecker extends QueueManagerHandler
{
    private final String  logName    = "MQCheckTopic";
    /**
     * Used only to persist the updated queue manager record after a successful connect.
     */
    private QMgrDatabase  connector  = null;
   
	public TopicChecker (QueueSettings qm, QMgrDatabase connector, ResourceBundle rb, Window owner)
	{
		super(qm, rb);

		this.connector = connector;
		
		this.ownerWindow = owner;
		
		DebugLog.log(logName, "<init>", "");
    }

    /**
     * Returns true only when the connect succeeds and accessTopic does not throw. A failed connect
     * returns false with no dialog; an MQException returns false after an error dialog.
     */
    public boolean topicExists (OpenTopicAttributes ta)
    {
        DebugLog.log(logName, "doesTopicExist", "");
        boolean result = false;
        MQTopic publisher = null;
        // Captured before connecting so the value after doConnect2 can be compared against it.
        int origCmdLevel = queueManagerInfo.port;
		// Passed unchanged as the open options of accessTopic.
		int openOutputOptions = 8226;
        
        try
        {
	        if (doConnect2())
	        {
	            // the command level may have changed while connecting
	            if (origCmdLevel != queueManagerInfo.port)
	            {
	                DebugLog.log(logName, "doesTopicExist", "origCmdLevel=" + origCmdLevel + " : qmapo.cmdLevel=" + queueManagerInfo.port);
	                connector.updateQMgrsCmdLevel(queueManagerInfo);
	            }
	                        
				// Empty strings are turned into null for both arguments, so accessTopic receives
				// an absent value rather than a blank one.
				String topicString = null;
				if (ta.getTopicName() != null && "".equals(ta.getTopicName()) == false)
				{
					topicString = ta.getTopicName();
				}			
				String topicObject = null;
				if (ta.getTopicString() != null && "".equals(ta.getTopicString()) == false)
				{
					topicObject = ta.getTopicString();
				}
	            DebugLog.log(logName, "doesTopicExist", "topicString='" + topicString + "' : topicObject='" + topicObject + "' : options=MQTOPIC_OPEN_AS_SUBSCRIPTION");

				publisher = queueManager.accessTopic(topicString, topicObject, CMQC.MQTOPIC_OPEN_AS_SUBSCRIPTION, openOutputOptions);

				// Set as soon as the open succeeds, so a later failure to close or disconnect does
				// not change the returned result.
				result = true;
	        }
        }
        catch (MQException e)
        {
            DebugLog.log(logName, "doesTopicExist", "Error: " + e.getMessage());
            DebugLog.log(logName, "doesTopicExist", "getCause()=" + e.getCause());
	        new MessageDialog(this.ownerWindow, resourceBundle.getString("pane.compcode") + " = " + e.completionCode + "\n" + resourceBundle.getString("pane.reasoncode") + " = " + e.reasonCode + "\n" + MQConstants.lookup(e.reasonCode,"MQRC_.*"), resourceBundle.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);
        }
        finally
        {
            try
            {
                // The topic is closed before the connection is dropped. Each step has its own try,
                // so a close failure still lets the disconnect run.
                if (publisher != null)
                {
                	publisher.close();
                }
            }
            catch (MQException e)
            {
                DebugLog.log(logName, "doesTopicExist", "Error: " + e.getMessage());
                DebugLog.log(logName, "doesTopicExist", "getCause()=" + e.getCause());
                new MessageDialog(this.ownerWindow, resourceBundle.getString("pane.compcode") + " = " + e.completionCode + "\n" + resourceBundle.getString("pane.reasoncode") + " = " + e.reasonCode + "\n" + MQConstants.lookup(e.reasonCode,"MQRC_.*"), resourceBundle.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null).setTimer(4);
            }
            try
            {
                if (queueManager != null)
                {
                	queueManager.disconnect();
                }
            }
            catch (MQException e)
            {
                DebugLog.log(logName, "doesTopicExist", "Error: " + e.getMessage());
                DebugLog.log(logName, "doesTopicExist", "getCause()=" + e.getCause());
                new MessageDialog(ownerWindow, resourceBundle.getString("pane.compcode") + " = " + e.completionCode + "\n" + resourceBundle.getString("pane.reasoncode") + " = " + e.reasonCode + "\n" + MQConstants.lookup(e.reasonCode,"MQRC_.*"), resourceBundle.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null).setTimer(4);
            }
        }
        
        return result;
    }
}
