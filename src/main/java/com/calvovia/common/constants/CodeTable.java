package com.calvovia.common.constants;

/**
 * Maps a stored column type code to its index in the type combo boxes, which list the types in
 * the order of UserFormatsDatabase.getColumnTypes(): 3 double, 4 float, 5 int, 6 long, 7 short,
 * 8 string. Codes 0 to 2 are the old fixed-width codes of int, long and short (renumbered to 5
 * to 7 by upgradeSchema).
 */
public class CodeTable
{
    public final static int[] TYPE_COMBOBOX_SELECTION = new int[] {2, 3, 4, 0, 1, 2, 3, 4, 5};
}
