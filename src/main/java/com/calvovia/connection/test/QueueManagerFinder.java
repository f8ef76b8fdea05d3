/*
 * Discovers queue managers on this machine by running the dspmq command and parsing its output
 * line by line. findLocalQMgrs first picks the command path, from the MQ_FILE_PATH environment
 * variable or a set of usual install locations. It then starts the process, turns each parsed name
 * into a QueueSettings entry and keeps only those the QMgrDatabase filter does not already hold.
 * The collected list is read afterwards through getQueueManagers.
 */
package com.calvovia.connection.test;

import com.calvovia.backupdb.QMgrDatabase;
import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.jms.QueueSettings;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.TimeZone;

public class QueueManagerFinder
{
	@SuppressWarnings("unused")
	private final String componentName = "MQFindLocalQMgrs";

	private final String dspmqPathLegacyX86 = "C:\\Program Files (x86)\\IBM\\WebSphere MQ\\bin\\dspmq.exe";
	private final String dspmqPathWin64 = "C:\\Program Files\\IBM\\WebSphere MQ\\bin64\\dspmq.exe";
	private final String dspmqPathMq64 = "C:\\Program Files\\IBM\\MQ\\bin64\\dspmq.exe";
	private final String dspmqPathUnix = "/opt/mqm/bin/dspmq"; 
	
	private QMgrDatabase filter;
    /**
     * Results accumulate across calls to findLocalQMgrs and nothing clears the list, so scanning
     * twice can add the same queue manager twice.
     */
    private ArrayList queueManagers = new ArrayList();
    private boolean isWindows = true;
	private boolean isLinux = false;

    public QueueManagerFinder(QMgrDatabase filter, ResourceBundle resourceBundle)
    {
    	this.filter = filter;
    	DebugLog.log("MQFindLocalQMgrs", "<init>", "");
   		// These flags decide both where dspmq is looked for and which icon each found entry gets.
   		String os = System.getProperty("os.name").toLowerCase();
   		this.isWindows = os.startsWith("windows");
   		this.isLinux = os.startsWith("linux");
    }

    public boolean findLocalQMgrs()
    {
    	DebugLog.log("MQFindLocalQMgrs", "findLocalQMgrs", "");
    	boolean rc = false;
    	InputStream stdout = null;
	    InputStreamReader isr = null;
	    BufferedReader br = null;
	    String line = null;
	    QueueSettings qmAPO;
	    Process pr = null;
    	String localTZ = TimeZone.getDefault().getID();
		DebugLog.log("MQFindLocalQMgrs", "findLocalQMgrs", "Local TimeZone=" + localTZ);

		List cmdList = new ArrayList();
   		// Used as is when no candidate file exists, leaving the lookup of the bare name to the
   		// process launcher and the system search path.
   		String cmdName = "dspmq";
		String path = System.getenv("MQ_FILE_PATH");
		DebugLog.log("MQFindLocalQMgrs", "findLocalQMgrs", "MQ_FILE_PATH: " + path);
		if (path != null)
		{
		    int length = path.length();
		    if (length > 0)
		    {
		        // A separator is appended only when the path does not already end with one. For
		        // example, C:\MQ becomes C:\MQ\, giving the 64-bit candidate
		        // C:\MQ\bin64\dspmq.exe. An empty value gets no separator, so the candidates
		        // become relative paths.
		        if (path.lastIndexOf(System.getProperty("file.separator")) != (length-1))
		        {
		            path = path + System.getProperty("file.separator");
		        }
		    }
		   	if (isWindows)
		   	{
			    String win64 = path + "bin64\\dspmq.exe";
			   	String windows = path + "bin\\dspmq.exe";
			   	File cmd = new File(win64);
				if (cmd.exists())
				{
					cmdName = win64;
				}
				else
				{
					cmd = new File(windows);
					if (cmd.exists())
					{
						cmdName = windows;
					}
				}
		   	}
		   	else
		   	{
		   		String unix = path + cmdName;
		   		File cmd = new File(unix);
		   		if (cmd.exists())
		   		{
		   			cmdName = unix;
		   		}
		   	}
		}
		else
		{
			// Without MQ_FILE_PATH only Linux probes the Unix path; every other system tries the
			// three Windows locations in the order shown and keeps the first that exists.
			if (isLinux)
		   	{
		   		File cmd = new File(dspmqPathUnix);
		   		if (cmd.exists())
		   		{
		   			cmdName = dspmqPathUnix;
		   		}
		   	}
			else
			{
				File cmd = null;
				cmd = new File(dspmqPathMq64);
				if (cmd.exists() == true)
				{
					cmdName = dspmqPathMq64;
				}
				else
				{
					cmd = new File(dspmqPathWin64);
					if (cmd.exists() == true)
					{
						cmdName = dspmqPathWin64;
					}
					else
					{
						cmd = new File(dspmqPathLegacyX86);
						if (cmd.exists())
						{
							cmdName = dspmqPathLegacyX86;
						}
					}
				}
			}
		}
		cmdList.add(cmdName);
		DebugLog.log("MQFindLocalQMgrs", "findLocalQMgrs", "CMD: " + cmdList.toString());
		try
		{
			ProcessBuilder ps = new ProcessBuilder(cmdList);
			 
	        pr = ps.start();
	        
	     	stdout = pr.getInputStream();
			isr = new InputStreamReader(stdout);
			br = new BufferedReader(isr);
			// Only standard output is read; the error stream is closed in the finally block
			// without being read.
			while ((line = br.readLine()) != null)
	        {
				DebugLog.log("MQFindLocalQMgrs", "findLocalQMgrs", "Output: " + line);
				
				// QMNAME(QMgr) STATUS(Running)
				String name = getQMName(line);
				
				// Lines without a QMNAME( token yield null and are skipped.
				if (name != null)
				{
					qmAPO = createQueueManagerInfo(name, localTZ);
					if (!filter.doesQMgrExist(qmAPO.name))
					    queueManagers.add(qmAPO);
				}
	        }
			// True only means the process started and its output was read to the end; the exit
			// status of dspmq is not checked, so a run that finds nothing still returns true.
			rc = true;
		}
		catch (IOException e)
		{
			DebugLog.log("MQFindLocalQMgrs", "findLocalQMgrs", "Error: dspmq command failed.");
		}
		finally
		{
			// Each close sits in its own try so that one failing close does not stop the others or
			// the final destroy.
			try
			{
				if (br != null)
					br.close();
			}
			catch (IOException e)
			{
				DebugLog.log("MQFindLocalQMgrs", "findLocalQMgrs", "IOException: " + e.getMessage());
			}
			try
			{
				if (isr != null)
					isr.close();
			}
			catch (IOException e)
			{
				DebugLog.log("MQFindLocalQMgrs", "findLocalQMgrs", "IOException: " + e.getMessage());
			}
			try
			{
				if (stdout != null)
					stdout.close();
			}
			catch (IOException e)
			{
				DebugLog.log("MQFindLocalQMgrs", "findLocalQMgrs", "IOException: " + e.getMessage());
			}
			if (pr != null)
			{
				try
				{
					pr.getErrorStream().close();
					pr.getOutputStream().close();
				}
				catch (IOException e)
				{
					DebugLog.log("MQFindLocalQMgrs", "findLocalQMgrs", "IOException: " + e.getMessage());
				}
				pr.destroy();
			}
		}
    	return rc;
    }
    
