/*
 * Fetches a short text response over HTTPS, retrying once through a discovered system proxy when
 * the first attempt fails. fetch calls connectToServer, which copies the shared Bookmark's label
 * and index into the JVM-wide http and https proxy host and port properties when the Bookmark is
 * enabled, reads the body and keeps only its first non-blank entry. On any exception fetch runs
 * checkForProxyServer, which may fill in and enable that same Bookmark, and then tries once more.
 * Because the proxy properties are process-wide, fetch clears them afterwards whenever the
 * Bookmark ends up enabled.
 */
package com.calvovia.license2;

import com.calvovia.codec.option.Bookmark;
import com.calvovia.common.ui.util.DebugLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;

public class HttpFetcher 
{
    private final String logSource = "GetHttpResponse";
    /**
     * Shared with the caller and possibly changed by checkForProxyServer; its label is used as the
     * proxy host and its index as the proxy port.
     */
    private Bookmark proxySettings;	

    //------------------------------------------------------------------------------------
    // method(s)
    //------------------------------------------------------------------------------------
    
    public HttpFetcher(final Bookmark proxy_settings)
    {
	super();
	this.proxySettings = proxy_settings;
	DebugLog.log(logSource, "<init>", "");
    }
	
    public String fetch(final String url)
    {
	String dateLine = null;

	try 
	{
	    dateLine = connectToServer(url);
	} 
	catch (Exception e) 
	{
	    DebugLog.log(logSource, "goGetIt", "Exception: {1} " + e.getMessage());
	    // Runs only after a failed first attempt; it may switch proxySettings on, so the retry
	    // below goes through the discovered proxy.
	    checkForProxyServer();
	    try 
	    {
		dateLine = connectToServer(url);
	    } 
	    catch (Exception e1) 
	    {
		// If the retry also fails, dateLine stays null and that is what fetch returns.
		DebugLog.log(logSource, "goGetIt", "Exception: {2} " + e1.getMessage());
	    }
	}

        // Checked after the retry, so properties set for a proxy discovered during this call are
        // removed as well.
        if (proxySettings.isEnabled())
        {
    	    System.clearProperty("http.proxyHost");
    	    System.clearProperty("http.proxyPort");		
    	    System.clearProperty("https.proxyHost");
    	    System.clearProperty("https.proxyPort");
        }
	return dateLine;
    }
	
    /**
     * Requests the given URL and returns the first entry of the response,
     * trimmed, or null when it is blank.
     * 
     * @param url the address to read
     */
    private String connectToServer(final String url) throws IOException, KeyManagementException, NoSuchAlgorithmException
    {
    	String jsonLine = null;
			
        if (proxySettings.isEnabled())
        {
    		System.setProperty("http.proxyHost", proxySettings.getLabel());
    		System.setProperty("http.proxyPort", proxySettings.getIndex() + "");
    		System.setProperty("https.proxyHost", proxySettings.getLabel());
    		System.setProperty("https.proxyPort", proxySettings.getIndex() + "");
        }

    	SSLContext sc = SSLContext.getInstance("TLS");
		
        // A null trust manager array selects the platform's default certificate checks
        sc.init(new KeyManager[0], null, new SecureRandom());
        // Installs the context as the JVM-wide default returned by SSLContext.getDefault, which
        // affects other TLS users in the process too.
        SSLContext.setDefault(sc);
        
    	HttpsURLConnection conn = (HttpsURLConnection) new URL(url).openConnection();
        
        // Step through the header fields until both key and value are absent
        for (int i = 0; conn.getHeaderFieldKey(i) != null | conn.getHeaderField(i) != null; i++) 
        {
        }
			
        BufferedReader in = null;
        StringBuilder sb = new StringBuilder();

        try 
        {
            in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			
            String line;
            while ((line = in.readLine()) != null) 
            {
                // Each line gets a trailing semicolon, so the split below yields one entry per
                // line unless a line holds semicolons itself, e.g. a body of 'a;b' then 'c'
                // becomes 'a;b;c;' and parms[0] is 'a'.
                sb.append(line + ";");
           }
        } 
        finally 
        {
            if (in != null) 
            {
                in.close();
            }
        }

        DebugLog.log(logSource, "connectToServer", "sb=" + sb.toString());
        String[] parms = sb.toString().split(";");

        // split returns at least one element here, and a blank first entry, as in ';x;' from an
        // empty first line, gives null instead of moving on to x.
        if ((parms.length > 0) && ((parms[0] != null) && (!"".equals(parms[0].trim()))))
        {
            jsonLine = parms[0].trim();
        }

        if (jsonLine != null)
        {
            DebugLog.log(logSource, "connectToServer", "Received data is '" + jsonLine + "'");
        }
        else
        {
            DebugLog.log(logSource, "connectToServer", "Received data is null");
        }

    	return jsonLine;
    }
    
	/**
	 * Looks up the system proxy and, when one is found, stores it in the proxy settings.
	 */
	private void checkForProxyServer()
	{
		try
		{
			// Set only for this lookup; the finally block removes it again.
			System.setProperty("java.net.useSystemProxies", "true");
	        
			// The URI only selects which proxy rule applies; select does not contact it.
			java.util.List<Proxy> proxyList = ProxySelector.getDefault().select(new URI("http://www.google.com/"));
	 
	        for (Proxy proxy: proxyList) 
	        {
	        	DebugLog.log(logSource, "checkForProxyServer", "proxy hostname : " + proxy.type());
       
	            // A DIRECT entry has no address, so it is logged and skipped; the first entry with
	            // an address is stored and ends the loop.
	            InetSocketAddress addr = (InetSocketAddress) proxy.address();
	 
	            if(addr == null) 
	            {
	            	DebugLog.log(logSource, "checkForProxyServer", "No Proxy");
	            } 
	            else 
	            {
	            	DebugLog.log(logSource, "checkForProxyServer", "proxy hostname : " + addr.getHostName());
	            	DebugLog.log(logSource, "checkForProxyServer", "proxy port : " + addr.getPort());
	            	proxySettings.setLabel(addr.getHostName());
	            	proxySettings.setIndex(addr.getPort());
	            	proxySettings.setEnabled(true);
	            	break;
	            }
	        }
		}
		catch(Exception e)
		{
			// Lookup failures are only printed, so fetch still retries with whatever proxySettings
			// then holds.
			e.printStackTrace();
		}
		finally
		{
			System.clearProperty("java.net.useSystemProxies");
		}
	}
}
