/*
 * Describes a named line format: index, display name, a single line-end byte, a prefix string and
 * an enabled flag. toString returns the name, so displays that use toString show it.
 */
package com.calvovia.codec.option.format;

/**
 * This class is used to encapsulate line format settings.
 *
 */
public class LineFormat {
	private int index = -1;
	private String name = "";
	/**
	 * The no-argument constructor sets this to newline and leaves index -1, empty name and prefix,
	 * and enabled off.
	 */
	private byte lineEnd;
	private String prefix = "";
	private boolean enabled = false;

	public LineFormat() {
		this.lineEnd = '\n';
	}

	public LineFormat(int index, String name, byte lineEnd, String prefix, boolean enabled) {
		this.index = index;
		this.name = name;
		this.lineEnd = lineEnd;
		this.prefix = prefix;
		this.enabled = enabled;
	}

	@Override
	public String toString() {
		return this.name;
	}

	public int getIndex() {
		return this.index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public byte getLineEnd() {
		return this.lineEnd;
	}

	public void setLineEnd(byte lineEnd) {
		this.lineEnd = lineEnd;
	}

	public String getPrefix() {
		return this.prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
