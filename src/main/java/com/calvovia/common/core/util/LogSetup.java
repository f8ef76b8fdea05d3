package com.calvovia.common.core.util;

import com.calvovia.common.ui.util.DebugLog;

import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * One-time logging setup, run right after the program log is opened: records written through
 * java.util.logging (by the libraries) go to the program log instead of the console.
 */
public class LogSetup
{
	private static boolean initialized = false;

	public static synchronized void initialize()
	{
		DebugLog.log("LogSetup", "initialize", "");
		if (initialized)
		{
			return;
		}
		initialized = true;

		Logger root = Logger.getLogger("");
		for (Handler h : root.getHandlers())
		{
			root.removeHandler(h);
		}
		root.setLevel(Level.INFO);
		root.addHandler(new Handler()
		{
			@Override
			public void publish(LogRecord record)
			{
				if (record != null && isLoggable(record))
				{
					DebugLog.log(String.valueOf(record.getLoggerName()), String.valueOf(record.getSourceMethodName()), record.getLevel() + " " + record.getMessage());
				}
			}

			@Override
			public void flush()
			{
				DebugLog.flush();
			}

			@Override
			public void close()
			{
			}
		});
	}
}
