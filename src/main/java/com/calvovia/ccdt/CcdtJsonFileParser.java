package com.calvovia.ccdt;

import com.calvovia.backupdb.QMgrDatabase;
import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.jms.QueueSettings;

import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Collects client-connection channels from a JSON channel definition file into QueueSettings
 * objects, skipping queue managers already in the database.
 */
public class CcdtJsonFileParser
{
	private final String logTag = "CCDTJsonFileParser";
	private QMgrDatabase database;
	private ArrayList channels = new ArrayList();

	public CcdtJsonFileParser(QMgrDatabase qmgr_database, ResourceBundle bundle)
	{
		database = qmgr_database;
		
		DebugLog.log(logTag, "<init>", "");		
	}
	
	public boolean openAndParseFile(String fullPathFilename)
	{
		DebugLog.log(logTag, "openAndParseFile", "");
		
		FileReader reader = null;
	    boolean result = false;

	    // we will need the local timezone at the least.  So lets grab that
		String localTimeZone = (TimeZone.getDefault()).getID();
		
		DebugLog.log(logTag, "openAndParseFile", "Local TimeZone="+localTimeZone);
		
	    try 
	    {
	        reader = new FileReader(fullPathFilename);
	        JSONTokener jsonTokener = new JSONTokener(reader);
	        JSONObject jsonRootObject = new JSONObject(jsonTokener);
	      
	        // A missing "channel" key throws JSONException and the method returns false. A
	        // non-array value throws ClassCastException, which propagates.
	        JSONArray chl_channels_ASC = (JSONArray) jsonRootObject.get("channel");
	        
	      //iterating jsonarray
            for (int i  = 0; i < chl_channels_ASC.length(); i++)
            {
               System.out.println("The " + i + " element of the array: " + chl_channels_ASC.get(i));
            }
            
            // loop through the JSON channel array
            Iterator<Object> iterator = chl_channels_ASC.iterator();
            DebugLog.log(logTag, "openAndParseFile", "------");
	        while (iterator.hasNext()) 
	        {   
	        	// Every array entry must be an object; anything else throws ClassCastException out
	        	// of the method.
	        	JSONObject jsonChlObj = (JSONObject) iterator.next();
	        	
	            DebugLog.log(logTag, "openAndParseFile", "chl name='" + jsonChlObj.optString("name") + "'");
	            // optString gives "" for a missing name, which passes the default-channel check
	            // below.
	            String temp_name = jsonChlObj.optString("name");
	            
	            // skip the SYSTEM.DEF.CLNTCONN default channel
	            if ("SYSTEM.DEF.CLNTCONN".equals(temp_name))
	            {
	            	DebugLog.log("\n~~~~~~~~~~ don't want SYSTEM.DEF.CLNTCONN ~~~~~~~~~~~~~~~~~\n");
	            	continue;
	            }
	            
	            // verify that this is a clientConnection type
	            DebugLog.log(logTag, "openAndParseFile", "type='" + jsonChlObj.optString("type") + "'");
	            // Matching is case-insensitive. Entries of any other type, or with no type, are
	            // skipped.
	            if ("clientConnection".equalsIgnoreCase(jsonChlObj.optString("type")))
	            {
	            }
	            else
	            {
	            	DebugLog.log("\n~~~~~~~~~~ not clientConnection type ~~~~~~~~~~~~~~~~~~~~~~~\n");
	            	continue;
	            }
	            
	            QueueSettings qMgr = new QueueSettings();
	            
	            // Every field starts as "", with port 0 and the local time zone, so sections
	            // missing from the JSON leave defined values. The channel name is stored in
	            // userId.
	            qMgr.userId = temp_name;
	            qMgr.password = "";
	            qMgr.port = 0;
	            qMgr.host = localTimeZone;
	            qMgr.channelName = "";
	            qMgr.channelDefinition = "";
	            qMgr.dynamicQueuePrefix = "";
	            qMgr.alias = "";
	            qMgr.transmissionQueue = "";
	            qMgr.remoteQueueManager = "";
	            qMgr.remoteQueue = "";
	            qMgr.replyToQueue = "";
	            qMgr.xmitQueue = "";
	            qMgr.clusterName = "";
	            qMgr.clusterQueue = "";
	            qMgr.sslCipherSpec = "";
	            qMgr.sslPeerName = "";
	            qMgr.keyStorePath = "";
	            qMgr.trustStorePath="";
	            qMgr.keyStorePassword = "";
	            qMgr.trustStorePassword = "";
	            qMgr.label = "";

	            DebugLog.log(logTag, "openAndParseFile", "clientConnection='" + jsonChlObj.optString("clientConnection") + "'");
	            // optString returns an object's JSON text, or "" when the key is absent, so this
	            // is a presence test. getJSONObject then throws JSONException if the value is not
	            // an object.
	            if (!"".equals(jsonChlObj.optString("clientConnection")))
	            {
			        JSONObject jsonClientConnObj = jsonChlObj.getJSONObject("clientConnection");

		            // get the queue manager name from this object
		            DebugLog.log(logTag, "openAndParseFile", "queueManager='" + jsonClientConnObj.optString("queueManager") + "'");
		            // name and description both hold the trimmed queue manager name, which the
		            // database check below uses.
		            qMgr.description = jsonClientConnObj.optString("queueManager").trim();
		            qMgr.name = qMgr.description;
		            
		            DebugLog.log(logTag, "openAndParseFile", "connection='" + jsonClientConnObj.optString("connection") + "'");
		            JSONArray chl_connection_ASC = (JSONArray) jsonClientConnObj.opt("connection");
		            
		            //iterating jsonarray
		            for (int i  = 0; i < chl_connection_ASC.length(); i++)
		            {
		               DebugLog.log(logTag, "openAndParseFile", "The " + i + " element of the array: " + chl_connection_ASC.opt(i));
		            }
		            
		            // only the first connection entry is used
		            Iterator<Object> iterator2 = chl_connection_ASC.iterator();
			        // An empty connection array leaves host "" and port 0.
			        if (iterator2.hasNext()) 
			        {
	
			        	// get the host and port info
			        	JSONObject jsonQRequest = (JSONObject) iterator2.next();	  
			        	DebugLog.log(logTag, "openAndParseFile", "host='" + jsonQRequest.optString("host") + "'");
			        	DebugLog.log(logTag, "openAndParseFile", "port='" + jsonQRequest.optString("port") + "'");

			        	qMgr.password = jsonQRequest.optString("host").trim();
			        	// The port is stored in maxMessageLength, defaulting to 1414 when absent
			        	// or not numeric.
			        	qMgr.maxMessageLength = jsonQRequest.optInt("port", 1414);
			        }	
	            }

	            DebugLog.log(logTag, "openAndParseFile", "exits='" + jsonChlObj.optString("exits") + "'");
	            // When exits is present, security must be an object and send and receive must be
	            // arrays. An absent member ends in a NullPointerException that propagates.
	            if (!"".equals(jsonChlObj.optString("exits")))
	            {
			        JSONObject jsonExitsObj = jsonChlObj.getJSONObject("exits");

		            // get the security info from this object
		            DebugLog.log(logTag, "openAndParseFile", "security='" + jsonExitsObj.opt("security") + "'");
		            JSONObject jsonSecurityObj = (JSONObject) jsonExitsObj.opt("security");
		            DebugLog.log(logTag, "openAndParseFile", "name='" + jsonSecurityObj.optString("name") + "'");
					DebugLog.log(logTag, "openAndParseFile", "userData='" + jsonSecurityObj.optString("userData") + "'");
					// The security exit's name and user data go to dynamicQueuePrefix and alias.
					qMgr.dynamicQueuePrefix = jsonSecurityObj.optString("name").trim();
					qMgr.alias = jsonSecurityObj.optString("userData").trim();

		            // get the send info from this object
		            DebugLog.log(logTag, "openAndParseFile", "send='" + jsonExitsObj.opt("send") + "'");
		            JSONArray send_ASC = (JSONArray) jsonExitsObj.opt("send");
		            
		            //iterating jsonarray
		            for (int i  = 0; i < send_ASC.length(); i++)
		            {
		               DebugLog.log(logTag, "openAndParseFile", "The " + i + " element of the array: " + send_ASC.opt(i));
		            }
		            
		            // only the first send exit is used
		            Iterator<Object> iterator3 = send_ASC.iterator();
			        if (iterator3.hasNext()) 
			        {
	
			        	// get the send settings info
			        	JSONObject jsonSendRequest = (JSONObject) iterator3.next();	  
			            DebugLog.log(logTag, "openAndParseFile", "name='" + jsonSendRequest.optString("name") + "'");
						DebugLog.log(logTag, "openAndParseFile", "userData='" + jsonSendRequest.optString("userData") + "'");
						qMgr.remoteQueueManager = jsonSendRequest.optString("name").trim();
						qMgr.remoteQueue = jsonSendRequest.optString("userData").trim();
			        }	            	

		            // get the receive info from this object
		            DebugLog.log(logTag, "openAndParseFile", "receive='" + jsonExitsObj.opt("receive") + "'");
		            JSONArray receive_ASC = (JSONArray) jsonExitsObj.opt("receive");
		            
		            //iterating jsonarray
		            for (int i  = 0; i < receive_ASC.length(); i++)
		            {
		               DebugLog.log(logTag, "openAndParseFile", "The " + i + " element of the array: " + receive_ASC.opt(i));
		            }
		            
		            // only the first receive exit is used
		            Iterator<Object> iterator4 = receive_ASC.iterator();
			        if (iterator4.hasNext()) 
			        {
	
			        	// get the receive settings info
			        	JSONObject jsonReceiveRequest = (JSONObject) iterator4.next();	  
			            DebugLog.log(logTag, "openAndParseFile", "name='" + jsonReceiveRequest.optString("name") + "'");
						DebugLog.log(logTag, "openAndParseFile", "userData='" + jsonReceiveRequest.optString("userData") + "'");
						qMgr.xmitQueue = jsonReceiveRequest.optString("name").trim();
						qMgr.clusterName = jsonReceiveRequest.optString("userData").trim();
			        }	            	
	            }
	            
	            DebugLog.log(logTag, "openAndParseFile", "transmissionSecurity='" + jsonChlObj.optString("transmissionSecurity") + "'");
	            if (!"".equals(jsonChlObj.optString("transmissionSecurity")))
	            {
			        JSONObject jsonTransmissionSecurityObj = jsonChlObj.getJSONObject("transmissionSecurity");

		            // get the TLS settings from this object
		            DebugLog.log(logTag, "openAndParseFile", "cipherSpecification='" + jsonTransmissionSecurityObj.optString("cipherSpecification") + "'");
					DebugLog.log(logTag, "openAndParseFile", "certificateLabel='" + jsonTransmissionSecurityObj.optString("certificateLabel") + "'");
					DebugLog.log(logTag, "openAndParseFile", "certificatePeerName='" + jsonTransmissionSecurityObj.optString("certificatePeerName") + "'");
					qMgr.sslCipherSpec = jsonTransmissionSecurityObj.optString("cipherSpecification");
					qMgr.sslPeerName = jsonTransmissionSecurityObj.optString("certificatePeerName");
	            }
	            
	            DebugLog.log(logTag, "openAndParseFile", "------");
	            // add it to the main list if it does not already exist in the DB
	            if (database.doesQMgrExist(qMgr.name) == false)
				{
	            	channels.add(qMgr);
				}
	            DebugLog.log(logTag, "openAndParseFile", ">>>>>>>>>>>>> ------------------------------");
	        }
	        
	        // Reached only if every channel parsed. After a JSONException, result stays false, but
	        // channels added before the error remain in the list.
	        result = true;
		} 
	    catch (JSONException e) 
	    {
			// handle JSON exception here
	        DebugLog.log(logTag, "openAndParseFile", "JSONException: " + e.getMessage());
		} 
	    catch (Throwable e)
	    {
	    	// Other failures, including FileNotFoundException and the casts above, propagate
	    	// unchecked; finally still closes the reader.
	    	throw sneakyThrow(e);
	    }
		finally 
		{
			if (reader != null) 
			{
				try 
				{
					reader.close();
				} 
				catch (IOException e) 
				{
			        DebugLog.log(logTag, "openAndParseFile", "IOException: " + e.getMessage());
				}
			}
		}
		
		return result;
	}
	
	public ArrayList getChannels()
	{
		DebugLog.log(logTag, "getQMAPO_AL", "");
		
		// Returns the live list, which is never cleared, so repeated parses accumulate entries.
		return channels;
	}

	// Rethrows any exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}
}
