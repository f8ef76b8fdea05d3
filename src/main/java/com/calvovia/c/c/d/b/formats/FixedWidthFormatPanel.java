/*
 * Shows the user's fixed-width formats from a UserFormatsDatabase in a two-column table, with a
 * button column and a right-click popup that issue the same commands. actionPerformed sends each
 * command to a handler, which opens an InputDialog, ConfirmDialog or FixedWidthColumnDialog and
 * gives it a callback action from this package. Those actions reach back into the package-visible
 * fields here. They read inputDialog or confirmDialog for the response, change tableModel and
 * formatStore, and toggle the edit, rename and delete buttons. The close command is forwarded to
 * the host dialog.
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

import com.calvovia.dialog.ConfirmDialog;
import com.calvovia.dialog.InputDialog;
import com.calvovia.c.c.d.b.columndialog.FixedWidthColumnDialog;
import com.calvovia.preferences2.GuiPreferences;
import com.calvovia.app.core.renderer.AlignedCellRenderer;
import com.calvovia.codec.option.format.LineFormat;
import com.calvovia.userformats.UserFormatsDatabase;
import com.calvovia.c.c.ui.tablemodel.FormatListTableModel;
import com.calvovia.common.gui.util.ButtonSizer;
import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.swing.ImageButton;
import com.calvovia.swing.MenuItemFactory;

/**
 * FixedWidthFormatPanel lists the fixed-width formats and lets the user add, edit, rename and delete them.
 * 
 */
public class FixedWidthFormatPanel extends JPanel implements ActionListener {
	private final String logTag = "FixedWidthFormatPanel";

	/**
	 * Source of the table's list and target of every store update; the add, delete, rename and
	 * update actions read it directly.
	 */
	UserFormatsDatabase formatStore = null;
    GuiPreferences owner;
    /**
     * Host dialog. It must implement ActionListener, since actionPerformed casts it to forward the
     * close command, and it parents the confirm and column dialogs.
     */
    JDialog dialog;
	/**
	 * Holds the LineFormat rows; the actions change it and queue fireTableDataChanged themselves.
	 */
	FormatListTableModel tableModel;
	private JTable table;
	private JButton addButton;
	JButton editButton;
	JButton renameButton; 
	JButton deleteButton;
	private JButton closeButton;

    JPopupMenu popupMenu;
    /**
     * Shared by the add and rename prompts. Each prompt replaces it, and its callback reads the
     * response and text back from this field, so the field must still point at that prompt when
     * the callback runs.
     */
    InputDialog inputDialog;
    /**
     * DeleteFormatAction reads the Yes/No response back from this field.
     */
    ConfirmDialog confirmDialog;
    ResourceBundle bundle = null;

    public FixedWidthFormatPanel(UserFormatsDatabase formatStore, GuiPreferences owner, JDialog dialog, ResourceBundle bundle)
	{
    	this.formatStore = formatStore;
        this.owner = owner;
        this.dialog = dialog;
        this.bundle = bundle;
    			
        final String method = "<init>";
        DebugLog.debug(logTag, method, "");

		setLayout(new MigLayout(new LC().insets("12"),
				                new AC(),
				                new AC().grow(100F, 10)));
		
		// buildTable must run first because the scroll pane and sizeOutColumns use the table it
		// creates.
		buildTable();
		JScrollPane jscrlp = new JScrollPane(this.table, 
									   JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
									   JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		// The scroll pane spans all rows, and each button below ends its row with wrap, which
		// stacks the buttons in a single column.
		this.add(jscrlp, new CC().spanY().growY().spanX(2).minWidth("525").minHeight("400"));
		sizeOutColumns();

		// The widest of the five localized labels sets one shared width for all buttons.
		int buttonWidth = 0;
		int tempWidth   = 0;
		
		tempWidth = ButtonSizer.textWidth(bundle.getString("button.add"), new JButton());
		if (tempWidth > buttonWidth) {
			buttonWidth = tempWidth;
		}
		tempWidth = ButtonSizer.textWidth(bundle.getString("button.edit"), new JButton());
		if (tempWidth > buttonWidth) {
			buttonWidth = tempWidth;
		}
		tempWidth = ButtonSizer.textWidth(bundle.getString("button.delete"), new JButton());
		if (tempWidth > buttonWidth) {
			buttonWidth = tempWidth;
		}
		tempWidth = ButtonSizer.textWidth(bundle.getString("button.rename"), new JButton());
		if (tempWidth > buttonWidth) {
			buttonWidth = tempWidth;
		}
		tempWidth = ButtonSizer.textWidth(bundle.getString("button.close"), new JButton());
		if (tempWidth > buttonWidth) {
			buttonWidth = tempWidth;
		}
	    // 55 is added and the result has a floor of 90. A widest label of 40 gives 95, while a
	    // label of 30 gives 85, which is raised to 90.
	    buttonWidth += 55;
		if (buttonWidth < 90) {
			buttonWidth = 90;
		}
		Dimension bDimension = new Dimension(buttonWidth, 25);		
		
		// Edit, rename and delete are built with false where add and close get true; the row check
		// below enables them when the store returned any format.
		addButton = new ImageButton(bundle.getString("button.add"), this, "images/16/user-new.png", bDimension, true, "AddRow");
		this.add(addButton, "gaptop 40, gapright 10, wrap");
		
		editButton = new ImageButton(bundle.getString("button.edit"), this, "images/16/edit-2.png", bDimension, false, "EditRow");
		this.add(editButton, "gapright 10, wrap");
		
		renameButton = new ImageButton(bundle.getString("button.rename"), this, "images/16/pyrenamer.png", bDimension, false, "RenameRow");
		this.add(renameButton, "gapright 10, wrap");
		
		deleteButton = new ImageButton(bundle.getString("button.delete"), this, "images/16/dialog-cancel-4.png", bDimension, false, "DeleteRow");
		this.add(deleteButton, "gapright 10, wrap");

		closeButton =  new ImageButton(bundle.getString("button.close"), this, "images/16/document-close-3.png", bDimension, true, "CloseCmd");
		this.add(closeButton, "gaptop 20, gapright 10, wrap");
		
		addPopupMenu();
		
		// The first row is selected so the handlers, which act on the selected row, have a row to
		// use right away.
		if (this.tableModel.getRowCount() > 0) {
			this.table.changeSelection(0, 0, false, false);
			this.editButton.setEnabled(true);
			this.renameButton.setEnabled(true);
			this.deleteButton.setEnabled(true);
		}
		// Orientation follows the default locale, as in buildTable and addPopupMenu.
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) {
			this.applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		} else {
			this.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		}		
	}

