/*
 * Builds the fixed set of 32 ColumnDefinition objects for a message descriptor table, taking each
 * title from a resource bundle key. Titles that end with a colon lose that one trailing colon. The
 * array is filled once in the constructor and then read through getColumns, which hands out the
 * array itself, or through getColumn, which falls back to column 0 for an out-of-range index.
 */
package com.calvovia.mq;

import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.codec.option.ColumnDefinition;

import java.util.ResourceBundle;

public class MessageDescriptorColumns
{
	private final String		className = "MDColumnHeader";

	/**
	 * COLUMN_COUNT
	 * 
	 * The total number of columns in this model.
	 * If you add/remove a column, please make sure to update this value!
	 */
	public static final int COLUMN_COUNT = 32;

	private ColumnDefinition[] columns = null;

	/**
	 * Constructor
	 * @param rb resource bundle holding the column titles
	 */
	public MessageDescriptorColumns(ResourceBundle rb)
	{
		DebugLog.trace(className, "<init>", "");

		// Every slot from 0 to COLUMN_COUNT - 1 must be assigned below, because a slot left null
		// would make the title loop throw a NullPointerException at getTitle.
		columns = new ColumnDefinition[COLUMN_COUNT];

		// ResourceBundle.getString throws MissingResourceException when a key is absent, so a
		// bundle lacking any of these keys makes construction fail. The last argument of each
		// definition equals its array slot.
		columns[0] = new ColumnDefinition(rb.getString("tp.accountingtoken"), 32, 2, 0);
		columns[1] = new ColumnDefinition(rb.getString("tp.appliddata"), 32, 2, 1);
		columns[2] = new ColumnDefinition(rb.getString("tp.applorigindata"), 18, 0, 2);
		columns[3] = new ColumnDefinition(rb.getString("tp.backoutcount"), 12, 0, 3);
		columns[4] = new ColumnDefinition(rb.getString("pane.ccsid"), 8, 0, 4);
		columns[5] = new ColumnDefinition(rb.getString("tp.correlid"), 28, 2, 5);
		columns[6] = new ColumnDefinition(rb.getString("tp.correlidhex"), 50, 2, 6);
		columns[7] = new ColumnDefinition(rb.getString("tp.datalength"), 14, 0, 7);
		columns[8] = new ColumnDefinition(rb.getString("tp.encoding"), 8, 0, 8);
		columns[9] = new ColumnDefinition(rb.getString("lbl.msg.expiry"), 12, 0, 9);
		columns[10] = new ColumnDefinition(rb.getString("lbl.msg.feedback"), 8, 0, 10);
		columns[11] = new ColumnDefinition(rb.getString("pane.flags"), 11, 0, 11);
		columns[12] = new ColumnDefinition(rb.getString("tp.format"), 12, 2, 12);
		columns[13] = new ColumnDefinition(rb.getString("tp.groupid"), 28, 2, 13);
		columns[14] = new ColumnDefinition(rb.getString("tp.groupidhex"), 50, 2, 14);
		columns[15] = new ColumnDefinition(rb.getString("tp.messageid"), 28, 2, 15);
		columns[16] = new ColumnDefinition(rb.getString("tp.messageidhex"), 50, 2, 16);
		columns[17] = new ColumnDefinition(rb.getString("tp.messagetype"), 14, 0, 17);
		columns[18] = new ColumnDefinition(rb.getString("tp.offset"), 8, 0, 18);
		columns[19] = new ColumnDefinition(rb.getString("tp.originallength"), 12, 0, 19);
		columns[20] = new ColumnDefinition(rb.getString("tp.persistence"), 16, 0, 20);
		columns[21] = new ColumnDefinition(rb.getString("tp.priority"), 8, 0, 21);
		columns[22] = new ColumnDefinition(rb.getString("tp.putdate"), 10, 0, 22);
		columns[23] = new ColumnDefinition(rb.getString("tp.puttime"), 13, 0, 23);
		columns[24] = new ColumnDefinition(rb.getString("pane.putapplname"), 28, 2, 24);
		columns[25] = new ColumnDefinition(rb.getString("pane.putappltype"), 15, 2, 25);
		columns[26] = new ColumnDefinition(rb.getString("tp.replytoq"), 48, 2, 26);
		columns[27] = new ColumnDefinition(rb.getString("tp.replytoqmgr"), 48, 2, 27);
		columns[28] = new ColumnDefinition(rb.getString("tp.tabs.report"), 8, 0, 28);
		columns[29] = new ColumnDefinition(rb.getString("lbl.sequencenum"), 10, 0, 29);
		columns[30] = new ColumnDefinition(rb.getString("tp.totalength"), 14, 0, 30);
		columns[31] = new ColumnDefinition(rb.getString("tp.userid"), 14, 2, 31);

		// A column name ending with ':' has that character removed for presentation
		String val = null;
		int len = 0;

		for (int i = 0; i < COLUMN_COUNT; ++i)
		{
			val = columns[i].getTitle();
			len = val.length();

			// Checking len > 0 first matters: for an empty title, lastIndexOf returns -1, which
			// equals len - 1, and substring(0, -1) would then throw. For example, "Priority:" has
			// length 9 with its colon at index 8 and becomes "Priority"; a title ending in "::"
			// loses only one colon.
			if (len > 0 && val.lastIndexOf(":") == (len - 1))
			{
				val = val.substring(0, len - 1);
				columns[i].setTitle(val);
			}
		}
	}

	/**
	 * @return
	 * the column definitions
	 */
	public ColumnDefinition[] getColumns()
	{
		// Returns the internal array, not a copy, so a caller's changes to it affect this object.
		return columns;
	}

	/**
	 * getColumn
	 * @param index the column index
	 * @return the column at the index, or the first column if the index is out of range
	 */
	public ColumnDefinition getColumn(int index)
	{
		// An index such as -1 or 32 returns columns[0] instead of throwing, so a caller cannot
		// tell a bad index from a request for column 0.
		if (index >= 0 && index < COLUMN_COUNT)
			return columns[index];
		else	
			return columns[0];
	}
}
