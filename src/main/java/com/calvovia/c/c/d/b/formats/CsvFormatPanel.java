/*
 * Builds a panel that lists the user's CSV formats in a two-column table, beside a column of Add,
 * Edit, Rename, Delete and Close buttons. The same commands, except Close, sit in a right-click
 * popup. Buttons and menu items share action command strings that actionPerformed sends to the
 * handle methods. Each handler opens a dialog and gives it a helper action from this package.
 * Those helpers reach back into the package-private fields here to read the user's answer, update
 * the table model and store, and toggle the row buttons. The panel, table and popup follow the
 * default locale's text direction.
 */
package com.calvovia.c.c.d.b.formats;

import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import net.miginfocom.layout.AC;
import net.miginfocom.layout.CC;
import net.miginfocom.layout.LC;
import net.miginfocom.swing.MigLayout;

import com.calvovia.common.gui.util.ButtonSizer;
import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.app.core.renderer.AlignedCellRenderer;
import com.calvovia.c.c.d.b.columndialog.CsvColumnDialog;
import com.calvovia.c.c.ui.tablemodel.CsvFixFormatTableModel;
import com.calvovia.codec.option.format.CsvFormat;
import com.calvovia.dialog.ConfirmDialog;
import com.calvovia.dialog.InputDialog;
import com.calvovia.preferences2.GuiPreferences;
import com.calvovia.swing.ImageButton;
import com.calvovia.swing.MenuItemFactory;
import com.calvovia.userformats.UserFormatsDatabase;

public class CsvFormatPanel extends JPanel implements ActionListener
{
    private final String logTag = "CSVFormatPanel";

    /**
     * Package-private fields are state shared with the helper actions and listeners in this
     * package; they are set in the constructor or by the handle methods.
     */
    UserFormatsDatabase formatStore = null;
    GuiPreferences context = null;
    JDialog ownerDialog = null;
    CsvFixFormatTableModel tableModel = null;
    private JTable table;

    private JButton addButton;
    JButton editButton;
    JButton renameButton;
    JButton deleteButton;
    
    private JButton closeButton;

    JPopupMenu popupMenu = null;
    /**
     * Replaced on each add or rename. AddFormatAction2 and RenameFormatAction2 read the answer
     * from whichever dialog is stored here, so it must be assigned before its action runs.
     */
    InputDialog inputDialog = null;
    /**
     * Replaced on each delete and read by DeleteFormatAction2 in the same way.
     */
    ConfirmDialog confirmDialog = null;

	ResourceBundle messages = null;

    public CsvFormatPanel(UserFormatsDatabase pFormatStore, GuiPreferences pContext, JDialog pOwnerDialog, ResourceBundle pMessages)
    {
        super();

        formatStore = pFormatStore;
        context = pContext;
        ownerDialog = pOwnerDialog;
        messages = pMessages;
        
        DebugLog.trace(logTag, "<init>", "");

        LC lc = new LC().insets("12");
        AC ac = new AC();
        AC ar = new AC().grow(100, 10);
        this.setLayout(new MigLayout(lc, ac, ar));
        
        // buildTable must run first: it creates table and tableModel, which the scroll pane,
        // sizeColumns and the initial selection below all use.
        buildTable();
        
        JScrollPane scrollPane = new JScrollPane(table, 
        		                                 ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, 
        		                                 ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        // The table takes two columns and spans the rows, so the buttons, each ending its row with
        // wrap, stack in the column beside it.
        add(scrollPane, new CC().spanY().growY().spanX(2).minWidth("525").minHeight("400"));
        
		sizeColumns();
		
	    // All five buttons share one width: the widest of the five label widths plus 55 pixels,
	    // but never under 90. For example, a widest label of 30 pixels gives 85, which is raised
	    // to 90; a widest label of 70 gives 125. The height is fixed at 25.
	    int addPix = ButtonSizer.getTextWidth(messages.getString("button.add"), new JButton());
		int editPix = ButtonSizer.getTextWidth(messages.getString("button.edit"), new JButton());
		int delPix = ButtonSizer.getTextWidth(messages.getString("button.delete"), new JButton());
		int renamePix = ButtonSizer.getTextWidth(messages.getString("button.rename"), new JButton());
		int closePix = ButtonSizer.getTextWidth(messages.getString("button.close"), new JButton());
		
		if (editPix > addPix)
		{
			addPix = editPix;
		}
		if (delPix > addPix)
		{
			addPix = delPix;
		}
		if (renamePix > addPix)
		{
			addPix = renamePix;
		}
		if (closePix > addPix)
		{
			addPix = closePix;
		}
		addPix += 55;
		if (addPix < 90)
		{
			addPix = 90;
		}
		
		Dimension buttonSize = new Dimension(addPix, 25);
		
		// The last argument is the action command that actionPerformed matches on; the popup menu
		// items use the same strings.
		addButton = new ImageButton(messages.getString("button.add"), this, "images/16/user-new.png", buttonSize, true, "AddRow");
		add(addButton, "gaptop 40, gapright 10, wrap");
		
		editButton = new ImageButton(messages.getString("button.edit"), this, "images/16/edit-2.png", buttonSize, false, "EditRow");
		add(editButton, "gapright 10, wrap");
		
		renameButton = new ImageButton(messages.getString("button.rename"), this, "images/16/pyrenamer.png", buttonSize, false, "RenameRow");
		add(renameButton, "gapright 10, wrap");
		
		deleteButton = new ImageButton(messages.getString("button.delete"), this, "images/16/dialog-cancel-4.png", buttonSize, false, "DeleteRow");
		add(deleteButton, "gapright 10, wrap");
		
		closeButton = new ImageButton(messages.getString("button.close"), this, "images/16/document-close-3.png", buttonSize, true, "CloseCmd");
		add(closeButton, "gaptop 20, gapright 10, wrap");

        buildPopupMenu();
        
        // select the first column in the first row by default
        if (tableModel.getRowCount() > 0)
        {
            // Selecting row 0 lets Edit, Rename and Delete act at once. With an empty table these
            // three keep the state they were created with, until DeleteFormatAction2 or
            // FormatsChangedAction changes them.
            table.changeSelection(0, 0, false, false);
            editButton.setEnabled(true);
            renameButton.setEnabled(true);
            deleteButton.setEnabled(true);
        }
        
        // Mirrors the layout for right-to-left locales; the table and the popup get the same
        // treatment in their builders.
        if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
        {
        	applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
        }
        else
        {
        	applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);    	
        }    	
    }

