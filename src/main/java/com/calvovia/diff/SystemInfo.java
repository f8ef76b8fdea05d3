/*
 * Gathers facts about the running machine and user: the user name from environment variables or
 * system properties, the local host's address and names through InetAddress, and a regex check for
 * dotted IPv4 text. Host lookups print the stack trace and return an empty string when the local
 * host cannot be resolved.
 */
package com.calvovia.diff;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.regex.Pattern;

public class SystemInfo
{
	public static String getUserName() 
    {
		// USERNAME wins over USER, and the user.name property is the last fallback; any name found
		// is lowercased.
		String userName = System.getenv("USERNAME");
		String userName1 = System.getenv("USER");
        if (userName == null && userName1 != null) 
        {
            userName = userName1;
        }
        if (userName == null) 
        {
			userName = System.getProperty("user.name");
        }
    	if (userName != null)
    	{
    		userName = userName.toLowerCase();
    	}
        return userName;
    }

    public static String getHostAddress2() 
    {
    	String ipAddress = "";
		try 
 		{
 			ipAddress = InetAddress.getLocalHost().getHostAddress();
		} 
 		catch (UnknownHostException e) 
 		{
 			e.printStackTrace();
 		}
 	  	return ipAddress;
    }

 	public static String getHostName2() 
 	{
 		String hostName = "";
 		try 
 		{
 			hostName = InetAddress.getLocalHost().getHostName();
		} 
 		catch (UnknownHostException e) 
 		{
 			e.printStackTrace();
 		}
 		return hostName;
 	}
 	 
	public static String getCanonicalHostName2() 
 	{
 		String canonicalHostName = "";
 		try 
 		{
 			canonicalHostName = InetAddress.getLocalHost().getCanonicalHostName();
		} 
 		catch (UnknownHostException e) 
 		{
 			e.printStackTrace();
 		}
 		return canonicalHostName;
 	}
 	 
	public static void publishHostProperties()
	{
		// Each getter does its own local host lookup, so a failed lookup stores an empty string
		// here.
		System.setProperty("Calvovia.Program.Hostname", SystemInfo.getHostName2());
		System.setProperty("Calvovia.Program.Canonical.Hostname", SystemInfo.getCanonicalHostName2());
	}
	
 	public static boolean isIpv4Address(String ipAddress)
 	{
 		// Each octet takes 0-99, 000-199, 200-249 or 250-255, so "256" fits none.
 		String zeroTo255 = "(\\d{1,2}|(0|1)\\" + 
                "d{2}|2[0-4]\\d|25[0-5])"; 
    
  		Pattern p = Pattern.compile(zeroTo255 + "\\." 
                     + zeroTo255 
                     + "\\." + zeroTo255 
                     + "\\." + zeroTo255); 
 
		if (ipAddress == null)
  		{
           	return false;
  		}
        
  		// matches() needs the whole text, so "1.2.3.4.5" is rejected.
  		return p.matcher(ipAddress).matches();
 	} 
}
