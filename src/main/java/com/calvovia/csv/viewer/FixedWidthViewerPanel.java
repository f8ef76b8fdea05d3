/*
 * Turns a raw byte array into a read-only JTable of fixed-width records described by a LineFormat
 * and a list of ColumnLayout entries. The constructor only stores the bytes and loads the resource
 * bundle. setFormat stores the format and then either builds the table through createTable or
 * shows a message label. createTable cuts the bytes into rows, decodes each field into a boxed
 * number or a trimmed string, and wraps the grid in a scroll pane with a row-number header and a
 * fixed-height column header. A "RemoveFirstRow" action toggles whether the first row is skipped
 * and rebuilds the whole table.
 */
package com.calvovia.csv.viewer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import com.calvovia.codec.option.format.ColumnLayout;
import com.calvovia.codec.option.format.LineFormat;
import com.calvovia.common.constants.ImportDelimiters;
import com.calvovia.common.gui.util.ButtonSizer;
import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.app.core.renderer.AlignedCellRenderer;
import com.calvovia.app.core.renderer.HeaderCellRenderer;
import com.calvovia.app.core.renderer.RowHeaderRenderer;
import com.calvovia.diff.RecordBytes;
import com.calvovia.docking.toolbar.ToolbarButton;

/**
 *  Panel that shows fixed-width record data in a table.
 *  
 */
public class FixedWidthViewerPanel extends JPanel implements ActionListener 
{
	private final String TAG = "FixedWidthViewerPanel";
	
	/**
	 * Shared by every panel instance and read by ColumnHeaderViewport2.getPreferredSize.
	 * createTable resets it to the table font size plus 12, so a 12-point font gives 24.
	 */
	static int headerHeight = 30;
	private JDialog dialog;
	private ActionListener listener = null;
    private RecordBytes fileData = null;
    LineFormat userFormat = null;
    /**
     * ColumnLayout entries, one per table column and in table order; createTable and
     * ViewerTableModel2 both index it by column number.
     */
    ArrayList columns = null;
    /**
     * Replaced on each createTable call; RowNumberListModel2 reads its model for the row count.
     */
    JTable viewTable = null;
    /**
     * When true, the first cut row is dropped and table row 0 holds the second record.
     */
    private boolean firstRowRemoved;
    private ResourceBundle bundle = null;

