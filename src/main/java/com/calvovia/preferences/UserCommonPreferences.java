package com.calvovia.preferences;

import com.calvovia.diff.StringUtils;

import java.util.prefs.Preferences;

/**
 * Per-user settings in the node "/" plus the class name with dots as slashes. Given the same
 * class, MQCommonPreferences addresses this same node, so the two classes share keys.
 */
public class UserCommonPreferences {
	private final String prefsName = "UserCommonPreferences";
	private Preferences prefs = null;
	
	@SuppressWarnings("rawtypes")
	public UserCommonPreferences(Class clazz) {
		final String nodeName = clazz.getName();
		final String newName  = StringUtils.replaceAll(nodeName, ".", "/");

		String value = "/" + newName;
		prefs = Preferences.userRoot().node(value);
	}

	/**
	 * The generic accessors read and write the same node as the named settings below, so their
	 * keys must not clash.
	 */
	public String getString(String key, String def) {
		String val = prefs.get(key, def);
		return val;
	}

	public long getLong(String key, long def) {
		long val = prefs.getLong(key, def);
		return val;
	}

	public int getInt(String key, int def) {
		int val = prefs.getInt(key, def);
		return val;
	}
	
	public void putString(String key, String value) {
		prefs.put(key, value);
	}
	

	public void putLong(String key, long value) {
		prefs.putLong(key, value);
	}
	


	public void putInt(String key, int value) {
		prefs.putInt(key, value);
	}
	
	public void remove(String key) {
		prefs.remove(key);
	}
	

	// Nothing to reset.
	public void reset() {
	}

	
    /**
     * Gets the GUI Column size to display data.
     * 
     * @return The Column size to display data.
     */
    public int getColumnSize() {
    	// Defaults to 50 when nothing has been stored.
    	int val = prefs.getInt("ColumnSize", 50);
    	return val;
    }

    /**
     * Sets the GUI Column size to display data.
     * 
     * @param value  The Column size to display data. 
     */
    public void setColumnSize(int value) {
    	prefs.putInt("ColumnSize", value);
    }
    

	/**
	 * Gets directory containing QMgr Profile files.
	 * 
	 * @return The QMgr Profile directory
	 */
	public String getQMgrProfileDirectory() {
		// The default is read from user.home on each call, so it follows that property until a
		// value is stored.
		String val = prefs.get("QMgrProfileDirectory", System.getProperty("user.home"));
		return val;
	}

	/**
	 * Sets directory containing QMgr Profile files.
	 * 
	 * @param str	the name of the directory with QMgr Profiles. 
	 */
	public void setQMgrProfileDirectory(String str) {
		prefs.put("QMgrProfileDirectory", str);
	}

	/**
	 * Gets an indication to have the application run in its own JVM.
	 * 
	 * @return	true for separate JVM, 
	 * 			otherwise false
	 */
	public boolean isSeparateJVM() {
		boolean val = prefs.getBoolean("SeparateJVM", false);
		return val;
	}

	/**
	 * Sets the application in its own JVM.
	 * 
	 * @param value	true for separate JVM, otherwise false
	 */
	public void setSeparateJVM(boolean value) {
		prefs.putBoolean("SeparateJVM", value);
	}
    
    /**
     * Gets the location of user's settings directory.
     * 
     * @return The location of user's settings directory.
     */
    public String getSettingsDirectory() {
    	// The default is the home directory, the platform separator and a fixed folder name. With
    	// home /home/u on Unix it is /home/u/ followed by that folder.
    	String val = prefs.get("SettingsDirectory", System.getProperty("user.home") + System.getProperty("file.separator") + "ExampleVendor");
    	return val;
    }

    /**
     * Sets the location of user's settings directory.
     * 
     * @param value The location of user's settings directory.
     */
    public void setSettingsDirectory(String value) {
    	prefs.put("SettingsDirectory", value);
    }

    /**
     * Indicates if a gutter should be shown (with line numbers) in TextArea in Msg Edit.
     * 
     * @return True is a gutter should be shown (with line numbers) in TextArea in Msg Edit.
     */
    public boolean isShowGutterInMsgEdit() {
    	boolean val = prefs.getBoolean("ShowGutterInMsgEdit", true);
    	return val;
    }

    
    /**
     * Sets if a gutter should be shown (with line numbers) in TextArea in Msg Edit.
     * @param value    True is a gutter should be shown (with line numbers) in TextArea in Msg Edit.
     */
    public void setShowGutterInMsgEdit(boolean value) {
    	prefs.putBoolean("ShowGutterInMsgEdit", value);
    }
    
    /**
     * Indicates if a warning should be shown on empty messages.
     * 
     * @return True if a warning should be shown on empty messages
     */
    public boolean isWarnOnEmpty() {
    	boolean val = prefs.getBoolean("WarnOnEmpty", true);
    	return val;
    }
    
    /**
     * Sets if a warning should be shown on empty messages.
     * @param value True if a warning should be shown on empty messages
     */
    public void setWarnOnEmpty(boolean value) {
    	prefs.putBoolean("WarnOnEmpty", value);
    }
    
    /**
     * Indicates if text should wrap in Text Area in Msg Edit.
     * 
     * @return True is text should wrap in Text Area in Msg Edit.
     */
    public boolean isWrapTextInMsgEdit() {
    	boolean val = prefs.getBoolean("WrapTextInMsgEdit", true);
    	return val;
    }

    
    /**
     * Sets if text should wrap in Text Area in Msg Edit.
     * @param value    True is text should wrap in Text Area in Msg Edit.
     */
    public void setWrapTextInMsgEdit(boolean value) {
    	prefs.putBoolean("WrapTextInMsgEdit", value);
    }

}
