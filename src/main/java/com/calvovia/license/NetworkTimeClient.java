package com.calvovia.license;

import com.calvovia.common.ui.util.DebugLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * <p>
 * This is a client class to get the time from a NIST server using the Daytime protocol.
 * </p>
 */
public final class NetworkTimeClient 
{
	private static final String LOG_TAG = "DateUtils";
	
    /** The host running the daytime service; the system property Calvovia.Time.Server overrides it. */
    public static final String TIME_SERVER_HOST = System.getProperty("Calvovia.Time.Server", "129.6.15.30");

    /** The port the daytime service is running on. */
    public static final int TIME_PORT = 13;

    /**
     * Get the atomic time (from a NIST Server).
     *
     * @return a GregorianCalendar initialized from a NIST Server.
     * 
     * @exception UnknownHostException if no time host can be located to
     *  provide a NIST response.
     * @exception IOException if the Daytime protocol fails for any reason
     */
    public static final GregorianCalendar fetchAtomicTime() throws IOException
    {
    	DebugLog.log(LOG_TAG, "getAtomicTime", "");
    	
        BufferedReader stream = null;
        Socket socket = null;
        
        try
		{
        	String when = "";
        	
            socket = new Socket(TIME_SERVER_HOST, TIME_PORT);
            stream = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            while ( (when = stream.readLine()).indexOf( "*" ) <= -1)
            	/* loop */;
            
            String[] result = when.split(" ");
            
            GregorianCalendar gc = new GregorianCalendar();
            String[] date_token = result[1].split("-");
            gc.set(GregorianCalendar.YEAR, 2000+Integer.parseInt(date_token[0]));
            gc.set(GregorianCalendar.MONTH, Integer.parseInt(date_token[1]) - 1);
            gc.set(GregorianCalendar.DAY_OF_MONTH, Integer.parseInt(date_token[2]));
            
            // compute hours to add; adjust calculations to TZ 
            TimeZone tz = TimeZone.getTimeZone("EST");
        	int hours = (int) (tz.getRawOffset() + tz.getDSTSavings())/(60 * 60 * 1000); 
        	
            String[] time_token = result[2].split(":");
            gc.set(GregorianCalendar.HOUR_OF_DAY, Integer.parseInt(time_token[0]) +  hours);
            gc.set(GregorianCalendar.MINUTE, Integer.parseInt(time_token[1]));
            gc.set(GregorianCalendar.SECOND, Integer.parseInt(time_token[2]));            
            
            return gc;
        }
		catch(IOException e)
		{
	    	throw e;
		}
        finally
        {
            if (stream != null) stream.close();
            if (socket != null) socket.close();
        }
    }
}
