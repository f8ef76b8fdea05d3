/*
 * Drives the CSV, FIX and fixed-width column dialogs against a user formats database made fresh in
 * a temporary folder for each test, then reads the saved formats and columns back from that
 * database. Each test builds a dialog on a format whose index is -1, fills its table model
 * directly, picks combo entries through select, sets the dialog's change flag and calls
 * handleSave. The copybook test instead feeds the items parsed from a written copybook file to
 * addCopybookItems. setUp must create and open the database before any dialog is built, and
 * tearDown closes it and disposes the frame.
 */
package com.calvovia.c.c.d.b.columndialog;

import static org.junit.Assert.assertEquals;

import com.calvovia.codec.option.format.ColumnLayout;
import com.calvovia.codec.option.format.CsvFormat;
import com.calvovia.codec.option.format.GroupSettings;
import com.calvovia.codec.option.format.LineFormat;
import com.calvovia.preferences2.GuiPreferences;
import com.calvovia.userformats.UserFormatsDatabase;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;

import net.sf.cb2xml.Cb2Xml3;
import net.sf.cb2xml.def.IItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The column editors save a format and its columns (CSV, FIX, fixed width by hand and from
 * a COBOL copybook).
 */
public class ColumnDialogsTest
{
	/**
	 * Gives each test its own folder, so the database made in setUp starts empty and get(0) below
	 * is always the format that test saved.
	 */
	@Rule
	public TemporaryFolder settings = new TemporaryFolder();

	private UserFormatsDatabase db;
	private JFrame frame;
	private JDialog parent;
	private final ResourceBundle bundle = ResourceBundle.getBundle("com.calvovia.utils.lang/Lang");
	private final GuiPreferences prefs = new GuiPreferences(ColumnDialogsTest.class);

	@Before
	public void setUp() throws Exception
	{
		// The database lives in the per-test folder; createDatabase comes before openDatabase, and
		// both run before any dialog is built.
		db = new UserFormatsDatabase(settings.getRoot().getPath());
		db.createDatabase();
		db.openDatabase();
		frame = new JFrame();
		// Every dialog is owned by this JDialog, whose own owner is the frame; disposing the frame
		// in tearDown also disposes the windows it owns.
		parent = new JDialog(frame);
	}

	@After
	public void tearDown()
	{
		db.closeDatabase();
		frame.dispose();
	}

	/**
	 * Sets a private combo box on a dialog by reflection. getDeclaredField looks only at the
	 * dialog's own class, so a combo declared in a superclass throws NoSuchFieldException, and the
	 * field must hold a JComboBox or the cast fails.
	 */
	private static void select(Object dialog, String comboField, int index) throws Exception
	{
		java.lang.reflect.Field f = dialog.getClass().getDeclaredField(comboField);
		f.setAccessible(true);
		((JComboBox) f.get(dialog)).setSelectedIndex(index);
	}

	@Test
	public void csvColumnsAndSeparatorSaved() throws Exception
	{
		CsvFormat format = new CsvFormat(-1, "orders", (byte) '\n', (byte) ',', "Q1", false);
		CsvColumnDialog dialog = new CsvColumnDialog(true, format, db, prefs, parent, "CSV", bundle);
		dialog.tableModel.addRow(new GroupSettings(-1, -1, "Id", 5));
		dialog.tableModel.addRow(new GroupSettings(-1, -1, "Item", 8));
		// Index 4 of this combo gives ';' as the line end, as the assertion below checks,
		// replacing the '\n' the format was built with.
		select(dialog, "recordSeparatorCombo", 4); // semicolon
		// Marks the dialog changed before the save, as an edit through its own controls would.
		dialog.modified = true;
		dialog.handleSave();
		// The database was empty, so the first CSV format is the one just saved; its index is then
		// used to fetch its columns.
		CsvFormat saved = (CsvFormat) db.getCSVFormats().get(0);
		assertEquals(';', saved.getLineEnd());
		ArrayList cols = db.getCSVColumns(saved.getIndex());
		assertEquals(2, cols.size());
		// Columns come back in the order the rows were added, Id then Item.
		assertEquals("Item", ((GroupSettings) cols.get(1)).getLabel());
		// saving again updates the same format (no second insert)
		dialog.modified = true;
		dialog.handleSave();
		assertEquals(1, db.getCSVFormats().size());
		dialog.hideDialog();
	}

