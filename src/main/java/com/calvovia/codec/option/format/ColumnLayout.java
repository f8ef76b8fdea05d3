/*
 * Holds the layout of one fixed-format column as plain mutable values: start and end positions, a
 * title, and width, padding, spacing, offset and height. The full constructor overwrites every
 * field, and neither it nor any setter validates what it is given, so callers must keep the values
 * consistent.
 */
package com.calvovia.codec.option.format;

/**
 * This class is used to encapsulate column layout for fixed format.
 *
 */
public class ColumnLayout 
{
    /**
     * The no-argument constructor leaves start and end at -1, and nothing here keeps start at or
     * below end.
     */
    private int    start   =  -1;
    private int    end     =  -1;
    private String title   = "";
    /**
     * Defaults from the no-argument constructor are width 8, padding 0, spacing 1, offset 0 and
     * height 8.
     */
    private int    width   =   8;
    private int    padding =   0;
    private int    spacing =   1;
    private int    offset  =   0;
    private int    height  =   8; 
    
    public ColumnLayout() {
    }
    
    public ColumnLayout(int start, int end, String title, int width, int padding, int spacing, int offset, int height) {
        this.start   = start;
        this.end     = end;
        this.title   = title;
        this.width   = width;
        this.padding = padding;
        this.spacing = spacing;
        this.offset  = offset;
        this.height  = height;
    }

    public int getStart() {
        return this.start;
    }
    
    public void setStart(int start) {
        this.start = start;
    }
    
    public int getEnd() {
        return this.end;
    }
    
    public void setEnd(int end) {
        this.end = end;
    }
    
    public String getTitle() {
        return this.title;
    }
    
    public void setTitle(String title) {
        this.title = title;
    }
    
    public int getWidth() {
        return this.width;
    }
    
    public void setWidth(int width) {
        this.width = width;
    }
    
    public int getPadding() {
        return this.padding;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public int getSpacing() {
        return this.spacing;
    }
    
    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }
    
    public int getOffset() {
        return this.offset;
    }
    
    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getHeight() {
        return this.height;
    }
    
    public void setHeight(int height) {
        this.height = height;
    }
}
