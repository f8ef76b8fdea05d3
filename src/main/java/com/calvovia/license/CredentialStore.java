package com.calvovia.license;

import com.calvovia.common.ui.util.DebugLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Credentials given at a password prompt, kept per queue manager for as long as the program
 * runs; nothing is written to disk. The value is "userId;base64(password)".
 */
public class CredentialStore
{
	private static final Map<String, String> credentials = new HashMap<String, String>();

	private CredentialStore()
	{
	}

	public static synchronized String getCredentials(String qmgrName)
	{
		DebugLog.log("CredentialStore", "getCredentials", "qmgr=" + qmgrName);
		return credentials.get(qmgrName);
	}

	public static synchronized void saveCredentials(String qmgrName, String value)
	{
		DebugLog.log("CredentialStore", "saveCredentials", "qmgr=" + qmgrName);
		credentials.put(qmgrName, value);
	}

	public static synchronized void removeCredentials(String qmgrName)
	{
		DebugLog.log("CredentialStore", "removeCredentials", "qmgr=" + qmgrName);
		credentials.remove(qmgrName);
	}
}
