/*
 * Bundles optional connection overrides, each value paired with a boolean that says whether it is
 * enabled; every pair starts disabled and null.
 */
package com.calvovia.jms;

public class ProcessingOptions 
{
	public boolean hostEnabled = false;
	public String hostName = null;
	
	public boolean portEnabled = false;
	/**
	 * The port is kept as text, not as an int.
	 */
	public String portNumber = null;
	
	public boolean channelEnabled = false;
	public String channel = null;
	
	public boolean userEnabled = false;
	public String user = null;
	
	public boolean passwordEnabled = false;
	public String password = null;
	
	public boolean keystoreEnabled = false;
	public String keystore = null;
	
	public boolean truststoreEnabled = false;
	public String truststore = null;
	
	public boolean fipsRequired = false;
}
