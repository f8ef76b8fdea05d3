/*
 * Edits the column list and delimiter settings of one fixed-layout format kept in a
 * UserFormatsDatabase. The constructor loads the format's columns into a two-column table with a
 * numbered row header, builds the side buttons, a matching popup menu and the delimiter controls,
 * and disables the owner window until hideDialog re-enables it. Buttons, menu items, the checkbox
 * and the combos all report to actionPerformed, which dispatches by action command or by source,
 * and every edit sets the shared dirty flag and enables Save. handleSave writes the controls and
 * rows back to the store, and handleClose asks to save first whenever dirty is set.
 */
package com.calvovia.c.c.d.b.columndialog;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.ArrayList;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import net.miginfocom.layout.AC;
import net.miginfocom.layout.CC;
import net.miginfocom.layout.LC;
import net.miginfocom.swing.MigLayout;

import com.calvovia.common.constants.CodeTable;
import com.calvovia.common.constants.ImportDelimiters;
import com.calvovia.dialog.ConfirmDialog;
import com.calvovia.dialog.MessageDialog;
import com.calvovia.dialog.OptionDialog;
import com.calvovia.dialog.UpdateListDialog;
import com.calvovia.ui.focus.FocusRequestListener;
import com.calvovia.codec.option.format.CsvFormat;
import com.calvovia.codec.option.format.GroupSettings;
import com.calvovia.preferences2.GuiPreferences;
import com.calvovia.app.core.renderer.AlignedCellRenderer;
import com.calvovia.app.core.renderer.RowHeaderRenderer;
import com.calvovia.swing.ImageButton;
import com.calvovia.swing.MenuItemFactory;
import com.calvovia.swing.NonEditableComboBox;
import com.calvovia.c.c.ui.tablemodel.CsvFixColumnTableModel;
import com.calvovia.userformats.UserFormatsDatabase;
import com.calvovia.common.gui.util.ButtonSizer;
import com.calvovia.common.ui.util.DebugLog;

public class FixColumnDialog extends JDialog implements ActionListener, ComponentListener
{
	private final String logSource = "FIXColumnDialog";
	/**
	 * Lower bounds enforced by componentResized; the width bound also adds extraWidth.
	 */
	private final int MIN_WIDTH = 725;
	private final int MIN_HEIGHT = 600;
	/**
	 * Combo index that new columns start with and that the type combo box is first set to; the Add
	 * command passes it to handleAdd.
	 */
	private final int defaultSortType = CodeTable.TYPE_COMBOBOX_SELECTION[8];
	/**
	 * True while the layout has not yet been inserted into the store; the first successful
	 * handleSave inserts it and clears this flag, so later saves update the layout instead.
	 */
	private boolean editMode = false;

	private UserFormatsDatabase layoutStore = null;
	/**
	 * The format being edited; its settings seed the controls and are overwritten from them on
	 * save.
	 */
	CsvFormat layout;
	/**
	 * Notified after each completed save; may be null, in which case nobody is told.
	 */
	private ActionListener completionListener;
	/**
	 * Hold the most recently opened confirm and column-edit dialogs; each is built with a callback
	 * action that receives this dialog.
	 */
	ConfirmDialog closeWarning;
	OptionDialog columnEditDialog;
	CsvFixColumnTableModel tableModel;
	JTable table;
	JScrollPane scrollPane;
	private JCheckBox removeFirstRowBox;
	private NonEditableComboBox fieldDelimiterBox;
	private NonEditableComboBox recordSeparatorBox;
	JTextField objectNamesField;
	private JButton updateButton;

	private JButton addButton;
	JButton editButton;
	JButton deleteButton;
	JButton saveButton;
	JButton closeButton;
	private JButton moveUpButton;
	private JButton moveDownButton;
	/**
	 * Set by every edit to rows or settings and cleared only by a completed save; it decides
	 * whether Save does anything and whether closing prompts.
	 */
	boolean dirty = false;
	/**
	 * Added to MIN_WIDTH when the large-font preference is on, both for the initial size and in
	 * the resize clamp.
	 */
	private int extraWidth = 0;

	private JMenuItem editMenuItem;
	private JMenuItem deleteMenuItem;
	private JMenuItem moveUpMenuItem;
	private JMenuItem moveDownMenuItem;

