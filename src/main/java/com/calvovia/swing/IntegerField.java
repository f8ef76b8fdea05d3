/*
 * Provides a formatted text field whose value is an Integer limited to an inclusive range, parsed
 * and shown with the default locale's number format.
 */
package com.calvovia.swing;

import java.text.NumberFormat;

import javax.swing.JFormattedTextField;
import javax.swing.text.NumberFormatter;

//--------------------------------------------------------------------------------------------------
public class IntegerField extends JFormattedTextField
{
	//----------------------------------------------------------------------------------------------
	public IntegerField(int minimum, int maximum, int columns)
	{
		super(createFormatter(minimum, maximum));
		setColumns(columns);
	}
	
	//----------------------------------------------------------------------------------------------
	public IntegerField(Object value, int minimum, int maximum, int columns)
	{
		this(minimum, maximum, columns);
		setValue(value);
	}
	
	//----------------------------------------------------------------------------------------------
	private static NumberFormatter createFormatter(int minimum, int maximum)
	{
		NumberFormat format = NumberFormat.getInstance();
		NumberFormatter formatter = new NumberFormatter(format);
		formatter.setValueClass(Integer.class);
		formatter.setMinimum(minimum);
		formatter.setMaximum(maximum);
		// Any text may be typed; edits commit whenever the text parses to an in-range Integer, so
		// with a range of 1 to 100, typing 42 updates the value at once, while 420 leaves the last
		// valid value in place.
		formatter.setAllowsInvalid(true);
		formatter.setCommitsOnValidEdit(true);
		
		return formatter;
	}
}
//--------------------------------------------------------------------------------------------------
