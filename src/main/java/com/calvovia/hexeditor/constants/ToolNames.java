package com.calvovia.hexeditor.constants;

/**
 * This class is used to define constants that deal with the tool's names & codes.
 */
public class ToolNames
{
    //--- names of tools
    public static final String COMPARE_GET_FILE_1 = "CompareGetFile1";
    /**
     * Names and two-letter codes below identify the tools. Each commented code pairs with the tool
     * name shown beside it.
     */
    public static final String COMPARE_GET_FILE_2 = "CompareGetFile2";
    public static final String COMPARE_MSG_TO_FILE = "CompareMsgToFile";
    public static final String COMPARE_FILE_TO_FILE = "CompareFileToFile";
    public static final String PERFORM_COMPARE_DATA = "PerformCompareData";
    public static final String HEX_CONVERTER = "HexConverter";
    public static final String HEX_EDITOR = "HexEditor";
    public static final String TEXT_EDITOR = "TextEditor";
    public static final String TAIL_FILE = "TailFile";
    public static final String XML_EDITOR = "XMLEditor";
    
    //--- codes for tools
    public static final String HC_CODE = "HC";  // HexConverter
    public static final String HE_CODE = "HE";  // HexEditor
    public static final String TE_CODE = "TE";  // TextEditor
    public static final String TF_CODE = "TF";  // TailFile
    public static final String VD_CODE = "VD";
    public static final String XE_CODE = "XE";  // XMLEditor
    public static final String FOLLOW_FILE = "FollowFile";

    /**
     * Base name of the language resource bundle, given as a package path followed by the bundle
     * name.
     */
    public static final String LANG_BUNDLE = "com.calvovia.tools.lang/Lang";
}