    private void buildTable()
    {
        DebugLog.trace(logTag, "buildTable", "");

        // The store's list becomes the model's rows; FormatsChangedAction later replaces them with
        // a fresh list from the store.
        ArrayList<CsvFormat> al = formatStore.getCSVFormats();

        final String[] columnNames = { 
        		messages.getString("table.header.formatname"),     
        		messages.getString("table.header.objectnamestobeformatted") 
        };
              
        tableModel = new CsvFixFormatTableModel(columnNames, al);
        table = new JTable(tableModel);
		table.getTableHeader().setReorderingAllowed(false);
        // Single selection keeps getSelectedRow pointing at the one row that the edit, rename and
        // delete handlers act on.
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Right-click opens the popup and a double-click edits; see TableMouseListener2.
        table.addMouseListener(new TableMouseListener2(this));  

        // Casts the header's default renderer to DefaultTableCellRenderer to centre the header
        // text; this depends on the look and feel supplying that type.
        DefaultTableCellRenderer renderer = (DefaultTableCellRenderer) table.getTableHeader().getDefaultRenderer();
        renderer.setHorizontalAlignment(SwingConstants.CENTER);
    
        if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
        {
        	table.applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
        }
        else
        {
        	table.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);    	
        }           
    }
    
    /**
     * Fixes the first column's width from its header text. Gives the second column an
     * AlignedCellRenderer whose flag follows the locale's text direction.
     */
    private void sizeColumns()
    {
        DebugLog.trace(logTag, "sizeOutColumns", "");

        TableColumn column = null;
        TableColumnModel colMod = table.getColumnModel();

        // Column 0 gets its header width plus 16 pixels, with a floor of 150.
        sizeColumn(0, colMod, 16, 150);

		column = colMod.getColumn(1);
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
		{
			column.setCellRenderer(new AlignedCellRenderer(true));
		}
		else
		{
			column.setCellRenderer(new AlignedCellRenderer(false));
		}
        
    }
    
    /**
     * Sets both the preferred and the maximum width of one column. The width is the header text
     * width plus extraPixToAdd, or minWidthInPix if that is larger, so the user can't drag the
     * column wider. For example, a 100-pixel header plus 16 gives 116, below 150, so both widths
     * become 150. The method also replaces that column's renderer with a default
     * AlignedCellRenderer.
     */
    private void sizeColumn(int columnToSize, TableColumnModel colMod, int extraPixToAdd, int minWidthInPix)
    {
        TableColumn column = null;
                
        // The extra pixels widen the column so that the
        // column header does not get cut off.
        column = colMod.getColumn(columnToSize);
        int columnWidth = ButtonSizer.getTextWidth(table.getModel().getColumnName(columnToSize), table.getTableHeader()) + extraPixToAdd;
        
		column.setPreferredWidth((columnWidth > minWidthInPix) ? columnWidth : minWidthInPix);
        column.setMaxWidth((columnWidth > minWidthInPix) ? columnWidth : minWidthInPix);
        column.setCellRenderer(new AlignedCellRenderer());
    }

    /**
     * The popup repeats Add, Edit, Delete and Rename with the same action strings, so both paths
     * end in the same handlers; it has no Close entry.
     */
    private void buildPopupMenu()
    {
        DebugLog.trace(logTag, "addPopup", "");

        JMenuItem menuItem = null;

        popupMenu = new JPopupMenu();
        
        menuItem = MenuItemFactory.createMenuItemWithIcon(messages.getString("button.add"),
        		                                          "images/16/user-new.png", this, "AddRow", 0, 0, true);
        popupMenu.add(menuItem);        

        menuItem = MenuItemFactory.createMenuItemWithIcon(messages.getString("button.edit"),
        		                                          "images/16/edit-2.png", this, "EditRow", 0, 0, true);
        popupMenu.add(menuItem);        

        menuItem = MenuItemFactory.createMenuItemWithIcon(messages.getString("button.delete"),
        		                                          "images/16/dialog-cancel-4.png", this, "DeleteRow", 0, 0, true);
        popupMenu.add(menuItem);        

        menuItem = MenuItemFactory.createMenuItemWithIcon(messages.getString("button.rename"),
        		                                          "images/16/pyrenamer.png", this, "RenameRow", 0, 0, true);
        popupMenu.add(menuItem);        

        if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
        {
        	popupMenu.applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
        }
        else
        {
        	popupMenu.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);    	
        }        
    }
    
    @Override
    public void actionPerformed(ActionEvent pEvent)
    {
        // Unknown commands are ignored. CloseCmd is passed on to the owner dialog as a new event,
        // so the owner dialog must implement ActionListener or the cast throws ClassCastException.
        String action = pEvent.getActionCommand();

        if (action.equals("AddRow"))
        {
            handleAdd();
        } 
        else if (action.equals("EditRow"))
        {
        	handleEdit();
        }
        else if (action.equals("RenameRow"))
        {
            handleRename();
        }
        else if (action.equals("DeleteRow"))
        {
            handleDelete();
        }
        else if (action.equals("CloseCmd"))
        {
            ((ActionListener) ownerDialog).actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "CloseCmd"));
        }
    }

    /**
     * Prompts for a new format's name; AddFormatAction2 checks the answer and opens the layout
     * dialog. The retry listeners call this again after a rejected name, and each call builds a
     * fresh dialog and action.
     */
    final void handleAdd()
    {
        DebugLog.trace(logTag, "handleAdd", "");

		inputDialog = new InputDialog(this, 
				                      messages.getString("dialog.newformatname"), 
				                      messages.getString("dialog.newformatname"), 
				                      3,
				                      null, 
				                      null, 
				                      new AddFormatAction2(this));
    }
    
    final void handleEdit()
    {
        DebugLog.trace(logTag, "handleEdit", "");

        int i = table.getSelectedRow();
        // No selected row gives -1, and nothing happens.
        if (i != -1)
        {
        	CsvFormat format = tableModel.getRow(i);
            // false opens the layout dialog on an existing format, where AddFormatAction2 passes
            // true for a new one; FormatsChangedAction reloads the table when the dialog reports
            // back.
            CsvColumnDialog tableDialog = new CsvColumnDialog(false, format, formatStore, context, this.ownerDialog,
            		                                       messages.getString("dialog.csvlayout") + " : " + format.getName(), messages);
    		tableDialog.setActionListener(new FormatsChangedAction(this));
            tableDialog.setVisible(true);
        }
    }

    /**
     * Prompts for a new name for the selected row, prefilled with its current name. The format and
     * its row index are captured here and handed to RenameFormatAction2, which writes the result
     * back to that row.
     */
    final void handleRename()
    {
        DebugLog.trace(logTag, "handleRename", "");

        int i = table.getSelectedRow();
        if (i != -1)
        {
        	CsvFormat format = tableModel.getRow(i);
            inputDialog = new InputDialog(this, 
            		                      messages.getString("dialog.newformatname"),
            		                      messages.getString("dialog.newformatname"), 
            		                      3,
            		                      null, 
            		                      format.getName(), 
            		                      new RenameFormatAction2(this, format, i));
        }
    }
    
    /**
     * Asks for confirmation before deleting the selected row. The format and its current row index
     * go to DeleteFormatAction2, which removes them if the response is 0.
     */
    private void handleDelete()
    {
        DebugLog.trace(logTag, "handleDelete", "");

        int i = table.getSelectedRow();
        if (i != -1)
        {
        	CsvFormat format = tableModel.getRow(i);
            confirmDialog = new ConfirmDialog(this.ownerDialog, 
            		                          messages.getString("button.delete") + ": '" + format.getName() + "'", 
            		                          messages.getString("button.delete"),
            		                          JOptionPane.YES_NO_OPTION,
            		                          new DeleteFormatAction2(this, format, i));
        }
    }
}
