/*
 * Holds proxy settings, an enabled flag, a server name and a port, in a java.util.prefs node named
 * after the constructor's Class. The class also offers generic get, put and remove passthroughs.
 * When a key is absent, the proxy reads as disabled, the server name as empty and the port as 80.
 */
package com.calvovia.preferences2;

import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.diff.StringUtils;

import java.util.prefs.Preferences;

public class ProxyPreferences
{
    private final String  prefsName = "ProxyPeferences";
    
    private Preferences   prefs;
    
    /**
     * The Constructor method.
     *
     * @param ref - the package and class name in the class reference.
     */
	public ProxyPreferences(Class ref)
	{
	    DebugLog.entry(prefsName, "<init>", "");

		// Maps e.g. com.example.Foo to /com/example/Foo; instances built from the same Class share
		// these keys.
		String pathName = "/" + StringUtils.replaceAll(ref.getName(), ".", "/");
		
		prefs = Preferences.userRoot().node(pathName);
	}

    public String get(String name, String def)
    {
        return prefs.get(name, def);
    }
    
    public long getLong(String name, long def)
    {
        return prefs.getLong(name, def);
    }
    
    public int getInt(String name, int def)
    {
        return prefs.getInt(name, def);
    }
    
    public void put(String name, String value)
    {
        prefs.put(name, value);
    }
    
    public void putLong(String name, long value)
    {
        prefs.putLong(name, value);
    }
    
    public void putInt(String name, int value)
    {
        prefs.putInt(name, value);
    }

    public void remove(String name)
    {
        prefs.remove(name);
    }
    
    public void removePreferences()
    {
        DebugLog.entry(prefsName, "removePreferences", "");
    }

    public boolean isProxyEnabled()
    {
        // An absent or unparseable flag reads as false, so the proxy stays off until one is saved.
        return prefs.getBoolean("ProxyEnabled", false);
    }
    
    public void setProxyEnabled(boolean enable)
    {
        prefs.putBoolean("ProxyEnabled", enable);
    }
    
    public String getProxyServer()
    {
        return prefs.get("ProxyServer", "");
    }
    
    public void setProxyServer(String svrName)
    {
        prefs.put("ProxyServer", svrName);
    }

    public int getProxyPort()
    {
        // Port 80 is also returned when the stored value cannot be parsed as an int.
        return prefs.getInt("ProxyPort", 80);
    }
    
    public void setProxyPort(int port)
    {
        prefs.putInt("ProxyPort", port);
    }
}
