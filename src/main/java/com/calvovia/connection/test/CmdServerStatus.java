/*
 * Asks a queue manager whether its command server is running. It connects through the inherited
 * doConnect2, opens the command input queue for inquiry and reads how many handles hold it open
 * for input. Each call makes and then drops its own connection. Any MQ failure is shown in an
 * error dialog over the owning window, and its reason code is kept for getLastReasonCode.
 */
package com.calvovia.connection.test;

import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.dialog.MessageDialog;
import com.calvovia.jms.QueueSettings;
import com.ibm.mq.MQException;
import com.ibm.mq.MQQueue;
import com.ibm.mq.constants.MQConstants;

import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class CmdServerStatus extends QueueManagerHandler
{
	@SuppressWarnings("unused")
	private final String componentName = "MQCmdServer";
	
	/**
	 * Reason code of the most recent MQ failure, reset to 0 after a successful check; it stays
	 * unchanged when doConnect2 returns false without throwing.
	 */
	private int lastReasonCode = 0;
	
	public CmdServerStatus(QueueSettings qmAPO, ResourceBundle resourceBundle, JFrame parentFrame)
	{
		super(qmAPO, resourceBundle);
		ownerWindow = parentFrame;
		DebugLog.log("MQCmdServer", "<init>", "from JFrame");
	}
	
	public CmdServerStatus(QueueSettings qmAPO, ResourceBundle resourceBundle, JDialog parentDialog)
	{
		super(qmAPO, resourceBundle);
		ownerWindow = parentDialog;
		DebugLog.log("MQCmdServer", "<init>", "from JDialog");
	}
	
	public boolean isCmdServerRunning()
	{
		boolean retVal = false; 
		int openOptions = MQConstants.MQOO_INQUIRE | MQConstants.MQOO_FAIL_IF_QUIESCING;
		
		DebugLog.log("MQCmdServer", "isCmdServerRunning", "");
		
		try
		{
			// A false result here skips the inquiry, so the method returns false with no dialog.
			if (doConnect2())
			{
				MQQueue cmdQ = null;
				try
				{
					// The queue name is asked of the connected queue manager instead of being
					// fixed in the code.
					String cmdInputQ = queueManager.getCommandInputQueueName();
					cmdQ = queueManager.accessQueue(cmdInputQ, openOptions, null, null, null);
					// the command server is running when it holds the command input queue open for input
					int count = cmdQ.getOpenInputCount();
					DebugLog.log("MQCmdServer", "isCmdServerRunning", "_cmdQ.getOpenInputCount()=" + count);
					if (count == 0)
						retVal = false;
					else
						retVal = true;
					cmdQ.close();
					cmdQ = null;
					// The connection is closed on success too, so every call starts from a fresh
					// connect.
					queueManager.disconnect();
					lastReasonCode = 0;
				}
				catch (MQException e)
				{
					// Closes the queue and disconnects before rethrowing so the outer handler only
					// has to report; errors from this cleanup are swallowed so they cannot replace
					// the original exception.
					releaseAfterFailure(cmdQ);
					throw e;
				}
			}
		}
		catch (MQException e)
		{
			DebugLog.log("MQCmdServer", "isCmdServerRunning", "Error: " + e.getMessage());
			DebugLog.log("MQCmdServer", "isCmdServerRunning", "getCause()=" + e.getCause());
			
			lastReasonCode = e.reasonCode;
			
			// The constructors only set a JFrame or a JDialog owner, and anything that is not a
			// JFrame is cast to JDialog here.
			if (ownerWindow instanceof JFrame)
			{
				new MessageDialog((JFrame)ownerWindow, resourceBundle.getString("pane.compcode") + " = " + e.completionCode + "\n" +
																	resourceBundle.getString("pane.reasoncode") + " = " + e.reasonCode + "\n" +
																	MQConstants.lookup(e.reasonCode,"MQRC_.*"), 
							  		  resourceBundle.getString("popup.error"), 
							  		  JOptionPane.ERROR_MESSAGE, null);
			}
			else 
			{
				new MessageDialog((JDialog)ownerWindow, resourceBundle.getString("pane.compcode") + " = " + e.completionCode + "\n" +
					                                    resourceBundle.getString("pane.reasoncode") + " = " + e.reasonCode + "\n" +
					                                    MQConstants.lookup(e.reasonCode,"MQRC_.*"), 
				                      resourceBundle.getString("popup.error"), 
				                      JOptionPane.ERROR_MESSAGE, null);
			}
		}
		
		return retVal;
	}
	
	public int getLastReasonCode()
	{
		return lastReasonCode;
	}
	
	private void releaseAfterFailure(MQQueue cmdQ)
	{
		try
		{
			if (cmdQ != null)
				cmdQ.close();
		}
		catch (MQException ignored)
		{
		}
		try
		{
			queueManager.disconnect();
		}
		catch (MQException ignored)
		{
		}
	}
}
