package com.calvovia.codec.option.format;

/**
 * This class is used to encapsulate group settings of a custom data format.
 *
 */
public class GroupSettings
{
    /**
     * The defaults are first and last -1, an empty label and type 8. Neither constructor nor
     * setters check values, so nothing here keeps first at or below last.
     */
    private int    first   =  -1;
    private int    last    =  -1;
    private String label   = "";
    private int    type    =  8; 
    
    public GroupSettings() {
    }
    
    public GroupSettings(int first, int last, String label, int type) {
        this.first = first;
        this.last = last;
        this.label = label;
        this.type = type;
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
    
    public int getType() {
        return this.type;
    }
    
    public void setType(int type) {
        this.type = type;
    }
}
