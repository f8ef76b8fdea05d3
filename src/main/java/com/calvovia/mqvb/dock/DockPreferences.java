/*
 * Thin wrapper over one java.util.prefs node. Every getter reads the node directly with a built-in
 * default and every setter writes straight through, so this class caches nothing. Until set, all
 * four docks are shown. The queue manager dock sits west, status sits south, and MQMD and named
 * properties sit east.
 */
package com.calvovia.mqvb.dock;

import com.calvovia.common.ui.util.DebugLog;

import java.util.prefs.Preferences;

/**
 * Per-user settings of the main window docks (queue managers, status, MQMD and named
 * properties): whether each one is shown and the side of the window it sits on
 * (0 = north, 1 = east, 2 = south, 3 = west). Kept in the main window's preferences node.
 */
public class DockPreferences
{
	private final String  prefsName = "DockPreferences";

	public static final int NORTH = 0;
	public static final int EAST  = 1;
	public static final int SOUTH = 2;
	public static final int WEST  = 3;

	private Preferences   prefs;

	public DockPreferences()
	{
		DebugLog.entry(prefsName, "<init>", "");

		// Absolute path, so the same node is used whichever class creates this object; node()
		// creates it if it is absent.
		prefs = Preferences.userRoot().node("/com/calvovia/mqvb/MQVB");
	}

	/**
	 * Deletes exactly the eight keys the accessors use, so later reads fall back to their
	 * defaults, e.g. getStatusDockPosition returns SOUTH (2); no flush is called here.
	 */
	public void removePreferences()
	{
		DebugLog.entry(prefsName, "removePreferences", "");

		prefs.remove("ShowQMgrDock");
		prefs.remove("ShowStatusDock");
		prefs.remove("ShowMdDock");
		prefs.remove("ShowNpDock");
		prefs.remove("QMgrDockPosition");
		prefs.remove("StatusDockPosition");
		prefs.remove("MdDockPosition");
		prefs.remove("NpDockPosition");
	}

	public boolean isShowQMgrDock()
	{
		return prefs.getBoolean("ShowQMgrDock", true);
	}

	public void setShowQMgrDock(boolean show)
	{
		prefs.putBoolean("ShowQMgrDock", show);
	}

	public boolean isShowStatusDock()
	{
		return prefs.getBoolean("ShowStatusDock", true);
	}

	public void setShowStatusDock(boolean show)
	{
		prefs.putBoolean("ShowStatusDock", show);
	}

	public boolean isShowMdDock()
	{
		return prefs.getBoolean("ShowMdDock", true);
	}

	public void setShowMdDock(boolean show)
	{
		prefs.putBoolean("ShowMdDock", show);
	}

	public boolean isShowNpDock()
	{
		return prefs.getBoolean("ShowNpDock", true);
	}

	public void setShowNpDock(boolean show)
	{
		prefs.putBoolean("ShowNpDock", show);
	}

	public int getQMgrDockPosition()
	{
		return prefs.getInt("QMgrDockPosition", WEST);
	}

	public void setQMgrDockPosition(int position)
	{
		// No range check: any int is stored and later returned as is, so callers must keep to the
		// four constants.
		prefs.putInt("QMgrDockPosition", position);
	}

	public int getStatusDockPosition()
	{
		return prefs.getInt("StatusDockPosition", SOUTH);
	}

	public void setStatusDockPosition(int position)
	{
		prefs.putInt("StatusDockPosition", position);
	}

	public int getMdDockPosition()
	{
		return prefs.getInt("MdDockPosition", EAST);
	}

	public void setMdDockPosition(int position)
	{
		prefs.putInt("MdDockPosition", position);
	}

	public int getNpDockPosition()
	{
		return prefs.getInt("NpDockPosition", EAST);
	}

	public void setNpDockPosition(int position)
	{
		prefs.putInt("NpDockPosition", position);
	}
}