	/**
	 * Constructor
	 */
	public FixedWidthViewerPanel(byte[] fileData, JDialog dialog, ActionListener listener)
    {
		this.dialog = dialog;
		this.fileData = new RecordBytes(fileData);
		this.listener = listener;
		DebugLog.log(TAG, "<init>", "");
	    // Loads the bundle before any setFormat call, because the null-format branch of setFormat
	    // reads a message from it.
	    applyLocale(Locale.getDefault());

		setLayout(new BorderLayout());
        // Orientation follows the default locale that applyLocale has just set.
        if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) 
        {
        	applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
        }
        else  //RTL
        {
        	applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        }
    }

	/**
	 * Must come before any RemoveFirstRow action, since createTable dereferences userFormat and
	 * columns. A null format clears the panel and shows a message instead of a table.
	 */
	public void setFormat(boolean removeFirstRow, LineFormat userFormat, ArrayList columns)
	{
		this.userFormat = userFormat;
		this.columns = columns;
		this.firstRowRemoved = removeFirstRow;
		if (userFormat != null)
		{
			//setup the table
			createTable();
		}
		else
		{
			this.removeAll();
			add(new JLabel(bundle.getString("dialog.nouserformatselected")), BorderLayout.NORTH);
			SwingUtilities.updateComponentTreeUI(this);
		}

        // Orientation is applied again because children added above did not exist when the
        // constructor applied it.
        if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) 
        {
        	applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
        }
        else  //RTL
        {
        	applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        }
	}

	/**
	 * Rebuilds everything from fileData on each call, so toggling the first-row flag never depends
	 * on the old table.
	 */
	private void createTable() 
	{
		DebugLog.log(TAG, "createTable", "");
		this.removeAll();
		
		Object tableData[][] = null;
		RecordBytes dataRows[] = null;
		// When the line end equals that entry of the delimiter table, records have no terminator
		// and are cut by a computed length; otherwise the bytes are split on the line-end
		// character.
		if (userFormat.getLineEnd() == ImportDelimiters.searchDelimiters[6])
		{
			// The record length is the first column's spacing plus every column's offset, minus
			// one. With a first spacing of 1 and offsets 4 and 6, this gives 1 + 4 + 6 - 1 = 10.
			int lineSize = ((ColumnLayout)columns.get(0)).getSpacing();
			for (int i=0; i<columns.size(); i++)
			{
				ColumnLayout cl = (ColumnLayout)columns.get(i);
				lineSize += cl.getOffset();
			}
			lineSize--;
			
			//chunk up the record
			int rows = fileData.length() / lineSize;
			// Rounds the row count up so a trailing partial record is kept: 25 bytes at length 10
			// gives 2, then 3, and the third row's end is clamped to 25 by Math.min.
			if (rows*lineSize == fileData.length())
			{
				//use it
			}
			else
			{
				rows++;
			}
			dataRows = new RecordBytes[rows];
			for (int i=0; i<rows; i++)
			{
				int recStart = i * lineSize;
				byte b[] = fileData.range(recStart, Math.min(recStart + lineSize, fileData.length()));
				dataRows[i] = new RecordBytes(b);
			}
		}
		else
		{
			byte[][] b = fileData.split((char) userFormat.getLineEnd());
			dataRows = new RecordBytes[b.length];
			for (int i=0; i<b.length; i++)
			{
				dataRows[i] = new RecordBytes(b[i]);
			}
		}
		Object[] columnNames = new Object[columns.size()];
		for (int i=0; i<columns.size(); i++)
		{
			ColumnLayout cl = (ColumnLayout)columns.get(i);
			
			//get the column names
			columnNames[i] = ((ColumnLayout)columns.get(i)).getTitle();
		}
		// Math.max keeps the row count at zero when there are no rows at all.
		if (this.firstRowRemoved == true)
	    {
			//don't do anything with the 1st row
			tableData = new Object[Math.max(0, dataRows.length-1)][columns.size()];
	    }
	    else  //add the first row as data
	    {
	    	tableData = new Object[dataRows.length][columns.size()];
	    }
	
		//add each row of data
		int cnt = 0;
		// cnt is the target row in tableData and lags j by one when the first row is skipped, so
		// record 1 fills table row 0.
		int begin = 0;
		if (this.firstRowRemoved == true)
		{
			begin = 1;
		}
		for (int j=begin; j<dataRows.length; j++)
		{
			for (int i=0; i<columns.size(); i++)
			{
				// Any failure in one field, such as a slice longer than the buffer
				// (BufferOverflowException) or an exception from range, leaves only that cell null
				// and carries on with the next column.
				try
				{
					// Each field type code (getWidth) must match ViewerTableModel2.getColumnClass so the stored
					// value has the class the table reports for that column. Every slice starts at
					// getSpacing()-1, so spacing counts from 1.
					switch (((ColumnLayout)columns.get(i)).getWidth())
					{
						case 3:
							// The slice runs between the bounds spacing-1 and spacing+offset-1, so
							// spacing 5 and offset 8 give 4 and 12. A slice shorter than 8 bytes
							// leaves the rest of the zero-filled buffer at zero, and those zeros
							// become part of the decoded value.
							ByteBuffer bbdouble = ByteBuffer.allocate(8);
							bbdouble.put(dataRows[j].range(((ColumnLayout)columns.get(i)).getSpacing()-1,
												((ColumnLayout)columns.get(i)).getSpacing() + ((ColumnLayout)columns.get(i)).getOffset()-1));
							// Padding 1 selects big-endian. Any other value selects little-endian,
							// and the same rule holds for every numeric case below. The value is read
							// from index 0, as put leaves the position at the end of the buffer.
							if (1 == ((ColumnLayout)columns.get(i)).getPadding())
							{
								bbdouble.order(ByteOrder.BIG_ENDIAN);
							}
							else  //LITTLE_ENDIAN
							{
								bbdouble.order(ByteOrder.LITTLE_ENDIAN);
							}
							tableData[cnt][i] = bbdouble.getDouble(0);
							break;
							
						case 4:
							ByteBuffer bbfloat = ByteBuffer.allocate(4);
							bbfloat.put(dataRows[j].range(((ColumnLayout)columns.get(i)).getSpacing()-1,
												((ColumnLayout)columns.get(i)).getSpacing() + ((ColumnLayout)columns.get(i)).getOffset()-1));
							if (1 == ((ColumnLayout)columns.get(i)).getPadding())
							{
								bbfloat.order(ByteOrder.BIG_ENDIAN);
							}
							else  //LITTLE_ENDIAN
							{
								bbfloat.order(ByteOrder.LITTLE_ENDIAN);
								
							}
							tableData[cnt][i] = bbfloat.getFloat(0);
							break;
							
						case 5:
							ByteBuffer bbint = ByteBuffer.allocate(4);
							bbint.put(dataRows[j].range(((ColumnLayout)columns.get(i)).getSpacing()-1,
												((ColumnLayout)columns.get(i)).getSpacing() + ((ColumnLayout)columns.get(i)).getOffset()-1));
							if (1 == ((ColumnLayout)columns.get(i)).getPadding())
							{
								bbint.order(ByteOrder.BIG_ENDIAN);
							}
							else  //LITTLE_ENDIAN
							{
								bbint.order(ByteOrder.LITTLE_ENDIAN);
								
							}
							tableData[cnt][i] = bbint.getInt(0);
							break;
							
						case 6:
							ByteBuffer bblong = ByteBuffer.allocate(8);
							bblong.put(dataRows[j].range(((ColumnLayout)columns.get(i)).getSpacing()-1,
												((ColumnLayout)columns.get(i)).getSpacing() + ((ColumnLayout)columns.get(i)).getOffset()-1));
							if (1 == ((ColumnLayout)columns.get(i)).getPadding())
							{
								bblong.order(ByteOrder.BIG_ENDIAN);
							}
							else  //LITTLE_ENDIAN
							{
								bblong.order(ByteOrder.LITTLE_ENDIAN);
								
							}
							tableData[cnt][i] = bblong.getLong(0);
							break;
							
						case 7:
							ByteBuffer bbshort = ByteBuffer.allocate(2);
							bbshort.put(dataRows[j].range(((ColumnLayout)columns.get(i)).getSpacing()-1,
												((ColumnLayout)columns.get(i)).getSpacing() + ((ColumnLayout)columns.get(i)).getOffset()-1));
							if (1 == ((ColumnLayout)columns.get(i)).getPadding())
							{
								bbshort.order(ByteOrder.BIG_ENDIAN);
							}
							else  //LITTLE_ENDIAN
							{
								bbshort.order(ByteOrder.LITTLE_ENDIAN);
								
							}
							tableData[cnt][i] = bbshort.getShort(0);
							break;
							
						case 8:
							tableData[cnt][i] = new String(dataRows[j].range(((ColumnLayout)columns.get(i)).getSpacing()-1,
											((ColumnLayout)columns.get(i)).getSpacing() + ((ColumnLayout)columns.get(i)).getOffset()-1)).trim();
							break;
													
						default:
							// Text is decoded with the platform default charset and trimmed of
							// leading and trailing whitespace and control characters.
							String frb = new String(dataRows[j].range(((ColumnLayout)columns.get(i)).getSpacing()-1,
									   ((ColumnLayout)columns.get(i)).getSpacing() + ((ColumnLayout)columns.get(i)).getOffset()-1));
							tableData[cnt][i] = frb.trim();
							break;
					}
				}
				catch (RuntimeException e)
				{
					tableData[cnt][i] = null;
					DebugLog.log(TAG, "createTable", "RuntimeException: " + e.getMessage());
				}
				catch (Exception e)
				{
					tableData[cnt][i] = null;
					DebugLog.log(TAG, "createTable", "Exception: " + e.getMessage());
				}
			}
			// cnt advances once per record, even when every cell in that row failed.
			cnt++;
		}
	
		// The model reports each column's class from the same type codes, so the class-keyed
		// renderers below and the row sorter see the decoded types.
		final ViewerTableModel2 myModel = new ViewerTableModel2(this, tableData, columnNames);
		viewTable = new JTable(myModel);
		// Sorting reorders only the view; the row header keeps labelling by view position, not by
		// original record.
		viewTable.setAutoCreateRowSorter(true);
		viewTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		viewTable.getTableHeader().setReorderingAllowed(false);
		viewTable.getTableHeader().setFont(viewTable.getFont());
		viewTable.getTableHeader().setDefaultRenderer(new HeaderCellRenderer());
		((DefaultTableCellRenderer)viewTable.getTableHeader().getDefaultRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
        
		//set the default renderers
		viewTable.setDefaultRenderer(Boolean.class, new AlignedCellRenderer(ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()));
		viewTable.setDefaultRenderer(Double.class, new AlignedCellRenderer(ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()));	
		viewTable.setDefaultRenderer(Float.class, new AlignedCellRenderer(ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()));
		viewTable.setDefaultRenderer(Integer.class, new AlignedCellRenderer(ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()));
		viewTable.setDefaultRenderer(Long.class, new AlignedCellRenderer(ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()));
		viewTable.setDefaultRenderer(Short.class, new AlignedCellRenderer(ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()));
		viewTable.setDefaultRenderer(String.class, new AlignedCellRenderer(ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()));
			
		ListModel lm = new RowNumberListModel2(this);
        JList rowHeader = new JList(lm);
        rowHeader.setBackground(Color.lightGray);
        rowHeader.setFixedCellWidth(50);
        // Matching the table's row height keeps each row number level with its row.
        rowHeader.setFixedCellHeight(viewTable.getRowHeight());
        rowHeader.setCellRenderer(new RowHeaderRenderer(viewTable, 'A'));
		JScrollPane pane = new JScrollPane(viewTable,
						ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
						ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
		pane.setRowHeaderView(rowHeader);
		headerHeight = viewTable.getFont().getSize() + 12;
		
		//column header with a fixed height
		JViewport jvp = new ColumnHeaderViewport2(this);
		// When the table is shown, JTable places its header into this viewport, whose preferred
		// height is headerHeight.
		pane.setColumnHeader(jvp);

		this.add(pane, BorderLayout.CENTER);
		
		//size the out columns
		sizeColumns(columns.size());
				
		// Refreshes the panel after its children were swapped.
		this.updateUI();
		this.repaint();

        if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) 
        {
        	viewTable.applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
        	pane.applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
        }
        else  //RTL
        {
        	viewTable.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        	pane.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        }
	}

	/**
	 * Gives each column a preferred width of its header text width plus 32 pixels, with a minimum
	 * of 80. A 30-pixel title gives 62, which is raised to 80; a 70-pixel title gives 102.
	 */
	private void sizeColumns(int columnCount) 
	{
		DebugLog.log(TAG, "sizeOutColumns", "");
		
		TableColumn column = null;
        TableColumnModel columnModel = viewTable.getColumnModel();
        
        int vWidth = 0;
        
        for (int i = 0; i < columnCount; i++) 
        {
        	column = columnModel.getColumn(i);
            // JTable uses a renderer set on the column ahead of the class-based defaults set in
            // createTable.
            column.setCellRenderer(new AlignedCellRenderer());

            vWidth = ButtonSizer.getTextWidth(viewTable.getModel().getColumnName(i), viewTable.getTableHeader());
            int width = vWidth + 32;  //overall width
            if (width > 80)
            {
            	column.setPreferredWidth(width);
            }
			else
			{
				column.setPreferredWidth(80);
			}
        }
	}

	/**
	 * Only the RemoveFirstRow command changes anything; other commands are just logged.
	 */
	public void actionPerformed(ActionEvent event) 
	{
		Object source = event.getSource();
		String actionCmd = event.getActionCommand();
		// For a ToolbarButton the command is read from the button itself rather than from the
		// event.
		if (source instanceof ToolbarButton)
		{
			ToolbarButton tb = (ToolbarButton)source;
			actionCmd = tb.getActionCommand();
		}		
		DebugLog.log(TAG, "actionPerformed", "actionCmd=" + actionCmd);
		
		if (actionCmd.equals("RemoveFirstRow"))
	    {
			if (this.firstRowRemoved == true)
			{
				this.firstRowRemoved = false;
			}
			else
			{
				this.firstRowRemoved = true;
			}
			createTable();
	    }
	}
	
	private void applyLocale(Locale l)
	{
		// Locale.setDefault changes the default locale for the whole JVM, not just for this panel.
		Locale.setDefault(l);
		bundle = ResourceBundle.getBundle("com.calvovia.utils.lang/Lang", l);
	}
}
