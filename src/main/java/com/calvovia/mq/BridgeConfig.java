package com.calvovia.mq;

import com.calvovia.common.ui.util.DebugLog;

/**
 * Settings for one bridge entry: a type code, an enabled flag, a priority and text. Whatever no
 * constructor or setter sets stays disabled, with priority 0 and empty text.
 */
public class BridgeConfig
{
	private final String		objectName = "CICS_IMS_Object";
	private char				typeCode = 'C';
	private boolean				enabled = false;
	private short				priority = 0;
	private String				text = "";

	// constructor
	public BridgeConfig(char type)
	{
		typeCode = type;
		// The "{1}" and "{2}" arguments tell the two constructors apart in the debug log.
		DebugLog.trace(objectName, "<init>", "{1}");
	}

	// constructor
	public BridgeConfig(char type, boolean enable)
	{
		typeCode = type;
		enabled = enable;
		DebugLog.trace(objectName, "<init>", "{2}");
	}

	/**
	 * @return the enabled
	 */
	public boolean getEnabled() {
		return enabled;
	}

	/**
	 * @param enabled the enabled to set
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * @return the priority
	 */
	public short getPriority() {
		return priority;
	}

	/**
	 * @param priority the priority to set
	 */
	public void setPriority(short priority) {
		this.priority = priority;
	}

	/**
	 * @return the text
	 */
	public String getText() {
		return text;
	}

	/**
	 * @param text the text to set
	 */
	public void setText(String text) {
		this.text = text;
	}

	/**
	 * @return the typeCode
	 */
	public char getTypeCode() {
		return typeCode;
	}

	/**
	 * @param typeCode the typeCode to set
	 */
	public void setTypeCode(char typeCode) {
		this.typeCode = typeCode;
	}
}
