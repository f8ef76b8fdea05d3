/*
 * Edits a fixed-width record layout: a table of field definitions (name, type, start, length, sort
 * type), plus layout-wide options for dropping the first row, the record separator and a list of
 * object names. The constructor loads the stored columns into a table model and builds the buttons
 * and a popup menu. Both send their action commands to actionPerformed, and the owner window is
 * disabled while this non-modal dialog is up. Add, edit and import open child dialogs with
 * callbacks, while moves, deletes and option changes set the dirty flag and enable Save.
 * handleSave writes the layout and then every row to the store, and handleClose asks to save when
 * dirty before hideDialog re-enables the owner.
 */
package com.calvovia.c.c.d.b.columndialog;

import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import net.miginfocom.layout.AC;
import net.miginfocom.layout.CC;
import net.miginfocom.layout.LC;
import net.miginfocom.swing.MigLayout;
import net.sf.cb2xml.def.Cb2xmlConstants;
import net.sf.cb2xml.def.IItem;

import com.calvovia.swing.ImageButton;
import com.calvovia.swing.MenuItemFactory;
import com.calvovia.swing.NonEditableComboBox;
import com.calvovia.userformats.UserFormatsDatabase;
import com.calvovia.codec.option.format.ColumnLayout;
import com.calvovia.codec.option.format.LineFormat;
import com.calvovia.preferences2.GuiPreferences;
import com.calvovia.dialog.ConfirmDialog;
import com.calvovia.dialog.MessageDialog;
import com.calvovia.dialog.UpdateListDialog;
import com.calvovia.c.c.ui.tablemodel.FixedWidthColumnTableModel;
import com.calvovia.ui.table.SortTableModel;
import com.calvovia.app.core.renderer.AlignedCellRenderer;
import com.calvovia.common.gui.util.ButtonSizer;
import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.common.constants.ImportDelimiters;