	@Test
	public void fixColumnsAndDelimitersSaved() throws Exception
	{
		CsvFormat format = new CsvFormat(-1, "trades", (byte) '\n', (byte) '|', "Q1", false);
		FixColumnDialog dialog = new FixColumnDialog(true, format, db, prefs, parent, "FIX", bundle);
		dialog.tableModel.addRow(new GroupSettings(-1, -1, "MsgType", 8));
		// Index 0 of the field delimiter box gives ',' and index 3 of the record separator box
		// gives '|', replacing the '|' and '\n' the format was built with.
		select(dialog, "fieldDelimiterBox", 0); // comma
		select(dialog, "recordSeparatorBox", 3); // bar
		dialog.dirty = true;
		dialog.handleSave();
		CsvFormat saved = (CsvFormat) db.getFIXFormats().get(0);
		assertEquals(',', saved.getFieldSeparator());
		assertEquals('|', saved.getLineEnd());
		assertEquals("MsgType", ((GroupSettings) db.getFIXColumns(saved.getIndex()).get(0)).getLabel());
		dialog.hideDialog();
	}

	@Test
	public void moveDownWithoutSelectionKeepsOrder() throws Exception
	{
		// One MoveDown event is reused for both dialogs; with nothing selected the first row must
		// stay where it was.
		ActionEvent moveDown = new ActionEvent(parent, ActionEvent.ACTION_PERFORMED, "MoveDown");
		CsvColumnDialog csv = new CsvColumnDialog(true, new CsvFormat(-1, "orders", (byte) '\n', (byte) ',', "Q1", false), db, prefs, parent, "CSV", bundle);
		csv.tableModel.addRow(new GroupSettings(-1, -1, "Id", 5));
		csv.tableModel.addRow(new GroupSettings(-1, -1, "Item", 8));
		// Clears any selection that adding rows may have left, so MoveDown has no row to move.
		csv.table.clearSelection();
		csv.actionPerformed(moveDown);
		assertEquals("Id", csv.tableModel.getRow(0).getLabel());
		csv.hideDialog();
		FixColumnDialog fix = new FixColumnDialog(true, new CsvFormat(-1, "trades", (byte) '\n', (byte) '|', "Q1", false), db, prefs, parent, "FIX", bundle);
		fix.tableModel.addRow(new GroupSettings(-1, -1, "MsgType", 8));
		fix.tableModel.addRow(new GroupSettings(-1, -1, "Price", 3));
		fix.table.clearSelection();
		fix.actionPerformed(moveDown);
		assertEquals("MsgType", fix.tableModel.getRow(0).getLabel());
		fix.hideDialog();
	}

	@Test
	public void fixedWidthColumnsSaved() throws Exception
	{
		LineFormat format = new LineFormat(-1, "cust", (byte) '\n', "Q1", false);
		FixedWidthColumnDialog dialog = new FixedWidthColumnDialog(true, format, db, prefs, parent, "FW", bundle);
		// For AMOUNT the 7 and 4 passed here come back from getSpacing and getOffset, and getWidth
		// gives 5.
		dialog.tableModel.addRow(new ColumnLayout(-1, -1, "ID", 8, 1, 1, 6, 8));
		dialog.tableModel.addRow(new ColumnLayout(-1, -1, "AMOUNT", 5, 1, 7, 4, 5));
		dialog.dirty = true;
		dialog.handleSave();
		LineFormat saved = (LineFormat) db.getFixedWidthFormats().get(0);
		ArrayList cols = db.getFixedWidthColumns(saved.getIndex());
		assertEquals(2, cols.size());
		ColumnLayout amount = (ColumnLayout) cols.get(1);
		assertEquals(7, amount.getSpacing());
		assertEquals(4, amount.getOffset());
		assertEquals(5, amount.getWidth());
	}

