package com.calvovia.common;

/**
 * A parameter name and its value as text, as a parsed PCF message lists them.
 */
public class NameValuePair
{
	private String name;
	private String value;

	public NameValuePair(String name, String value)
	{
		this.name = name;
		this.value = value;
	}

	public String getName()
	{
		return name;
	}

	public String getValue()
	{
		return value;
	}
}
