package com.calvovia.csv.viewer;

import com.csvreader.CsvReader;

import com.calvovia.app.core.renderer.AlignedCellRenderer;
import com.calvovia.app.core.renderer.HeaderCellRenderer;
import com.calvovia.app.core.renderer.RowHeaderRenderer;
import com.calvovia.common.gui.util.ButtonSizer;
import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.codec.option.format.CsvFormat;
import com.calvovia.codec.option.format.GroupSettings;
import com.calvovia.docking.toolbar.ToolbarButton;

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
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 *	Panel that shows CSV or fixed-format data in a read-only table.
 */
public class FixViewerPanel extends JPanel implements ActionListener
{
	private final String      viewerName            = "FIXViewerPanel";
    /**
     * Shared by every panel. The last table built sets it from its font size, and
     * ColumnHeaderViewport reads it as the header height.
     */
    static int                rowHeaderHeight       = 30;
    private final String      alphabet              = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	private String            csvText               = null;
	private byte              fieldDelimiter        = ',';
	private byte              recordSeparator       = '\n';
	private boolean           useFirstRowAsHeader   = false;
	private boolean           headerRemoved         = false;
	private Object[]          headers               = null;
	JTable                    table                 = null;
	private int[]             columnTypes           = null;
	private ActionListener    listener              = null;
	private ResourceBundle    bundle                = null;
	private JDialog           dialog                = null;
	
	/**
	 * Constructor
	 * @param s		The CSV text.
	 * @param d		Dialog.
	 * @param al	Actionlistener.
	 */
	public FixViewerPanel(String s, JDialog d, ActionListener al)
	{
		// No table is built here; table stays null until setParseOptions or parseFixFormat runs
		// createTable.
		csvText = s;
		dialog = d;
		listener = al;
		DebugLog.log(viewerName, "<init>", "");
		// Sets the default locale before the orientation check below, which reads it.
		applyLocale(Locale.getDefault());
		setLayout(new BorderLayout());
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
		{
			this.applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		}
		else
		{
			this.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		}
	}

	/**
	 * Load the in-memory text string of CSV data.
	 * @param hasHeader	Contains a CSV header.
	 * @param fDelim	Field delimiter.
	 * @param rSep		Record separator.
	 */
	public void setParseOptions(boolean hasHeader, byte fDelim, byte rSep)
	{
		fieldDelimiter = fDelim;
		recordSeparator = rSep;
		useFirstRowAsHeader = hasHeader;
		headerRemoved = false;

		DebugLog.log(viewerName, "parse", "(boolean useFirstRowAsHeader, byte fieldDelimiter, byte recordSeparator)");
		headers = null; // need to get re-examined
		columnTypes = null; // no format: the cells keep their text
		createTable();
	}
	
	/**
	 * Load the in-memory text string of CSV data.
	 * @param headerRemoved	If set, then the first row is set to be removed.
	 * @param fmt	Format with the field delimiter and record separator.
	 * @param cols	Column definitions.
	 */
	public void parseFixFormat(boolean headerRemoved, CsvFormat fmt, ArrayList cols)
	{
		DebugLog.log(viewerName, "parse", "(CSVFIXFormatObject cffo, ArrayList<CSVFIXColumnObject> cfco)");
		fieldDelimiter = fmt.getFieldSeparator();
		recordSeparator = fmt.getLineEnd();
		useFirstRowAsHeader = false;
		this.headerRemoved = headerRemoved;

		// Column labels and type codes come from cols in order; each entry's getWidth value is
		// kept as that column's type code.
		headers = new Object[cols.size()];
		columnTypes = new int[cols.size()];
		
		for (int i = 0; i < cols.size(); i++)
		{
			GroupSettings gsObj = (GroupSettings)cols.get(i);
			headers[i] = ((GroupSettings)cols.get(i)).getLabel();
			columnTypes[i] = gsObj.getType();
		}
		
		createTable();
	}
	
