/*
 * Holds one process-wide date code and an enabled flag in static fields, set together by
 * setDateState and read back separately. getDateNumber turns the code into an int, and falls back
 * to today's date as year followed by day of year (yyyyDDD) when the code is not numeric.
 */
package com.calvovia.license;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Expiration date check flags to turn on/off certain features for this product.
 * 
 */
public class ExpiryState
{
	private static String 	dateCode = "";
	private static boolean	enabled = false;
	
	
	public static void setDateState(String dateCode, boolean enabled)
	{
		ExpiryState.dateCode = dateCode;
		ExpiryState.enabled = enabled;
	}
	
	
	public static boolean isEnabled()
	{
		return ExpiryState.enabled;
	}
	
	
	public static String getDateCode()
	{
		return ExpiryState.dateCode;
	}
	
	
	/**
	 * A non-numeric code such as "abc" fails the first parse, so the current yyyyDDD value is
	 * returned instead. The result is 0 only if that second parse fails too.
	 */
	public static int getDateNumber()
	{
		int date = 0;
		
		try
		{
			date = Integer.parseInt(ExpiryState.dateCode);
		}
		catch(NumberFormatException nfe)
		{
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyDDD");
			try 
			{
				date = Integer.parseInt(sdf.format(new Date()));
			}
			catch (NumberFormatException e) 
			{
				// do nothing
			}
		}
		
		return date;
	}
}
