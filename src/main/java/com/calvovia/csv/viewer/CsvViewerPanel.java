/*
 * Shows delimited or fixed-format text as a sortable Swing table, with generated or supplied
 * column headers, a row-number strip and locale-driven orientation. The constructor only stores
 * the text. setParseOptions or setFixedFormat then sets the delimiters, header mode and optional
 * per-column type codes, and calls buildTable. buildTable parses the text twice, first in
 * getTableDimension to size the cell array and then to fill it. actionPerformed toggles the header
 * flags and rebuilds, and each build replaces the panel's contents with a new table and scroll
 * pane.
 */
package com.calvovia.csv.viewer;

import com.calvovia.common.gui.util.ButtonSizer;
import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.app.core.renderer.AlignedCellRenderer;
import com.calvovia.app.core.renderer.HeaderCellRenderer;
import com.calvovia.app.core.renderer.RowHeaderRenderer;
import com.calvovia.codec.option.format.CsvFormat;
import com.calvovia.codec.option.format.GroupSettings;
import com.calvovia.docking.toolbar.ToolbarButton;
import com.csvreader.CsvReader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class CsvViewerPanel extends JPanel implements ActionListener {
	private final  String          TAG            = "CSVViewerPanel";
	/**
	 * This value is static, so all panels share it. Each build rewrites it from the table font,
	 * and ColumnHeaderView reads it as its preferred height.
	 */
	static         int  HEADER_HEIGHT = 30;
	private final  String          ALPHABET       = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	private        JDialog         dialog;
	private        ActionListener  listener;
	/**
	 * The byte is cast to char for CsvReader, so delimiters are limited to single-byte values.
	 */
	private        byte            fieldDelimiter = ',';
	/**
	 * When this is '\n', the reader's own record-delimiter handling stays in place, and any other
	 * value replaces it.
	 */
	private        byte            recordSeparator = '\n';
	private        String          csvText;
	/**
	 * A null here means the next build takes headers from the first record or generates letter
	 * names.
	 */
	private        Object[]        headers = null;
	        /**
	         * The table is package-visible so that RowNumberModel can read its current row count.
	         */
	        JTable          table;
	/**
	 * A null here keeps every cell as text. Otherwise the array holds one parse code per column
	 * index.
	 */
	private        int[]           columnTypes = null;
	private        ResourceBundle  bundle = null;
	/**
	 * When either of the two flags is set, both parsing passes skip the first record.
	 */
	private        boolean         useFirstRowAsHeader;
	private        boolean         removeFirstRow;

	/**
	 * Create from comma-delimited String
	 */
	public CsvViewerPanel(String csvText, JDialog dialog, ActionListener listener) {
		super();
		this.csvText = csvText;
		this.dialog = dialog;
		this.listener = listener;
		DebugLog.log(TAG, "<init>", "");
		// Get the current Locale and apply it.
		Locale    l    = Locale.getDefault();
		// This re-sets the default locale to its current value and loads the resource bundle for
		// it.
		applyLocale(l);
		setLayout(new BorderLayout());
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) {
			applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		} else {
			applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		}
	}

	/**
	 * Parse the CSV string with the given field and record delimiters
	 */
	public void setParseOptions( boolean first_row,
	                             byte    field_sep,
	                             byte    line_end ) {
		fieldDelimiter = field_sep;
		recordSeparator = line_end;
		useFirstRowAsHeader = first_row;
		// removeFirstRow is reset here, so a RemoveFirstRow toggle does not outlive a new call to
		// set parse options.
		removeFirstRow = false;
		DebugLog.log(TAG, "parse", "(boolean useFirstRowAsHeader, byte fieldDelimiter, byte recordSeparator)");
		// Headers are cleared so that buildTable derives them from the first record or from the
		// column count.
		headers = null;
		// no format: the cells keep their text (a format chosen before left its column types here)
		columnTypes = null;
		buildTable();
	}

	/**
	 * Parse the Fixed Text string - dont use first line as header
	 * @param removeFirstRow - true when having to remove columns names
	 */
	public void setFixedFormat( boolean  removeFirstRow,
		                        CsvFormat fmt,
		                        ArrayList cols ) {
		DebugLog.log(TAG, "parse", "(CSVFIXFormatObject cffo, ArrayList<CSVFIXColumnObject> cfco)");
		// Headers and per-column parse codes come from cols in order; columnTypes takes each
		// entry's getType().
		fieldDelimiter = fmt.getFieldSeparator();
		recordSeparator = fmt.getLineEnd();
		// Forcing this off keeps the labels from cols, so a first data record can never replace
		// them.
		useFirstRowAsHeader = false;
		this.removeFirstRow = removeFirstRow;
		headers = new Object[cols.size()];
		columnTypes = new int[cols.size()];
		for (int i = 0; i < cols.size(); i++) {
			GroupSettings col = (GroupSettings) cols.get(i);
			headers[i] = ((GroupSettings) cols.get(i)).getLabel();
			columnTypes[i] = col.getType();
		}
		buildTable();
	}

	/**
	 * Create table from comma-delimited String
	 */
	private void buildTable() {
		DebugLog.log(TAG, "createTable", "");
		// The sizing pass fixes the array at rows by widest record, and shorter records leave null
		// cells. For example, records "a,b" and "c,d,e" give a 2 by 3 array in which data[0][2]
		// stays null.
		Dimension d = getTableDimension(csvText);
		Object[][] data = new Object[(int) d.getHeight()][(int) d.getWidth()];
		// The previous table and scroll pane are removed so the rebuilt ones are the only content.
		removeAll();
		try {
			CsvReader reader = new CsvReader(new StringReader(csvText), (char) fieldDelimiter);
			if (recordSeparator != '\n') {
				reader.setRecordDelimiter((char) recordSeparator);
			}
			DebugLog.log(TAG, "createTable", "Field Delimiter='" + reader.getDelimiter() + "'" + " : Record Separater=" + reader.getRecordDelimiter());
			// There are three cases. Preset headers are kept, with the first record skipped if
			// either flag is set. Otherwise, with useFirstRowAsHeader set, the first record
			// becomes the headers. Otherwise letter names are generated and the first record is
			// skipped only for removeFirstRow. These skips match getTableDimension, so the row
			// count agrees with the array.
			if (headers != null) {
				// The first row is read only to skip it; the headers already set stay.
				if (removeFirstRow || useFirstRowAsHeader) {
					reader.readHeaders();
					reader.getHeaders();
				}
			} else if (useFirstRowAsHeader) {
				reader.readHeaders();
				headers = reader.getHeaders();
			} else {
				if (removeFirstRow) {
					reader.readHeaders();
				}
				// Names are generated from the widest record, so every column gets one.
				headers = createColumnNames((int) d.getWidth());
			}
			int row = 0;
			while (reader.readRecord()) { // Populate 2d Array.  reader.readRecord puts the contents of one line (delimited by delimiter) into an array
				for (int col = 0; col < reader.getColumnCount(); col++) { // number of columns of data returned for this record
					// Without type codes, each cell keeps the record's raw text.
					if (columnTypes != null) {
						try {
							// Codes 3 to 7 parse the trimmed text as Double, Float, Integer, Long
							// and Short, and any other code keeps the raw text. For example, " 42
							// " under code 5 becomes Integer 42.
							switch (columnTypes[col]) {
								case 3:
									Double dbl = Double.valueOf(reader.get(col).trim());
									data[row][col] = dbl;
									break;
								case 4:
									Float flt = Float.valueOf(reader.get(col).trim());
									data[row][col] = flt;
									break;
								case 5:
									Integer iint = Integer.valueOf(reader.get(col).trim());
									data[row][col] = iint;
									break;
								case 6:
									Long llng = Long.valueOf(reader.get(col).trim());
									data[row][col] = llng;
									break;
								case 7:
									Short sht = Short.valueOf(reader.get(col).trim());
									data[row][col] = sht;
									break;
								case 8:
									data[row][col] = reader.get(col);
									break;
								default:
									data[row][col] = reader.get(col);
									break;
							}
						} catch (RuntimeException rx) {
							// Text that fails to parse, such as "4.2" under code 5, ends up here
							// and keeps its raw text. So does a column index beyond the end of
							// columnTypes.
							data[row][col] = reader.get(col);
						} catch (Exception ex) {
							data[row][col] = reader.get(col);
						}
					} else {
						data[row][col] = reader.get(col);
					}
				}
				row++;
			}
			reader.close();
		} catch (IOException ioe) {
			// The error is only logged, and the table is still built from whatever rows were
			// filled before it.
			DebugLog.log(TAG, "createTable", ioe.getMessage());
			ioe.printStackTrace();
		}
		// Headers are matched to the table width. Three headers with width 5 gain two empty names,
		// and five headers with width 3 lose the last two, so the header count always equals the
		// model's column count.
		if ((int) d.getWidth() > headers.length) {
			Object[] newHeaders = new Object[(int) d.getWidth()];
			// Repair invalid column names where the width of the table is greater than the number of headers.
			for (int i = 0; i < headers.length; i++) {
				newHeaders[i] = headers[i];
			}
			for (int i = headers.length; i < (int) d.getWidth(); i++) {
				newHeaders[i] = new String("");
			}
			headers = newHeaders;
		} else if ((int) d.getWidth() < headers.length) {
			Object[] newHeaders = new Object[(int) d.getWidth()];
			for (int i = 0; i < (int) d.getWidth(); i++) {
				newHeaders[i] = headers[i];
			}
			headers = newHeaders;
		}
		ColumnTypedTableModel model = new ColumnTypedTableModel(this, data, headers, columnTypes);
		table = new JTable(model);
		// Sorting reorders the view only, while the row-number strip keeps showing positions 1, 2,
		// 3 and so on.
		table.setAutoCreateRowSorter(true);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.getTableHeader().setReorderingAllowed(false);
		// Make the Header the same font as the rest of the table
		table.getTableHeader().setFont(table.getFont());
		table.getTableHeader().setDefaultRenderer(new HeaderCellRenderer());
		((DefaultTableCellRenderer) table.getTableHeader().getDefaultRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
		// Each value class gets its own AlignedCellRenderer, built with the locale's left-to-right
		// flag.
		table.setDefaultRenderer(Boolean.class, new AlignedCellRenderer(ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()));
		table.setDefaultRenderer(Double.class, new AlignedCellRenderer(ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()));
		table.setDefaultRenderer(Float.class, new AlignedCellRenderer(ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()));
		table.setDefaultRenderer(Integer.class, new AlignedCellRenderer(ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()));
		table.setDefaultRenderer(Long.class, new AlignedCellRenderer(ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()));
		table.setDefaultRenderer(Short.class, new AlignedCellRenderer(ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()));
		table.setDefaultRenderer(String.class, new AlignedCellRenderer(ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()));
		RowNumberModel rowNumberModel = new RowNumberModel(this);
		JList leftEdge = new JList(rowNumberModel);
		leftEdge.setBackground(Color.lightGray);
		// The fixed cell height equals the table row height, so each number lines up with its row.
		leftEdge.setFixedCellWidth(50);
		leftEdge.setFixedCellHeight(table.getRowHeight());
		leftEdge.setCellRenderer(new RowHeaderRenderer(table, 'A'));
		JScrollPane sp = new JScrollPane(table, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
		sp.setRowHeaderView(leftEdge);
		// The height is set before ColumnHeaderView is created because that viewport reports it as
		// its preferred height. A 12-point font, for example, gives 24.
		HEADER_HEIGHT = table.getFont().getSize() + 12;
		sp.setColumnHeader(new ColumnHeaderView(this));
		add(sp, BorderLayout.CENTER);
		// This runs after reconciliation, so headers.length matches the number of table columns.
		fitColumnWidths(headers.length);
		updateUI();
		repaint();
		java.util.Locale locale = java.util.Locale.getDefault();
		boolean lr = (ComponentOrientation.getOrientation(locale)).isLeftToRight();
		if (lr) {
			//Component Left to Right
			table.applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
			sp.applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		} else {
			//Component Right to Left
			table.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
			sp.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		}
		// applyComponentOrientation reaches only the children present at the time, so it is
		// applied again now that the scroll pane has been added.
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) {
			applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		} else {
			applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		}
	}

	/**
	 * Fit each column to the width of its header name, at least 80 pixels
	 */
	private void fitColumnWidths(int columnCount) {
		// Each width is the header text width plus 32, with a floor of 80. A 30-pixel name gets
		// 80, and a 70-pixel name gets 102.
		TableColumnModel columns = table.getColumnModel();
		TableColumn column = null;
		int width;
		AlignedCellRenderer renderer = null;
		for (int i = 0; i < columnCount; i++) {
			column = columns.getColumn(i);
			// In JTable a renderer set on a column takes precedence over the per-class renderers
			// chosen in buildTable.
			renderer = new AlignedCellRenderer();
			column.setCellRenderer(renderer);
			width = ButtonSizer.getTextWidth(table.getModel().getColumnName(i), table.getTableHeader()) + 32;
			column.setPreferredWidth((width > 80) ? width : 80);
		}
	}

	/**
	 * Names are built from base-26 digits. Below 26 columns each name is one letter, stored as a
	 * Character. Wider tables use two or three letters, stored as Strings.
	 */
	private Object[] createColumnNames(int count) {
		Object[] cols = new Object[count];
		if (count < 26) {
			for (int i = 0; i < count; i++) {
				cols[i] = ALPHABET.charAt(i % ALPHABET.length());
			}
		} else if (count < 676) {
			String index;
			int firstIndex, secondIndex;
			for (int i = 0; i < 26; i++) {
				cols[i] = ALPHABET.charAt(i % ALPHABET.length());
			}
			for (int i = 26; i < count; i++) {
				// Integer.toString in radix 26 gives two digits, and the first is reduced by one.
				// For example, 26 becomes "10", which gives "AA", and 52 becomes "20", which gives
				// "BA".
				index = Integer.toString(i, 26);
				firstIndex = Integer.valueOf(index.charAt(0) + "", 26) - 1;
				secondIndex = Integer.valueOf(index.charAt(1) + "", 26);
				cols[i] = ALPHABET.charAt(firstIndex) + "" + ALPHABET.charAt(secondIndex);
			}
		} else {
			String index;
			int firstIndex, secondIndex;
			for (int i = 0; i < 26; i++) {
				cols[i] = ALPHABET.charAt(i % ALPHABET.length());
			}
			for (int i = 26; i < 676; i++) {
				index = Integer.toString(i, 26);
				firstIndex = Integer.valueOf(index.charAt(0) + "", 26) - 1;
				secondIndex = Integer.valueOf(index.charAt(1) + "", 26);
				cols[i] = ALPHABET.charAt(firstIndex) + "" + ALPHABET.charAt(secondIndex);
			}
			// From 676 on, three digits are read, so 676 becomes "100", which gives "AAA".
			for (int i = 676; i < count; i++) {
				index = Integer.toString(i, 26);
				firstIndex = Integer.valueOf(index.charAt(0) + "", 26) - 1;
				secondIndex = Integer.valueOf(index.charAt(1) + "", 26);
				int thirdIndex = Integer.valueOf(index.charAt(2) + "", 26);
				cols[i] = ALPHABET.charAt(firstIndex) + "" + ALPHABET.charAt(secondIndex) + "" + ALPHABET.charAt(thirdIndex);
			}
		}
		return cols;
	}

	/**
	 * Get the dimensions of the table that will be created from the CSV String
	 */
	private Dimension getTableDimension(String data) {
		// Counts the records and the widest record, applying the same first-record skip as
		// buildTable so the two passes agree. On an IOException the counts reached so far are
		// returned.
		int width = 0;
		int height = 0;
		try {
			CsvReader reader = new CsvReader(new StringReader(data), (char) fieldDelimiter);
			if (recordSeparator != '\n') {
				reader.setRecordDelimiter((char) recordSeparator);
			}
			if (useFirstRowAsHeader) {
				reader.readHeaders();
			} else if (removeFirstRow) {
				reader.readHeaders();
			}
			while (reader.readRecord()) {
				if (reader.getColumnCount() > width) {
					width = reader.getColumnCount();
				}
				height++;
			}
			reader.close();
		} catch (IOException ioe) {
			DebugLog.log(TAG, "getTableDimension", ioe.getMessage());
		}
		return new Dimension(width, height);
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		Object o = ae.getSource();
		String actionCmd = ae.getActionCommand();
		// For a ToolbarButton, the button's own command is used in place of the event's command.
		if (o instanceof ToolbarButton) {
			actionCmd = ((ToolbarButton) o).getActionCommand();
		}
		DebugLog.log(TAG, "actionPerformed", "actionCmd=" + actionCmd);
		if (actionCmd.equals("UseFirstRow")) {
			useFirstRowAsHeader = !useFirstRowAsHeader;
			headers = null; // Make sure when we rebuild the table we dont get column headers from the incumbent table
			buildTable();
		} else if (actionCmd.equals("RemoveFirstRow")) {
			// Headers are kept, so generated or fixed-format labels survive. Only the skipping of
			// the first record changes.
			removeFirstRow = !removeFirstRow;
			buildTable();
		}
	}

	/**
	 * Set the default Locale and load the matching resource bundle
	 */
	private void applyLocale(Locale locale) {
		Locale.setDefault(locale);
		// The bundle base name is passed exactly as written, path separator included.
		bundle = ResourceBundle.getBundle("com.calvovia.utils.lang/Lang", locale);
	}
}
