package com.calvovia.userformats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calvovia.codec.option.format.CsvFormat;
import com.calvovia.codec.option.format.LineFormat;

import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * F1: formats added, renamed and deleted in the user formats database stay so after reopening.
 */
public class UserFormatsDatabaseTest
{
	@Rule
	public TemporaryFolder settings = new TemporaryFolder();

	@Test
	public void addRenameDeletePersists() throws Exception
	{
		String dir = settings.getRoot().getPath();
		UserFormatsDatabase db = new UserFormatsDatabase(dir);
		db.createDatabase();
		db.openDatabase();
		LineFormat fw = new LineFormat(-1, "fixed", (byte) '\n', "Q1", false);
		CsvFormat csv = new CsvFormat(-1, "orders", (byte) '\n', (byte) ',', "Q1", false);
		CsvFormat fix = new CsvFormat(-1, "trades", (byte) '\n', (byte) '|', "Q2", false);
		// a new format reports success, so the editors leave their "new" mode
		assertTrue(db.addFixedWidthFormat(fw));
		assertTrue(db.addCSVFormat(csv));
		assertTrue(db.addFIXFormat(fix));
		csv.setName("orders2");
		assertTrue(db.updateCSVFormat(csv));
		fw.setName("fixed2");
		assertTrue(db.updateFixedWidthFormat(fw));
		assertTrue(db.deleteFIXFormat(fix));
		db.closeDatabase();

		db = new UserFormatsDatabase(dir);
		db.openDatabase();
		ArrayList csvs = db.getCSVFormats();
		assertEquals(1, csvs.size());
		assertEquals("orders2", ((CsvFormat) csvs.get(0)).getName());
		assertEquals("fixed2", ((LineFormat) db.getFixedWidthFormats().get(0)).getName());
		assertEquals(0, db.getFIXFormats().size());
		db.closeDatabase();
	}
}
