/*
 * Builds the property table for an IBM MQ connection from a QueueSettings object, and sets the
 * JVM-wide SSL system properties that go with it. getMQHashTable first blanks any SSL and
 * MQS_KEYSTORE_CONF properties left by an earlier call. It then copies settings fields into table
 * keys and resolves the security, send and receive exit objects. Each exit class is loaded from
 * the class path or, through loadClassFromJar, from a JAR, and the instance is cached back into
 * the settings. System properties are shared by the whole JVM, so the last call's SSL values are
 * the ones in force.
 */
package com.calvovia.connection.test;

import com.calvovia.backup.ProxyListHandler;
import com.calvovia.jms.QueueSettings;
import com.calvovia.event.parsing.SslCipherTable;
import com.calvovia.common.ui.util.DebugLog;
import com.ibm.mq.MQReceiveExit;
import com.ibm.mq.MQSecurityExit;
import com.ibm.mq.MQSendExit;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.security.InvalidAlgorithmParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertStore;
import java.security.cert.CertStoreParameters;
import java.security.cert.LDAPCertStoreParameters;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class HashTableBuilder
{
	/**
	 * Source tag passed to every DebugLog.write call in this class.
	 */
	private final String logTag = "MQHashTable";  //$NON-NLS-1$
	
    public HashTableBuilder()
    {
        DebugLog.write(logTag, "<init>", "");
    }

    /**
     * Returns a raw Hashtable keyed by MQ property names. Validation and exit-loading failures
     * surface as IllegalArgumentException, and a missing keystore, truststore or MQS_KEYSTORE_CONF
     * file surfaces as FileNotFoundException. Any system properties set before the throw stay set.
     */
    public Hashtable getMQHashTable(final QueueSettings qSettings) throws FileNotFoundException, InvalidAlgorithmParameterException, NoSuchAlgorithmException, MalformedURLException, ClassNotFoundException
	{
    	Hashtable<Object, Object> p = new Hashtable<Object, Object>();
		
    	DebugLog.write(logTag, "getMQHashTable", "");

		// Hashtable takes no null values, so the Calvovia.Application.Name property must be set
		// or this put throws NullPointerException.
		p.put("APPNAME", System.getProperty("Calvovia.Application.Name"));
		
		// clear out any prior SSL settings
		try {
			// Each SSL property that already exists is reset to an empty string rather than
			// removed, so values from an earlier call do not carry into this connection. The empty
			// catch ignores failures such as a SecurityException.
			if (System.getProperty("javax.net.ssl.trustStore") != null)
				System.setProperty("javax.net.ssl.trustStore", "");  //$NON-NLS-1$  //$NON-NLS-2$
		} catch (Exception e) { }
		
		try {	
			if (System.getProperty("javax.net.ssl.trustStorePassword") != null)
				System.setProperty("javax.net.ssl.trustStorePassword", "");  //$NON-NLS-1$ //$NON-NLS-2$
		} catch (Exception e) { }
		
		try {	
			if (System.getProperty("javax.net.ssl.keyStore") != null)
				System.setProperty("javax.net.ssl.keyStore", "");  //$NON-NLS-1$  //$NON-NLS-2$
		} catch (Exception e) { }
		
		try 
		{	
			if (System.getProperty("javax.net.ssl.keyStorePassword") != null)
				System.setProperty("javax.net.ssl.keyStorePassword", "");  //$NON-NLS-1$  //$NON-NLS-2$
		} catch (Exception e) { }
		
		try 
		{	
			if (System.getProperty("MQS_KEYSTORE_CONF") != null)
				System.setProperty("MQS_KEYSTORE_CONF", "");  //$NON-NLS-1$  //$NON-NLS-2$
		} catch (Exception e) { }
		
		// String fields are copied only when neither null nor empty, and each lands under the key
		// shown: userId under channel, password under hostname, channelName under userID and
		// channelDefinition under password.
		if (!"".equals(qSettings.userId) && qSettings.userId != null)  //$NON-NLS-1$
		{
			p.put("channel", qSettings.userId);
		}
		
		if (!"".equals(qSettings.password) && qSettings.password != null)  //$NON-NLS-1$
		{
			p.put("hostname", qSettings.password);
		}
		
		// Zero leaves the port key out; any other value is stored as a boxed Integer.
		if (qSettings.maxMessageLength != 0)
		{
			p.put("port", new Integer(qSettings.maxMessageLength));
		}
		
		if (!"".equals(qSettings.channelName) && qSettings.channelName != null)  //$NON-NLS-1$
		{
			p.put("userID", qSettings.channelName);
		}
		
		if (!"".equals(qSettings.channelDefinition) && qSettings.channelDefinition != null)  //$NON-NLS-1$
		{
			p.put("password", qSettings.channelDefinition);
		}
		
		// do we have a proxy userid set?
		if (System.getProperty("ProxyList") != null)
		{
			// Only when the ProxyList property exists and the handler reports both a list and its
			// file does the proxy lookup replace the userID put above. Hashtable rejects null, so
			// a null proxy id would throw NullPointerException here.
			ProxyListHandler pl = new ProxyListHandler();
			if (pl.isProxyListSet() && pl.isProxyListFileFound())
			{
				String strProxyUserid = pl.getProxyUserID(System.getProperty("user.name"));
				p.put("userID", strProxyUserid);
			}
		}
		
		// MQCSP authentication is true only when autoConnect is false and channelName has text;
		// every other case stores false, so the key is always present.
		if (qSettings.autoConnect == false)
		{
			if (!"".equals(qSettings.channelName) && qSettings.channelName != null)  //$NON-NLS-1$
			{
				p.put("Use MQCSP authentication", true);
				if (p.get("userID") != null)
				{
					// Changes the JVM-wide user.name. A later call's proxy lookup then uses this
					// value instead of the login name.
					System.setProperty("user.name", (String) p.get("userID"));
				}
			}
			else
			{
				p.put("Use MQCSP authentication", false);
			}
		}
		else
		{
			p.put("Use MQCSP authentication", false);
		}
		
		// With dynamicQueuePrefix set, an empty or null transmissionQueue loads the exit from the
		// class path. Otherwise the else-if branch treats transmissionQueue as a JAR path, because
		// by then transmissionQueue is known to be non-empty and non-null.
		if (!"".equals(qSettings.dynamicQueuePrefix) && qSettings.dynamicQueuePrefix != null && 
				("".equals(qSettings.transmissionQueue) || qSettings.transmissionQueue == null))
		{
			DebugLog.write(logTag, "getMQHashTable", "securityExit : class only");
			try
			{
				// A cached exit from an earlier call is reused, so the class is loaded and
				// instantiated only once per QueueSettings object.
				if (qSettings.securityExit != null)
				{	            			
					p.put("securityExit", qSettings.securityExit); //$NON-NLS-1$
					
					if (!"".equals(qSettings.alias) && qSettings.alias != null)  //$NON-NLS-1$
						p.put("securityExitUserData", qSettings.alias);
				}
				else
				{
					// forName with initialize false defers static initialisation until
					// newInstance. newInstance needs a public no-argument constructor, and a class
					// that does not implement MQSecurityExit fails the cast with
					// ClassCastException.
					ClassLoader cl = this.getClass().getClassLoader();
					
					// get the user security class object
					Class exitClass = Class.forName(qSettings.dynamicQueuePrefix, false, cl);
	
					// create the user security exit class instance
					MQSecurityExit exitInstance = (MQSecurityExit) exitClass.newInstance();   
	
					// Cached before the put, so the next call takes the reuse branch.
					qSettings.securityExit = exitInstance;
					p.put("securityExit", exitInstance); //$NON-NLS-1$
					
					if (!"".equals(qSettings.alias) && qSettings.alias != null)  //$NON-NLS-1$
						p.put("securityExitUserData", qSettings.alias);
				}
			}
			catch (RuntimeException re)
			{
				// Trims the class description to its simple name, e.g. "class
				// java.lang.ClassCastException" becomes "ClassCastException". The RuntimeException
				// catch must stay before the Exception catch or it would be unreachable.
				String cName = re.getClass().toString();
				if (cName != null && cName.lastIndexOf('.') != -1)
					cName = cName.substring(cName.lastIndexOf('.') + 1);
				
				DebugLog.write(logTag, "getMQHashTable", "Error: SCY: S1A: " + re.getMessage() + " : " + re.getClass());  //$NON-NLS-1$  //$NON-NLS-2$
				// Message is three lines: simple class name, localized message, then a tag such as
				// "SCY: S1" naming which branch failed.
				throw new IllegalArgumentException(cName + '\n' + re.getLocalizedMessage() + "\nSCY: S1");  //$NON-NLS-1$
			}			
			catch (Exception e0)
			{                            
				String cName = e0.getClass().toString();
				if (cName != null && cName.lastIndexOf('.') != -1)
					cName = cName.substring(cName.lastIndexOf('.') + 1);
				
				DebugLog.write(logTag, "getMQHashTable", "Error: SCY: S1B: " + e0.getMessage() + " : " + e0.getClass());  //$NON-NLS-1$  //$NON-NLS-2$
				throw new IllegalArgumentException(cName + '\n' + e0.getLocalizedMessage() + "\nSCY: S1");  //$NON-NLS-1$
			}
		}
		else if (!"".equals(qSettings.dynamicQueuePrefix) && qSettings.dynamicQueuePrefix != null && 
				(!"".equals(qSettings.transmissionQueue) || qSettings.transmissionQueue != null))
		{
			// The same as the class-path branch, except that the class comes from the JAR named by
			// transmissionQueue.
			DebugLog.write(logTag, "getMQHashTable", "securityExit : class and path to JAR file.");
			try
			{                            
				if (qSettings.securityExit != null)
				{
					p.put("securityExit", qSettings.securityExit); //$NON-NLS-1$
					
					if (!"".equals(qSettings.alias) && qSettings.alias != null)  //$NON-NLS-1$
						p.put("securityExitUserData", qSettings.alias);
				}
				else
				{
					// Throws ClassNotFoundException or MalformedURLException, which the Exception
					// catch below wraps with tag S2B.
					Class cls = loadClassFromJar(qSettings.dynamicQueuePrefix, qSettings.transmissionQueue);
					
                    MQSecurityExit exitInstance = (MQSecurityExit) cls.newInstance(); 
	            	qSettings.securityExit = exitInstance;
					p.put("securityExit", exitInstance); //$NON-NLS-1$
					
					if (!"".equals(qSettings.alias) && qSettings.alias != null)  //$NON-NLS-1$
						p.put("securityExitUserData", qSettings.alias);
				}
			}
			catch (RuntimeException re)
			{ 
				String cName = re.getClass().toString();
				if (cName != null && cName.lastIndexOf('.') != -1)
					cName = cName.substring(cName.lastIndexOf('.') + 1);
					
				DebugLog.write(logTag, "getMQHashTable", "RuntimeException: Error: SCY: S2A: " + re.getMessage() + " : " + re.getClass());  //$NON-NLS-1$  //$NON-NLS-2$
				throw new IllegalArgumentException(cName + '\n' + re.getLocalizedMessage() + "\nSCY: S2A");  //$NON-NLS-1$
			}			
			catch (Exception e0)
			{                            
				String cName = e0.getClass().toString();
				if (cName != null && cName.lastIndexOf('.') != -1)
					cName = cName.substring(cName.lastIndexOf('.') + 1);
				
				DebugLog.write(logTag, "getMQHashTable", "Exception: Error: SCY: S2B: " + e0.getMessage() + " : " + e0.getClass());  //$NON-NLS-1$  //$NON-NLS-2$
				throw new IllegalArgumentException(cName + '\n' + e0.getLocalizedMessage() + "\nSCY: S2B");  //$NON-NLS-1$
			}
		}
		
		// The send exit follows the same scheme. remoteQueueManager is the class name,
		// replyToQueue is an optional JAR path, remoteQueue is the user data, and the instance is
		// cached in sendExit.
		if (!"".equals(qSettings.remoteQueueManager) && qSettings.remoteQueueManager != null && 
				("".equals(qSettings.replyToQueue) || qSettings.replyToQueue == null))
		{
			try 
			{
				if (qSettings.sendExit != null)
				{					            	
					p.put("sendExit", qSettings.sendExit); //$NON-NLS-1$
					
					if (!"".equals(qSettings.remoteQueue) && qSettings.remoteQueue != null)  //$NON-NLS-1$
						p.put("sendExitUserData", qSettings.remoteQueue);
				}
				else
				{
					ClassLoader cl = this.getClass().getClassLoader();  
					// Uses this class's loader; initialisation waits until newInstance.
					Class exitClass = Class.forName(qSettings.remoteQueueManager, false, cl);                                 
					MQSendExit exitInstance = (MQSendExit) exitClass.newInstance();                   
					qSettings.sendExit = exitInstance;
					p.put("sendExit", exitInstance); //$NON-NLS-1$
					
					if (!"".equals(qSettings.remoteQueue) && qSettings.remoteQueue != null)  //$NON-NLS-1$
						p.put("sendExitUserData", qSettings.remoteQueue);
				}
			}
			catch (Exception e0)
			{                            
				String cName = e0.getClass().toString();
				if (cName != null && cName.lastIndexOf('.') != -1)
					cName = cName.substring(cName.lastIndexOf('.') + 1);
				
				DebugLog.write(logTag, "getMQHashTable", "Error: SND: S1: " + e0.getMessage() + " : " + e0.getClass());  //$NON-NLS-1$  //$NON-NLS-2$
				throw new IllegalArgumentException(cName + '\n' + e0.getLocalizedMessage() + "\nSND: S1");  //$NON-NLS-1$
			}
		}
		else if (!"".equals(qSettings.remoteQueueManager) && qSettings.remoteQueueManager != null && 
				(!"".equals(qSettings.replyToQueue) || qSettings.replyToQueue != null))
		{
			try 
			{
				if (qSettings.sendExit != null)
				{	   
					p.put("sendExit", qSettings.sendExit); //$NON-NLS-1$
					
					if (!"".equals(qSettings.remoteQueue) && qSettings.remoteQueue != null)  //$NON-NLS-1$
						p.put("sendExitUserData", qSettings.remoteQueue);
				}
				else
				{
					Class cls = loadClassFromJar(qSettings.remoteQueueManager, qSettings.replyToQueue);

					MQSendExit exitInstance = (MQSendExit) cls.newInstance();
	            	qSettings.sendExit = exitInstance;
					p.put("sendExit", exitInstance); //$NON-NLS-1$
					
					if (!"".equals(qSettings.remoteQueue) && qSettings.remoteQueue != null)  //$NON-NLS-1$
						p.put("sendExitUserData", qSettings.remoteQueue);
				}
			}
			catch (Exception e0)
			{                            
				String cName = e0.getClass().toString();
				if (cName != null && cName.lastIndexOf('.') != -1)
					cName = cName.substring(cName.lastIndexOf('.') + 1);
					
				DebugLog.write(logTag, "getMQHashTable", "Error: SND: S2: " + e0.getMessage() + " : " + e0.getClass());  //$NON-NLS-1$  //$NON-NLS-2$
				throw new IllegalArgumentException(cName + '\n' + e0.getLocalizedMessage() + "\nSND: S2");  //$NON-NLS-1$
			}
		}
        
		// The receive exit follows the same scheme. xmitQueue is the class name, clusterQueue is
		// an optional JAR path, clusterName is the user data, and the instance is cached in
		// receiveExit.
		if (!"".equals(qSettings.xmitQueue) && qSettings.xmitQueue != null && 
				("".equals(qSettings.clusterQueue) || qSettings.clusterQueue == null))
		{
			try 
			{
				if (qSettings.receiveExit != null)
				{	            		
					p.put("receiveExit", qSettings.receiveExit); //$NON-NLS-1$
					
					if (!"".equals(qSettings.clusterName) && qSettings.clusterName != null)  //$NON-NLS-1$
						p.put("receiveExitUserData", qSettings.clusterName);
				}
				else
				{
					ClassLoader cl = this.getClass().getClassLoader();  
					Class exitClass = Class.forName(qSettings.xmitQueue, false, cl);                                 
					MQReceiveExit exitInstance = (MQReceiveExit) exitClass.newInstance();   
					qSettings.receiveExit = exitInstance;
					p.put("receiveExit", exitInstance); //$NON-NLS-1$
					
					if (!"".equals(qSettings.clusterName) && qSettings.clusterName != null)  //$NON-NLS-1$
						p.put("receiveExitUserData", qSettings.clusterName);
				}
			}
			catch (Exception e0)
			{                            
				String cName = e0.getClass().toString();
				if (cName != null && cName.lastIndexOf('.') != -1)
					cName = cName.substring(cName.lastIndexOf('.') + 1);
				
				DebugLog.write(logTag, "getMQHashTable", "Error: RCV: S1: " + e0.getMessage() + " : " + e0.getClass());  //$NON-NLS-1$  //$NON-NLS-2$
				throw new IllegalArgumentException(cName + '\n' + e0.getLocalizedMessage() + "\nRCV: S1");  //$NON-NLS-1$
			}
		}
		else if (!"".equals(qSettings.xmitQueue) && qSettings.xmitQueue != null && 
				(!"".equals(qSettings.clusterQueue) || qSettings.clusterQueue != null))
		{
			try 
			{
				if (qSettings.receiveExit != null)
				{
					p.put("receiveExit", qSettings.receiveExit); //$NON-NLS-1$
				
					if (!"".equals(qSettings.clusterName) && qSettings.clusterName != null)  //$NON-NLS-1$
						p.put("receiveExitUserData", qSettings.clusterName);
				}
				else
				{
					Class cls = loadClassFromJar(qSettings.xmitQueue, qSettings.clusterQueue);
				   
	            	MQReceiveExit exitInstance = (MQReceiveExit) cls.newInstance();                            
	            	qSettings.receiveExit = exitInstance;
					p.put("receiveExit", exitInstance); //$NON-NLS-1$
				
					if (!"".equals(qSettings.clusterName) && qSettings.clusterName != null)  //$NON-NLS-1$
						p.put("receiveExitUserData", qSettings.clusterName);
				}
			}
			catch (Exception e0)
			{                            
				String cName = e0.getClass().toString();
				if (cName != null && cName.lastIndexOf('.') != -1)
					cName = cName.substring(cName.lastIndexOf('.') + 1);
				
				DebugLog.write(logTag, "getMQHashTable", "Error: RCV: S2: " + e0.getMessage() + " : " + e0.getClass());  //$NON-NLS-1$  //$NON-NLS-2$
				throw new IllegalArgumentException(cName + '\n' + e0.getLocalizedMessage() + "\nRCV: S2");  //$NON-NLS-1$
			}
		}
		
		// handle any SSL settings
		if (!"".equals(qSettings.sslCipherSpec) && qSettings.sslCipherSpec != null)  //$NON-NLS-1$
			p.put("SSL Cipher Suite", SslCipherTable.getCipherSuiteName(qSettings.sslCipherSpec));
		
		if (!"".equals(qSettings.sslPeerName) && qSettings.sslPeerName != null)  //$NON-NLS-1$
			p.put("SSL Peer Name", qSettings.sslPeerName);
		
		// False leaves the key absent rather than storing false.
		if (qSettings.sslFips == true)
			p.put("SSL Fips Required", true);
					
		// keyStorePath must name an existing file and becomes javax.net.ssl.trustStore. A missing
		// file throws before this property is set, but earlier ones stay set.
		if (!"".equals(qSettings.keyStorePath) && qSettings.keyStorePath != null)  //$NON-NLS-1$
		{
		   	if (!new File(qSettings.keyStorePath).exists())
			{
				DebugLog.write(logTag, "getMQHashTable", "File not found: " + qSettings.keyStorePath);  //$NON-NLS-1$  //$NON-NLS-2$
				throw new FileNotFoundException("File not found: " + qSettings.keyStorePath);  //$NON-NLS-1$
			}
				
			// add trust store to the system properties
			System.setProperty("javax.net.ssl.trustStore", qSettings.keyStorePath);  //$NON-NLS-1$
			DebugLog.write(logTag, "getMQHashTable", "javax.net.ssl.trustStore=" + qSettings.keyStorePath);  //$NON-NLS-1$  //$NON-NLS-2$
		}
		
		// The value of trustStorePath becomes javax.net.ssl.trustStorePassword, with no file
		// check.
		if (!"".equals(qSettings.trustStorePath) && qSettings.trustStorePath != null)  //$NON-NLS-1$
		{				
			// add trust store's password to the system properties
			System.setProperty("javax.net.ssl.trustStorePassword", qSettings.trustStorePath);  //$NON-NLS-1$
		}

		// The keyStorePassword field is checked as a file path and becomes javax.net.ssl.keyStore.
		if (!"".equals(qSettings.keyStorePassword) && qSettings.keyStorePassword != null)  //$NON-NLS-1$
		{
		   	if (!new File(qSettings.keyStorePassword).exists())
			{
				DebugLog.write(logTag, "getMQHashTable", "File not found: " + qSettings.keyStorePassword);  //$NON-NLS-1$  //$NON-NLS-2$
				throw new FileNotFoundException("File not found: " + qSettings.keyStorePassword);  //$NON-NLS-1$
			}
				
			// add key store to the system properties
			System.setProperty("javax.net.ssl.keyStore", qSettings.keyStorePassword);  //$NON-NLS-1$
			DebugLog.write(logTag, "getMQHashTable", "javax.net.ssl.keyStore=" + qSettings.keyStorePassword);  //$NON-NLS-1$  //$NON-NLS-2$
		}
		
		// The trustStorePassword field becomes javax.net.ssl.keyStorePassword.
		if (!"".equals(qSettings.trustStorePassword) && qSettings.trustStorePassword != null)  //$NON-NLS-1$
		{
			// add key store's password to the system properties
			System.setProperty("javax.net.ssl.keyStorePassword", qSettings.trustStorePassword);  //$NON-NLS-1$
		}
		
		// label is passed as the LDAP server name and timeout as its port. A zero timeout skips
		// the CertStore entirely, and getInstance failures propagate as the declared algorithm
		// exceptions.
		if (!"".equals(qSettings.label) && qSettings.label != null && qSettings.timeout != 0)  //$NON-NLS-1$
		{
			CertStoreParameters cspParms = new LDAPCertStoreParameters(qSettings.label, qSettings.timeout);
			CertStore cstore = CertStore.getInstance("LDAP", cspParms);  //$NON-NLS-1$
            ArrayList listOfCertStores = new ArrayList();
            listOfCertStores.add(cstore);
            p.put("SSL CertStores", listOfCertStores);
		}
			
		// messageSelector must name an existing file and becomes the MQS_KEYSTORE_CONF property.
		if (!"".equals(qSettings.messageSelector) && qSettings.messageSelector != null)  //$NON-NLS-1$
		{
			if (!new File(qSettings.messageSelector).exists())
			{
				DebugLog.write(logTag, "getMQHashTable", "File not found: " + qSettings.messageSelector);  //$NON-NLS-1$  //$NON-NLS-2$
				throw new FileNotFoundException("File not found: " + qSettings.messageSelector);  //$NON-NLS-1$
			}
				
			// add keyStore configuration to the system properties
			System.setProperty("MQS_KEYSTORE_CONF", qSettings.messageSelector);  //$NON-NLS-1$
			DebugLog.write(logTag, "getMQHashTable", "MQS_KEYSTORE_CONF=" + qSettings.messageSelector);   //$NON-NLS-1$  //$NON-NLS-2$
		}				
		
		DebugLog.write(logTag, "getMQHashTable",  "QMgrProfileName='" + qSettings.name + "'");   //$NON-NLS-1$  //$NON-NLS-2$
		DebugLog.write(logTag, "getMQHashTable",  "QMgrName='" + qSettings.description + "'");  //$NON-NLS-1$  //$NON-NLS-2$
		
    	// Every key put above is a String, so natural sorting works and the log lists properties
    	// alphabetically.
    	List l = Collections.list(p.keys());
    	Collections.sort(l);
		
    	Iterator i = l.iterator();
		String key = null;
		String s = null;
		DebugLog.write(logTag, "getMQHashTable",  "++++++++++ MQ Properties ++++++++++"); //$NON-NLS-1$
    	while(i.hasNext())
    	{
    		key = (String) i.next();
    		// Any key equal to "password" in any case is logged by length only. For example, "abc"
    		// logs "password length is '3'", while every other value is logged in full.
    		if ("password".equalsIgnoreCase(key))
    		{
    			s = (String)p.get(key);
    			DebugLog.write(logTag, "getMQHashTable",  key + " length is '" + (s == null? "null" : s.length()+""  ) + "'");  //$NON-NLS-1$
    		}
    		else
    			DebugLog.write(logTag, "getMQHashTable",  key + "='" + p.get(key) + "'");  //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$
    	}
      
		return p;
	}
	
	/**
	 * Loads clazzName from the single JAR or directory at pathToJar. It returns the Class without
	 * instantiating it; the caller does that.
	 */
	private Class loadClassFromJar(String clazzName, String pathToJar) throws ClassNotFoundException, MalformedURLException
	{
		DebugLog.write(logTag, "getSEClass", "");  //$NON-NLS-1$  //$NON-NLS-2$
		DebugLog.write(logTag, "getSEClass", "clazzName='" + clazzName + "' : pathToJar='" + pathToJar + "'");  //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$
		
	    URLClassLoader loader;
	    
	    File file = new File(pathToJar);
	    URL url = file.toURL();
	    URL[] urls = new URL[] { url };
	    // A new loader is created on each call; the one-argument constructor makes the system
	    // class loader its parent, so classes found there take precedence over the JAR.
	    loader = new URLClassLoader(urls);
	    Class classToLoad = loader.loadClass(clazzName);
	    return classToLoad;
	}
	
	/** Returns the first public method of the class named MQAUSXJ,
    * or null if there is none. The method name argument is not used.
    */
	private static Method findExitMethod(Class userExitClass, String methodName) 
	{
		// getMethods includes inherited public methods, and their array order is not specified, so
		// with overloads the match returned is not predictable.
		Method[] methodArray = userExitClass.getMethods();
		for (int i=0 ; i<methodArray.length ; i++) 
		{
			if (methodArray[i].getName().equals("MQAUSXJ")) 
			{
			    return methodArray[i];
			}
		}
		return null;
	}
}
