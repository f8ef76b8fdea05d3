/*
 * Writes diagnostic details about the user, host, JVM, crypto policy and displays to the debug
 * log, and offers a helper that logs any map's entries in key order. printEnvironment logs
 * identity and system properties, then the AES key-length limit, then the overall screen size
 * followed by each monitor's display mode via printMonitorSizes. A failure in the key-length step
 * brings up an error dialog titled from the given ResourceBundle; failures in the display steps
 * are only printed.
 */
package com.calvovia.license2;

import com.calvovia.common.ui.util.DebugLog;

import java.awt.Dimension;
import java.awt.DisplayMode;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.crypto.Cipher;
import javax.swing.JOptionPane;

public class SystemInfo 
{
	private final static String logSource = "GUIOutput";
	
	//------------------------------------------------------------------------------------
	// method(s)
	//------------------------------------------------------------------------------------
	
	public static void printEnvironment(final ResourceBundle messages) 
	{
		// Fully qualified because this class shares the simple name SystemInfo with the class
		// being called.
		DebugLog.log(logSource, "printUserValues", "UserID='" + com.calvovia.diff.SystemInfo.getUserName() + "'");
		DebugLog.log(logSource, "printUserValues", "user.name='" + System.getProperty("user.name") + "'");
		DebugLog.log(logSource, "printUserValues", "user.home='" + System.getProperty("user.home") + "'");
		// Custom system properties; when one is unset getProperty returns null and the log shows
		// 'null'.
		DebugLog.log(logSource, "printUserValues", "hostname='" + System.getProperty("Calvovia.Program.Hostname") +"'");
		DebugLog.log(logSource, "printUserValues", "canonicalHostname='" + System.getProperty("Calvovia.Program.Canonical.Hostname") +"'");
		DebugLog.log(logSource, "printUserValues", "JVM version " + System.getProperty("java.version") + " by " + System.getProperty("java.vendor"));
		
		try
		{
			// The result is the key length in bits allowed by the installed crypto policy.
			DebugLog.log(logSource, "printUserValues", "getMaxAllowedKeyLength(\"AES\")='" + Cipher.getMaxAllowedKeyLength("AES") +"'");
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			// A null parent centres the dialog on screen; the bundle must contain popup.error or
			// getString throws.
			JOptionPane.showMessageDialog(null, ex.getLocalizedMessage(), messages.getString("popup.error"), JOptionPane.ERROR_MESSAGE);
		}

		try
		{
			Dimension screen_size = Toolkit.getDefaultToolkit().getScreenSize();
			if (screen_size != null)
			{
				DebugLog.log(logSource, "printUserValues", screen_size.width + " x " + screen_size.height + " (width by height)");
			}
			else
			{
				DebugLog.log(logSource, "printUserValues", "*** Error: Toolkit.getDefaultToolkit().getScreenSize() returned NULL");
			}
			// Called inside the same try, so any exception from the per-monitor scan is printed
			// rather than propagated.
			printMonitorSizes();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	private static void printMonitorSizes()
    {
    	int width = 0;
        int height = 0;
        DisplayMode dm = null;
                
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        
        if (ge != null)
        {
        	GraphicsDevice[] gs = ge.getScreenDevices();
        	
        	if (gs != null)
        	{
        		for (int i = 0; i < gs.length; i++)
        		{
        			// Index i follows the order of getScreenDevices, so two monitors log entries 0
        			// and 1.
        			dm = gs[i].getDisplayMode();
			
        			width = dm.getWidth();
        			height = dm.getHeight();

        			DebugLog.log(logSource, "getMonitorSizes", i + ", width: " + width + ", height: " + height);
        		}
        	}
        	else
        	{
        		DebugLog.log(logSource, "getMonitorSizes", "*** Error: ge.getScreenDevices() returned NULL");
        	}
        }
        else
        {
        	DebugLog.log(logSource, "getMonitorSizes", "*** Error: GraphicsEnvironment.getLocalGraphicsEnvironment() returned NULL");
        }
    }
	
	public static void dumpVars(final Map vars_to_dump, final String map_name)
    {
        // Raw types: keys must be mutually comparable for the sort and Strings for the cast below,
        // or a ClassCastException is thrown; an empty map logs only the header.
        List alphabetizedKeys = new ArrayList(vars_to_dump.keySet());
        Collections.sort(alphabetizedKeys);
        DebugLog.log(logSource, "dumpVars", "++++++++++ " + map_name + " ++++++++++");

        for (Iterator iterator = alphabetizedKeys.iterator(); iterator.hasNext(); )
        {
            final String key = (String)iterator.next();
            DebugLog.log(logSource, "dumpVars", key + "=" + vars_to_dump.get(key));
        }
    }
}