	JPopupMenu popupMenu;
	/**
	 * Numbered row labels shown beside the table; its size follows the table model and its clicks
	 * drive the table selection.
	 */
	JList rowHeaderList;
	private String[] delimiterNames;
	private String[] recordSeparatorNames;
	/**
	 * A single name field and type combo, created once and placed into every add or edit panel
	 * built by createColumnNamePanel.
	 */
	JTextField columnNameField;
	NonEditableComboBox typeComboBox;
	ResourceBundle bundle = null;

	public FixColumnDialog(boolean editMode, CsvFormat layout, UserFormatsDatabase layoutStore, GuiPreferences prefs, JDialog parent, String message, ResourceBundle rb)
	{
		// Non-modal dialog; instead the owner is disabled near the end of the constructor.
		super(parent, message, false);
		this.editMode = editMode;
		this.layout = layout;
		this.layoutStore = layoutStore;
		this.bundle = rb;
		DebugLog.log(logSource, "<init>", "");

		// A caller-supplied message becomes the title; only when there is none is the title built
		// from the layout's name.
		if (message == null)
		{
			setTitle(this.bundle.getString("dialog.fixlayout") + " : " + layout.getName());
		}
		// The order of these labels must match ImportDelimiters.trimDelimiters, because the
		// selected combo index is used to index that array on save.
		delimiterNames = new String[5];
		delimiterNames[0] = this.bundle.getString("cb.delimier.comma");
		delimiterNames[1] = this.bundle.getString("cb.delimier.tab");
		delimiterNames[2] = this.bundle.getString("cb.delimier.bar");
		delimiterNames[3] = this.bundle.getString("cb.delimier.semicolon");
		delimiterNames[4] = this.bundle.getString("cb.delimier.caret");
		// Newline comes first, then the same five delimiters; the order must match
		// ImportDelimiters.recordDelimiters.
		recordSeparatorNames = new String[6];
		recordSeparatorNames[0] = this.bundle.getString("dialog.newline");
		recordSeparatorNames[1] = this.bundle.getString("cb.delimier.comma");
		recordSeparatorNames[2] = this.bundle.getString("cb.delimier.tab");
		recordSeparatorNames[3] = this.bundle.getString("cb.delimier.bar");
		recordSeparatorNames[4] = this.bundle.getString("cb.delimier.semicolon");
		recordSeparatorNames[5] = this.bundle.getString("cb.delimier.caret");
		// Lets componentResized keep the window from shrinking below the minimum size.
		addComponentListener(this);

//		 Get user preferences
//
		if (prefs.isLargeFont())
		{
			// extra width
			extraWidth = 100;
		}
		setSize(MIN_WIDTH + extraWidth, MIN_HEIGHT);

        LC layoutConstraints = new LC();
        AC columnConstraints = new AC();
        AC rowConstraints = new AC().grow(100f,new int[]{10});
        getContentPane().setLayout(new MigLayout(layoutConstraints, columnConstraints, rowConstraints));

		JPanel dialogPanel = new JPanel(new MigLayout(new LC().insets("1"), new AC(), new AC()));

		// The table and row header list must exist before the scroll pane wraps them and before
		// sizeOutColumns reads the column model.
		buildTable();
		scrollPane = new JScrollPane(table, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		dialogPanel.add(scrollPane, new CC().spanY().growY().spanX(2).minWidth("575").minHeight("400"));
		scrollPane.setRowHeaderView(rowHeaderList);
		sizeOutColumns();

		// figure out button label length
		//
		int btnA = ButtonSizer.textWidth(this.bundle.getString("button.open"), new JButton());
		int btnB = ButtonSizer.textWidth(this.bundle.getString("button.delete"), new JButton());
		int btnC = ButtonSizer.textWidth(this.bundle.getString("button.save"), new JButton());
		int btnD = ButtonSizer.textWidth(this.bundle.getString("button.moveup"), new JButton());
		int btnE = ButtonSizer.textWidth(this.bundle.getString("button.movedown"), new JButton());
		int btnF = ButtonSizer.textWidth(this.bundle.getString("button.close"), new JButton());
		int btnG = ButtonSizer.textWidth(this.bundle.getString("button.update"), new JButton());
		int maxLength = 0;
		if (btnB > btnA)
		{
			maxLength = btnB;
		}
		else
		{
			maxLength = btnA;
		}
		if (btnC > maxLength)
		{
			maxLength = btnC;
		}
		if (btnD > maxLength)
		{
			maxLength = btnD;
		}
		if (btnE > maxLength)
		{
			maxLength = btnE;
		}
		if (btnF > maxLength)
		{
			maxLength = btnF;
		}
		if (btnG > maxLength)
		{
			maxLength = btnG;
		}
		maxLength = maxLength + 55;
		if (maxLength < 110)
		{
			maxLength = 110;
		}
		Dimension fBtnSize = new Dimension(maxLength, 25);

        // The last constructor argument is the action command that actionPerformed matches on; the
        // popup menu reuses the same commands.
        addButton = new ImageButton(this.bundle.getString("button.add"), this, "images/16/user-new.png", fBtnSize, true, "AddRow");
		dialogPanel.add(addButton,   "gaptop 40, gapright 10, alignx center, wrap");

        editButton = new ImageButton(this.bundle.getString("button.edit"), this, "images/16/edit-2.png", fBtnSize, false, "EditRow");
		dialogPanel.add(editButton,   "gapright 10, alignx center, wrap");

        deleteButton = new ImageButton(this.bundle.getString("button.delete"), this, "images/16/dialog-cancel-4.png", fBtnSize, false, "DeleteRow");
		dialogPanel.add(deleteButton,   "gapright 10, alignx center, wrap");

        moveUpButton = new ImageButton(this.bundle.getString("button.moveup"), this, "images/16/up_arrow.gif", fBtnSize, false, "MoveUp");
		dialogPanel.add(moveUpButton,   "gaptop 20, gapright 10, alignx center, wrap");

        moveDownButton = new ImageButton(this.bundle.getString("button.movedown"), this, "images/16/down_arrow.gif", fBtnSize, false, "MoveDown");
		dialogPanel.add(moveDownButton,   "gapright 10, alignx center, wrap");

        saveButton = new ImageButton(this.bundle.getString("button.save"), this, "images/16/media-floppy-3.5-2.png", fBtnSize, false, "SaveFile");
		dialogPanel.add(saveButton,   "gaptop 20, gapright 10, alignx center, wrap");

		closeButton = new ImageButton(this.bundle.getString("button.close"), this, "images/16/document-close-3.png", fBtnSize, true, "CloseCmd");
		dialogPanel.add(closeButton,   "gapright 10, alignx center, wrap");
		getContentPane().add(dialogPanel, "span 10, wrap para");

		JPanel topPanel = new JPanel(new MigLayout(new LC().insets("1"), new AC(), new AC()));
		removeFirstRowBox = new JCheckBox(this.bundle.getString("lbl.removefirstrowfromdata"));
		// The checkbox state is read from the layout's quoted flag, and handleSave writes it back
		// there.
		removeFirstRowBox.setSelected(layout.isQuoted());
		removeFirstRowBox.addActionListener(this);
		topPanel.add(removeFirstRowBox, "span 4, wrap");

		topPanel.add(new JLabel(this.bundle.getString("dialog.fielddelimiter") + ":"));
		int itemToSelect;
		byte fd = layout.getFieldSeparator();
		// index of the current delimiter (the array length when it is not listed)
		for (itemToSelect=0; itemToSelect<ImportDelimiters.trimDelimiters.length && ImportDelimiters.trimDelimiters[itemToSelect] != fd; itemToSelect++)
		{
		}
		// The found index becomes the initial selection; this dialog listens to the box so that a
		// change marks the layout dirty.
		fieldDelimiterBox = new NonEditableComboBox(delimiterNames, this, itemToSelect);
		fieldDelimiterBox.setPreferredSize(new Dimension(70, 25));
		topPanel.add(fieldDelimiterBox);

		topPanel.add(new JLabel(this.bundle.getString("dialog.recordseparator") + ":"));
		// Same lookup for the record separator, this time against
		// ImportDelimiters.recordDelimiters, whose order the recordSeparatorNames labels follow.
		byte rs = layout.getLineEnd();
		for (itemToSelect=0; itemToSelect<ImportDelimiters.recordDelimiters.length && ImportDelimiters.recordDelimiters[itemToSelect] != rs; itemToSelect++)
		{
		}
		recordSeparatorBox = new NonEditableComboBox(recordSeparatorNames, this, itemToSelect);
		recordSeparatorBox.setPreferredSize(new Dimension(70, 25));
		topPanel.add(recordSeparatorBox, "wrap para");

		topPanel.add(new JLabel(this.bundle.getString("table.header.objectnamestobeformatted") + ":"), "span 9, wrap");
		// Shows the layout's prefix read-only; it changes only through the Update list dialog and
		// is saved trimmed.
		objectNamesField = new JTextField(layout.getPrefix(), 60);
		objectNamesField.setEditable(false);
		topPanel.add(objectNamesField, "span 9");
		updateButton = new ImageButton(this.bundle.getString("button.update"), this, "images/16/view-refresh-2.png", fBtnSize, true, "Update");
		topPanel.add(updateButton, "wrap");
		getContentPane().add(topPanel, "span 10, wrap para");

		// The popup menu must exist before updateButtonStates runs, because that method enables
		// and disables its items alongside the buttons.
		buildPopupMenu();
		updateButtonStates();

        // Key events go to the focused component, so the same handler is attached to the dialog
        // and to each listed control to let Escape close the dialog from any of them.
        DialogKeyAdapter dka = null;
        dka = new DialogKeyAdapter(this);
		addKeyListener(dka);
		addButton.addKeyListener(dka);
		deleteButton.addKeyListener(dka);
		moveUpButton.addKeyListener(dka);
		moveDownButton.addKeyListener(dka);
		closeButton.addKeyListener(dka);
		table.addKeyListener(dka);
		removeFirstRowBox.addKeyListener(dka);
		fieldDelimiterBox.addKeyListener(dka);
		recordSeparatorBox.addKeyListener(dka);
		updateButton.addKeyListener(dka);

		// Selecting the first row and then recomputing states leaves Move Up disabled and
		// Edit/Delete enabled whenever rows exist.
		if (table.getRowCount() >= 1)
		{
			table.changeSelection(0, 0, false, false);	// force 1st row selection
		}
		updateButtonStates();
		// Created after the table so that createColumnNamePanel can reuse them each time a column
		// is added or edited.
		columnNameField = new JTextField("", 32);
		Dimension d = new Dimension();
		d.setSize(140, 25);
		// The type choices come from the store, and the initial selection is defaultSortType.
		typeComboBox = new NonEditableComboBox(this.layoutStore.getColumnTypes(), this, defaultSortType, d, true);
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
		{
			typeComboBox.applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		}
		else
		{
			typeComboBox.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		}
		// Turning off default closing routes the window's close box through DialogWindowAdapter to
		// handleClose, so unsaved changes prompt first.
		setDefaultCloseOperation(javax.swing.JDialog.DO_NOTHING_ON_CLOSE);
		addWindowListener(new DialogWindowAdapter(this));
		// The owner stays disabled until hideDialog runs.
		getOwner().setEnabled(false);
		if (parent != null)
			setLocationRelativeTo(parent);
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
		{
			applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		}
		else
		{
			applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		}
	}

	/**
	 * Registers the listener that handleSave notifies after storing; a later call replaces the
	 * earlier listener.
	 */
	public void setCompletionListener(ActionListener actionListener)
	{
		this.completionListener = actionListener;
	}

	/**
	 * Builds the right-click menu for the table and row header. It reuses the button action
	 * commands, so each item follows the same actionPerformed branch, and the items it keeps in
	 * fields are switched on and off by updateButtonStates.
	 */
	private void buildPopupMenu()
	{
		DebugLog.log(logSource, "addPopup", "");
		popupMenu = new JPopupMenu();
		JMenuItem menuItem;
		menuItem = MenuItemFactory.createMenuItemWithIcon(this.bundle.getString("button.add"), "images/16/user-new.png", this, "AddRow", 0, 0, true);
		popupMenu.add(menuItem);
		editMenuItem = menuItem = MenuItemFactory.createMenuItemWithIcon(this.bundle.getString("button.edit"), "images/16/edit-2.png", this, "EditRow", 0, 0, true);
		popupMenu.add(menuItem);
		deleteMenuItem = menuItem = MenuItemFactory.createMenuItemWithIcon(this.bundle.getString("button.delete"), "images/16/dialog-cancel-4.png", this, "DeleteRow", 0, 0, true);
		popupMenu.add(menuItem);
		popupMenu.addSeparator();
		moveUpMenuItem = menuItem = MenuItemFactory.createMenuItemWithIcon(this.bundle.getString("button.moveup"), "images/16/up_arrow.gif", this, "MoveUp", 0, 0, true);
		popupMenu.add(menuItem);
		moveDownMenuItem = menuItem = MenuItemFactory.createMenuItemWithIcon(this.bundle.getString("button.movedown"), "images/16/down_arrow.gif", this, "MoveDown", 0, 0, true);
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

	/**
	 * Enables Move Up/Down by the selected row's position and Edit/Delete by whether any row
	 * exists, keeping buttons and popup items in step. With 3 rows and index 2 selected, Move Up
	 * is on and Move Down off; with 1 row both are off. With several rows and no selection both
	 * stay on, and the move handlers then do nothing.
	 */
	final void updateButtonStates()
	{
		DebugLog.log(logSource, "setButtonsAndItems", "");

		// update the Move Up/Move Down buttons
		//
		if (table.getRowCount() < 2)
		{
			moveUpButton.setEnabled(false);
			moveDownButton.setEnabled(false);

			moveUpMenuItem.setEnabled(false);		// for popup menu
			moveDownMenuItem.setEnabled(false);		// for popup menu
		}
		else if (table.getSelectedRow() == 0)
		{
			moveUpButton.setEnabled(false);
			moveDownButton.setEnabled(true);

			moveUpMenuItem.setEnabled(false);		// for popup menu
			moveDownMenuItem.setEnabled(true);		// for popup menu
		}
		else if ((table.getSelectedRow() + 1) == table.getRowCount())
		{
			moveUpButton.setEnabled(true);
			moveDownButton.setEnabled(false);

			moveUpMenuItem.setEnabled(true);		// for popup menu
			moveDownMenuItem.setEnabled(false);		// for popup menu
		}
		else
		{
			moveUpButton.setEnabled(true);
			moveDownButton.setEnabled(true);

			moveUpMenuItem.setEnabled(true);		// for popup menu
			moveDownMenuItem.setEnabled(true);		// for popup menu
		}

		// now the Edit/Delete buttons
		//
		if (table.getRowCount() == 0)
		{
			editButton.setEnabled(false);
			deleteButton.setEnabled(false);

			editMenuItem.setEnabled(false);			// for popup menu
			deleteMenuItem.setEnabled(false);		// for popup menu
		}
		else
		{
			editButton.setEnabled(true);
			deleteButton.setEnabled(true);

			editMenuItem.setEnabled(true);			// for popup menu
			deleteMenuItem.setEnabled(true);		// for popup menu
		}
	}

	/**
	 * Gives column 0 a renderer aligned to the default locale's text direction, and fixes column 1
	 * to its header width plus padding, with a floor of 175.
	 */
	private void sizeOutColumns()
	{
		int padding, minimumWidth;
		int col;
		DebugLog.log(logSource, "sizeOutColumns", "");
		TableColumnModel model = table.getColumnModel();

		// The 1st column is text
		//
		col = 0;
		TableColumn column = null;
		column = model.getColumn(col);
		column.setCellRenderer(new AlignedCellRenderer(ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()));

		// Spec values for the field in pixels
		padding = 16;
		minimumWidth = 175;
		col = 1;	// 2nd column ("Type:")
		sizeColumn(col, model, padding, minimumWidth);
	}

	/**
	 * Sets both the preferred and the maximum width, so the column cannot be widened past the
	 * chosen size. The width is the header text width plus padding, unless that does not exceed
	 * minimumWidth. For example, a 120 px header plus 16 gives 136, so 175 is used, while a 180 px
	 * header gives 196.
	 */
	private void sizeColumn(int col, TableColumnModel model, int padding, int minimumWidth)
	{
		int width;
		TableColumn column;
		column = model.getColumn(col);
		width = ButtonSizer.textWidth(table.getModel().getColumnName(col), table.getTableHeader());
		width += padding;
		if (width > minimumWidth)
		{
			column.setPreferredWidth(width);
			column.setMaxWidth(width);
		}
		else
		{
			column.setPreferredWidth(minimumWidth);
			column.setMaxWidth(minimumWidth);
		}
		column.setCellRenderer(new AlignedCellRenderer());
	}
	/**
	 * This method is called when a button, checkbox or combo box is used.
	 *
	 * @param e - action event
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		// We can get here from either a button push
		// or from a change in the checkbox or combo boxes
		//
		Object source = e.getSource();
		// Named commands from buttons and menu items are checked first; only when none of them
		// matches are the checkbox and the combos identified by event source.
		String command = e.getActionCommand();
		if (command.equals("AddRow"))
		{
			// New columns start with an empty name and the default type index.
			handleAdd("", defaultSortType);
		}
		else if (command.equals("EditRow"))
		{
			handleEdit();
		}
		else if (command.equals("DeleteRow"))
		{
			handleDelete();
		}
		else if (command.equals("MoveUp"))
		{
			DebugLog.log(logSource, "actionPerformed", "table.getSelectedRow()=" + table.getSelectedRow());
			// fireTableDataChanged clears the table's selection, so the moved row is reselected
			// afterwards; moving index 3 up selects index 2.
			int curRow = table.getSelectedRow();
			if (curRow > 0)
			{
				tableModel.moveUp(curRow);
				tableModel.fireTableDataChanged();
				table.changeSelection(curRow - 1,0,false,false);
				dirty = true;
				saveButton.setEnabled(true);
				// The row header list model raises no change events, so the list is revalidated
				// and repainted by hand; the Move Down branch does the same.
				rowHeaderList.revalidate();
				scrollPane.repaint();
				this.validate();
			}
			updateButtonStates();
		}
		else if (command.equals("MoveDown"))
		{
			DebugLog.log(logSource, "actionPerformed", "table.getSelectedRow()=" + table.getSelectedRow());
			int curRow = table.getSelectedRow();
			// Only a selected row above the last one can move down; with 4 rows, index 3 is
			// refused.
			if (curRow >= 0 && curRow < (table.getRowCount() -1))
			{
				tableModel.moveDown(curRow);
				tableModel.fireTableDataChanged();
				table.changeSelection(curRow + 1,0,false,false);
				dirty = true;
				saveButton.setEnabled(true);
				rowHeaderList.revalidate();
				scrollPane.repaint();
				this.validate();
			}
			updateButtonStates();
		}
		else if (command.equals("SaveFile"))
		{
			handleSave();
		}
		else if (command.equals("CloseCmd"))
		{
			handleClose();
		}
		else if (command.equals("Update"))
		{
			// Opens a list dialog seeded with the trimmed object names; its ColumnNameSaveAction
			// callback receives both this dialog and the list dialog.
			final UpdateListDialog updateDialog = new UpdateListDialog(objectNamesField.getText().trim(), bundle.getString("table.header.objectnamestobeformatted"), bundle.getString("table.header.objectnamestobeformatted"), this);
			updateDialog.setCallBackListener(new ColumnNameSaveAction(this, updateDialog));
			updateDialog.setVisible(true);
		}
		else if (source == removeFirstRowBox)
		{
			DebugLog.log(logSource, "actionPerformed", "removeFirstRow changed");
			// Changing the checkbox, or either combo below, only marks the layout dirty; the
			// values are read from the controls at save time.
			dirty = true;
			saveButton.setEnabled(true);
		}
		else if (source == fieldDelimiterBox)
		{
			DebugLog.log(logSource, "actionPerformed", "fixFieldDelimiter_CB changed");
			dirty = true;
			saveButton.setEnabled(true);
		}
		else if (source == recordSeparatorBox)
		{
			DebugLog.log(logSource, "actionPerformed", "fixRecordSeparator_CB changed");
			dirty = true;
			saveButton.setEnabled(true);
		}
	}

	private void buildTable()
	{
		DebugLog.log(logSource, "buildTable", "");
		// Loads the stored columns for this layout's index; the model also receives the store's
		// column types.
		ArrayList<GroupSettings> columns = layoutStore.getFIXColumns(layout.getIndex());
		String HEADER1 = this.bundle.getString("dialog.columnname");
		String HEADER2 = this.bundle.getString("dialog.typefortablesorting");

		String columnHeaders[] = { HEADER1, HEADER2 };

		tableModel = new CsvFixColumnTableModel(columnHeaders, columns, layoutStore.getColumnTypes());
		table = new JTable(tableModel);
		// Single selection matches the handlers, which act on one selected row. Column reordering
		// is off so that columns 0 and 1 stay where sizeOutColumns expects them.
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.getTableHeader().setReorderingAllowed(false);

		table.addMouseListener(new TableMouseAdapter(this));

		DefaultTableCellRenderer renderer = (DefaultTableCellRenderer)table.getTableHeader().getDefaultRenderer();  
		renderer.setHorizontalAlignment(SwingConstants.CENTER);

		// The header list takes its size from tableModel, and its fixed cell height equals the
		// table row height so each label lines up with its row.
		RowHeaderListModel model = new RowHeaderListModel(this);
		rowHeaderList = new JList<Object>(model);
		rowHeaderList.setBackground(Color.lightGray);
		rowHeaderList.setFixedCellWidth(50);
		rowHeaderList.setFixedCellHeight(table.getRowHeight());
		rowHeaderList.setCellRenderer(new RowHeaderRenderer(table, 'A'));

		rowHeaderList.addMouseListener(new RowHeaderMouseAdapter(this));
	}

	/**
	 * Opens the name and type prompt for a new column with typeIndex preselected; AddColumnAction2
	 * receives this dialog to act on the answer.
	 */
	final void handleAdd(String columnName, int typeIndex)
	{
		DebugLog.log(logSource, "handleAdd", "");
		columnEditDialog = new OptionDialog(this, createColumnNamePanel("", typeIndex), this.bundle.getString("dialog.newcolumnname"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, new AddColumnAction2(this));
	}

	/**
	 * Builds a prompt panel around the shared columnNameField and typeComboBox, first filling them
	 * with the given name and combo index. Adding them to a new panel takes them out of any
	 * earlier one, because a Swing component has only one parent.
	 */
	private JPanel createColumnNamePanel(String columnName, int typeIndex)
	{
		DebugLog.log(logSource, "createColumnNamePanel", "");
		JPanel optionDialogPanel = new JPanel(new MigLayout(new LC(), new AC(), new AC()));
		optionDialogPanel.add(new JLabel(this.bundle.getString("dialog.columnname") + ":"));
		columnNameField.setText(columnName);
		optionDialogPanel.add(columnNameField, "wrap");
		optionDialogPanel.add(new JLabel(this.bundle.getString("dialog.typefortablesorting") + ":"));
		typeComboBox.setSelectedIndex(typeIndex);
		optionDialogPanel.add(typeComboBox, "wrap para");
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
		{
			optionDialogPanel.applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		}
		else
		{
			optionDialogPanel.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		}
		/* Set focus on the column name field */
		columnNameField.addAncestorListener(new FocusRequestListener());
		return optionDialogPanel;
	}

	final void handleEdit()
	{
		DebugLog.log(logSource, "handleEdit", "");
		// Without a selected row, only an information message is shown.
		if (table.getSelectedRow() == -1)
		{
			new MessageDialog(this, this.bundle.getString("popup.selectitem"), this.bundle.getString("popup.warning"), JOptionPane.INFORMATION_MESSAGE, null);
		}
		else
		{
			int selectedRow = table.getSelectedRow();
			GroupSettings column = tableModel.getRow(selectedRow);
			// The stored type is mapped through CodeTable.TYPE_COMBOBOX_SELECTION to a combo index. The
			// row index is passed so the edit action knows which row to replace.
			columnEditDialog = new OptionDialog(this, createColumnNamePanel(column.getLabel(), CodeTable.TYPE_COMBOBOX_SELECTION[column.getType()]), this.bundle.getString("dialog.newcolumnname"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, new OkToEditAction(this, column, selectedRow));
		}
	}

	private void handleDelete()
	{
		DebugLog.log(logSource, "handleDelete", "");
		if (table.getSelectedRow() == -1)
		{
			new MessageDialog(this, this.bundle.getString("popup.selectitem"), this.bundle.getString("popup.warning"), JOptionPane.INFORMATION_MESSAGE, null);
		}
		else
		{
			// Removes the selected row from the model at once and queues the table's data-changed
			// notice on the event thread through TableRefreshTask2. Button states are recomputed
			// right away from the model's new row count.
			int curRow = table.getSelectedRow();
			tableModel.removeRow(curRow);	// update table model

			// refresh the table display later on the event thread
			SwingUtilities.invokeLater(new TableRefreshTask2(this));
			rowHeaderList.revalidate();
			scrollPane.repaint();
			this.validate();
			dirty = true;
			saveButton.setEnabled(true);

			// now update the button & menu states
			//
			updateButtonStates();
		}
	}

	/**
	 * Does nothing unless dirty. Otherwise it copies the checkbox, the combos and the trimmed
	 * object names into the layout, stores the layout, then replaces the stored columns with the
	 * table rows and notifies completionListener.
	 */
	final void handleSave()
	{
		DebugLog.log(logSource, "handleSave", "");
		if (dirty == true)
		{
			layout.setQuoted(removeFirstRowBox.isSelected());
			// The combo index maps straight into ImportDelimiters.trimDelimiters.
			layout.setFieldSeparator(ImportDelimiters.trimDelimiters[fieldDelimiterBox.getSelectedIndex()]);
			layout.setLineEnd(ImportDelimiters.recordDelimiters[recordSeparatorBox.getSelectedIndex()]);
			layout.setPrefix(objectNamesField.getText().trim());
			if (this.editMode)
			{
				// In edit mode the layout is inserted first; if the store rejects it, the method
				// returns with dirty still set and Save still enabled, so the save can be tried
				// again.
				if (layoutStore.addFIXFormat(layout))
				{
					// only do insert a single time
					//
					this.editMode = false;
					// The model gets the layout's index as read after the insert.
					tableModel.setFormatId(layout.getIndex());
				}
				else
				{
					return;
				}
			}
			else
			{
				layoutStore.updateFIXFormat(layout);
			}

			// Rows are copied in table order, so reordering with Move Up/Down defines the saved
			// column order.
			ArrayList<GroupSettings> data = new ArrayList<GroupSettings>();
			int rowCount = table.getRowCount();
			for (int i=0; i < rowCount; i++)
			{
				data.add(tableModel.getRow(i));
			}
			// now save the column info
			//
			layoutStore.saveFIXColumns(layout.getIndex(), data);

			if (completionListener != null)
			{
				completionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_FIRST, "FIXLayoutDialog"));
			}
			// Clearing dirty here means a following close hides the dialog without prompting.
			dirty = false;
			saveButton.setEnabled(false);
		}
	}

	/**
	 * Shared by the Close button, the Escape and Enter keys and the window's close box. Unsaved
	 * changes raise a yes/no prompt whose SaveColumnAction callback gets this dialog; otherwise
	 * the dialog is hidden straight away.
	 */
	final void handleClose()
	{
		DebugLog.log(logSource, "handleClose", "");
		if (dirty == true)
		{
			closeWarning = new ConfirmDialog(this, this.bundle.getString("popup.warningnotsavedyourchanges") + "\n" + this.bundle.getString("popup.saveyourchanges"), this.bundle.getString("popup.warning"), JOptionPane.YES_NO_OPTION, new SaveColumnAction(this));
		}
		else
		{
			hideDialog();
		}
	}

	final void hideDialog()
	{
		// Re-enables the owner that the constructor disabled, so the owner becomes usable again
		// once this dialog hides.
		getOwner().setEnabled(true);
		setVisible(false);
	}

	@Override
	public void componentResized(ComponentEvent evt)
	{
		// Enforces the minimum size by snapping back after a resize that is too small. With large
		// fonts (extraWidth 100), a drag to 700 by 500 is reset to 825 by 600.
		int width = getWidth();
		int height = getHeight();
		boolean resize = false;
		if (width < MIN_WIDTH + extraWidth)
		{
			width = MIN_WIDTH + extraWidth;
			resize = true;
		}
		if (height < MIN_HEIGHT)
		{
			height = MIN_HEIGHT;
			resize = true;
		}
		if (resize)
		{
			setSize(width, height);
		}
	}

	/**
	 * The remaining ComponentListener callbacks need no action.
	 */
	@Override
	public void componentMoved(ComponentEvent evt)
	{
	}
	@Override
	public void componentShown(ComponentEvent evt)
	{
	}
	@Override
	public void componentHidden(ComponentEvent evt)
	{
	}
}
