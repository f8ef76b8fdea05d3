package com.calvovia.codec.option.format;

/**
 * This class is used to encapsulate group settings of a custom data format.
 *
 */
public class GroupSettings
{
    /**
     * The defaults are first and last -1, an empty label and width 8. Neither constructor nor
     * setters check values, so nothing here keeps first at or below last.
     */
    private int    first   =  -1;
    private int    last    =  -1;
    private String label   = "";
    private int    width   =  8; 
    
    public GroupSettings() {
    }
    
    public GroupSettings(int first, int last, String label, int width) {
        this.first = first;
        this.last = last;
        this.label = label;
        this.width = width;
    }
    
    public int getFirst() {
        return this.first;
    }
    
    public void setFirst(int first) {
        this.first = first;
    }
    
    public int getLast() {
        return this.last;
    }
    
    public void setLast(int last) {
        this.last = last;
    }
    
    public String getLabel() {
        return this.label;
    }
    
    public void setLabel(String label) {
        this.label = label;
    }
    
    public int getWidth() {
        return this.width;
    }
    
    public void setWidth(int width) {
        this.width = width;
    }
}
