/*
 * A non-modal dialog for editing one CSV layout. A two-column table holds column names and sorting
 * types loaded from the user-formats store, with buttons and a popup menu to add, edit, delete and
 * reorder rows. It also has delimiter and record-separator combos, a first-row checkbox and a
 * read-only object-name field. Every change sets the shared modified flag and enables Save;
 * handleSave writes the layout settings, then the rows in table order, back to the store and
 * notifies an optional listener. The package's listener and model classes keep a reference to this
 * dialog and call its package-private fields and methods. The owner window stays disabled from
 * construction until hideDialog.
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
import com.calvovia.userformats.UserFormatsDatabase;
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
import com.calvovia.c.c.ui.tablemodel.CsvFixColumnTableModel;
import com.calvovia.common.gui.util.ButtonSizer;
import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.swing.ImageButton;
import com.calvovia.swing.MenuItemFactory;
import com.calvovia.swing.NonEditableComboBox;

public class CsvColumnDialog extends JDialog implements ActionListener, ComponentListener
{
	private final String className = "CSVColumnDialog";
	/**
	 * Minimum size kept by componentResized; extraWidth is added to the width.
	 */
	private final int baseWidth    = 725;
	private final int baseHeight   = 600;
	
	ResourceBundle resources = null;
	
	/**
	 * Combo index that new columns start with, taken from entry 8 of the shared type-selection
	 * table.
	 */
	private final int defaultTypeIndex = CodeTable.TYPE_COMBOBOX_SELECTION[8];

	 /**
	  * When true, the next save adds the layout to the store with addCSVFormat and clears this
	  * flag on success. When false, saves call updateCSVFormat.
	  */
	 private boolean editing = false;
	 private UserFormatsDatabase layoutStore = null;
	 /**
	  * The format being edited; handleSave writes the checkbox, combo and name-field values
	  * directly into it.
	  */
	 CsvFormat layout = null;
	 
	 /**
	  * Optional listener, called with command "CSVLayoutDialog" after each completed save; null
	  * means no notice is sent.
	  */
	 private ActionListener actionListener;
	 
	 ConfirmDialog warningDialog;
	 OptionDialog columnDialog;
	 CsvFixColumnTableModel tableModel;
	 JTable table;
	 JScrollPane scrollPane;
	 private JCheckBox removeFirstRowCheckBox;
	 private NonEditableComboBox fieldDelimiterCombo;
	 private NonEditableComboBox recordSeparatorCombo;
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
	   * Set by any row or setting change and cleared only by a completed save; handleClose checks
	   * it to decide whether to ask about saving.
	   */
	  boolean modified = false;
	  /**
	   * 100 when the preferences ask for large fonts, else 0; it widens both the initial and the
	   * minimum width.
	   */
	  private int extraWidth = 0;
	 
	 private JMenuItem editMenuItem;
	 private JMenuItem deleteMenuItem;
	 private JMenuItem moveUpMenuItem;
	 private JMenuItem moveDownMenuItem;
	 JPopupMenu popupMenu;
	  /**
	   * Row-number column shown beside the table; it is revalidated after each add, delete or move
	   * so its length matches the row count.
	   */
	  JList rowHeaderList;
	  /**
	   * Combo labels kept in the same order as ImportDelimiters.trimDelimiters, because handleSave
	   * uses the selected index directly as an index into that array.
	   */
	  private String[] fieldDelimiterNames;
	  /**
	   * Same rule for ImportDelimiters.recordDelimiters; the newline label comes first.
	   */
	  private String[] recordSeparatorNames;
	  /**
	   * One field and one combo are shared by every add and edit panel. Both are created at the
	   * end of the constructor, so no panel can be built before then.
	   */
	  JTextField columnNameField;
	  NonEditableComboBox typeCombo;

	 /**
	  * Build order matters: buildTable must run before the scroll pane and sizeColumns, which read
	  * the table. buildPopupMenu must run before updateButtonStates, which enables its menu items.
	  */
	 public CsvColumnDialog(boolean isEdit, CsvFormat format, UserFormatsDatabase store, GuiPreferences guiPrefs, JDialog parent, String title, ResourceBundle loc)
	{
	  // Passing false makes the dialog non-modal; the owner is disabled by hand further down
	  // instead.
	  super(parent, title, false);
	  
	  this.editing = isEdit;
	  this.layout = format;
	  this.layoutStore = store;
	  resources = loc;
	  
	  DebugLog.log(className, "<init>", "");
	  // Without a title, the localized CSV-layout caption plus the format name is used.
	  if (title == null) {
		  this.setTitle(resources.getString("dialog.csvlayout") + " : " + format.getName());
	  }
	  fieldDelimiterNames = new String[] { resources.getString("cb.delimier.comma"), resources.getString("cb.delimier.tab"), resources.getString("cb.delimier.bar"), resources.getString("cb.delimier.semicolon"), resources.getString("cb.delimier.caret") };
	  recordSeparatorNames = new String[] { resources.getString("dialog.newline"), resources.getString("cb.delimier.comma"), resources.getString("cb.delimier.tab"), resources.getString("cb.delimier.bar"), resources.getString("cb.delimier.semicolon"), resources.getString("cb.delimier.caret") };
	  addComponentListener(this);

	  if (guiPrefs.isLargeFont())
	    extraWidth = 100;
	  // Starts at 725 x 600, or 825 x 600 with large fonts.
	  setSize(725 + extraWidth, 600);

	  // Gives grow weight 100 to row index 10 of the dialog's grid.
	  AC rowConstraints = new AC()
      .grow(100, new int[] {10});
	  setLayout(new MigLayout(new LC(), new AC(), rowConstraints));
	  JPanel topPanel = new JPanel(new MigLayout(new LC().insets("1"), new AC(), new AC()));
	  
	  buildTable();

	  // 20 and 30 are the Swing constants for vertical and horizontal scroll bars shown only as
	  // needed.
	  this.scrollPane = new JScrollPane(this.table, 20, 30);
	  topPanel.add(this.scrollPane, new CC()
      .spanY()
      .growY()
      .spanX(2)
      .minWidth("575")
      .minHeight("400"));
	  
	  this.scrollPane.setRowHeaderView(this.rowHeaderList);

	  sizeColumns();
	  // Each caption is measured and the widest one is kept, then padded by 55 and raised to at
	  // least 110. For example, a widest caption of 40 gives 95, which becomes 110; one of 80
	  // gives 135.
	  int openSize = ButtonSizer.measureButton(resources.getString("button.open"), new JButton());
	  int deleteSize = ButtonSizer.measureButton(resources.getString("button.delete"), new JButton());
	  int saveSize = ButtonSizer.measureButton(resources.getString("button.save"), new JButton());
	  int moveUpSize = ButtonSizer.measureButton(resources.getString("button.moveup"), new JButton());
	  int moveDownSize = ButtonSizer.measureButton(resources.getString("button.movedown"), new JButton());
	  int closeSize = ButtonSizer.measureButton(resources.getString("button.close"), new JButton());
	  int updateSize = ButtonSizer.measureButton(resources.getString("button.update"), new JButton());
	  if (deleteSize > openSize)
	    openSize = deleteSize;
	  if (saveSize > openSize)
	    openSize = saveSize;
	  if (moveUpSize > openSize)
	    openSize = moveUpSize;
	  if (moveDownSize > openSize)
	    openSize = moveDownSize;
	  if (closeSize > openSize)
	    openSize = closeSize;
	  if (updateSize > openSize)
	    openSize = updateSize;
	  openSize += 55;
	  if (openSize < 110) {
	    openSize = 110;
	  }
	  // Every button in the column shares this size, so they line up at equal width and a height
	  // of 25.
	  Dimension bSize = new Dimension(openSize, 25);

	  this.addButton = new ImageButton(resources.getString("button.add"), this, "images/16/user-new.png", bSize, true, "AddRow");
	  topPanel.add(this.addButton, "gaptop 40, gapright 10, alignx center, wrap");
	  this.editButton = new ImageButton(resources.getString("button.edit"), this, "images/16/edit-2.png", bSize, false, "EditRow");
	  topPanel.add(this.editButton, "gapright 10, alignx center, wrap");
	  this.deleteButton = new ImageButton(resources.getString("button.delete"), this, "images/16/dialog-cancel-4.png", bSize, false, "DeleteRow");
	  topPanel.add(this.deleteButton, "gapright 10, alignx center, wrap");

	  this.moveUpButton = new ImageButton(resources.getString("button.moveup"), this, "images/16/up_arrow.gif", bSize, false, "MoveUp");
	  topPanel.add(this.moveUpButton, "gaptop 20, gapright 10, alignx center, wrap");
	  this.moveDownButton = new ImageButton(resources.getString("button.movedown"), this, "images/16/down_arrow.gif", bSize, false, "MoveDown");
	  topPanel.add(this.moveDownButton, "gapright 10, alignx center, wrap");

	  // Save is enabled by the first change and disabled again after a completed save.
	  this.saveButton = new ImageButton(resources.getString("button.save"), this, "images/16/media-floppy-3.5-2.png", bSize, false, "SaveFile");
	  topPanel.add(this.saveButton, "gaptop 20, gapright 10, alignx center, wrap");
	  this.closeButton = new ImageButton(resources.getString("button.close"), this, "images/16/document-close-3.png", bSize, true, "CloseCmd");
	  topPanel.add(this.closeButton, "gapright 10, alignx center, wrap");
	  add(topPanel, "span 10, wrap para");
	 
	  JPanel bottomPanel = new JPanel(new MigLayout(new LC().insets("1"), new AC(), new AC()));

	  this.removeFirstRowCheckBox = new JCheckBox(resources.getString("lbl.removefirstrowfromdata"));
	  // Starts from the format's quoted flag, and handleSave writes the box back into that same
	  // flag.
	  this.removeFirstRowCheckBox.setSelected(format.isQuoted());
	  this.removeFirstRowCheckBox.addActionListener(this);
	  bottomPanel.add(this.removeFirstRowCheckBox, "span 4, wrap");

	  bottomPanel.add(new JLabel(resources.getString("dialog.fielddelimiter") + ":"));
	  
	  // find the combo index of the stored delimiter
	  int row = 0;
	  byte fieldDelimiter = format.getFieldSeparator();
	  // The loop has an empty body and stops at the first index whose delimiter matches; with no
	  // match, row ends equal to the array length. For example, a stored separator equal to
	  // trimDelimiters[2] selects the third label.
	  for (row = 0; (row < ImportDelimiters.trimDelimiters.length) && 
	    (ImportDelimiters.trimDelimiters[row] != fieldDelimiter); row++);
	  this.fieldDelimiterCombo = new NonEditableComboBox(this.fieldDelimiterNames, this, row);
	  this.fieldDelimiterCombo.setPreferredSize(new Dimension(70, 25));
	  bottomPanel.add(this.fieldDelimiterCombo);

	  bottomPanel.add(new JLabel(resources.getString("dialog.recordseparator") + ":"));
	  
	  int col = 0;
	  byte recordSeparator = format.getLineEnd();
	  // Same lookup for the line end, matched against recordDelimiters.
	  for (col = 0; (col < ImportDelimiters.recordDelimiters.length) && 
	    (ImportDelimiters.recordDelimiters[col] != recordSeparator); col++);
	  this.recordSeparatorCombo = new NonEditableComboBox(this.recordSeparatorNames, this, col);
	  this.recordSeparatorCombo.setPreferredSize(new Dimension(70, 25));
	  bottomPanel.add(this.recordSeparatorCombo, "wrap para");

	  bottomPanel.add(new JLabel(resources.getString("table.header.objectnamestobeformatted") + ":"), "span 9, wrap");
	  // The field is read-only; the Update button's list dialog is the only way offered to change
	  // its text.
	  this.objectNamesField = new JTextField(format.getPrefix(), 60);
	  this.objectNamesField.setEditable(false);
	  bottomPanel.add(this.objectNamesField, "span 9");

	  this.updateButton = new ImageButton(resources.getString("button.update"), this, "images/16/view-refresh-2.png", bSize, true, "Update");
	  bottomPanel.add(this.updateButton, "wrap");
	  
	  add(bottomPanel, "span 10, wrap para");

	  buildPopupMenu();
	  // Popup menu items must exist before this call, because it enables and disables them along
	  // with the buttons.
	  updateButtonStates();
	   
	  // One listener is shared by the dialog and most of its controls, so Escape closes from any
	  // of them.
	  DialogKeyListener keyListener = new DialogKeyListener(this);
	  addKeyListener(keyListener);
	  this.addButton.addKeyListener(keyListener);
	  this.deleteButton.addKeyListener(keyListener);
	  this.moveUpButton.addKeyListener(keyListener);
	  this.moveDownButton.addKeyListener(keyListener);
	  this.closeButton.addKeyListener(keyListener);
	  this.table.addKeyListener(keyListener);
	  this.removeFirstRowCheckBox.addKeyListener(keyListener);
	  this.fieldDelimiterCombo.addKeyListener(keyListener);
	  this.recordSeparatorCombo.addKeyListener(keyListener);
	  this.updateButton.addKeyListener(keyListener);
	  
	  // Selects the first row when there is one, then recomputes the button states, because the
	  // move buttons depend on the selection.
	  if (this.table.getRowCount() >= 1) {
	    this.table.changeSelection(0, 0, false, false);
	  }
	  updateButtonStates();
	   

	  this.columnNameField = new JTextField("", 32);
	  Dimension typeSize = new Dimension();
	  typeSize.setSize(140.0D, 25.0D);
	  // The type choices come from the store, and the combo starts at the default type index.
	  this.typeCombo = new NonEditableComboBox(store.getColumnTypes(), this, this.defaultTypeIndex, typeSize, true);
	  if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
		  this.typeCombo.applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
	  else {
	    this.typeCombo.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
	  }
	  // 0 is DO_NOTHING_ON_CLOSE, so the window frame's close goes through WindowCloseListener2
	  // and handleClose, which can ask about unsaved changes.
	  setDefaultCloseOperation(0);
	  addWindowListener(new WindowCloseListener2(this));
	  // The owner stays disabled until hideDialog enables it again.
	  getOwner().setEnabled(false);
	  if (parent != null) {
	    setLocationRelativeTo(parent);
	  }
	  if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
	    applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
	  else
	    applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
	}
			
	/**
	 * Replaces any earlier listener; passing null stops the save notices.
	 */
	public void setActionListener(ActionListener listener)
	{
		actionListener = listener;
	}
	
	/**
	 * The menu offers the same commands as the side buttons, handled by the same actionPerformed.
	 * Add is always enabled; the other four items are kept in fields so updateButtonStates can
	 * toggle them.
	 */
	private void buildPopupMenu()
	{
		DebugLog.log(className, "addPopup", "");
		popupMenu = new JPopupMenu();
		popupMenu.add(MenuItemFactory.createMenuItemWithIcon(resources.getString("button.add"), "images/16/user-new.png", this, "AddRow", 0, 0, true));
		editMenuItem = MenuItemFactory.createMenuItemWithIcon(resources.getString("button.edit"), "images/16/edit-2.png", this, "EditRow", 0, 0, true);
		popupMenu.add(editMenuItem);
		deleteMenuItem = MenuItemFactory.createMenuItemWithIcon(resources.getString("button.delete"), "images/16/dialog-cancel-4.png", this, "DeleteRow", 0, 0, true);
		popupMenu.add(deleteMenuItem);
		popupMenu.addSeparator();
		moveUpMenuItem = MenuItemFactory.createMenuItemWithIcon(resources.getString("button.moveup"), "images/16/up_arrow.gif", this, "MoveUp", 0, 0, true);
		popupMenu.add(moveUpMenuItem);
		moveDownMenuItem = MenuItemFactory.createMenuItemWithIcon(resources.getString("button.movedown"), "images/16/down_arrow.gif", this, "MoveDown", 0, 0, true);
		popupMenu.add(moveDownMenuItem);
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
			popupMenu.applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		else
			popupMenu.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
	}
	
	/**
	 * Move Up and Move Down depend on position. With fewer than 2 rows both are off; on the first
	 * row only Down is on; on the last row only Up is on; otherwise both are on. For example, with
	 * 3 rows and row 2 selected, 2 + 1 == 3, so only Up is on. With no selection and at least 2
	 * rows, the last branch applies, and the move handlers check the row themselves. Edit and
	 * Delete need at least one row.
	 */
	final void updateButtonStates() 
	{
		DebugLog.log(className, "setButtonsAndItems", "");

		if (this.table.getRowCount() < 2) {
			this.moveUpButton.setEnabled(false);
			this.moveDownButton.setEnabled(false);
			this.moveUpMenuItem.setEnabled(false);
			this.moveDownMenuItem.setEnabled(false);
		} else if (this.table.getSelectedRow() == 0) {
			this.moveUpButton.setEnabled(false);
			this.moveDownButton.setEnabled(true);
			this.moveUpMenuItem.setEnabled(false);
			this.moveDownMenuItem.setEnabled(true);
		} else if (this.table.getSelectedRow() + 1 == this.table.getRowCount()) {
			this.moveUpButton.setEnabled(true);
			this.moveDownButton.setEnabled(false);
			this.moveUpMenuItem.setEnabled(true);
			this.moveDownMenuItem.setEnabled(false);
		} else {
			this.moveUpButton.setEnabled(true);
			this.moveDownButton.setEnabled(true);
			this.moveUpMenuItem.setEnabled(true);
			this.moveDownMenuItem.setEnabled(true);
		}
		if (this.table.getRowCount() == 0) {
			this.editButton.setEnabled(false);
			this.deleteButton.setEnabled(false);
			this.editMenuItem.setEnabled(false);
			this.deleteMenuItem.setEnabled(false);
		} else {
			this.editButton.setEnabled(true);
			this.deleteButton.setEnabled(true);
			this.editMenuItem.setEnabled(true);
			this.deleteMenuItem.setEnabled(true);
		}
	}
		
	/**
	 * Column 0 gets a renderer that follows the locale's reading direction; column 1 is sized to
	 * its header.
	 */
	private void sizeColumns()
	{
		DebugLog.log(className, "sizeOutColumns", "");
		TableColumnModel tcm = this.table.getColumnModel();

		TableColumn tc = null;
		tc = tcm.getColumn(0);
		tc.setCellRenderer(new AlignedCellRenderer(ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()));
		sizeColumn(1, tcm, 16, 175);
	}

	/**
	 * The width is the header text width plus pad, but never below defaultWidth, and it is also
	 * set as the maximum. For example, a header measuring 120 plus a pad of 16 gives 136, so 175
	 * is used.
	 */
	private void sizeColumn(int col, TableColumnModel tcm, int pad, int defaultWidth) 
	{
		TableColumn tc = tcm.getColumn(col);
		int pwidth = ButtonSizer.measureButton(this.table.getModel().getColumnName(col), this.table.getTableHeader());
		pwidth += pad;
		tc.setPreferredWidth(pwidth > defaultWidth ? pwidth : defaultWidth);
		tc.setMaxWidth(pwidth > defaultWidth ? pwidth : defaultWidth);
		tc.setCellRenderer(new AlignedCellRenderer());
	}
	
	/**
	 * Dispatches on the action command first. Only when no command matches does it check the event
	 * source, which covers the checkbox and the two combos.
	 */
	@Override
	public void actionPerformed(ActionEvent ae)
	{
		Object src = ae.getSource();
		String command = ae.getActionCommand();

		if (command.equals("AddRow")) {
			showAddDialog("", this.defaultTypeIndex);
		} else if (command.equals("EditRow")) {
			handleEdit();
		} else if (command.equals("DeleteRow")) {
			handleDelete();
		} else if (command.equals("MoveUp")) {
			DebugLog.log(className, "actionPerformed", "table.getSelectedRow()=" + this.table.getSelectedRow());
			int row = this.table.getSelectedRow();

			// Moving needs a row above. A full data-changed event clears the JTable selection, so
			// the moved row is selected again at its new index.
			if (row > 0) 
			{
				this.tableModel.moveUp(row);
				this.tableModel.fireTableDataChanged();
				this.table.changeSelection(row - 1, 0, false, false);
				this.modified = true;
				this.saveButton.setEnabled(true);
				this.rowHeaderList.revalidate();
				this.scrollPane.repaint();
				validate();
			}
			updateButtonStates();
		} else if (command.equals("MoveDown")) {
			DebugLog.log(className, "actionPerformed", "table.getSelectedRow()=" + this.table.getSelectedRow());
			int row = this.table.getSelectedRow();
			// Needs a selected row that is not the last; row 1 of 3 moves to index 2 and stays
			// selected.
			if (row >= 0 && row < this.table.getRowCount() - 1) 
			{
				this.tableModel.moveDown(row);
				this.tableModel.fireTableDataChanged();
				this.table.changeSelection(row + 1, 0, false, false);
				this.modified = true;
				this.saveButton.setEnabled(true);
				this.rowHeaderList.revalidate();
				this.scrollPane.repaint();
				validate();
			}
			updateButtonStates();
		} else if (command.equals("SaveFile")) {
			handleSave();
		} else if (command.equals("CloseCmd")) {
			handleClose();
		} else if (command.equals("Update")) {
			// Opens the list editor with the current names; ApplyNameAction receives the result.
			UpdateListDialog updateDialog = new UpdateListDialog(this.objectNamesField.getText().trim(), resources.getString("table.header.objectnamestobeformatted"), resources.getString("table.header.objectnamestobeformatted"), this);
		    updateDialog.setCallBackListener(new ApplyNameAction(this, updateDialog));
		    updateDialog.setVisible(true);
		} else if (src == this.removeFirstRowCheckBox) {
			DebugLog.log(className, "actionPerformed", "removeFirstRow changed");
			this.modified = true;
			this.saveButton.setEnabled(true);
		} else if (src == this.fieldDelimiterCombo) {
			DebugLog.log(className, "actionPerformed", "csvFieldDelimiter_CB changed");
			this.modified = true;
			this.saveButton.setEnabled(true);
		} else if (src == this.recordSeparatorCombo) {
			DebugLog.log(className, "actionPerformed", "csvRecordSeparator_CB changed");
			this.modified = true;
			this.saveButton.setEnabled(true);
		}
	}

	/**
	 * Loads the rows stored under the layout's index. Selection mode 0 allows one row at a time,
	 * and header alignment 0 centers the captions.
	 */
	private void buildTable()
	{
		DebugLog.log(className, "buildTable", "");
		ArrayList data = this.layoutStore.getCSVColumns(this.layout.getIndex());

		String[] colNames = new String[] { resources.getString("dialog.columnname"), resources.getString("dialog.typefortablesorting") };
		this.tableModel = new CsvFixColumnTableModel(colNames, data, this.layoutStore.getColumnTypes());
		this.table = new JTable(this.tableModel);
		this.table.setSelectionMode(0);
		this.table.getTableHeader().setReorderingAllowed(false);
		this.table.addMouseListener(new TableMouseListener2(this));

		((DefaultTableCellRenderer)this.table.getTableHeader().getDefaultRenderer()).setHorizontalAlignment(0);

		RowNumberListModel rowNumberListModel = new RowNumberListModel(this);
	    this.rowHeaderList = new JList(rowNumberListModel);
	    this.rowHeaderList.setBackground(Color.lightGray);
	    this.rowHeaderList.setFixedCellWidth(50);
	    // A fixed cell height equal to the table's row height keeps each number level with its
	    // row.
	    this.rowHeaderList.setFixedCellHeight(this.table.getRowHeight());
	    this.rowHeaderList.setCellRenderer(new RowHeaderRenderer(this.table, 'A'));
	    this.rowHeaderList.addMouseListener(new ColumnTableMouseListener(this));
	  }

	/**
	 * Opens the shared name and type panel in an OK/Cancel dialog, with the type combo preset to
	 * initialDataType; AddColumnAction receives the result.
	 */
	final void showAddDialog(String initialName, int initialDataType)
	{
		DebugLog.log(className, "handleAdd", "");
		this.columnDialog = new OptionDialog(this, buildColumnNamePanel("", initialDataType), resources.getString("dialog.newcolumnname"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, new AddColumnAction(this));
	}
		
	/**
	 * Adding the shared field and combo to a new panel moves them out of any earlier panel, since
	 * a Swing component has only one parent.
	 */
	private JPanel buildColumnNamePanel(String initialName, int initialDataType)
	{
		DebugLog.log(className, "createColumnNamePanel", "");

		JPanel panel = new JPanel(new MigLayout(new LC(), new AC(), new AC()));
		panel.add(new JLabel(resources.getString("dialog.columnname") + ":"));
		this.columnNameField.setText(initialName);
		panel.add(this.columnNameField, "wrap");
		panel.add(new JLabel(resources.getString("dialog.typefortablesorting") + ":"));
		this.typeCombo.setSelectedIndex(initialDataType);
		panel.add(this.typeCombo, "wrap para");

		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) {
			panel.applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		} else {
			panel.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		}
		this.columnNameField.addAncestorListener(new FocusRequestListener());

		return panel;
	}
	
	/**
	 * Needs a selected row, otherwise it shows an information dialog. The panel is prefilled with
	 * the row's label and mapped type, and EditColumnAction gets both the row object and its
	 * index.
	 */
	final void handleEdit()
	{
		DebugLog.log(className, "handleEdit", "");
		if (this.table.getSelectedRow() == -1) {
			new MessageDialog(this, resources.getString("popup.selectitem"), resources.getString("popup.warning"), JOptionPane.INFORMATION_MESSAGE, null);
		} else {
			int selectedRow = this.table.getSelectedRow();
			GroupSettings selectedGroup = this.tableModel.getRow(selectedRow);
			// Maps the stored type code to a combo index through CodeTable.TYPE_COMBOBOX_SELECTION, so the
			// code must be a valid index there.
			int initialDataType = CodeTable.TYPE_COMBOBOX_SELECTION[selectedGroup.getType()];
			this.columnDialog = new OptionDialog(this, buildColumnNamePanel(selectedGroup.getLabel(), initialDataType), resources.getString("dialog.newcolumnname"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, new EditColumnAction(this, selectedGroup, selectedRow));
		}
	}

	/**
	 * Removes the selected row, queues ColumnTableRefresher on the event thread, refreshes the row
	 * header and marks the layout as changed. Without a selection it only shows a warning.
	 */
	private void handleDelete()
	{
		DebugLog.log(className, "handleDelete", "");
		if (this.table.getSelectedRow() == -1) {
			new MessageDialog(this, resources.getString("popup.selectitem"), resources.getString("popup.warning"), JOptionPane.INFORMATION_MESSAGE, null);
		} else {
			int row = this.table.getSelectedRow();
			this.tableModel.removeRow(row);
			SwingUtilities.invokeLater(new ColumnTableRefresher(this));	
			this.rowHeaderList.revalidate();
			this.scrollPane.repaint();
			validate();
			this.modified = true;
			this.saveButton.setEnabled(true);
			updateButtonStates();
		}
	}
	
	/**
	 * Does nothing unless something changed. The layout is stored first so its id is set before
	 * the columns are saved under layout.getIndex(). Rows are collected in table order, which
	 * preserves the user's ordering.
	 */
	final void handleSave()
	{
		DebugLog.log(className, "handleSave", "");
		if (this.modified) {
			this.layout.setQuoted(this.removeFirstRowCheckBox.isSelected());
			// The combo index goes straight into the delimiter array, so the label arrays must
			// keep the same order as the delimiter arrays.
			this.layout.setFieldSeparator(ImportDelimiters.trimDelimiters[this.fieldDelimiterCombo.getSelectedIndex()]);
			this.layout.setLineEnd(ImportDelimiters.recordDelimiters[this.recordSeparatorCombo.getSelectedIndex()]);
			this.layout.setPrefix(this.objectNamesField.getText().trim());
			if (this.editing) {
				// On success, editing is cleared and the model gets the id, so later saves call
				// updateLayout. On failure nothing is saved and the next save tries addLayout again.
				if (this.layoutStore.addCSVFormat(this.layout)) {
					this.editing = false;
					this.tableModel.setFormatId(this.layout.getIndex());
				}
				else {
					return;
				}
			}
			else {
				// A layout that is already stored is updated in place, and then its columns are
				// written.
				this.layoutStore.updateCSVFormat(this.layout);
			}

			ArrayList data = new ArrayList();
			int rowCount = this.table.getRowCount();
			for (int row = 0; row < rowCount; row++) {
				data.add(this.tableModel.getRow(row));
			}
			
			this.layoutStore.saveCSVColumns(this.layout.getIndex(), data);

			// The listener is called only after the columns are stored, so it sees the saved data.
			if (actionListener != null) {
				actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "CSVLayoutDialog"));
			}
			// This is reached only after a full save; the early return on a failed add leaves
			// modified set, so Save stays enabled.
			this.modified = false;
			this.saveButton.setEnabled(false);
		}
	}
	
	/**
	 * With unsaved changes, a yes/no prompt goes to SaveDialogAction; otherwise the dialog is
	 * hidden, not disposed.
	 */
	final void handleClose()
	{
		DebugLog.log(className, "handleClose", "");
		if (this.modified) {
			this.warningDialog = new ConfirmDialog(this, resources.getString("popup.warningnotsavedyourchanges") + "\n" + resources.getString("popup.saveyourchanges"), resources.getString("popup.warning"), JOptionPane.YES_NO_OPTION, new SaveDialogAction(this));
		}
		else
			hideDialog();
	}
		
	final void hideDialog()
	{
		// Enables the owner again, undoing the constructor's disable, before this dialog is
		// hidden.
		getOwner().setEnabled(true);
		setVisible(false);
	}

    /**
     * Enforces the minimum size. Dragging to 700 x 650 without large fonts resets the size to 725
     * x 650; the setSize call raises another resize event, and that one passes unchanged.
     */
    @Override
	public void componentResized(ComponentEvent e) 
	{
        boolean resize = false;
        int newWidth = getWidth();
        int newHeight = getHeight();
        
        if (getWidth() < this.baseWidth + this.extraWidth)
        {
            resize = true;
            newWidth = this.baseWidth + this.extraWidth;
        }
        
        if (getHeight() < this.baseHeight)
        {
            resize = true;
            newHeight = this.baseHeight;
        }
        
        if (resize == true)
        {
            setSize(newWidth, newHeight);
        }
	}

    /**
     * The other ComponentListener callbacks have no work to do.
     */
    @Override
	public void componentMoved(ComponentEvent e) {}
    @Override
    public void componentShown(ComponentEvent e) {}
    @Override
    public void componentHidden(ComponentEvent e) {}
}
