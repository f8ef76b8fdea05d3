/*
 * Holds the connection and replay settings for one named queue entry as public mutable fields,
 * grouped by use: client, model, alias, remote, cluster, exits, TLS and replay. Instances sort and
 * display by name alone. compareTo compares names and toString returns the name, so sorted
 * collections order entries by name and list views show that name.
 */
package com.calvovia.jms;

import com.ibm.mq.MQReceiveExit;
import com.ibm.mq.MQSecurityExit;
import com.ibm.mq.MQSendExit;

public class QueueSettings implements Comparable
{
    public static final char    ALIAS_KIND = 'A';
    public static final char    DYNAMIC_KIND = 'D';
    public static final char    MODEL_KIND = 'M';

    /*
     * Internal Variables
     */
    public String  			name = "";
    public int       		count;
    
    /*
     * Common Values
     */
    public String		 	description = "";
    /**
     * Defaults to 'A', the same character as ALIAS_KIND.
     */
    public char             accessMode = 'A';
    public int              port = 0;
    public String           host = "";
    public String      		iconName = "a1_aa_qmgr.png";
    public String          	userId = "";
    public String           password = "";
    public int              maxMessageLength;
    
    /*
     * Client Values
     */
    public String           channelName = "";
    public String			channelDefinition = "";
    public boolean          useSsl = false;
    public boolean			autoConnect = false;
    
    /*
     * Model Values
     */
    public String           modelQueueName = "SYSTEM.DEFAULT.MODEL.QUEUE";
    public String           dynamicQueuePrefix = "";    
    
    /*
     * Alias Values
     */
    public String           alias = "";
    
    /*
     * Remote Values
     */
    public String           transmissionQueue = "";
    public String           remoteQueueManager = "";
    public String           remoteQueue = "";
    public String           replyToQueue = "";
    
    /*
     * Xmit Values
     */
    public String           xmitQueue = "";

    /*
     * Cluster Values
     */
    public String           clusterName = "";
    public String			clusterQueue = "";
    
    /*
     * Exit settings
     */
    public MQSecurityExit   securityExit = null;
    public MQSendExit       sendExit = null;
    public MQReceiveExit    receiveExit = null;
    
    /*
     * SSL / TLS Values
     */
    public String           sslCipherSpec = "";
    public String           sslPeerName = "";
    public boolean          sslFips = false;
    public String           keyStorePath = "";
    public String           trustStorePath = "";
    public String           keyStorePassword = "";
    public String           trustStorePassword = "";
    
    /*
     * Replay settings
     */
    public String           label = "";
    public int              timeout;
    public String           messageSelector = "";
    public String           subscription = "";
    
    public int				retryCount = 0;

    /**
     * @param value The value to compare
     * @return 0 if the names match, a negative value if this name sorts
     *         before the given name, a positive value otherwise
     */
    @Override
    public int compareTo(Object value)
    {
        // Because of this cast, comparing with an object of any other type throws
        // ClassCastException.
        QueueSettings   q = (QueueSettings)value;
        
        // Uses String ordering, so it is case-sensitive: "Q2" sorts before "a1" because uppercase
        // letters have lower code points. A null name on either side throws NullPointerException.
        return this.name.compareTo(q.name);
    }
    
    public String getIconName() 
    {
    	return iconName;
	}

	/**
     * Returns the name of this QueueSettings object.
     */
    public String toString()
    {
    	// Wherever an entry is rendered as text it shows its name; a fresh instance shows the
    	// empty string.
    	return name;
    }

}
