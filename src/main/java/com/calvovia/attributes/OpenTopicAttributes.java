/*
 * Holds a topic name and topic string alongside the inherited open settings, filled in either
 * field by field through the setters or all at once by the seven-argument constructor.
 */
package com.calvovia.attributes;

import com.calvovia.common.ui.util.DebugLog;

public class OpenTopicAttributes extends BaseAttributes {
	@SuppressWarnings("unused")
	private final String logTag = "OpenTopicAttributes";
	
	private String topicName = "";
	private String topicString = "";
	
	public OpenTopicAttributes() {
		super();
		
		DebugLog.trace(logTag, "<init>", "{1}");
	}
	
	/**
	 * The implicit super() runs first, so the base defaults are set and then overwritten by every
	 * argument here; name, string and label are stored as given, null included.
	 */
	public OpenTopicAttributes(int openOptions, String name, String string, String label, boolean enabled, boolean selected, int blockSize) {
		this.openOptions = openOptions;
		this.topicName = name;
		this.topicString = string;
		this.label = label;
		this.enabled = enabled;
		this.selected = selected;
		this.blockSize = blockSize;
		
		DebugLog.trace(logTag, "<init>", "{2}");
	}
	
	/** 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return topicName;
	}

	/**
	 * @return the name
	 */
	public String getTopicName() {
		return topicName;
	}

	/**
	 * @return the string
	 */
	public String getTopicString() {
		return topicString;
	}
	
	/**
	 * @param name the name to set
	 */
	public void setTopicName(String name) {
		this.topicName = name;
	}

	/**
	 * @param string the string to set
	 */
	public void setTopicString(String string) {
		this.topicString = string;
	}
}
