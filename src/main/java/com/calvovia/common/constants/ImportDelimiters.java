/*
 * Holds byte sets of separator characters, plus string keys for the CSV and FIX import settings
 * covering first-row use, field delimiter and record separator.
 */
package com.calvovia.common.constants;

public class ImportDelimiters 
{
    public final static int     fieldCount              = 6;
    /**
     * Only searchDelimiters has seven entries; trimDelimiters has five and, like headerDelimiters,
     * contains no newline.
     */
    public final static byte [] searchDelimiters        = new byte[] {'\n', ',', '\t', '|', ';', '^', 0};
    public final static byte [] trimDelimiters          = new byte[] {',', '\t', '|', ';', '^'};
    public final static byte [] headerDelimiters        = new byte[] {1, ',', '\t', '|', ';', '^'};
    /**
     * recordDelimiters and fieldDelimiters hold the same six bytes in the same order.
     */
    public final static byte [] recordDelimiters        = new byte[] {'\n', ',', '\t', '|', ';', '^'};
    public final static byte [] fieldDelimiters         = new byte[] {'\n', ',', '\t', '|', ';', '^'};

    public final static String  csvUseFirstRow          = "CSVUseFirstRow";   
    public final static String  csvFieldDelimiter       = "CSVFieldDelimiter";   
    public final static String  csvRecordSeparator      = "CSVRecordSeparator";
    
    public final static String  fixUseFirstRow          = "FIXUseFirstRow";   
    public final static String  fixFieldDelimiter       = "FIXFieldDelimiter";   
    public final static String  fixRecordSeparator      = "FIXRecordSeparator";
    
}