	private void buildTable() {
		final String method = "buildTable";
		DebugLog.debug(this.logTag, method, "");

		// The model starts with the store's list; UpdateTableAction later replaces its rows from
		// the store again.
		ArrayList<LineFormat> listElements = this.formatStore.getFixedWidthFormats();

		String [] colNames = new String[]{this.bundle.getString("table.header.formatname"), this.bundle.getString("table.header.objectnamestobeformatted")};
		this.tableModel = new FormatListTableModel(colNames, listElements);
		this.table = new JTable(tableModel);
		this.table.getTableHeader().setReorderingAllowed(false);
		// Single selection matches the handlers, which only use getSelectedRow.
		this.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		this.table.addMouseListener(new TableMouseListener(this));
		// The header renderer is cast so its titles can be centered; this assumes the look and
		// feel's default header renderer is a DefaultTableCellRenderer.
		DefaultTableCellRenderer renderer = (DefaultTableCellRenderer)this.table.getTableHeader().getDefaultRenderer();
		renderer.setHorizontalAlignment(SwingConstants.CENTER);
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) {
			this.table.applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		} else {
			this.table.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		}
	}

	/**
     * sizeOutColumns - adjust size of columns for the table.
     */
    private void sizeOutColumns() {
        final String method = "sizeOutColumns";
        DebugLog.debug(this.logTag, method, "");

        // Only the name column is sized: header text width plus 16, at least 150. A 100-pixel
        // title gives 150, and a 200-pixel one gives 216.
        int padding = 16;
        int min     = 150;
        int index   = 0;

        TableColumnModel tcm = this.table.getColumnModel();
        TableColumn column = null;

        sizeColumn(index++, tcm, padding, min);
        // index is 1 after the post-increment, so the object-names column gets an
        // AlignedCellRenderer told the locale direction and keeps its default width.
        column = tcm.getColumn(index);
        column.setCellRenderer(new AlignedCellRenderer(ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()));
    }

    private void sizeColumn(int colIndex, TableColumnModel tcm, int padding, int min) {
    	int prefWidth = 0;
    	TableColumn column = tcm.getColumn(colIndex);	

    	prefWidth = ButtonSizer.textWidth(this.table.getModel().getColumnName(colIndex), this.table.getTableHeader()) + padding;
    	// Preferred and maximum width get the same value, so the column never widens past its
    	// header-based size.
    	column.setPreferredWidth(prefWidth > min ? prefWidth : min);
    	column.setMaxWidth(prefWidth > min ? prefWidth : min);
    	column.setCellRenderer(new AlignedCellRenderer());
    }

	/**
	 * Builds the table's popup menu with the add, edit, delete and rename commands.
	 */
    private void addPopupMenu() {
        final String method = "addPopup";
        DebugLog.debug(this.logTag, method, "");

        // Add popup menu...
        this.popupMenu = new JPopupMenu();
        
        // Each item carries the same action command as its button, so actionPerformed handles
        // both; the edit, delete and rename items are passed true where their buttons get false.
        this.popupMenu.add(MenuItemFactory.createMenuItemWithIcon(this.bundle.getString("button.add"), "images/16/user-new.png", this, "AddRow", 0, 0, true));
        this.popupMenu.add(MenuItemFactory.createMenuItemWithIcon(this.bundle.getString("button.edit"), "images/16/edit-2.png", this, "EditRow", 0, 0, true));
        this.popupMenu.add(MenuItemFactory.createMenuItemWithIcon(this.bundle.getString("button.delete"), "images/16/dialog-cancel-4.png", this, "DeleteRow", 0, 0, true));
        this.popupMenu.add(MenuItemFactory.createMenuItemWithIcon(this.bundle.getString("button.rename"), "images/16/pyrenamer.png", this, "RenameRow", 0, 0, true));
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) {
			this.popupMenu.applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		} else {
			this.popupMenu.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		}
    }

    /**
     * actionPerformed - handle message
     */
    public void actionPerformed(ActionEvent ae) {
        String cmd = ae.getActionCommand();

        // Commands other than these five fall through and do nothing.
        if (cmd.equals("AddRow")) {
            this.handleAdd();
        } else if (cmd.equals("EditRow")) {
            this.handleEdit();
        } else if (cmd.equals("RenameRow")) {
            this.handleRename();
        } else if (cmd.equals("DeleteRow")) {
            this.handleDelete();
        } else if (cmd.equals("CloseCmd")) {
        	// The close request is sent on to the host dialog as a new event whose source is this
        	// panel.
        	ActionListener l = (ActionListener)this.dialog;
        	l.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "CloseCmd"));
        } 
    }
    
    /**
     * Opens an empty name prompt. AddFormatAction handles the answer, and its warning and
     * duplicate listeners call back here to reopen the prompt.
     */
    final void handleAdd() {
        final String method = "handleAdd";
        DebugLog.debug(this.logTag, method, "");

        this.inputDialog = new InputDialog(this, this.bundle.getString("dialog.newformatname"), this.bundle.getString("dialog.newformatname"), JOptionPane.QUESTION_MESSAGE, null, null, new AddFormatAction(this));
    }

	/**
     * handleEdit - edit the layout of the selected format.
     */
    final void handleEdit() {
        final String method = "handleEdit";
        DebugLog.debug(this.logTag, method, "");

        // With no selection (-1) nothing opens. Saving the column dialog runs UpdateTableAction,
        // which reloads the table from the store.
        int row = this.table.getSelectedRow();
        if (row != -1) {
	        LineFormat lineFormat = this.tableModel.getRow(row);
			FixedWidthColumnDialog columnDialog = new FixedWidthColumnDialog(false, 
					                                                         lineFormat,
					                                                         this.formatStore,
					                                                         this.owner,
					                                                         this.dialog,
					                                                         this.bundle.getString("dialog.fixedwidthlayout") + " : " + lineFormat.getName(),
					                                                         this.bundle);
	    	columnDialog.setSaveListener(new UpdateTableAction(this));
	        columnDialog.setVisible(true);
        }
    }

	/**
     * handleRename - rename the selected format.
     */
    final void handleRename() {
        final String method = "handleRename";
        DebugLog.debug(this.logTag, method, "");

        int row = this.table.getSelectedRow();
        if (row != -1) {
            // The format and its row index are captured now, so the rename writes into this row
            // even if the selection changes before OK.
            LineFormat lineFormat = this.tableModel.getRow(row);
            // The prompt is given the current name where handleAdd passes null.
            this.inputDialog = new InputDialog(this, this.bundle.getString("dialog.newformatname"), this.bundle.getString("dialog.newformatname"), JOptionPane.QUESTION_MESSAGE, null, lineFormat.getName(), new RenameFormatAction(this, lineFormat, row));
        }
    }

    /**
     * handleDelete - delete the selected format.
     */
    private void handleDelete() {
        final String method = "handleDelete";
        DebugLog.debug(this.logTag, method, "");

        int row = this.table.getSelectedRow();
        if (row != -1) {
            LineFormat lineFormat = this.tableModel.getRow(row);
            // The confirmation is parented to the host dialog and titled with the localized delete
            // label. Its message quotes the format name, e.g. Delete: 'Orders' when the label is
            // Delete.
            this.confirmDialog = new ConfirmDialog(this.dialog, this.bundle.getString("button.delete") + ": '" + lineFormat.getName() + "'", this.bundle.getString("button.delete"), JOptionPane.YES_NO_OPTION, new DeleteFormatAction(this, lineFormat, row));
        }
    }
}
