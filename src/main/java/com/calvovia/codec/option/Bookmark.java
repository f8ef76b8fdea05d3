/*
 * Holds one text bookmark as a mutable enabled flag, label and integer index; the single
 * constructor sets all three, and each getter and setter reads or replaces one field without
 * checks.
 */
package com.calvovia.codec.option;

/**
 * This class is used to encapsulate a text bookmark.
 *
 */
public class Bookmark 
{
	private boolean enabled = false;
	private String  label;
	private int     index;
	
	public Bookmark(boolean enabled, String label, int index) {
		this.enabled = enabled;
		this.label   = label;
		this.index   = index;
	}
	
	public boolean isEnabled() {
		return enabled;
	}
	
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	public String getLabel() {
		return label;
	}
	
	public void setLabel(String label) {
		this.label = label;
	}

	public int getIndex() {
		return index;
	}
	
	public void setIndex(int index) {
		this.index = index;
	}
}