	@Test
	public void copybookImportGivesMainframePositions() throws Exception
	{
		// The copybook goes into the test's temporary folder, so it is removed with it.
		File cpy = settings.newFile("cust.cpy");
		FileWriter w = new FileWriter(cpy);
		// Expected starts traced: CUST-ID is 6 bytes from 1; group CUST-NAME puts FIRST-NAME at 7
		// and LAST-NAME at 17; S9(7)V99 COMP-3 packs 9 digits into 5 bytes at 29; S9(4) COMP is 2
		// bytes at 34 and 9(9) COMP 4 bytes at 36; AMOUNT is 5 at 40 and FILLER 2 at 45; PHONE is
		// 8 bytes at 47 but OCCURS 3 takes 24, so DOB starts at 71.
		w.write("      * test copybook\n"
			+ "       01  CUST-REC.\n"
			+ "           05  CUST-ID             PIC X(6).\n"
			+ "           05  CUST-NAME.\n"
			+ "               10  FIRST-NAME      PIC X(10).\n"
			+ "               10  LAST-NAME       PIC X(12).\n"
			+ "           05  BALANCE             PIC S9(7)V99 COMP-3.\n"
			+ "           05  ORDER-COUNT         PIC S9(4) COMP.\n"
			+ "           05  BIG-COUNT           PIC 9(9) COMP.\n"
			+ "           05  AMOUNT              PIC 9(5).\n"
			+ "           05  FILLER              PIC X(2).\n"
			+ "           05  PHONES OCCURS 3 TIMES.\n"
			+ "               10  PHONE           PIC X(8).\n"
			+ "           05  DOB                 PIC X(8).\n"
			+ "           05  DOB-R REDEFINES DOB.\n"
			+ "               10  DOB-YYYY        PIC 9(4).\n"
			+ "               10  DOB-MMDD        PIC 9(4).\n"
			+ "           05  STATUS-CODE         PIC X.\n"
			+ "               88  ACTIVE          VALUE 'A'.\n"
			+ "           05  EDITED-AMT          PIC ZZ,ZZ9.99.\n");
		w.close();

		LineFormat format = new LineFormat(-1, "custrec", (byte) '\n', "Q1", false);
		FixedWidthColumnDialog dialog = new FixedWidthColumnDialog(true, format, db, prefs, parent, "FW", bundle);
		// Sets importDialog by hand; the items below go straight to addCopybookItems rather than
		// through an import started from the dialog.
		dialog.importDialog = new ImportCobolCopybookDialog(prefs, bundle, dialog, "import");
		// Cb2Xml3 parses the file and the loop walks its top-level items, here the single 01
		// record, handing each to addCopybookItems with an empty string as second argument.
		for (Object item : Cb2Xml3.newBuilder(cpy.getPath()).asCobolItemTree().getChildItems())
		{
			dialog.addCopybookItems((IItem) item, "");
		}
		dialog.dirty = true;
		dialog.handleSave();

		// DOB-YYYY shares 71 with DOB through REDEFINES, DOB-MMDD follows at 75, STATUS-CODE is 1
		// byte at 79, and the edited picture ZZ,ZZ9.99 is 9 characters at 80. Group items and the
		// level-88 ACTIVE get no column, and PHONE appears once.
		String[] names = {"CUST-ID", "FIRST-NAME", "LAST-NAME", "BALANCE", "ORDER-COUNT", "BIG-COUNT", "AMOUNT", "FILLER", "PHONE", "DOB", "DOB-YYYY", "DOB-MMDD", "STATUS-CODE", "EDITED-AMT"};
		int[] starts = {1, 7, 17, 29, 34, 36, 40, 45, 47, 71, 71, 75, 79, 80};
		int[] lengths = {6, 10, 12, 5, 2, 4, 5, 2, 8, 8, 4, 4, 1, 9};
		ArrayList cols = db.getFixedWidthColumns(((LineFormat) db.getFixedWidthFormats().get(0)).getIndex());
		assertEquals(names.length, cols.size());
		for (int i = 0; i < names.length; i++)
		{
			ColumnLayout c = (ColumnLayout) cols.get(i);
			assertEquals(names[i], c.getTitle());
			// Each assert names the item in its failure message; getSpacing is checked against the
			// start and getOffset against the length.
			assertEquals(names[i], starts[i], c.getSpacing());
			assertEquals(names[i], lengths[i], c.getOffset());
		}
		// numeric items sort as numbers
		assertEquals(5, ((ColumnLayout) cols.get(6)).getHeight());
	}
}
