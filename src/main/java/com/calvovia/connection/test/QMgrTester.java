/*
 * Tries a queue manager connection through the inherited doConnect2 and reports the result in
 * dialogs owned by the given window. A successful connection is closed at once, since it serves
 * only as a test. MQ failures show completion and reason codes, and any other failure shows the
 * exception's message.
 */
package com.calvovia.connection.test;

import com.calvovia.jms.QueueSettings;
import com.calvovia.dialog.MessageDialog;
import com.calvovia.common.ui.util.DebugLog;
import com.ibm.mq.MQException;
import com.ibm.mq.constants.MQConstants;

import java.awt.Window;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

public class QMgrTester extends QueueManagerHandler
{
	private final String logTag = "MQTestQMgr";  //$NON-NLS-1$
	
	public QMgrTester (QueueSettings qSettings, ResourceBundle resource, Window o)
	{
		super(qSettings, resource);
		// ownerWindow is inherited and becomes the parent of every dialog built in testConnection.
		ownerWindow = o;
		
		DebugLog.write(logTag, "<init>", ""); //$NON-NLS-1$
	}

	public void testConnection()
	{
		DebugLog.write(logTag, "doTestQMgr", ""); //$NON-NLS-1$
		
        try 
        {
        	// A false result ends the method without any dialog. Only true leads to disconnect and
        	// the success message, whose type 1 matches JOptionPane.INFORMATION_MESSAGE.
        	if (doConnect2() == true)
        	{
        		queueManager.disconnect();
 	 		
        		new MessageDialog(ownerWindow, resourceBundle.getString("popup.connectedtoqmgr"), //$NON-NLS-1$
        							resourceBundle.getString("popup.success"),  //$NON-NLS-1$
        							1, null);
        	}
        }
        catch(MQException mqe)
        {
            DebugLog.write(logTag, "doTestQMgr", "Error: " + mqe.getMessage()); //$NON-NLS-1$  //$NON-NLS-2$
            DebugLog.write(logTag, "doTestQMgr", "getCause()=" + mqe.getCause()); //$NON-NLS-1$ //$NON-NLS-2$
            // MQConstants.lookup turns the numeric reason code into its MQRC_ constant name, so
            // the user sees both the number and its name.
            String msg = resourceBundle.getString("pane.compcode") + " = " + mqe.completionCode + "\n" +   //$NON-NLS-1$ //$NON-NLS-2$ 
  	           resourceBundle.getString("pane.reasoncode") + " = " + mqe.reasonCode + "\n" +   //$NON-NLS-1$  //$NON-NLS-2$ 
  	           MQConstants.lookup(mqe.reasonCode, "MQRC_.*") + "\n" + " getCause()=" + mqe.getCause();   //$NON-NLS-1$  //$NON-NLS-2$
            new MessageDialog(ownerWindow, msg, 
                    resourceBundle.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);  //$NON-NLS-1$
            
    		// A second, generic dialog follows the detailed one; its type 0 matches
    		// JOptionPane.ERROR_MESSAGE.
    		new MessageDialog(ownerWindow, resourceBundle.getString("popup.cannotconnecttoqmgr"), //$NON-NLS-1$
					resourceBundle.getString("popup.error"),  //$NON-NLS-1$
    				0, null);
        }
        catch(Exception e)
        {
            // All other failures, including runtime exceptions, end here with only their localized
            // message shown.
            DebugLog.write(logTag, "doTestQMgr", "Error: " + e.getMessage()); //$NON-NLS-1$  //$NON-NLS-2$
            DebugLog.write(logTag, "doTestQMgr", "getCause()=" + e.getCause()); //$NON-NLS-1$ //$NON-NLS-2$
            new MessageDialog(ownerWindow, e.getLocalizedMessage(), 
                    resourceBundle.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);  //$NON-NLS-1$
        }
	}
}
