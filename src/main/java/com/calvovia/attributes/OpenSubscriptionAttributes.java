/*
 * Carries a subscription name on top of the shared open settings inherited from BaseAttributes,
 * which this class leaves at their defaults.
 */
package com.calvovia.attributes;

import com.calvovia.common.ui.util.DebugLog;

public class OpenSubscriptionAttributes extends BaseAttributes {
	@SuppressWarnings("unused")
	private final String logTag = "OpenSubscriptionAttributes";
	
	private String subscriptionName;
	
	public OpenSubscriptionAttributes() {
		super();
		
		DebugLog.trace(logTag, "<init>", "");
	}
	
	/** 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Returns null until setSubscriptionName is called, because the field has no initializer.
		return subscriptionName;
	}

	/**
	 * @return the name
	 */
	public String getSubscriptionName() {
		return subscriptionName;
	}
	
	/**
	 * @param name the name to set
	 */
	public void setSubscriptionName(String name) {
		this.subscriptionName = name;
	}
}