public class FixedWidthColumnDialog
extends JDialog
implements ActionListener, ComponentListener
{
    private final static String logTag = "FixedWidthColumnDialog";
    /**
     * Smallest width and height in pixels; componentResized pushes any smaller size back up to
     * these, with extraWidth added to the width.
     */
    private final int minWidth = 760;
    private final int minHeight = 600;
    private final int defaultGap = 3;
    /**
     * When true, the next save adds the layout to the store as a new format; after a successful
     * add it turns false, so later saves update instead.
     */
    private boolean editMode = false;
    private UserFormatsDatabase layoutStore = null;
    private LineFormat layout;
    private GuiPreferences options;
    /**
     * Optional and single; notified after each completed save with the command string
     * FixedWidthLayoutDialog.
     */
    private ActionListener saveListener;
    FieldDefinitionDialog    fieldDialog;
    ConfirmDialog            confirmDialog;    
    /**
     * Kept in a field because createColumnDefinition reads its prefix choice and delimiter while
     * copybook items are being added.
     */
    ImportCobolCopybookDialog importDialog;
    JTable table;
    /**
     * The working copy of the rows; nothing reaches the store until handleSave copies every row
     * out of it.
     */
    FixedWidthColumnTableModel tableModel;
    private JCheckBox removeFirstRowBox;
    private NonEditableComboBox separatorBox;
    JTextField objectNamesField;
    private JButton updateButton;
    private JButton addButton;
    private JButton editButton;
    private JButton deleteButton;    
    JButton saveButton;
    JButton closeButton;
    private JButton moveUpButton;
    private JButton moveDownButton;
 
    private JButton importButton;
    /**
     * Set by any change to rows or options; it decides whether handleSave writes anything and
     * whether handleClose asks to save. Package-visible, so other classes in this package can read
     * or set it.
     */
    boolean dirty = false; 
  
    /**
     * Pixels added to the width when the large-font preference is on (100, else 0); used for both
     * the initial size and the resize floor, e.g. 760 becomes 860.
     */
    private int extraWidth = 0;
    private JMenuItem editMenuItem;
    private JMenuItem deleteMenuItem;
    private JMenuItem moveUpMenuItem;
    private JMenuItem moveDownMenuItem;
    JPopupMenu popupMenu;
    /**
     * The combo's selected index is used directly as an index into
     * ImportDelimiters.searchDelimiters, both when loading and when saving, so these seven names
     * must stay in that array's order.
     */
    private String[] separatorNames;
    ResourceBundle bundle = null;    
    
    /**
     * mode becomes editMode; a null title is replaced by a bundle title followed by the layout's
     * name.
     */
    public FixedWidthColumnDialog(boolean mode, LineFormat layout, UserFormatsDatabase layoutStore, GuiPreferences options, JDialog parent, String title, ResourceBundle bundle)
    {
       // Non-modal; blocking is done instead by disabling the owner window further down.
       super(parent, title, false);
       this.editMode = mode;
       this.layout = layout;
       this.layoutStore = layoutStore;
       this.options = options;
       this.bundle = bundle;
       DebugLog.log(logTag, "<init>", "");       
       if (title == null)
           setTitle(bundle.getString("dialog.fixedwidthlayout") + " : " + layout.getName());
       
       // Listening to its own component events lets componentResized enforce the minimum size.
       this.addComponentListener(this);
       if (options.isLargeFont())
           this.extraWidth = 100;
       
       this.setSize(minWidth + extraWidth, minHeight);
       
       LC lc1 = new LC();
    
       AC col1 = new AC();
       AC row1 = new AC().grow(100f, 10);
       this.setLayout(new MigLayout(lc1, col1, row1));
       
       JPanel panel1 = new JPanel(new MigLayout(new LC().insets("1"), new AC(),new AC()));
       // buildTable must run before the scroll pane wraps the table, and sizeColumns needs the
       // table's column model to exist.
       buildTable();
       JScrollPane sp = new JScrollPane(table, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
       panel1.add(sp, new CC().spanY().growY().spanX(2).minWidth("610").minHeight("400"));
       sizeColumns();

       // All buttons share one size: the widest of these seven labels plus 55 pixels, at least
       // 110, by 25 high. For example, a widest label of 40 pixels gives 95, which is raised to
       // 110, while one of 80 gives 135.
       int width1 = ButtonSizer.getTextWidth(bundle.getString("button.open"), new JButton());
       int width2 = ButtonSizer.getTextWidth(bundle.getString("button.delete"), new JButton());
       int width3 = ButtonSizer.getTextWidth(bundle.getString("button.save"), new JButton());
       int width4 = ButtonSizer.getTextWidth(bundle.getString("button.moveup"), new JButton());
       int width5 = ButtonSizer.getTextWidth(bundle.getString("button.movedown"), new JButton());
       int width6 = ButtonSizer.getTextWidth(bundle.getString("button.close"), new JButton());
       int width7 = ButtonSizer.getTextWidth(bundle.getString("button.update"), new JButton());
       int biggest = width1;
       if (width2 > biggest)
           biggest = width2;
       if (width3 > biggest)
           biggest = width3;
       if (width4 > biggest)
           biggest = width4;
       if (width5 > biggest)
           biggest = width5;
       if (width6 > biggest)
           biggest = width6;
       if (width7 > biggest)
           biggest = width7;
       biggest = biggest + 55;
       
       if (biggest < 110)
           biggest = 110;
       
       Dimension dim = new Dimension(biggest, 25);
       
       // Each button's action command is what actionPerformed dispatches on; the popup items reuse
       // the same commands.
       addButton = new ImageButton(bundle.getString("button.add"), this, "images/16/user-new.png", dim, true, "AddRow");
       panel1.add(addButton, "gaptop 40, gapright 10, alignx center, wrap");
       
       editButton = new ImageButton(bundle.getString("button.edit"), this, "images/16/edit-2.png", dim, false, "EditRow");
       panel1.add(editButton, "gapright 10, alignx center, wrap");
       
       deleteButton = new ImageButton(bundle.getString("button.delete"), this, "images/16/dialog-cancel-4.png", dim, false, "DeleteRow");
       panel1.add(deleteButton, "gapright 10, alignx center, wrap");
       
       moveUpButton = new ImageButton(bundle.getString("button.moveup"), this, "images/16/up_arrow.gif", dim, false, "MoveUp");
       panel1.add(moveUpButton, "gaptop 20, gapright 10, alignx center, wrap");
       
       moveDownButton = new ImageButton(bundle.getString("button.movedown"), this, "images/16/down_arrow.gif", dim, false, "MoveDown");
       panel1.add(moveDownButton, "gapright 10, alignx center, wrap");
       
       importButton = new ImageButton(bundle.getString("button.import"), this, "images/16/file_type_cobol_icon_130684.png", dim, true, "Import");
       panel1.add(importButton, "gaptop 20, gapright 10, alignx center, wrap");     
       
       saveButton = new ImageButton(bundle.getString("button.save"), this, "images/16/media-floppy-3.5-2.png", dim, false, "SaveFile");
       panel1.add(saveButton, "gaptop 20, gapright 10, alignx center, wrap");    
       
       closeButton = new ImageButton(bundle.getString("button.close"), this, "images/16/document-close-3.png", dim, true, "CloseCmd");
       panel1.add(closeButton, "gapright 10, alignx center, wrap"); 
       
       this.add(panel1, "span 10, wrap para");  
       
       JPanel panel2 = new JPanel(new MigLayout(new LC().insets("1"), new AC(),new AC()));
       removeFirstRowBox = new JCheckBox(bundle.getString("lbl.removefirstrowfromdata"));
       // The layout's enabled flag holds the remove-first-row option; handleSave writes the box
       // state back into it.
       removeFirstRowBox.setSelected(layout.isEnabled());
       removeFirstRowBox.addActionListener(this);
       panel2.add(removeFirstRowBox, "span 4, wrap");          
       
       panel2.add(new JLabel(bundle.getString("dialog.recordseparator") + ":"));
       this.separatorNames = new String[7];
       
       separatorNames[0] = bundle.getString("dialog.newline");
       separatorNames[1] = bundle.getString("cb.delimier.comma");
       separatorNames[2] = bundle.getString("cb.delimier.tab");
       separatorNames[3] = bundle.getString("cb.delimier.bar");
       separatorNames[4] = bundle.getString("cb.delimier.semicolon");
       separatorNames[5] = bundle.getString("cb.delimier.caret");
       separatorNames[6] = bundle.getString("cb.none");

       // Index 0 (the newline name) is kept when the stored line end matches no entry of
       // searchDelimiters; a match at position 3 selects the fourth name.
       int index = 0;
       byte sep = layout.getLineEnd();
       for (int i=0; i<ImportDelimiters.searchDelimiters.length; i++)
       {
           if (ImportDelimiters.searchDelimiters[i] == sep)
           {
               index = i;
               break;
           }
       }
       
       separatorBox = new NonEditableComboBox(separatorNames, this, index, new Dimension(120, 25));
       panel2.add(separatorBox, "wrap para");  
       
       panel2.add(new JLabel(bundle.getString("table.header.objectnamestobeformatted") + ":"), "span 9, wrap");       
       objectNamesField = new JTextField("", 60);
       // Read-only to the user; the Update button opens a list dialog seeded with its trimmed
       // text.
       objectNamesField.setEditable(false);
       panel2.add(objectNamesField, "span 9");            
       
       updateButton = new ImageButton(bundle.getString("button.update"), this, "images/16/view-refresh-2.png", dim, true, "Update");
       panel2.add(updateButton, "wrap");               
       
       this.add(panel2, "span 10, wrap para");
       
       // Filled from the layout's prefix, which handleSave writes back trimmed.
       this.objectNamesField.setText(layout.getPrefix());
      
       // The popup must exist before updateButtonStates runs, since that method toggles its menu
       // items.
       buildPopupMenu();
       updateButtonStates();     
       
       // One shared listener, so Escape closes through handleClose from the dialog, the table, the
       // combo box and most buttons.
       EscapeKeyListener eListener = new EscapeKeyListener(this);
       this.addKeyListener(eListener);
       this.addButton.addKeyListener(eListener);
       this.deleteButton.addKeyListener(eListener);
       this.moveUpButton.addKeyListener(eListener);
       this.moveDownButton.addKeyListener(eListener);
       this.importButton.addKeyListener(eListener);
       this.closeButton.addKeyListener(eListener);
       table.addKeyListener(eListener);
       this.separatorBox.addKeyListener(eListener);
       this.updateButton.addKeyListener(eListener);
       
       // Selecting the first row when there is one lets edit and delete act at once; the states
       // are then recomputed for that selection.
       if (table.getRowCount() >= 1)
       {
           table.changeSelection(0, 0, false, false);
       }
       
       updateButtonStates();
              
       // Frame closing is routed through WindowCloseListener, so unsaved changes prompt instead of
       // the window simply vanishing.
       setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE); 
       addWindowListener(new WindowCloseListener(this)); 
       // Blocks the owner while this non-modal dialog is open; hideDialog re-enables it.
       this.getOwner().setEnabled(false);
       if (parent != null)
           setLocationRelativeTo(parent);
       
       // Mirrors the whole layout for locales whose default orientation is right-to-left.
       if ( ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight() )
           applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
       else
           applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
    }
 
    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void setSaveListener(ActionListener l)
    {
       this.saveListener = l;
    }
    
    /**
     * The items reuse the buttons' action commands, so both routes end in actionPerformed. The add
     * item is never toggled, while the edit, delete and move items are held in fields so
     * updateButtonStates can enable them.
     */
    private void buildPopupMenu()
    {
        DebugLog.log(logTag, "addPopup", "");        
        popupMenu = new JPopupMenu();
        popupMenu.add(MenuItemFactory.createMenuItemWithIcon(bundle.getString("button.add"), "images/16/user-new.png", this, "AddRow", 0, 0, true));
        
        editMenuItem = MenuItemFactory.createMenuItemWithIcon(bundle.getString("button.edit"), "images/16/edit-2.png", this, "EditRow", 0, 0, true);
        popupMenu.add(editMenuItem);
               
        deleteMenuItem = MenuItemFactory.createMenuItemWithIcon(bundle.getString("button.delete"), "images/16/dialog-cancel-4.png", this, "DeleteRow", 0, 0, true);
        popupMenu.add(deleteMenuItem);
        
        popupMenu.addSeparator();
        
        moveUpMenuItem = MenuItemFactory.createMenuItemWithIcon(bundle.getString("button.moveup"), "images/16/up_arrow.gif", this, "MoveUp", 0, 0, true);
        popupMenu.add(moveUpMenuItem);
        
        moveDownMenuItem = MenuItemFactory.createMenuItemWithIcon(bundle.getString("button.movedown"), "images/16/down_arrow.gif", this, "MoveDown", 0, 0, true);
        popupMenu.add(moveDownMenuItem);
        
        if ( ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight() )
            popupMenu.applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
        else
            popupMenu.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
    }  
        
    /**
     * Recomputes control states from row count and selection: import only when the table is empty,
     * and edit and delete whenever rows exist. Move up is allowed unless the first row is
     * selected, move down unless the last is, and neither with fewer than two rows or no
     * selection. Example: 5 rows with row 4 selected enables only move up (4+1 equals 5). The save
     * button is not touched here.
     */
    final void updateButtonStates()
    {
        DebugLog.log(logTag, "setButtonsAndItems", "");

        // Moves start off; the chain below turns on only what the selection allows.
        moveUpButton.setEnabled(false);
        moveDownButton.setEnabled(false);
        moveUpMenuItem.setEnabled(false);
        moveDownMenuItem.setEnabled(false);

        if (table.getRowCount() == 0)
        {
            this.importButton.setEnabled(true);
        }
        else
        {
            this.importButton.setEnabled(false);
        }           
        
        if (table.getRowCount() < 2)
        {
           moveUpButton.setEnabled(false);
           moveDownButton.setEnabled(false);
           moveUpMenuItem.setEnabled(false);
           moveDownMenuItem.setEnabled(false);
        }
        else
        if (table.getSelectedRow() == -1)
        {
           moveUpButton.setEnabled(false);
           moveDownButton.setEnabled(false);
           moveUpMenuItem.setEnabled(false);
           moveDownMenuItem.setEnabled(false);
        }
        else
        if (table.getSelectedRow() == 0)         
        {
           moveUpButton.setEnabled(false);
           moveDownButton.setEnabled(true);
           moveUpMenuItem.setEnabled(false);
           moveDownMenuItem.setEnabled(true);         
        }
        else
        if (table.getSelectedRow()+1 == table.getRowCount())
        {
           moveUpButton.setEnabled(true);
           moveDownButton.setEnabled(false);
           moveUpMenuItem.setEnabled(true);
           moveDownMenuItem.setEnabled(false);         
        }
        else
        {
           moveUpButton.setEnabled(true);
           moveDownButton.setEnabled(true);
           moveUpMenuItem.setEnabled(true);
           moveDownMenuItem.setEnabled(true);
        }

        if (table.getRowCount() == 0)
        {
           editButton.setEnabled(false);
           deleteButton.setEnabled(false);
           editMenuItem.setEnabled(false);
           deleteMenuItem.setEnabled(false);
        }
        else
        {
           editButton.setEnabled(true);
           deleteButton.setEnabled(true);
           editMenuItem.setEnabled(true);
           deleteMenuItem.setEnabled(true);
        }
    }
 
    /**
     * Column 0 gets a renderer that follows the locale's orientation. Columns 1 to 4 are each
     * fixed to the header text width plus 16 pixels, with floors of 100, 60, 60 and 100.
     */
    private void sizeColumns()
    {
        DebugLog.log(logTag, "sizeOutColumns", "");        
         
        TableColumnModel tcm = table.getColumnModel();
        
        TableColumn column = null; 
        column = tcm.getColumn(0);
        column.setCellRenderer(new AlignedCellRenderer(ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())); 
        
        int colCount = 16;
        int minSize  = 100;
        sizeColumn(1, tcm, colCount, minSize);
        
        colCount = 16;
        minSize  = 60;
        sizeColumn(2, tcm, colCount, minSize);
        
        colCount = 16;
        minSize  = 60;
        sizeColumn(3, tcm, colCount, minSize);         
        
        colCount = 16;
        minSize  = 100;
        sizeColumn(4, tcm, colCount, minSize);
    }
    
    /**
     * Sets preferred and maximum width to the larger of header text width plus colCount (added as
     * pixels) and minSize, so users cannot widen the column past it. Example: a 70-pixel header
     * plus 16 gives 86, above a floor of 60, so 86 is used. It also replaces the column's renderer
     * with a default AlignedCellRenderer.
     */
    private void sizeColumn(int colIndex, TableColumnModel tcm, int colCount, int minSize)
    {    
        TableColumn column = tcm.getColumn(colIndex);
        column.setCellRenderer(new AlignedCellRenderer());
        
        String valueStr = table.getModel().getColumnName(colIndex);
        int minWidth = ButtonSizer.getTextWidth(valueStr, this.table.getTableHeader());
                   
        minWidth = minWidth + colCount;
        if (minWidth > minSize)
        {
            column.setPreferredWidth(minWidth);
            column.setMaxWidth(minWidth);
        }
        else
        {
            column.setPreferredWidth(minSize);
            column.setMaxWidth(minSize);              
        }     
    }  
    
    /**
     * Dispatches on the action command first; the checkbox and the separator combo are matched by
     * source only when no command above matched.
     */
    public void actionPerformed(ActionEvent event) 
    {
        Object object = event.getSource();    
        String cmd = event.getActionCommand();
     
        if (cmd.equals("AddRow"))
        {
           handleAdd();
        }
        else
        if (cmd.equals("EditRow"))
        {
            handleEdit();
        }
        else
        if (cmd.equals("DeleteRow"))
        {
            handleDelete();
        }
        else
        if (cmd.equals("MoveUp"))
        {
            DebugLog.log(logTag, "actionPerformed", "table.getSelectedRow()=" + table.getSelectedRow());  
            // Swaps the selected row with the one above and keeps it selected at its new index;
            // row 0 or no selection only refreshes the states.
            int iRow = table.getSelectedRow();

            if (iRow > 0)
            {
               tableModel.moveUp(iRow);
               // A full data-change event resets the table's selection, so changeSelection must
               // come after it.
               tableModel.fireTableDataChanged();
               table.changeSelection(iRow-1, 0, false, false);           
               this.dirty = true;
               this.saveButton.setEnabled(true);
            }
            
            updateButtonStates();
        }
        else
        if (cmd.equals("MoveDown"))
        {
            DebugLog.log(logTag, "actionPerformed", "table.getSelectedRow()=" + table.getSelectedRow());  
            // Mirror of MoveUp: swaps the selected row with the one below and follows it with the
            // selection.
            int iRow = table.getSelectedRow();

            // The last row cannot move down; this also skips the case of no selection (-1).
            if (iRow >= 0 && iRow < table.getRowCount() - 1)
            {
               tableModel.moveDown(iRow);  
               tableModel.fireTableDataChanged();
               table.changeSelection(iRow+1, 0, false, false);    
               this.dirty = true;
               this.saveButton.setEnabled(true);
            }
            
            updateButtonStates();
        }
        else
        if (cmd.equals("SaveFile"))
        {
            handleSave();
        }     
        else
        if (cmd.equals("Import"))
        {
            handleImportCopybook();
        }    
        else
        if (cmd.equals("CloseCmd"))
        {
            handleClose();
        }            
        else
        if (cmd.equals("Update"))
        {
            // Opens a list editor seeded with the current names; its callback, an UpdateListener,
            // receives the outcome.
            UpdateListDialog dialog = new UpdateListDialog(this.objectNamesField.getText().trim(),
                                                           bundle.getString("table.header.objectnamestobeformatted"),
                                                           bundle.getString("table.header.objectnamestobeformatted"), this);
            dialog.setCallBackListener(new UpdateListener(this, dialog));
            dialog.setVisible(true);
        }            
        else
        if (object == removeFirstRowBox)
        {
            DebugLog.log(logTag, "actionPerformed", "removeFirstRow changed");            
            this.dirty = true;
            this.saveButton.setEnabled(true);
        }        
        else
        if (object == separatorBox)
        {
            DebugLog.log(logTag, "actionPerformed", "recordSeparator_CB changed");                     
            this.dirty = true;
            this.saveButton.setEnabled(true);
        }
    }
  
    /**
     * Loads this layout's stored columns into a new model with five headers. Other methods read
     * start and length at model columns 2 and 3.
     */
    private void buildTable()
    {
        DebugLog.log(logTag, "buildTable", "");       
        ArrayList<ColumnLayout> columns = layoutStore.getFixedWidthColumns(layout.getIndex());       
        String[] columnHeaders = { bundle.getString("dialog.fieldname"), bundle.getString("dialog.fieldtype"), bundle.getString("button.start"), bundle.getString("dialog.length"), bundle.getString("dialog.typefortablesorting") };
        tableModel = new FixedWidthColumnTableModel(columnHeaders, columns,                 layoutStore.getColumnTypes());
        table = new JTable(tableModel);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // With reordering off, view column indexes stay equal to the model indexes that
        // sizeColumns relies on.
        table.getTableHeader().setReorderingAllowed(false);
        TableMouseListener m = new TableMouseListener(this);
        table.addMouseListener(m);
        DefaultTableCellRenderer renderer = (DefaultTableCellRenderer)table.getTableHeader().getDefaultRenderer(); 
        renderer.setHorizontalAlignment(SwingConstants.CENTER);
    }

    /**
     * Proposes a new field starting right after the sum of all row lengths, counting from 1.
     * Lengths 5 and 10 give start 16, and an empty table gives 1. Only lengths are summed, so
     * existing start values do not affect the proposal.
     */
    private void handleAdd()
    {
        DebugLog.log(logTag, "handleAdd", "");
        int nextStart = 0;
        
        if (tableModel.getRowCount() == 0)
        {
           nextStart = 1;
        }
        else
        {
           nextStart = 1;
           int length = 0;
           for (int i=0; i<tableModel.getRowCount(); i++)
           {  
               length = (Integer) tableModel.getValueAt(i, 3);
               nextStart += length;
           }           
        }
       
        // The new definition has an empty name and the computed start; the field dialog receives
        // it with row index -1, and AddRowCallback gets the dialog's outcome.
        ColumnLayout cl = new ColumnLayout(-1, layout.getIndex(), "", 8, 0, nextStart, 0, 8);
       
        fieldDialog = new FieldDefinitionDialog(layout, cl, -1, tableModel, layoutStore, this, bundle.getString("dialog.addfielddefinition"), bundle);

        fieldDialog.setActionListener(new AddRowCallback(this));
        fieldDialog.setVisible(true);
    }
    
    /**
     * Package-visible so the mouse listener can call it on a double click. It warns and returns
     * when nothing is selected. Otherwise it opens the field dialog on the selected row's object
     * and gives EditRowCallback that row index.
     */
    final void handleEdit()
    {
        DebugLog.log(logTag, "handleEdit", "");
        if (table.getSelectedRow() == -1)
        {
            new MessageDialog(this, bundle.getString("popup.selectitem"), bundle.getString("popup.warning"), JOptionPane.INFORMATION_MESSAGE, null);
           
            return;
        }
       
        int iRow = table.getSelectedRow();
       
        ColumnLayout cl = (ColumnLayout)tableModel.getRow(iRow);
       
        fieldDialog = new FieldDefinitionDialog(layout, cl, iRow, tableModel, layoutStore, this, bundle.getString("dialog.updatefielddefinition"), bundle);

        fieldDialog.setActionListener(new EditRowCallback(this, iRow));       
        fieldDialog.setVisible(true);        
    }
    
    /**
     * Removes the selected row, or warns when none is selected. The table's change notification is
     * deferred to a later event through TableRefreshTask, while dirty, save and the button states
     * are updated immediately.
     */
    private void handleDelete()
    {
        DebugLog.log(logTag, "handleDelete", "");        
        if (table.getSelectedRow() == -1)
        {
            new MessageDialog(this, bundle.getString("popup.selectitem"), bundle.getString("popup.warning"), JOptionPane.INFORMATION_MESSAGE, null);
        }
        else
        {          
            int iRow = table.getSelectedRow();
            tableModel.removeRow(iRow);
            SwingUtilities.invokeLater(new TableRefreshTask(this));
            dirty = true;
            saveButton.setEnabled(true);
            
            updateButtonStates();
        }
    }
     
    /**
     * The parsed copybook comes back through ImportCallback; importDialog stays in a field because
     * createColumnDefinition reads its prefix settings.
     */
    private void handleImportCopybook()
    {
        DebugLog.log(logTag, "handleImportCopybook", ""); 
       
        importDialog = new ImportCobolCopybookDialog(options, bundle, this, bundle.getString("lbl.importcobolcopybook"));
       	
        importDialog.setActionListener(new ImportCallback(this));

        importDialog.setVisible(true);     
    }
    
    /**
     * Walks a copybook item tree depth-first and adds a row, in tree order, for each item that has
     * a picture. Group items without one add no row, but their children are still visited. Each
     * child's path is only its parent's field name, not the full chain: with the prefix on, NAME
     * under CUSTOMER becomes CUSTOMER, the delimiter, then NAME.
     */
    final void addCopybookItems(IItem item, String itemPath)
    {
    	DebugLog.log(logTag, "loopThruCopybookItems", "");
        if (item.getPicture() != null)
        {
            ColumnLayout cl = createColumnDefinition(item, itemPath);
            tableModel.addRow(cl);
        }
     
        List<? extends IItem> list = item.getChildItems();
        
        for (IItem child : list)
        {
            addCopybookItems(child, item.getFieldName());
        }
    }
    
    /**
     * Uses sort type 5 for numeric or numeric-edited items and 8 otherwise; the start is the
     * item's position and the length its storage length. Must run only after handleImportCopybook
     * has created importDialog, since it reads that dialog's prefix options.
     */
    private ColumnLayout createColumnDefinition(IItem item, String itemPath)
    {  
        DebugLog.log(logTag, "getFixedWidthColumnObject", "");        
        ColumnLayout cl = null;
        
        String fieldName  = item.getFieldName();
        int sortType = 8;
        if (item.getNumericClass() == Cb2xmlConstants.NumericClass.NUMERIC_EDITED || item.getNumericClass() == Cb2xmlConstants.NumericClass.NUMERIC_IN_COBOL)
        {
        	sortType = 5;
        }
                
        if (importDialog.isPrefixSelected())
        {
            fieldName = itemPath + importDialog.getDelimiter() + item.getFieldName();           
        }
         
        cl = new ColumnLayout(-1, layout.getIndex(), fieldName, 8, 1, item.getPosition(), item.getStorageLength(), sortType);
        
        return cl;
    }    
      
    /**
     * Does nothing while clean. Otherwise it copies the three option controls into the layout,
     * adds or updates the layout in the store, and replaces the stored columns for its index with
     * every row. It then notifies saveListener and clears dirty. If adding a new layout fails, it
     * returns early and the dialog stays dirty.
     */
    final void handleSave()
    {
        DebugLog.log(logTag, "handleSave", "");        

        if (dirty)
        {
            // problems are reported in popups; the save goes ahead regardless
            validateRows();

            layout.setEnabled(removeFirstRowBox.isSelected());
            // The selected combo index is used directly as the index into searchDelimiters.
            layout.setLineEnd(ImportDelimiters.searchDelimiters[separatorBox.getSelectedIndex()]);
            layout.setPrefix(objectNamesField.getText().trim());
            
            if (editMode)
            {
                if (layoutStore.addFixedWidthFormat(layout))
                {
                    this.editMode = false;
                    // The model takes the layout's index after the add, before the columns are
                    // saved under that index.
                    tableModel.setFormatId(layout.getIndex());
                }
                else
                {
                    return;
                }

            }
            else
            {
                layoutStore.updateFixedWidthFormat(layout);
            }

            // Rows are collected in table row order, the order shown, not sorted by start.
            ArrayList<ColumnLayout> list = new ArrayList<ColumnLayout>();
            int rc = table.getRowCount();

            for (int i = 0; i < rc; i++)
            {
                list.add(tableModel.getRow(i));
            }

            layoutStore.saveFixedWidthColumns(layout.getIndex(), list);

            if (saveListener != null)
            {
                saveListener.actionPerformed(new ActionEvent(this,
                                                             ActionEvent.ACTION_PERFORMED,
                                                             "FixedWidthLayoutDialog"));
            }

            dirty = false;
            saveButton.setEnabled(false);
        }     
    }    
    
    /**
     * Walks the rows in start order, keeping nextStart as the end of the last accepted row,
     * computed as start plus length. Each failing row shows its own warning and does not advance
     * nextStart. Example: rows (1,10) and (11,5) move nextStart to 11 and then 16, so a third row
     * starting at 15 warns. Returns true only when no row warned.
     */
    private boolean validateRows()
    {
        DebugLog.log(logTag, "handleValidation", "");    
        
        boolean rc = false; 
        boolean valid = true;
        int nextStart = 1;        
        int startPosition = 0;
        int length = 0;
        
        // a sorted view of the rows, so the start positions are checked in order
        SortTableModel stm = new SortTableModel(tableModel, 2);
  
        int rowCount = stm.getRowCount();
        
        for (int i=0; i<rowCount; i++)
        {  
            startPosition = (Integer) stm.getValueAt(i, 2);
            length = (Integer) stm.getValueAt(i, 3);                  
            
            if (startPosition < nextStart) 
            {
                new MessageDialog(this, 
                                  MessageFormat.format(bundle.getString("popup.error.startpositionlessthanpreivous"), stm.getValueAt(i, 0)),
                                  bundle.getString("popup.warning"), 
                                  JOptionPane.WARNING_MESSAGE,
                                  null);
                                
                valid = false;
            }
            else
            if ((startPosition + length) < nextStart)
            {
                new MessageDialog(this, 
                                  MessageFormat.format(bundle.getString("popup.error.startpositionpluslengthlessthanpreivous"), stm.getValueAt(i, 0)),
                                  bundle.getString("popup.warning"), 
                                  JOptionPane.WARNING_MESSAGE,
                                  null);
                                
                valid = false;
            }
            else
            {
                nextStart = startPosition + length;
            }
        }
         
        if (valid)
            rc = true;
            
        return rc;        
    }
    
    /**
     * Package-visible for the Escape and window-close listeners. When dirty, it asks whether to
     * save and lets SaveConfirmCallback handle the answer; otherwise it hides at once.
     */
    final void handleClose()
    {                  
        DebugLog.log(logTag, "handleClose", "");        

        if (dirty)
        {
            confirmDialog = new ConfirmDialog(this, bundle.getString("popup.warningnotsavedyourchanges") + "\n" + bundle.getString("popup.saveyourchanges"),
                                              bundle.getString("popup.warning"), 
                                              JOptionPane.YES_NO_OPTION,
                                              new SaveConfirmCallback(this));    
        }        
        else
        {
            hideDialog();
        }
    }
   
    /**
     * Re-enables the owner before hiding, undoing the constructor's disable; the dialog is hidden,
     * not disposed.
     */
    final void hideDialog()
    {
    	this.getOwner().setEnabled(true);
        this.setVisible(false);
    }    

	/**
	 * Enforces the minimum size by setting it back, changing only the dimension that is too small.
	 * Without large font, 700×800 becomes 760×800.
	 */
	@Override
	public void componentResized(ComponentEvent arg0) 
	{
		int newWidth = this.getWidth();
		int newHeight = this.getHeight();
	
		boolean resize = false;
		if (newWidth < this.minWidth + this.extraWidth)
		{
			resize = true;
			newWidth = this.minWidth + this.extraWidth;
		}
		if (newHeight < this.minHeight)
		{
			resize = true;
			newHeight = this.minHeight;
		}
		
		if (resize)
		{
			this.setSize(newWidth, newHeight);
		}
	}
	
	/**
	 * Only resizing matters; move, show and hide events are ignored.
	 */
	@Override
	public void componentMoved(ComponentEvent arg0) 
	{
		
	}

	@Override
	public void componentShown(ComponentEvent arg0) 
	{
		
	}

	@Override
	public void componentHidden(ComponentEvent arg0) 
	{
		
	}        
}
