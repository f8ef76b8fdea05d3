/*
 * Carries one TLS choice as a fixed value: an IBM cipher suite name, a non-IBM cipher suite name,
 * a protocol and a FIPS flag, all set by the constructor with no setters. Every getter writes a
 * debug log entry under the same object tag before returning its field.
 */
package com.calvovia.mq;

import com.calvovia.common.ui.util.DebugLog;

public class SslSettings 
{
	private final String objectId = "SSL_TLS_OBJECT";
	
	private String ibmCipherSuite = null;
    private String nonIbmCipherSuite = null;
    private String protocol = null;
    private boolean fips = false;
    
    /**
     * Arguments are stored as given, so a null string passed here comes back as null from its
     * getter.
     */
    public SslSettings(String ibmCipherSuite, String nonIbmCipherSuite, String protocol, boolean fips)
    {
    	this.ibmCipherSuite = ibmCipherSuite;
    	this.nonIbmCipherSuite = nonIbmCipherSuite;
    	this.protocol = protocol;
    	this.fips = fips;
    	DebugLog.log(objectId, "<init>", "");
    }

    /**
	 * @return Returns the IBM cipher suite.
	 */
    public String getIbmCipherSuite() 
    {
    	DebugLog.log(objectId, "getIBMCipherSuite", "");
    	return ibmCipherSuite;
	}
	
    /**
	 * @return Returns the non-IBM cipher suite.
	 */
    public String getNonIbmCipherSuite() 
    {
    	DebugLog.log(objectId, "getNonIBMCipherSuite", "");
    	return nonIbmCipherSuite;
	}

    /**
	 * @return the protocol
	 */
    public String getProtocol() 
    {
    	DebugLog.log(objectId, "getProtocol", "");
    	return protocol;
	}

	/**
	 * @return the fips
	 */
	public boolean isFips() 
	{
    	DebugLog.log(objectId, "isFips", "");
		return fips;
	}
}
