/*
 * Holds one decoded command message (timestamp, origin, command code and name, and a list of
 * name/value parameters) and formats the timestamp as separate date and time strings. Both
 * formatters are built once in the constructor from patterns in the preferences of the given
 * class, and may be set to a named time zone.
 */
package com.calvovia.mq;

import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.preferences2.GuiPreferences;
import com.calvovia.common.NameValuePair;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class ParsedPcfMessage
{
	private final String logSource = "ParsedPCFMessage";
	private Class mappingClass;
	private GuiPreferences mapper;
	private GregorianCalendar timestamp;
	private String origin;
	private int commandCode;
	private String commandName;
	private ArrayList parameters = new ArrayList();
	private SimpleDateFormat dateFormat;
	private SimpleDateFormat timeFormat;



	public ParsedPcfMessage(String timezone, GregorianCalendar gmtTimestamp, String origin, int cmd, String name, ArrayList parms, Class gui)
	{
		timestamp = gmtTimestamp;
		this.origin = origin;
		commandCode = cmd;
		commandName = name;
		parameters = parms;
		mappingClass = gui;
		DebugLog.trace(logSource, "<init>", "");
		// Date and time patterns come from the preferences of the given class
		mapper = new GuiPreferences(gui);
		dateFormat = new SimpleDateFormat(mapper.getDatePattern());
		timeFormat = new SimpleDateFormat(mapper.getTimePattern());
		// A null or empty zone name leaves both formatters on the JVM default zone; an
		// unrecognised name gets GMT from TimeZone.getTimeZone.
		if (timezone!=null && !"".equals(timezone))
		{
			TimeZone tz = TimeZone.getTimeZone(timezone);
			dateFormat.setTimeZone(tz);
			timeFormat.setTimeZone(tz);
		}		
	}
	
	public String formatDate()
	{
		return dateFormat.format(timestamp.getTime());
	}
	
	public String formatTime()
	{
		return timeFormat.format(timestamp.getTime());
	}

	public String getOrigin()
	{
		return origin;
	}
	public int getCommandCode()
	{
		return commandCode;
	}
	public String getCommandName()
	{
		return commandName;
	}
	public ArrayList getParameters()
	{
		return parameters;
	}
	public String[][] getParameterPairs()
	{
		// Each parameter must be a NameValuePair or the cast throws; an empty list gives a
		// zero-length array.
		String[][] returnedPairs = new String[parameters.size()][2];
		for (int i=0; i < parameters.size(); i++)
		{
			returnedPairs[i][0] = ((NameValuePair)parameters.get(i)).getName();
			returnedPairs[i][1] = ((NameValuePair)parameters.get(i)).getValue();
		}
		return returnedPairs;
	}

}
