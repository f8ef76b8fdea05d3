/*
 * Feeds fixed text or bytes to the CSV, FIX and fixed-width viewer panels, applies a format with
 * its column list or parse options, and checks the rows and cells of the resulting JTable. The CSV
 * and FIX panels expose their table directly, while the fixed-width panel's table is found by a
 * depth-first component search. Each test creates its own owner dialog and disposes it at the end.
 */
package com.calvovia.csv.viewer;

import static org.junit.Assert.assertEquals;

import com.calvovia.codec.option.format.ColumnLayout;
import com.calvovia.codec.option.format.CsvFormat;
import com.calvovia.codec.option.format.GroupSettings;
import com.calvovia.codec.option.format.LineFormat;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JTable;

import org.junit.Test;

/**
 * Message data seen through a user format: CSV columns named by the format, fixed-width
 * fields cut at their start and length.
 */
public class CsvViewerPanelTest
{
	@Test
	public void csvViewerShowsFormatColumns()
	{
		JDialog owner = new JDialog();
		// With ';' as field separator and '\n' as line end this gives 2 rows of 3 fields, and the
		// column names come from the GroupSettings labels in list order.
		CsvViewerPanel viewer = new CsvViewerPanel("1;pen;2\n2;ink;5", owner, null);
		ArrayList cols = new ArrayList();
		cols.add(new GroupSettings(-1, 1, "Id", 5));
		cols.add(new GroupSettings(-1, 1, "Item", 8));
		cols.add(new GroupSettings(-1, 1, "Qty", 5));
		viewer.setFixedFormat(false, new CsvFormat(1, "orders", (byte) '\n', (byte) ';', "Q1", false), cols);
		assertEquals(3, viewer.table.getColumnCount());
		assertEquals("Item", viewer.table.getColumnName(1));
		assertEquals(2, viewer.table.getRowCount());
		assertEquals("ink", viewer.table.getValueAt(1, 1).toString());
		owner.dispose();
	}

	@Test
	public void fixedWidthViewerCutsFields()
	{
		JDialog owner = new JDialog();
		// 24 bytes; with the columns below a record is ID at 1 for 2, NAME at 3 for 5 and AMOUNT
		// at 8 for 5, so 24 / 12 gives 2 records, the second being A2, Mary and 00107.
		FixedWidthViewerPanel viewer = new FixedWidthViewerPanel("A1John 00042A2Mary 00107".getBytes(), owner, null);
		ArrayList cols = new ArrayList();
		// type string (8), start 1-based, length; AMOUNT sorts as int (5) as a copybook import makes it
		cols.add(new ColumnLayout(-1, 1, "ID", 8, 1, 1, 2, 8));
		cols.add(new ColumnLayout(-1, 1, "NAME", 8, 1, 3, 5, 8));
		cols.add(new ColumnLayout(-1, 1, "AMOUNT", 8, 1, 8, 5, 5));
		// record separator 0 = no separator: records are cut at the summed length (12 bytes)
		viewer.setFormat(false, new LineFormat(1, "cust", (byte) 0, "Q1", false), cols);
		JTable table = findTable(viewer);
		assertEquals(2, table.getRowCount());
		// The trailing blank of NAME's 5 bytes is not in the cell value, while AMOUNT keeps its
		// leading zeros.
		assertEquals("Mary", table.getValueAt(1, 1).toString());
		assertEquals("00107", table.getValueAt(1, 2).toString());
		owner.dispose();
	}

	@Test
	public void removeFirstRowToggledTwiceWithHeaderRow()
	{
		JDialog owner = new JDialog();
		ActionEvent toggle = new ActionEvent(owner, ActionEvent.ACTION_PERFORMED, "RemoveFirstRow");
		// Three lines, the first a header; after RemoveFirstRow is toggled twice both panels must
		// show the 2 data lines.
		CsvViewerPanel csv = new CsvViewerPanel("h1,h2\n1,2\n3,4", owner, null);
		csv.setParseOptions(true, (byte) ',', (byte) '\n');
		csv.actionPerformed(toggle);
		csv.actionPerformed(toggle);
		assertEquals(2, csv.table.getRowCount());
		FixViewerPanel fix = new FixViewerPanel("h1,h2\n1,2\n3,4", owner, null);
		fix.setParseOptions(true, (byte) ',', (byte) '\n');
		fix.actionPerformed(toggle);
		fix.actionPerformed(toggle);
		assertEquals(2, fix.table.getRowCount());
		owner.dispose();
	}

	@Test
	public void fixedWidthViewerEmptyDataWithFirstRowRemoved()
	{
		JDialog owner = new JDialog();
		FixedWidthViewerPanel viewer = new FixedWidthViewerPanel(new byte[0], owner, null);
		ArrayList cols = new ArrayList();
		cols.add(new ColumnLayout(-1, 1, "ID", 8, 1, 1, 2, 8));
		// No bytes with the first row removed must give an empty table rather than an error.
		viewer.setFormat(true, new LineFormat(1, "cust", (byte) 0, "Q1", false), cols);
		assertEquals(0, findTable(viewer).getRowCount());
		owner.dispose();
	}

	/**
	 * Depth first; gives the first JTable found, or null.
	 */
	private static JTable findTable(java.awt.Container c)
	{
		for (java.awt.Component x : c.getComponents())
		{
			if (x instanceof JTable)
				return (JTable) x;
			if (x instanceof java.awt.Container)
			{
				JTable t = findTable((java.awt.Container) x);
				if (t != null)
					return t;
			}
		}
		return null;
	}
}
