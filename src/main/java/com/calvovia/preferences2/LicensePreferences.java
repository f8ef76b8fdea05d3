/*
 * Keeps registration details in a java.util.prefs node named after the constructor's Class:
 * license text, access code, user name and email address, all as plain strings. The class also
 * offers generic get, put and remove passthroughs for other keys. Each named getter returns an
 * empty string when its key is absent.
 */
package com.calvovia.preferences2;

import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.diff.StringUtils;

import java.util.prefs.Preferences;

public class LicensePreferences
{
    private final String  prefsName = "LicensePreferences";
    
    private Preferences   prefs;
    
    /**
     * The Constructor method.
     *
     * @param ref - the package and class name in the class reference.
     */
	public LicensePreferences(Class ref)
	{
	    DebugLog.entry(prefsName, "<init>", "");

		// Maps e.g. com.example.Foo to the node /com/example/Foo, created under the user root if
		// missing.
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
    
    public void put(String name, String value)
    {
        prefs.put(name, value);
    }
    
    public void putLong(String name, long value)
    {
        prefs.putLong(name, value);
    }

    public void remove(String name)
    {
        prefs.remove(name);
    }
    
    public void clearRegistrationFields()
    {
        DebugLog.entry(prefsName, "clearRegistrationFields", "");
        
        // Only License and AccessCode are cleared; UserName and EmailAddress stay stored.
        prefs.remove("License");
        prefs.remove("AccessCode");
    }

    public String getAccessCode()
    {
        // An absent key yields an empty string, not null.
        return prefs.get("AccessCode", "");
    }
    
    public void setAccessCode(String accessCode)
    {
        prefs.put("AccessCode", accessCode);
    }

    public String getUserName()
    {
        return prefs.get("UserName", "");
    }
    
    public void setUserName(String userName)
    {
        prefs.put("UserName", userName);
    }

    public String getEmailAddress()
    {
        return prefs.get("EmailAddress", "");
    }
    
    public void setEmailAddress(String emailAddr)
    {
        prefs.put("EmailAddress", emailAddr);
    }

    public String getLicense()
    {
        return prefs.get("License", "");
    }
    
    public void setLicense(String license)
    {
        prefs.put("License", license);
    }
}
