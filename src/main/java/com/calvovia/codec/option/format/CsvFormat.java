/*
 * Describes one named CSV-style format: an index, a display name, the single byte that ends a
 * line, the byte that separates fields, a prefix string and a quoted flag. toString returns only
 * the name, so anything that displays the object through toString shows its name.
 */
package com.calvovia.codec.option.format;

/**
 * This class is used to encapsulate CSV custom data format settings.
 *
 */
public class CsvFormat
{
    private int    index = -1;
    private String name  = "";
    /**
     * Line end and separator are single bytes, so a two-byte ending such as CR LF can't be stored
     * here.
     */
    private byte   lineEnd;
    private byte   fieldSeparator;
    private String prefix = "";
    private boolean quoted = false; 
    
    public CsvFormat() {
        // The no-argument constructor gives comma separation and a newline line end, with index
        // -1, empty name and prefix, and quoting off.
        this.fieldSeparator = ',';
        this.lineEnd        = '\n';
    }
    
    public CsvFormat(int index, String name, byte lineEnd, byte fieldSeparator, String prefix, boolean quoted) 
    {
        this.index          = index;
        this.name           = name;
        this.lineEnd        = lineEnd;
        this.fieldSeparator = fieldSeparator;
        this.prefix         = prefix;
        this.quoted         = quoted;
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

    public byte getFieldSeparator() {
        return this.fieldSeparator;
    }

    public void setFieldSeparator(byte fieldSeparator) {
        this.fieldSeparator = fieldSeparator;
    }

    public String getPrefix() {
        return this.prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

	public boolean isQuoted() {
		return quoted;
	}

	public void setQuoted(boolean quoted) {
		this.quoted = quoted;
	}
}
