/*
 * Does all its work in the constructor. It picks the legacy profile file, opens the queue manager
 * database under the settings directory, parses the file and adds each parsed queue manager to the
 * default group. It then always shows an information dialog with the count and the file name. A
 * ClassNotFoundException or SQLException is only logged and the database is still closed in
 * finally. The dialog appears anyway, so a failure or an unparsable file reports the count reached
 * so far, often zero.
 */
package com.calvovia.mqvb.dialogs;

import com.calvovia.backupdb.QMgrDatabase;
import com.calvovia.ccdt.MQVEPropertyParser;
import com.calvovia.commprofile.CommProfileProperties;
import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.dialog.MessageDialog;
import com.calvovia.jms.QueueSettings;
import com.calvovia.preferences.UserCommonPreferences;

import java.awt.Frame;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

/**
 * First run: registers the queue manager profiles of a legacy CommProfileDB.properties in the new
 * queue manager database (default group), then tells the user how many were taken over.
 */
public class RegistrationDialog
{
	private final String logSource = "RegistrationDialog";

	public RegistrationDialog(UserCommonPreferences userPrefs, ResourceBundle messages)
	{
		DebugLog.log(logSource, "<init>", "");

		// the same place CommProfileProperties.profileExists looks at
		String fileName;
		if (System.getProperty(CommProfileProperties.PROFILE_NAME) != null)
		{
			fileName = System.getProperty(CommProfileProperties.PROFILE_NAME) + System.getProperty("file.separator") + CommProfileProperties.FILE_NAME;
		}
		else
		{
			fileName = userPrefs.getQMgrProfileDirectory() + System.getProperty("file.separator") + CommProfileProperties.FILE_NAME;
		}
		DebugLog.log(logSource, "<init>", "fileName=" + fileName);

		int count = 0;
		QMgrDatabase qmgrDB = null;
		try
		{
			qmgrDB = new QMgrDatabase(userPrefs.getSettingsDirectory());
			qmgrDB.openDB();

			MQVEPropertyParser parser = new MQVEPropertyParser(userPrefs, qmgrDB, messages);
			if (parser.openAndParseFile(fileName))
			{
				ArrayList qmgrs = parser.getQueueManagers();
				for (int i = 0; i < qmgrs.size(); i++)
				{
					QueueSettings qm = (QueueSettings) qmgrs.get(i);
					// Only additions the database accepts are counted: five parsed profiles with
					// one refused report four.
					if (qmgrDB.addQMgr(qm, QMgrDatabase.DEFAULT_GROUP_NAME))
					{
						count++;
					}
				}
			}
		}
		catch (ClassNotFoundException e)
		{
			DebugLog.log(logSource, "<init>", "Error: " + e.getMessage());
		}
		catch (SQLException e)
		{
			DebugLog.log(logSource, "<init>", "Error: " + e.getMessage());
		}
		finally
		{
			if (qmgrDB != null)
			{
				qmgrDB.closeDB();
			}
		}
		DebugLog.log(logSource, "<init>", "imported=" + count);

		// Integer.toString keeps MessageFormat from applying locale digit grouping, so 1234 shows
		// as 1234 rather than 1,234; the count is the first format argument and the file name the
		// second.
		new MessageDialog((Frame) null,
				MessageFormat.format(messages.getString("dialog.commprofilesimported"), Integer.toString(count), fileName),
				messages.getString("popup.information"),
				JOptionPane.INFORMATION_MESSAGE,
				null);
	}
}
