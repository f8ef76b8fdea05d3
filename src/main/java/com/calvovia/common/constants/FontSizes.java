package com.calvovia.common.constants;

public class FontSizes 
{
    /**
     * The point sizes offered by the font dialog, as text, so a list can select one with "" + size.
     */
    public final static String [] SIZES                 = new String[] {"8", "9", "10", "11", "12", "13", "14", "16", "18", "20", "22", "24", "26", "28", "36", "48", "72"};
}
