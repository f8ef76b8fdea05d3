/*
 * Holds one queue manager connection for its subclasses and chooses how to open it from the stored
 * settings. doConnect2 makes a local bindings connection when no password is set, and otherwise a
 * client connection whose properties HashTableBuilder builds. For SSL entries it first takes the
 * user id and password from the credential store or a prompt dialog. It saves them after a
 * successful connect and removes them when they fail. Each successful connect records the command
 * level and character set, which getCommandLevel and getCCSID later expose.
 */
package com.calvovia.connection.test;

import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.diff.Base64Encoder;
import com.calvovia.dialog.MessageDialog;
import com.calvovia.dialogs.PromptForPasswordDialog;
import com.calvovia.jms.QueueSettings;
import com.calvovia.license.CredentialStore;
import com.ibm.mq.MQException;
import com.ibm.mq.MQQueueManager;

import java.awt.Window;
import java.io.FileNotFoundException;
import java.net.MalformedURLException;
import java.security.InvalidAlgorithmParameterException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

public class QueueManagerHandler extends Thread
{
	@SuppressWarnings("unused")
	private final String componentName = "MQHandler";
	
	public QueueSettings queueManagerInfo;

	/**
	 * Set by each successful connect and used directly by subclasses such as the command server
	 * check.
	 */
	public MQQueueManager queueManager = null;
	/**
	 * Becomes true when the command level exceeds 600 and is never set back to false in this
	 * class.
	 */
	protected boolean highCommandLevel = false;
	/**
	 * Stays -2 until a connect reads the queue manager's character set.
	 */
	private int ccsid = -2;
	protected ArrayList mqMessages = new ArrayList();
	protected ArrayList myMqMessages = new ArrayList();
	public ResourceBundle resourceBundle;
	public Window ownerWindow;
	
    public QueueManagerHandler(QueueSettings qmAPO, ResourceBundle resourceBundle)
    {
   		this.queueManagerInfo = qmAPO;
   		this.resourceBundle = resourceBundle;
 		DebugLog.log("MQHandler", "<init>", "");
 		// MQException.log is static, so clearing it stops the MQ classes writing their own
 		// exception log for every handler in the process.
 		MQException.log = null;
    }
	
	protected boolean doConnect2() throws MQException
    {
    	boolean retVal = true;
    	DebugLog.log("MQHandler", "doConnect", "Queue Manager name: " + queueManagerInfo.description);
    	if (queueManagerInfo.accessMode == 'A')
    		DebugLog.log("MQHandler", "doConnect", "Queue Manager type: Any");
    	else if (queueManagerInfo.accessMode == 'D')
    		DebugLog.log("MQHandler", "doConnect", "Queue Manager type: Distributed");
    	else if (queueManagerInfo.accessMode == 'M')
    		DebugLog.log("MQHandler", "doConnect", "Queue Manager type: Mainframe");
    	else
    		DebugLog.log("MQHandler", "doConnect", "Queue Manager type: " + queueManagerInfo.accessMode);
    	
   		// A null or empty password selects the local bindings connection; in both branches the
   		// description field is passed as the queue manager name.
   		if ((queueManagerInfo.password == null) || "".equals(queueManagerInfo.password))
   	 	{   			
   			// Java bindings connection
   			Hashtable jvParms = new Hashtable();
   			jvParms.put("APPNAME", (String) System.getProperty("Calvovia.Application.Name"));
   			queueManager = new MQQueueManager(queueManagerInfo.description, jvParms);

			// The port field receives the command level here, e.g. a level of 710 stores 710 in
			// port and sets highCommandLevel.
			queueManagerInfo.port = getCommandLevel();
			if (queueManagerInfo.port > 600)
			{
				highCommandLevel = true;
			}
   			
   			ccsid = queueManager.getCharacterSet();
  	 	}
   		else
   		{
   			if (queueManagerInfo.useSsl)
   			{
   				String passwdFromStore = CredentialStore.getCredentials(queueManagerInfo.description);
   				if (passwdFromStore != null)
   				{
   					// The stored value must be userId;base64Password, so exactly two parts; any
   					// other count is treated as damaged and leads to a prompt.
   					String[] tempArray = passwdFromStore.split(";");
   					if (tempArray.length == 2)
   					{
   						// In this path channelName and channelDefinition are overwritten with the
   						// stored user id and decoded password before connecting.
   						queueManagerInfo.channelName = tempArray[0];
   						queueManagerInfo.channelDefinition = Base64Encoder.decodeToString(tempArray[1]);
   						try
   						{
   	   						retVal = handleRemoteConnection();
   						}
   						catch (MQException e)
   						{
   							// If the stored credentials don't connect, clear them
   							CredentialStore.removeCredentials(queueManagerInfo.description);
   							throw e;
   						}
   					}
   					else
   					{
	   					// If the credentials stored are bad, clear them and ask the user
	   					CredentialStore.removeCredentials(queueManagerInfo.description);
	   					retVal = handlePromptForPassword();
   					}
   				}
   				else
   				{
   					retVal = handlePromptForPassword();
   				}
   				// A false result, including a prompt that was not accepted, removes any stored
   				// credentials.
   				if (!retVal)
   				{
   					// If the credentials don't connect, clear them
   					CredentialStore.removeCredentials(queueManagerInfo.description);
   				}
   			}
   			else
   			{
   				retVal = handleRemoteConnection();
   			}
   		}
        return retVal;
    }
	
