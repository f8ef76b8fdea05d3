/*
 * Republishes a list of MQ messages to a topic. The constructor fixes the target topic and starts
 * a progress dialog; run connects, opens the topic for publication, puts each message and then
 * cleans up. The target comes either from given open-topic attributes or from a topic name plus a
 * preference read for the given class. The target's block size decides which context options are
 * added to the open and to each put. When finished, run closes the progress dialog and notifies an
 * optional listener.
 */
package com.calvovia.mq.tasks;

import com.calvovia.dialog.MessageDialog;
import com.calvovia.swing.ProgressThread;
import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.connection.test.QueueManagerHandler;
import com.calvovia.preferences.MQCommonPreferences;
import com.calvovia.jms.QueueSettings;
import com.calvovia.attributes.OpenTopicAttributes;
import com.ibm.mq.MQException;
import com.ibm.mq.MQMessage;
import com.ibm.mq.MQPutMessageOptions;
import com.ibm.mq.MQTopic;
import com.ibm.mq.constants.CMQC;
import com.ibm.mq.constants.MQConstants;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class TopicDuplicator extends QueueManagerHandler
{
    private final String               logName            = "MQDuplicateMessages_T";
    /**
     * Used only by the preferences lookup in the name-based constructor.
     */
    private Class						messageClass		= null;
	private ProgressThread             progress            = null;
    private ArrayList                  messages            = null;
    private OpenTopicAttributes        target              = null;
	/**
	 * Optional; when set, it receives one ACTION_PERFORMED event at the end of run, even if the
	 * connect, the open or some puts failed.
	 */
	private ActionListener             callBackListener    = null;

    public TopicDuplicator (QueueSettings qm, OpenTopicAttributes ota, ArrayList messages, Class clazz, ResourceBundle rb, JFrame owner)
    {
    	super(qm, rb);    	

    	// The given attributes are kept by reference and used as the target exactly as they are.
    	this.target = ota;
        this.messages = messages;
        this.messageClass = clazz;
        
        this.ownerWindow = owner;

        DebugLog.log(logName, "<init>", "ota");

        progress = new ProgressThread(owner, resourceBundle.getString("dialog.duplicatingmessagestitle"), messages.size());
        progress.start();
    }

    public TopicDuplicator (QueueSettings qm, String topicName, ArrayList messages, Class clazz, ResourceBundle rb, JFrame owner)
	{
		super(qm, rb);
		
        this.messages = messages;
        this.messageClass = clazz;
        
        this.ownerWindow = owner;

        DebugLog.log(logName, "<init>", "topicString");
		
		// Builds the target from the name alone: the label comes from the queue manager settings
		// and the block size from the topic context preference.
		this.target = new OpenTopicAttributes();
		target.setTopicName(topicName);
		target.setLabel(qm.name);

		// Reads messageClass, so the field must be assigned above before this line runs.
		MQCommonPreferences mqcp = new MQCommonPreferences(messageClass);
		target.setBlockSize(mqcp.getTopicContext());
		
        progress = new ProgressThread(owner, resourceBundle.getString("dialog.duplicatingmessagestitle"), messages.size());
        progress.start();
	}

    public void setCallBackListener (ActionListener listener)
    {
        DebugLog.log(logName, "setCallBackListener", "");

        this.callBackListener = listener;
    }
	
    @Override
    public void run ()
    {
        DebugLog.log(logName, "run", "");

        int size = this.messages.size();
        // Base options for every open; the matching string is kept only for the log line.
        int openOutputOptions = CMQC.MQOO_OUTPUT + CMQC.MQOO_FAIL_IF_QUIESCING;    	
		MQTopic publisher = null;
		MQMessage mqm = null;
		String openOutputOptionsStr = "MQOO_OUTPUT + MQOO_FAIL_IF_QUIESCING";
		
        // Example: a block size of 2048 opens with MQOO_OUTPUT + MQOO_FAIL_IF_QUIESCING +
        // MQOO_SET_ALL_CONTEXT, and each put below then adds MQPMO_SET_ALL_CONTEXT as well. Any
        // other size leaves the open options at the base pair.
        if (target.getBlockSize() == 2048)
		{
	        openOutputOptions += CMQC.MQOO_SET_ALL_CONTEXT;
	        openOutputOptionsStr += " + MQOO_SET_ALL_CONTEXT";
		}
        
        try
        {
        	if (doConnect2())
            {
    			String topicString = null;
    			if (target.getTopicName() != null && "".equals(target.getTopicName()) == false)
    			{
    				topicString = target.getTopicName();
    			}			
    			String topicObject = null;
    			if (target.getTopicString() != null && "".equals(target.getTopicString()) == false)
    			{
    				topicObject = target.getTopicString();
    			}
	            DebugLog.log(logName, "run", "topicString='" + topicString + "' : topicObject='" + topicObject + "' : options=MQTOPIC_OPEN_AS_PUBLICATION : openOutputOptions=" + openOutputOptionsStr);

				// One publisher is opened for the whole list and reused for every put.
				publisher = queueManager.accessTopic(topicString, topicObject, CMQC.MQTOPIC_OPEN_AS_PUBLICATION, openOutputOptions);

                for (int idx = 0; idx < size; idx++)
                {
                    mqm = (MQMessage)this.messages.get(idx);
                    // Each message has its own try, so a failed put shows an error and the loop
                    // moves on to the next message without advancing the progress.
                    try
                    {
                        mqm.seek(0);
                        // Put options are rebuilt for each message from the block size: 2048 adds
                        // MQPMO_SET_ALL_CONTEXT, 16384 adds the literal 16384, and any other size
                        // keeps only MQPMO_FAIL_IF_QUIESCING.
                        MQPutMessageOptions pmo = new MQPutMessageOptions();
                        pmo.options = CMQC.MQPMO_FAIL_IF_QUIESCING;
                        if (target.getBlockSize() == 2048)
                        {
                        	pmo.options += CMQC.MQPMO_SET_ALL_CONTEXT;
                        }
                        else if (target.getBlockSize() == 16384)
                        {
                        	pmo.options += 16384;
                        }
                        // Clearing the message id lets the queue manager assign a new one on put.
                        // This changes the message object held in the caller's list.
                        mqm.messageId = CMQC.MQMI_NONE;
                        publisher.put(mqm, pmo);
                        progress.advanceProgress();
	                }
	                catch (IOException e)
	                {
	                    DebugLog.log(logName, "run", "IOException: " + e.getMessage());
	    	            new MessageDialog(this.ownerWindow, "IOException: " + e.getMessage(), resourceBundle.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);
	                }
	                catch (MQException e)
	                {
	                    DebugLog.log(logName, "run", "Error: " + e.getMessage());
	                    DebugLog.log(logName, "run", "getCause()=" + e.getCause());
	        	        new MessageDialog(this.ownerWindow, resourceBundle.getString("pane.compcode") + " = " + e.completionCode + "\n" + resourceBundle.getString("pane.reasoncode") + " = " + e.reasonCode + "\n" + MQConstants.lookup(e.reasonCode,"MQRC_.*"), resourceBundle.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);
	                }
                }
            }
        	else
        	{
        		// not connected: nothing was published
        	}
        }
        catch (MQException e)
        {
            // Reached when an MQException escapes the per-message handling, such as a failed
            // accessTopic, in which case the loop is never entered.
            DebugLog.log(logName, "run", "Error: " + e.getMessage());
            DebugLog.log(logName, "run", "getCause()=" + e.getCause());
	        new MessageDialog(this.ownerWindow, resourceBundle.getString("pane.compcode") + " = " + e.completionCode + "\n" + resourceBundle.getString("pane.reasoncode") + " = " + e.reasonCode + "\n" + MQConstants.lookup(e.reasonCode,"MQRC_.*"), resourceBundle.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);
        }
        finally
        {
            try
            {
                // The publisher is closed before disconnecting, each in its own try, so a close
                // failure does not skip the disconnect.
                if (publisher != null)
                {
			         publisher.close();
                }
            }
            catch (MQException e)
            {
                DebugLog.log(logName, "run", "Error: " + e.getMessage());
                DebugLog.log(logName, "run", "getCause()=" + e.getCause());
                new MessageDialog(this.ownerWindow, resourceBundle.getString("pane.compcode") + " = " + e.completionCode + "\n" + resourceBundle.getString("pane.reasoncode") + " = " + e.reasonCode + "\n" + MQConstants.lookup(e.reasonCode,"MQRC_.*"), resourceBundle.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);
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
                DebugLog.log(logName, "run", "Error: " + e.getMessage());
                DebugLog.log(logName, "run", "getCause()=" + e.getCause());
                new MessageDialog(this.ownerWindow, resourceBundle.getString("pane.compcode") + " = " + e.completionCode + "\n" + resourceBundle.getString("pane.reasoncode") + " = " + e.reasonCode + "\n" + MQConstants.lookup(e.reasonCode,"MQRC_.*"), resourceBundle.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);
            }
        }

        // Runs after cleanup, so the progress dialog is dismissed and the listener notified even
        // when the connect, the open or some puts failed; the event's source is this duplicator.
        progress.closeMonitor();
        if (this.callBackListener != null)
        {
            this.callBackListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "MQDuplicateMessages"));
        }        
        return;
    }
}
