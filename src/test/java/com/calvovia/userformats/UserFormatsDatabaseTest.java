/*
 * Tests UserFormatsDatabase in a fresh temporary folder used as the settings directory, and also
 * the dialog built on it. The database tests call createDatabase, then openDatabase, then make
 * changes, then closeDatabase. The first test then opens a new instance on the same folder, so its
 * checks read what was stored rather than what one object holds. The last test gives
 * UserFormatsDialog a path that is a file, so its database cannot open, and checks that the owner
 * is still disabled and enabled again.
 */
package com.calvovia.userformats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calvovia.codec.option.format.CsvFormat;
import com.calvovia.codec.option.format.GroupSettings;
import com.calvovia.codec.option.format.LineFormat;
import com.calvovia.preferences2.GuiPreferences;
import com.calvovia.ui.userformats.UserFormatsDialog;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Formats added, renamed and deleted in the user formats database stay so after reopening.
 */
public class UserFormatsDatabaseTest
{
	/**
	 * JUnit makes a new empty folder for each test, so no test sees a database made by another.
	 */
	@Rule
	public TemporaryFolder settings = new TemporaryFolder();

	@Test
	public void addRenameDeletePersists() throws Exception
	{
		String dir = settings.getRoot().getPath();
		UserFormatsDatabase db = new UserFormatsDatabase(dir);
		db.createDatabase();
		db.openDatabase();
		// Every new format here starts with -1 as its first argument. The column test uses
		// getIndex after the add to address each format's columns.
		LineFormat fw = new LineFormat(-1, "fixed", (byte) '\n', "Q1", false);
		CsvFormat csv = new CsvFormat(-1, "orders", (byte) '\n', (byte) ',', "Q1", false);
		// fix is a CsvFormat with a pipe separator, stored and deleted through the FIX methods, so
		// the reopened database must report zero FIX formats.
		CsvFormat fix = new CsvFormat(-1, "trades", (byte) '\n', (byte) '|', "Q2", false);
		// a new format reports success, so the editors leave their "new" mode
		assertTrue(db.addFixedWidthFormat(fw));
		assertTrue(db.addCSVFormat(csv));
		assertTrue(db.addFIXFormat(fix));
		// setName changes only the object; the update call writes it. The reopened checks then
		// expect orders2 and fixed2, not the first names.
		csv.setName("orders2");
		assertTrue(db.updateCSVFormat(csv));
		fw.setName("fixed2");
		assertTrue(db.updateFixedWidthFormat(fw));
		assertTrue(db.deleteFIXFormat(fix));
		// The database is closed before a second instance opens the same folder.
		db.closeDatabase();

		// This instance skips createDatabase and must find everything the first one wrote.
		db = new UserFormatsDatabase(dir);
		db.openDatabase();
		ArrayList csvs = db.getCSVFormats();
		assertEquals(1, csvs.size());
		assertEquals("orders2", ((CsvFormat) csvs.get(0)).getName());
		assertEquals("fixed2", ((LineFormat) db.getFixedWidthFormats().get(0)).getName());
		assertEquals(0, db.getFIXFormats().size());
		db.closeDatabase();
	}

	@Test
	public void csvColumnNamesUniquePerFormat() throws Exception
	{
		UserFormatsDatabase db = new UserFormatsDatabase(settings.getRoot().getPath());
		db.createDatabase();
		db.openDatabase();
		CsvFormat a = new CsvFormat(-1, "orders", (byte) '\n', (byte) ',', "Q1", false);
		CsvFormat b = new CsvFormat(-1, "invoices", (byte) '\n', (byte) ',', "Q1", false);
		assertTrue(db.addCSVFormat(a));
		assertTrue(db.addCSVFormat(b));
		// These are raw lists, as the column methods take them. GroupSettings(-1, -1, "Date", 8)
		// is a column whose getLabel is Date.
		ArrayList date = new ArrayList();
		date.add(new GroupSettings(-1, -1, "Date", 8));
		// the same column name in two formats
		assertTrue(db.saveCSVColumns(a.getIndex(), date));
		assertTrue(db.saveCSVColumns(b.getIndex(), date));
		// Each format holds exactly one Date column, so the same label under a second format
		// neither fails nor adds to the first.
		assertEquals(1, db.getCSVColumns(a.getIndex()).size());
		assertEquals(1, db.getCSVColumns(b.getIndex()).size());
		// a duplicate inside one format fails and leaves the saved columns
		ArrayList dup = new ArrayList();
		dup.add(new GroupSettings(-1, -1, "X", 8));
		dup.add(new GroupSettings(-1, -1, "X", 8));
		assertFalse(db.saveCSVColumns(a.getIndex(), dup));
		// Exactly one column, labelled Date, means neither X from the failed save was kept.
		ArrayList kept = db.getCSVColumns(a.getIndex());
		assertEquals(1, kept.size());
		assertEquals("Date", ((GroupSettings) kept.get(0)).getLabel());
		db.closeDatabase();
	}

	@Test
	public void theDialogStillOpensAndClosesWhenItsDatabaseCannotOpen() throws Exception
	{
		// the settings folder is a file, so the database cannot open
		File notAFolder = settings.newFile("settings");
		// The asserts read the owner's enabled state before and after the dialog closes.
		JFrame owner = new JFrame();
		UserFormatsDialog[] dialog = new UserFormatsDialog[1];
		SwingUtilities.invokeAndWait(() -> dialog[0] = new UserFormatsDialog(notAFolder.getPath(), new GuiPreferences(UserFormatsDatabaseTest.class), owner));
		// The dialog disables its owner even though its database failed to open.
		assertFalse(owner.isEnabled());
		// A WINDOW_CLOSING event sent on the event thread must run the dialog's close handling,
		// which enables the owner again.
		SwingUtilities.invokeAndWait(() -> dialog[0].dispatchEvent(new WindowEvent(dialog[0], WindowEvent.WINDOW_CLOSING)));
		assertTrue(owner.isEnabled());
		// Disposes every window, including the owner frame, so none outlives the test.
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows())
				w.dispose();
		});
	}
}