    private String getQMName(String line)
    {
    	DebugLog.log("MQFindLocalQMgrs", "getQMName", "");
    	String retVal = null;
    	int idx = 0;
    	int idx2 = 0;
    	final String QMNAME_ER = "QMNAME(";
    	// Takes the text between QMNAME( and the next closing parenthesis, e.g. QMNAME(QM1)
    	// STATUS(Running) gives QM1; without the token or a closing parenthesis the result stays
    	// null.
    	idx = line.indexOf(QMNAME_ER);
    	if (idx != -1)
    	{
    		idx += QMNAME_ER.length();
    		idx2 = line.indexOf(")", idx);
    		if (idx2 != -1)
    		{
    			retVal = line.substring(idx, idx2);
    		}
    	}
    	DebugLog.log("MQFindLocalQMgrs", "getQMName", "Found QMgr: '" + retVal + "'");
    	return retVal;
    }
    
    private QueueSettings createQueueManagerInfo(String name, String localTZ)
    {
    	DebugLog.log("MQFindLocalQMgrs", "createQMAPO", "");
    	@SuppressWarnings("unused")
		QueueSettings qmAPO = new QueueSettings();
    	// Builds a local entry with no credentials and blank connection fields; the name is copied
    	// into description, which doConnect2 passes as the queue manager name.
    	QueueSettings lqmAPO = new QueueSettings();
    	lqmAPO.name = name;
    	lqmAPO.description = name;
    	lqmAPO.userId = "";
    	lqmAPO.password = "";
    	
    	// Systems that are neither Windows nor Linux leave the icon name unset.
    	if (isWindows)
    	{
    		lqmAPO.iconName = "a1_windows_2008.png";
		}
		else if (isLinux == true)
		{
			lqmAPO.iconName = "a1_linux_penguin.png";
		}
    	
    	lqmAPO.port = 0;
    	lqmAPO.host = localTZ;		// holds the local time zone ID
    	lqmAPO.channelName = "";
    	lqmAPO.channelDefinition = "";
    	lqmAPO.dynamicQueuePrefix = "";
    	lqmAPO.alias = "";
    	lqmAPO.transmissionQueue = "";
    	lqmAPO.remoteQueueManager = "";
    	lqmAPO.remoteQueue = "";
    	lqmAPO.replyToQueue = "";
    	lqmAPO.xmitQueue = "";
    	lqmAPO.clusterName = "";
    	lqmAPO.clusterQueue = "";
    	lqmAPO.sslCipherSpec = "";
    	lqmAPO.sslPeerName = "";
    	lqmAPO.keyStorePath = "";
    	lqmAPO.trustStorePath = "";
    	lqmAPO.keyStorePassword = "";
    	lqmAPO.trustStorePassword = "";
    	lqmAPO.label = "";
    	return lqmAPO;
    }
    
    /**
     * Returns the list itself, not a copy, so changes by the caller show up here.
     */
    public ArrayList getQueueManagers()
    {
    	DebugLog.log("MQFindLocalQMgrs", "getQMAPO", "");
    	return this.queueManagers;
    }
}
