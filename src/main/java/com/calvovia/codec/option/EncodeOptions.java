/*
 * Carries the settings for an encode step: a one-character format code, a flag telling whether the
 * text is plain or hex, a wrapped flag, and the text itself. toBytes turns the stored text into
 * the bytes to encode.
 */
package com.calvovia.codec.option;

import com.calvovia.diff.StringUtils;

/**
 * This class is used to encapsulate encode options.
 *
 */
public class EncodeOptions 
{
    /**
     * Format codes meant for the format field; the no-argument constructor leaves FORMAT_FIXED,
     * and no setter or constructor checks that a given char is one of these.
     */
    public final static char FORMAT_FIXED     = 'F';
    public final static char FORMAT_LIST      = 'L';
    public final static char FORMAT_DELIMITED = 'D';
   
    private char format  = FORMAT_FIXED;
    private boolean  plain   = true;  
    private boolean  wrapped = false;	
    private String   text    = "";
    
    public EncodeOptions() {
    	
    }
    
    public EncodeOptions(char format) {
        this.format = format;
    }
    
    public EncodeOptions(char format, boolean plain, String text, boolean wrapped) {
        this.format  = format;
        this.plain   = plain;
        this.wrapped = wrapped;
        this.text    = text;
    }
    
    /**
     * With plain set, the text's characters are encoded in the platform default charset; otherwise
     * the text is parsed as hex by StringUtils, with its character count passed as the second
     * argument. The text must not be null here.
     */
    public byte[] toBytes() {
        if (this.plain) {
            return this.text.getBytes();
        }
        return StringUtils.hexToBytesLimited(this.text, this.text.length());
    }
    
    public char getFormat() {
    	return format;
    }
    
    public boolean isPlain() {
    	return plain;
    }
    
    public boolean isWrapped() {
    	return wrapped;
    }
    
    public void setPlain(boolean plain) {
    	this.plain = plain;
    }
    
    public void setText(String text) {
    	this.text = text;
    }

    public void setFormat(char format) {
    	this.format = format;;
    }
 
    public void setWrapped(boolean wrapped) {
    	this.wrapped = wrapped;
    }
}
