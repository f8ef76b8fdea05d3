/*
 * Runs on its own thread to get today's date as a year followed by a three-digit day of the year
 * and to record it through ExpiryState.setDateState. It asks NetworkTimeClient first and falls
 * back to an HTTPS fetch through HttpFetcher when that answer is blank or an IOException occurs.
 * Proxy properties that getJulianDate sets from the shared Bookmark are cleared at the end of run
 * when the Bookmark is enabled.
 */
package com.calvovia.license2;

import com.calvovia.codec.option.Bookmark;
import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.license.ExpiryState;
import com.calvovia.license.NetworkTimeClient;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class TodayFetcher extends Thread
{
    private final String logSource = "GetToday";
    private Bookmark proxySettings;	
	
    //------------------------------------------------------------------------------------
    // method(s)
    //------------------------------------------------------------------------------------
	
    public TodayFetcher(final Bookmark proxy_settings)
    {
	super();
	this.proxySettings = proxy_settings;
        DebugLog.log(logSource, "<init>", "");
    }
    
    @Override
	public void run()
    {
	String dateLine = "";

	DebugLog.log(logSource, "run", "");
	try
	{
    	    dateLine = getJulianDate();
    	    
    	    DebugLog.log(logSource, "run", "[1] Julian Date: " + dateLine);
	        
    	    if ("".equals(dateLine.trim()))
    	    {
        	HttpFetcher fetcher = new HttpFetcher(proxySettings);
        	dateLine = fetcher.fetch("https://vendor.example/lscripts/today.php");
    	    }
	    
	}
	catch(IOException ioe)
	{
	    DebugLog.log(logSource, "run", ioe.getCause() + " : " + ioe.getMessage());
    	    HttpFetcher fetcher = new HttpFetcher(proxySettings);
    	    dateLine = fetcher.fetch("https://vendor.example/lscripts/today.php");
	}
	
	DebugLog.log(logSource, "run", "[2] Julian Date: " + dateLine);
	// HttpFetcher.fetch returns null when both of its attempts fail, so a failed lookup leaves the
	// expiry state untouched.
	if ((dateLine != null) && (!"".equals(dateLine.trim())))
	{
	    ExpiryState.setDateState(dateLine, true);
	}

        if (proxySettings.isEnabled())
        {
    	    System.clearProperty("http.proxyHost");
    	    System.clearProperty("http.proxyPort");		
    	    System.clearProperty("https.proxyHost");
    	    System.clearProperty("https.proxyPort");
        }
    }
    
    private String getJulianDate() throws IOException 
    {
	String response = "";
		
	// DDD pads the day of the year to three digits, so the 5th day gives the year followed by 005;
	// formatting uses the JVM's default time zone.
	final SimpleDateFormat CCYYDDD = new SimpleDateFormat("yyyyDDD");
		
        if (proxySettings.isEnabled())
        {
    	    // These JVM-wide settings stay in place after this method returns; run clears them.
    	    System.setProperty("http.proxyHost", proxySettings.getLabel());
    	    System.setProperty("http.proxyPort", proxySettings.getIndex() + "");
    	    System.setProperty("https.proxyHost", proxySettings.getLabel());
    	    System.setProperty("https.proxyPort", proxySettings.getIndex() + "");
        }
	    
	Calendar now = NetworkTimeClient.fetchAtomicTime();
	response = CCYYDDD.format(now.getTime());
	return (response);
    }
}
