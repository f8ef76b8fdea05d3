/*
 * Pairs a display label with an integer code; both constructors fill the same two fields, and the
 * text accessors return the label while the numeric ones return the code.
 */
package com.calvovia.common;

public class LabelledCode implements Comparable {

    public String label;
    public int code;
    
    public LabelledCode (String label, int code) {
        this.label = label;
        this.code = code;
    }
    
    public LabelledCode (int code, String label) {
        this.code = code;
        this.label = label;
    }
    
    @Override
    public String toString() {
        return label;
    }
    
    public String getLabel() {
       return label; 
    }
    
    public String getText() {
       return label; 
    }
    
    public int getCode() {
       return code; 
    }

    public int getNumber() {
       return code; 
    }
    
    @Override
	public int compareTo(Object o) {
       // Sorting uses only the label, so equal labels compare as 0 whatever the codes are.
       LabelledCode otherLC = (LabelledCode) o;
       return this.label.compareTo(otherLC.label);
    }
}
