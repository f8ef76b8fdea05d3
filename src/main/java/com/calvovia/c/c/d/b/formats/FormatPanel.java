/*
 * Shows the user's stored formats in a two-column, single-selection table, with add, edit, rename,
 * delete and close buttons and a right-click menu offering the same row commands. Every button and
 * menu item sends its action command to actionPerformed, which calls the matching handle method.
 * Those methods open dialogs whose listeners are the package's action classes. The action classes
 * read back the package-private fields inputDialog, confirmDialog, tableModel, store, the row
 * buttons and the bundle. Close is forwarded to the owning dialog, which must also implement
 * ActionListener.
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
import com.calvovia.codec.option.format.CsvFormat;
import com.calvovia.dialog.ConfirmDialog;
import com.calvovia.dialog.InputDialog;
import com.calvovia.c.c.d.b.columndialog.FixColumnDialog;
import com.calvovia.preferences2.GuiPreferences;
import com.calvovia.app.core.renderer.AlignedCellRenderer;
import com.calvovia.swing.ImageButton;
import com.calvovia.swing.MenuItemFactory;
import com.calvovia.c.c.ui.tablemodel.CsvFixFormatTableModel;
import com.calvovia.userformats.UserFormatsDatabase;

public class FormatPanel 
extends JPanel
implements ActionListener
{
    private final String logSource = "FIXFormatPanel";
    
    /**
     * Source of the list shown in the table; deletion, renaming and UpdateTableAction2 write to it
     * or reload from it.
     */
    UserFormatsDatabase store = null;
    GuiPreferences settings;
    JDialog owner;
    
    /**
     * Shared with the action classes, which change its rows and then queue a fireTableDataChanged
     * on the event queue.
     */
    CsvFixFormatTableModel tableModel;
    private JTable table;
    private JButton addButton;
    /**
     * Package-private, like the rename and delete buttons, so the action classes can disable them
     * when the table empties and enable them after a layout dialog completes.
     */
    JButton editButton;
    JButton renameButton;
    JButton deleteButton;
    private JButton closeButton;
    
    /**
     * Shown by TableMouseHandler at the point of a right click on the table.
     */
    JPopupMenu popupMenu;
	/**
	 * Holds the most recent name prompt; AddAction and RenameAction read its response and text
	 * from here, so each new prompt replaces the previous one.
	 */
	InputDialog inputDialog;
	/**
	 * Holds the most recent delete confirmation, whose response DeleteAction reads.
	 */
	ConfirmDialog confirmDialog;
	
	ResourceBundle bundle = null;
		
    public FormatPanel(UserFormatsDatabase store, GuiPreferences settings, JDialog owner, ResourceBundle bundle) 
    {
        super( );

        this.store    = store;
        this.settings = settings;
        this.owner    = owner;
        this.bundle   = bundle;

        DebugLog.log(logSource, "<init>", "");

        LC lc = new LC().insets( "12" );
        AC ac = new AC();
        AC rowAc = new AC().grow( 100, 10 );
        setLayout( new MigLayout( lc, ac, rowAc ) );
        
        // Must run before the scroll pane is created and before sizeOutColumns, because both use
        // this.table and the model it creates.
        buildTable();
        
        JScrollPane scrollPane = new JScrollPane(this.table, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        // The scroll pane spans every row and two columns, so the buttons added below, each ending
        // in "wrap", stack in the column beside it; its minimum size is 525 by 400.
        add(scrollPane, new CC().spanY().growY().spanX( 2 ).minWidth( "525" ).minHeight( "400" ) );
        
        sizeOutColumns();
        
        // Each localized label is measured so that all five buttons can share the width of the
        // widest one.
        int maxWidth = 0;
        int width;
        width = ButtonSizer.measureWidth(bundle.getString("button.add"), new JButton());
        maxWidth = width;
        width = ButtonSizer.measureWidth(bundle.getString("button.edit"), new JButton());
        if (width > maxWidth)
        {
        	maxWidth = width;
        }
        width = ButtonSizer.measureWidth(bundle.getString("button.delete"), new JButton());
        if (width > maxWidth)
        {
        	maxWidth = width;
        }
        width = ButtonSizer.measureWidth(bundle.getString("button.rename"), new JButton());
        if (width > maxWidth)
        {
        	maxWidth = width;
        }
        width = ButtonSizer.measureWidth(bundle.getString("button.close"), new JButton());
        if (width > maxWidth)
        {
        	maxWidth = width;
        }
        
        // widest label plus 55, but never less than 90
        maxWidth = maxWidth + 55;
        if (maxWidth < 90)
        {
        	maxWidth = 90;
        }
        
    	// Worked example: a widest label measuring 30 gives 85, which is raised to 90, so every
    	// button is 90 by 25; a widest label of 60 gives 115 by 25.
    	Dimension d = new Dimension(maxWidth, 25);
    	
        // The final string is the action command that actionPerformed matches, and the popup items
        // reuse the same strings.
        this.addButton = new ImageButton(bundle.getString("button.add"), this, "images/16/user-new.png", d, true, "AddRow");
        add(this.addButton, "gaptop 40, gapright 10, wrap");

        this.editButton = new ImageButton(bundle.getString("button.edit"), this, "images/16/edit-2.png", d, false, "EditRow");
        add(this.editButton, "gapright 10, wrap");

        this.renameButton = new ImageButton(bundle.getString("button.rename"), this, "images/16/pyrenamer.png", d, false, "RenameRow");
        add(this.renameButton, "gapright 10, wrap");

        this.deleteButton = new ImageButton(bundle.getString("button.delete"), this, "images/16/dialog-cancel-4.png", d, false, "DeleteRow");
        add(this.deleteButton, "gapright 10, wrap");

        this.closeButton = new ImageButton(bundle.getString("button.close"), this, "images/16/document-close-3.png", d, true, "CloseCmd");
        add(this.closeButton, "gaptop 20, gapright 10, wrap");

        addPopup();

        // With at least one row, the first row is selected and the three row buttons are enabled,
        // so edit, rename and delete work straight away.
        if (tableModel.getRowCount() > 0)
        {
        	table.changeSelection(0, 0, false, false);
        	editButton.setEnabled(true);
        	renameButton.setEnabled(true);
        	deleteButton.setEnabled(true);        	
        }
        
        // Reverse the text direction for arabic/hebrew languages
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
		{
			// applyComponentOrientation also reaches every child added above, so it is applied
			// last, after the scroll pane and buttons exist.
			this.applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		}
		else
		{
			this.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		}
    }
    
    /**
     * Loads the stored formats into a new CsvFixFormatTableModel with two localized headers and
     * wraps it in a JTable. Column reordering is off, so the view index 1 used by sizeOutColumns
     * always stays the second column.
     */
    private void buildTable()
    {
    	DebugLog.log(logSource, "buildTable", "");
        ArrayList<CsvFormat> list = this.store.getFIXFormats();
        String[] columnNames = { bundle.getString("table.header.formatname"), bundle.getString("table.header.objectnamestobeformatted")};
        tableModel = new CsvFixFormatTableModel(columnNames, list);
        
        this.table = new JTable(tableModel);
        this.table.getTableHeader().setReorderingAllowed(false);
        // Single selection matters because each handle method acts on getSelectedRow alone.
        this.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // add handler for the popup menu and for double click on a row
        this.table.addMouseListener(new TableMouseHandler(this));
        
        // set the center header justification for every header
    	((DefaultTableCellRenderer)this.table.getTableHeader().getDefaultRenderer()).setHorizontalAlignment(SwingConstants.CENTER);

        // Reverse the text direction for arabic/hebrew languages
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
		{
			this.table.applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		}
		else
		{
			this.table.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		}
    }

	/**
	 * Gives the first column a fixed width based on its header and at least 150, and gives the
	 * second column a renderer that follows the locale's text direction. The second column has no
	 * width cap, so with JTable's default resize mode it takes the remaining width.
	 */
	private void sizeOutColumns() 
	{
        DebugLog.log(logSource, "sizeOutColumns", "");

        int longestNameSize = 150;
        
		TableColumnModel tcm = this.table.getColumnModel();
		Object value = null;

		// Passes a 16-pixel right pad and a 150-pixel minimum for the format-name column.
		sizeColumn(0, tcm, 16, longestNameSize);
		
		// the 2nd column's renderer follows the locale's text direction
		tcm.getColumn(1).setCellRenderer(new AlignedCellRenderer(ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()));
	}
	
    /**
     * Sets both the preferred and maximum width to the larger of the header text width plus
     * rightPad and leftMostSize, so the user cannot widen the column past it. For example, a
     * header measuring 100 plus 16 gives 116, which is below 150, so 150 is used; a header of 170
     * gives 186.
     */
    private void sizeColumn(int columnIndex, TableColumnModel tcm, int rightPad, int leftMostSize) {
        TableColumn column = tcm.getColumn(columnIndex);
        String s = this.table.getModel().getColumnName(columnIndex);
        int width = ButtonSizer.measureWidth(s, this.table.getTableHeader()) + rightPad;
        // use the padded header width, but never less than the given minimum
        column.setPreferredWidth((width > leftMostSize) ? width : leftMostSize);
        column.setMaxWidth((width > leftMostSize) ? width : leftMostSize);
        column.setCellRenderer(new AlignedCellRenderer());
    }

    /**
     * Builds the right-click menu from the same four row commands and action command strings as
     * the buttons, so a menu choice runs through actionPerformed just like a button press. The
     * menu has no close entry, and rename comes after delete.
     */
    private void addPopup() {
        DebugLog.log(logSource, "addPopup", "");
        
        this.popupMenu = new JPopupMenu();

        JMenuItem menuItem = MenuItemFactory.createMenuItemWithIcon(this.bundle.getString("button.add"), "images/16/user-new.png", this, "AddRow", 0, 0, true);
        this.popupMenu.add(menuItem);

        menuItem = MenuItemFactory.createMenuItemWithIcon(this.bundle.getString("button.edit"), "images/16/edit-2.png", this, "EditRow", 0, 0, true);
        this.popupMenu.add(menuItem);

        menuItem = MenuItemFactory.createMenuItemWithIcon(this.bundle.getString("button.delete"), "images/16/dialog-cancel-4.png", this, "DeleteRow", 0, 0, true);
        this.popupMenu.add(menuItem);

        menuItem = MenuItemFactory.createMenuItemWithIcon(this.bundle.getString("button.rename"), "images/16/pyrenamer.png", this, "RenameRow", 0, 0, true);
        this.popupMenu.add(menuItem);
        
        // Reverse the text direction for arabic/hebrew languages
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
		{
			this.popupMenu.applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		}
		else
		{
			this.popupMenu.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		}
    }

	/************************************************************************/
	/* Start of the GUI event processing section.                           */
	/************************************************************************/

    public void actionPerformed(ActionEvent event) {
        // Commands arrive from both the buttons and the popup items; a command that matches none
        // of the branches is ignored.
        String cmd = event.getActionCommand();

        if (cmd.equals("AddRow")) {
            handleAdd();
        }
        else if (cmd.equals("EditRow")) {
        	handleEdit();
        }
        else if (cmd.equals("RenameRow"))
        {
        	handleRename();
        }
        else if (cmd.equals("DeleteRow")) {
        	handleDelete();
        }
        else if (cmd.equals( "CloseCmd"))
        {
            // Close is not handled in this panel: a new event with this panel as source is passed
            // to owner, and the cast requires owner to implement ActionListener.
            ActionEvent okEvent = new ActionEvent(FormatPanel.this, ActionEvent.ACTION_PERFORMED, "CloseCmd");
            ((ActionListener)this.owner).actionPerformed(okEvent);
        }
    }
    
    /**
     * Opens the name prompt with no initial text and AddAction as its listener, storing it where
     * AddAction reads it. It is package-private so the retry listeners can call it again after a
     * rejected name.
     */
    final void handleAdd()
    {
        DebugLog.log(logSource, "handleAdd", "");
        this.inputDialog = new InputDialog(this, this.bundle.getString("dialog.newformatname"), this.bundle.getString("dialog.newformatname"), JOptionPane.QUESTION_MESSAGE, null, null, new AddAction(this));
    }
    
    /**
     * Does nothing when no row is selected (row -1). Otherwise it opens FixColumnDialog on the
     * selected format, passing false where AddAction passes true. Double clicks in the table call
     * this too.
     */
    final void handleEdit()
    {
        DebugLog.log(logSource, "handleEdit", "");
        
        int row = this.table.getSelectedRow();
        if (row != -1)
        {
        	CsvFormat format = tableModel.getRow(row);
	        FixColumnDialog dialog = new FixColumnDialog(false, format, this.store, this.settings, this.owner, this.bundle.getString("dialog.fixlayout") + " : " + format.getName(), this.bundle);	
	        dialog.setCompletionListener(new UpdateTableAction2(this));
	    	dialog.setVisible(true);
        }
    }
    
    /**
     * Does nothing without a selection. Otherwise it prefills the prompt with the current name and
     * gives RenameAction the format and row it will change.
     */
    final void handleRename()
    {
        DebugLog.log(logSource, "handleRename", "");
        
        int row = this.table.getSelectedRow();
        if (row != -1)
        {
        	CsvFormat format = tableModel.getRow(row);
	        this.inputDialog = new InputDialog(this, this.bundle.getString("dialog.newformatname"), this.bundle.getString("dialog.newformatname"), JOptionPane.QUESTION_MESSAGE, null, format.getName(), new RenameAction(this, format, row));
        }
    }
    
    /**
     * Does nothing without a selection. The confirmation is owned by the owning dialog, and its
     * text joins the localized delete label and the quoted name; for example, for "Orders" it
     * reads Delete: 'Orders' in English.
     */
    private void handleDelete()
    {
        DebugLog.log(logSource, "handleDelete", "");

        int row = this.table.getSelectedRow();
        if (row != -1)
        {
        	CsvFormat format = tableModel.getRow(row);
	        this.confirmDialog = new ConfirmDialog(this.owner, this.bundle.getString("button.delete") + ": '" + format.getName() + "'", this.bundle.getString("button.delete"), JOptionPane.YES_NO_OPTION, new DeleteAction(this, format, row));
        }
    }        
}