	/**
	 * Creates the table to display the CSV data. 
	 */	
	private void createTable()
	{
		DebugLog.log(viewerName, "createTable", "");
		// This first pass sizes rowData. It must skip the same first row as the reading below so
		// that both passes count the same records.
		Dimension d = getTableDimension(csvText);
		int row = 0;
		Object[][] rowData = new Object[(int)d.getHeight()][(int)d.getWidth()];
		// Drops the previous scroll pane so a rebuild replaces the table instead of adding a
		// second one.
		removeAll();
		StringReader sr = null;
		CsvReader tda = null;
		sr = new StringReader(csvText);
		try
		{
			tda = new CsvReader(sr, (char)fieldDelimiter);
			// With '\n' the reader keeps its default line-end handling.
			if (recordSeparator != '\n')
			{
				tda.setRecordDelimiter((char)recordSeparator);
			}
			DebugLog.log(viewerName, "createTable", "Field Delimiter='" + tda.getDelimiter() + "' : Record Separater=" + tda.getRecordDelimiter());

			//
			//compute and set the headers, if needed
			//
			if (headers != null)
			{
				// Reads the first row so it is neither data nor header.
				if (headerRemoved || useFirstRowAsHeader) // skip the first row, keep the defined headers
				{
					tda.readHeaders();
					tda.getHeaders();
				}					
			}
			else if (useFirstRowAsHeader) // then pull the first row as the header
			{		
				tda.readHeaders();
				headers = tda.getHeaders();
			}
			else // not using first row as a header, need to create generic headers for display
			{		
				if (headerRemoved)
				{
					tda.readHeaders();
				}
				headers = createColumnHeaders((int)d.getWidth());
			}
			
	        // Rows shorter than the widest row leave null cells at their end.
	        while (tda.readRecord())
	        {
	        	for (int col = 0; col < tda.getColumnCount(); col++)
	        	{
	        		if (columnTypes != null)
	        		{
		        		// A value that fails to parse as its column's number type keeps the raw
		        		// string, so a numeric column can hold strings. For example, "12.5" in an
		        		// Integer column stays "12.5". Trimming lets " 42" parse as Integer.
		        		try
		        		{
		        			switch(columnTypes[col])
		        			{
		        			case 3:
			        			rowData[row][col] = Double.valueOf(tda.get(col).trim());
		        				break;
		        			case 4:
			        			rowData[row][col] = Float.valueOf(tda.get(col).trim());
		        				break;
		        			case 5:
			        			rowData[row][col] = Integer.valueOf(tda.get(col).trim());
		        				break;
		        			case 6:
			        			rowData[row][col] = Long.valueOf(tda.get(col).trim());
		        				break;
		        			case 7:
			        			rowData[row][col] = Short.valueOf(tda.get(col).trim());
		        				break;
		        			case 8:
			        			rowData[row][col] = tda.get(col);
		        				break;
		        			default:
			        			rowData[row][col] = tda.get(col);
		        				break;
		        			}
		        		}
		        		catch (RuntimeException e)
		        		{
		        			rowData[row][col] = tda.get(col);
		        		}
		        		catch (Exception e)
		        		{
		        			rowData[row][col] = tda.get(col);
		        		}
	        		}
	        		else
	        		{
	        			rowData[row][col] = tda.get(col);
	        		}
	        	}
	        	row++;
	        }
			tda.close();	        
		}
		catch (IOException e)
		{
			// On a read error the table is built from the rows read so far.
			DebugLog.log(viewerName, "createTable", e.getMessage());
			e.printStackTrace();
		}
		
		//
		//check and cleanup the header set
		//
		if ((int)d.getWidth() > headers.length) // needs more columns so pad out
		{
			// The header count must equal the widest row. For example, 3 headers and 5 columns
			// gives two blank headers, and 6 headers and 4 columns drops the last two.
			Object[] tmp = new Object[(int)d.getWidth()];
			for (int i = 0; i < headers.length; i++)
			{
				tmp[i] = headers[i];
			}
			for (int i = headers.length; i < (int)d.getWidth(); i++)
			{
				tmp[i] = new String("");
			}
			headers = tmp;
		}
		else if ((int)d.getWidth() < headers.length) 	// then need to adjust the length of the header array
		{											// happens when CSV headers are in the first row but the longest row is not in the first row
			Object[] tmp = new Object[(int)d.getWidth()];
			for (int i = 0; i < (int)d.getWidth(); i++)
			{
				tmp[i] = headers[i];
			}
			headers = tmp;
		}
		
		// rowData, headers and columnTypes are all indexed by model column.
		ViewerTableModel tm = new ViewerTableModel(this, rowData, headers, columnTypes);
		table = new JTable(tm);
		// Sorting reorders only the view; the row header still numbers positions from 1.
		table.setAutoCreateRowSorter(true);
		// Columns keep their sizeColumns widths, and the horizontal scroll bar takes any overflow.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.getTableHeader().setReorderingAllowed(false);
		table.getTableHeader().setFont(table.getFont());
		table.getTableHeader().setDefaultRenderer(new HeaderCellRenderer());
		
		// Requires the header renderer to be a DefaultTableCellRenderer; anything else throws
		// ClassCastException here.
		DefaultTableCellRenderer centerRenderer = (DefaultTableCellRenderer)table.getTableHeader().getDefaultRenderer();
		centerRenderer.setHorizontalAlignment(SwingConstants.CENTER);
		
		// Build an AlignedCellRenderer and use it for the columns with data.
		table.setDefaultRenderer(Boolean.class, new AlignedCellRenderer(ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()));
		table.setDefaultRenderer(Double.class, new AlignedCellRenderer(ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()));
		table.setDefaultRenderer(Float.class, new AlignedCellRenderer(ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()));
		table.setDefaultRenderer(Integer.class, new AlignedCellRenderer(ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()));
		table.setDefaultRenderer(Long.class, new AlignedCellRenderer(ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()));
		table.setDefaultRenderer(Short.class, new AlignedCellRenderer(ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()));
		table.setDefaultRenderer(String.class, new AlignedCellRenderer(ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()));

	    // RowNumberListModel reads table, so this must follow its assignment.
	    RowNumberListModel dlm = new RowNumberListModel(this);
    	final JList rowHeader = new JList(dlm);
	    rowHeader.setBackground(Color.lightGray);
	    rowHeader.setFixedCellWidth(50);
	    // Matching the table row height keeps each number beside its row.
	    rowHeader.setFixedCellHeight(table.getRowHeight());
	    rowHeader.setCellRenderer(new RowHeaderRenderer(table, 'A'));
		
	    JScrollPane jsp = new JScrollPane(table, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
	    jsp.setRowHeaderView(rowHeader);
		// For example, a 12-point font gives a 24-pixel column header.
		rowHeaderHeight = table.getFont().getSize() + 12;
	    jsp.setColumnHeader(new ColumnHeaderViewport(this));
	    add(jsp, BorderLayout.CENTER);
	    
	    // headers.length now equals the model's column count.
	    sizeColumns(headers.length);
	    
		updateUI();
		repaint();

	    // Orientation is applied after the children are added so that it reaches them too.
	    if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
	    {
	    	table.applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
	    	jsp.applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
	    }
	    else
	    {
	    	table.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
	    	jsp.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
	    }
	    if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
		{
			this.applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		}
		else
		{
			this.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		}
	}

	/**
	 * Auto-size the columns. 
	 * @param numColumns	Number of columns 
	 */
	private void sizeColumns(int numColumns)
	{
		DebugLog.log(viewerName, "sizeOutColumns", "");
		TableColumnModel colModel = table.getColumnModel();
		TableColumn column = null;
	    for (int i = 0; i < numColumns; i++)
	    {
	    	column = colModel.getColumn(i);
	    	// A column renderer set here takes precedence over the class defaults set in
	    	// createTable.
	    	column.setCellRenderer(new AlignedCellRenderer());
	    	// Width is the header text width plus 32, at least 80: a text width of 30 gives 80,
	    	// and 100 gives 132.
	    	int width = ButtonSizer.getTextWidth(table.getModel().getColumnName(i), table.getTableHeader()) + 32;
	    	column.setPreferredWidth(width > 80 ? width : 80);
	    }
	}
	
	/**
	 * Create the column headers. 
	 * @param columns	Number of columns
	 * @return	labels	The names of the columns to be used as labels.
	 */
	private Object[] createColumnHeaders(int columns)
	{
		DebugLog.log(viewerName, "createColumnHeader", "");
		// Labels below index 26 are Character values; later ones are Strings.
		Object[] labels = new Object[columns];
		
		if (columns < 26) // can go A to Z
		{
			for (int i = 0; i < columns; i++)
			{
				labels[i] = alphabet.charAt(i % alphabet.length());
			}			
		}
		else if (columns < 676) // can go A to ZZ
		{
			for (int i = 0; i < 26; i++)
			{
				labels[i] = alphabet.charAt(i % alphabet.length());
			}
			for (int i = 26; i < columns; i++)
			{
				// Letters come from the base-26 digits of the index: 26 is "10", giving AA; 52 is
				// "20", giving BA; 675 is "pz", giving YZ. The first digit is lowered by one
				// because it is at least 1 here.
				String str = Integer.toString(i, 26);
				int x = Integer.valueOf(str.charAt(0) + "", 26).intValue() - 1;
				int y = Integer.valueOf(str.charAt(1) + "", 26).intValue();
				labels[i] = alphabet.charAt(x) + "" + alphabet.charAt(y);
			}			
		}
		else // can go A to ZZZ
		{
			for (int i = 0; i < 26; i++)
			{
				labels[i] = alphabet.charAt(i % alphabet.length());
			}
			for (int i = 26; i < 676; i++)
			{
				String str = Integer.toString(i, 26);
				int x = Integer.valueOf(str.charAt(0) + "", 26).intValue() - 1;
				int y = Integer.valueOf(str.charAt(1) + "", 26).intValue();
				labels[i] = alphabet.charAt(x) + "" + alphabet.charAt(y);
			}
			for (int i = 676; i < columns; i++)
			{
				// For example, 676 is "100", giving AAA.
				String str = Integer.toString(i, 26);
				int x = Integer.valueOf(str.charAt(0) + "", 26).intValue() - 1;
				int y = Integer.valueOf(str.charAt(1) + "", 26).intValue();
				int z= Integer.valueOf(str.charAt(2) + "", 26).intValue();
				labels[i] = alphabet.charAt(x) + "" + alphabet.charAt(y) + "" + alphabet.charAt(z);
			}			
		}
		
		return labels;
	}
	
	/**
	 * Get the table dimensions
	 * @param csvText	The text string.
	 * @return	d		Simple Java Dimension Object.
	 */
	private Dimension getTableDimension(String csvText)
	{
		DebugLog.log(viewerName, "getTableDimension", "");
		// Width is the largest field count of any record and height is the record count, so rows
		// of 3, 5 and 4 fields give 5 by 3. Empty text gives 0 by 0.
		int numOfCols = 0;
		int numOfRows = 0;
		CsvReader tda = null;
		try
		{
			StringReader sr = null;
			sr = new StringReader(csvText);
			tda = new CsvReader(sr, (char)fieldDelimiter);
			if (recordSeparator != '\n')
			{
				tda.setRecordDelimiter((char)recordSeparator);
			}

			// Skips the first row when either flag is set.
			if (useFirstRowAsHeader)
			{
				tda.readHeaders();
			}
			else if (headerRemoved)
			{
				tda.readHeaders();
			}
			
	        while (tda.readRecord())
	        {
	       		if (tda.getColumnCount() > numOfCols) 
	       		{
	       			numOfCols = tda.getColumnCount();
	       		}
	       		numOfRows++;
	        }
			tda.close();	        
		}
		catch (IOException e)
		{
			// On a read error the counts reached so far are returned.
			DebugLog.log(viewerName, "getTableDimension", e.getMessage());
		}
		
		return new Dimension(numOfCols, numOfRows);
	}
	
	/**
	 * Action handler
	 * @param ae	Action Event
	 */
	public void actionPerformed(ActionEvent ae)
	{		
		Object source = ae.getSource();
		String cmd = ae.getActionCommand();
		
		if (source instanceof ToolbarButton)
		{
			// A ToolbarButton's own command replaces the event's action command.
			ToolbarButton tb = (ToolbarButton)source;
			cmd = tb.getActionCommand();
		}
		
		DebugLog.log(viewerName, "actionPerformed(ActionEvent)", "actionCmd=" + cmd);
		
		if (cmd.equals("UseFirstRow"))
		{
			useFirstRowAsHeader = !useFirstRowAsHeader;
			headers = null; // need to get re-examined
			createTable();
		}
		else if (cmd.equals("RemoveFirstRow"))
		{
			// Keeps the current headers; only whether the first row is read as data changes.
			headerRemoved = !headerRemoved;
			createTable();
		}
	}

	/**
	 * Sets the java.util.Locale
	 * @param locale	The java locale: "en" or "fr", etc
	 */
	private void applyLocale(Locale locale)
	{
		// Changes the JVM-wide default locale, which every orientation check in this class reads.
		Locale.setDefault(locale);
		bundle = ResourceBundle.getBundle("com.calvovia.utils.lang/Lang", locale);
	}
}