	private boolean handlePromptForPassword() throws MQException
	{
		boolean retVal = false;
	   	int quantity = 0;
		DebugLog.log("MQHandler", "handlePromptForPassword", "");

		PromptForPasswordDialog dialog = new PromptForPasswordDialog(queueManagerInfo.name, 
																	 resourceBundle,
																	 ownerWindow);
		
		dialog.setData(queueManagerInfo.channelName,
					   queueManagerInfo.description,
					   queueManagerInfo.password + "(" + queueManagerInfo.maxMessageLength + ")", 
					   queueManagerInfo.userId);
			
        dialog.setVisible(true);
        
       	// Only a result of 1 goes on to connect; any other result returns false without changing
       	// the settings.
       	if (dialog.getResult() == 1)
   	 	{
       		queueManagerInfo.channelName = dialog.getUserId();
			queueManagerInfo.channelDefinition = dialog.getPassword();
   			retVal = handleRemoteConnection();
   			if (retVal == true)
   			{
   				// add to credential store
   				String encodedQmPass = Base64Encoder.encodeToString(dialog.getPassword());
   				// Saved only after the connect succeeds, with the password Base64 encoded and
   				// joined to the user id by a semicolon, matching the split in doConnect2.
   				CredentialStore.saveCredentials(queueManagerInfo.description, queueManagerInfo.channelName + ";" + encodedQmPass);
   			}
   	 	}
		return retVal;
	}

	private boolean handleRemoteConnection() throws MQException
	{
		// Returns true or throws. MQ errors pass through unchanged, while the setup exceptions
		// below are shown in an error dialog and rethrown as unchecked IllegalArgumentException,
		// which callers catching only MQException do not intercept.
		boolean retVal = true;
		DebugLog.log("MQHandler", "handleRemoteConnection", "");

		HashTableBuilder htBuilder = new HashTableBuilder();
		
		try
		{
			queueManager = new MQQueueManager(queueManagerInfo.description, htBuilder.getMQHashTable(queueManagerInfo));
			
			queueManagerInfo.port = getCommandLevel();
			if (queueManagerInfo.port > 600)
			{
				highCommandLevel = true;
			}
			ccsid = queueManager.getCharacterSet();
		}
		catch (MQException e)
		{
			throw e;
		}
		catch (MalformedURLException e)
		{
			DebugLog.log("MQHandler", "handleRemoteConnection", "Error: " + e.getMessage());
			new MessageDialog(ownerWindow, "MalformedURLException: " + e.getLocalizedMessage(), 
			  		  resourceBundle.getString("popup.error"), 
			  		  JOptionPane.ERROR_MESSAGE, null);

			throw new IllegalArgumentException("doConnect(): " + e.getLocalizedMessage());
		}
		catch (ClassNotFoundException e)
		{
			DebugLog.log("MQHandler", "handleRemoteConnection", "Error: " + e.getMessage());
			new MessageDialog(ownerWindow, "ClassNotFoundException: " + e.getLocalizedMessage(), 
			  		  resourceBundle.getString("popup.error"), 
			  		  JOptionPane.ERROR_MESSAGE, null);
			
			throw new IllegalArgumentException("doConnect(): " + e.getLocalizedMessage());
		}
		catch (InvalidAlgorithmParameterException e)
		{
			DebugLog.log("MQHandler", "handleRemoteConnection", "Error: " + e.getMessage());
			new MessageDialog(ownerWindow, "InvalidAlgorithmParameterException: " + e.getLocalizedMessage(), 
			  		  resourceBundle.getString("popup.error"), 
			  		  JOptionPane.ERROR_MESSAGE, null);
			
			throw new IllegalArgumentException("doConnect(): " + e.getLocalizedMessage());
		}
		catch (NoSuchAlgorithmException e)
		{
			DebugLog.log("MQHandler", "handleRemoteConnection", "Error: " + e.getMessage());
			new MessageDialog(ownerWindow, "NoSuchAlgorithmException: " + e.getLocalizedMessage(), 
			  		  resourceBundle.getString("popup.error"), 
			  		  JOptionPane.ERROR_MESSAGE, null);
			
			throw new IllegalArgumentException("doConnect(): " + e.getLocalizedMessage());
		}
		catch (FileNotFoundException e)
		{
			DebugLog.log("MQHandler", "handleRemoteConnection", "Error: " + e.getMessage());
			new MessageDialog(ownerWindow, "FileNotFoundException: " + e.getLocalizedMessage(), 
			  		  resourceBundle.getString("popup.error"), 
			  		  JOptionPane.ERROR_MESSAGE, null);
			
			throw new IllegalArgumentException("doConnect(): " + e.getLocalizedMessage());
		}
		return retVal;
	}

	/**
	 * Both message getters return the list fields themselves, not copies.
	 */
	public ArrayList getMQMessages()
	{
    	DebugLog.log("MQHandler", "getMQMessages", "");
		return mqMessages;
	}
	
	public ArrayList getMyMQMessages()
	{
    	DebugLog.log("MQHandler", "getMyMQMessages", "");
		return myMqMessages;
	}

    /**
     * Needs a connected queueManager, since it queries it directly each time.
     */
    public int getCommandLevel() throws MQException
    {
    	int commandLevel = 100; 
    	int cmdLevel = queueManager.getCommandLevel();
		DebugLog.log("MQHandler", "getCommandLevel", "MQ Command Level: " + cmdLevel);
		
        return cmdLevel;
    }
    
    public int getCCSID()
    {
    	DebugLog.log("MQHandler", "getCCSID", "");
    	return ccsid;
    }
}
