/*
 * Wraps a java.util.prefs user node whose path comes from a class name with dots replaced by
 * slashes, and passes each get, put and remove call straight to that node.
 */
package com.calvovia.prefs;

import com.calvovia.diff.StringUtils;

import java.util.prefs.Preferences;

public class PreferencesStore 
{
	private Preferences prefs = null;

    @SuppressWarnings("rawtypes")
	public PreferencesStore(Class clazz) 
	{
		String path = StringUtils.replaceAll(clazz.getName(), ".", "/");
		// The leading slash makes the path absolute, so Preferences.node resolves it from the user
		// root.
		path = "/"+path;
		prefs = Preferences.userRoot().node(path);
	}
	
    public String getString(String key, String defaultString) 
	{
		return prefs.get(key, defaultString);
	}
	
    public long getLong(String key, long defaultVal) 
	{
		return prefs.getLong(key, defaultVal);
	}
	
    public void putString(String key, String value)
	{
		prefs.put(key, value);
	}
	
    public void putLong(String key, long value)
	{
		prefs.putLong(key, value);
	}

    public void removeKey(String key) 
    {
        prefs.remove(key);
    }

    public void flush() 
    {
    }
}
