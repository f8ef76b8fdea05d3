/*
 * Shows a sortable, single-selection table of named message properties (name, typed value, type
 * index) and lets the user add, edit and delete them through buttons, a popup menu or a
 * double-click. Data enters through setMQMessage or setPropertyData into the NamedPropertyModel
 * and leaves through getPropertyData. All dialogs share one name field, value field and type combo
 * box, so their content carries over until a handler resets it. After each model change a Runnable
 * is queued on the event thread to fire a data change and reselect a row. Add, edit and delete
 * also set the dirty flag and call parentDialog.build().
 */
package com.calvovia.mq.gui.panels;

import com.calvovia.common.gui.util.ButtonSizer;
import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.app.core.renderer.AlignedCellRenderer;
import com.calvovia.app.core.renderer.HeaderCellRenderer;
import com.calvovia.dialogs.BaseDialog;
import com.calvovia.mq.NamedProperty;
import com.calvovia.mq.model.NamedPropertyModel;
import com.calvovia.swing.ImageButton;
import com.calvovia.swing.MenuItemFactory;
import com.calvovia.ui.focus.FocusRequestListener;
import com.ibm.mq.MQMessage;

import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableRowSorter;

import net.miginfocom.layout.AC;
import net.miginfocom.layout.CC;
import net.miginfocom.layout.LC;
import net.miginfocom.swing.MigLayout;

public class NamedPropertyPanel extends JPanel implements ActionListener {
   private final String className = "NamedPropertyPanel";
   private final int defaultPropertyType = 8;
   private BaseDialog parentDialog;
   private boolean dirty = false;
   /**
    * Shared by every instance and read by HeaderViewport. myInit overwrites it with the header
    * font size plus 12, so a 12-point font gives 24 pixels.
    */
   static int headerHeight = 12;
   NamedPropertyModel tableModel;
   JTable table;
   private TableRowSorter sorter;
   /**
    * nameField, valueField and typeComboBox are created once in myInit and are placed into each
    * new form that createNamedPropertyPanel builds.
    */
   private JTextField nameField;
   private JTextField valueField;
   private JComboBox typeComboBox;
   private JButton addButton;
   JButton editButton;
   JButton deleteButton;
   JPopupMenu popupMenu;
   private ResourceBundle messages;

   /**
    * Uses 525 as the table's minimum width; the other constructor takes that width as a parameter.
    */
   public NamedPropertyPanel(BaseDialog baseDialog, ResourceBundle messages) {
      this.parentDialog = baseDialog;
      this.messages = messages;
      this.myInit(525);
      this.addPopup();
   }

   public NamedPropertyPanel(int i, BaseDialog b, ResourceBundle messages) {
      this.parentDialog = b;
      this.messages = messages;
      DebugLog.debug("NamedPropertyPanel", "<init>", "");
      this.myInit(i);
      this.addPopup();
   }

   /**
    * Builds the layout, table, sorter, header and buttons. i is the minimum width, in pixels,
    * given to the table's scroll pane.
    */
   private void myInit(int i) {
      DebugLog.debug("NamedPropertyPanel", "myInit", "");
      LC lc = (new LC()).insets("12");
      AC ac = new AC();
      int growIndex = 10;
      // The row constraints give a grow weight of 100 to row index 10.
      AC grow = (new AC()).grow(100.0F, growIndex);
      this.setLayout(new MigLayout(lc, ac, grow));
      this.tableModel = new NamedPropertyModel(this.messages);
      this.table = new JTable(this.tableModel);
      Font font = this.table.getTableHeader().getFont();
      // Rows start sorted ascending on column 0 and are re-sorted whenever the model reports an
      // update. At most two sort keys are kept when the user clicks further headers.
      this.sorter = new TableRowSorter(this.tableModel);
      List keys = new ArrayList();
      keys.add(new RowSorter.SortKey(0, SortOrder.ASCENDING));
      this.sorter.setSortKeys(keys);
      this.sorter.setSortsOnUpdates(true);
      this.sorter.setMaxSortKeys(2);
      this.table.setRowSorter(this.sorter);
      // Layout direction follows the default locale; the same check is repeated for the panel,
      // popup menu, combo box and form.
      if(ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) {
         this.table.applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
      } else {
         this.table.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
      }

      // 0 is ListSelectionModel.SINGLE_SELECTION, so getSelectedRow in the edit and delete
      // handlers names the only selected row.
      this.table.setSelectionMode(0);
      this.table.getTableHeader().setReorderingAllowed(false);
      // Header cells use HeaderCellRenderer, centred, since alignment 0 is SwingConstants.CENTER.
      this.table.getTableHeader().setDefaultRenderer(new HeaderCellRenderer());
      ((DefaultTableCellRenderer)this.table.getTableHeader().getDefaultRenderer()).setHorizontalAlignment(0);
      // 20 and 30 are the as-needed vertical and horizontal scroll bar policies.
      JScrollPane jScrollPane = new JScrollPane(this.table, 20, 30);
      this.add(jScrollPane, (new CC()).spanY().growY().spanX(2).minWidth("" + i).minHeight("400"));
      // HeaderViewport reads this value as its preferred height.
      headerHeight = font.getSize() + 12;
      jScrollPane.setColumnHeader(new HeaderViewport(this));
      this.table.addMouseListener(new TableMouseHandler(this));
      this.sizeOutColumns();
      // All three buttons get one common size: the widest label width plus 55 pixels, but at least
      // 90, and 25 high. For example, label widths 30, 28 and 40 give 95, and widths all below 35
      // give 90.
      int length = ButtonSizer.getTextWidth(this.messages.getString("button.add"), new JButton());
      int editWidth = ButtonSizer.getTextWidth(this.messages.getString("button.edit"), new JButton());
      int deleteWidth = ButtonSizer.getTextWidth(this.messages.getString("button.delete"), new JButton());
      if(editWidth > length) {
         length = editWidth;
      }

      if(deleteWidth > length) {
         length = deleteWidth;
      }

      length += 55;
      if(length < 90) {
         length = 90;
      }

      Dimension dimension = new Dimension(length, 25);
      // Each button gets this panel and an action command that actionPerformed dispatches on; the
      // popup menu uses the same three commands.
      this.addButton = new ImageButton(this.messages.getString("button.add"), this, "images/16/user-new.png", dimension, true, "AddRow");
      this.add(this.addButton, "gaptop 40, gapright 10, wrap");
      this.editButton = new ImageButton(this.messages.getString("button.edit"), this, "images/16/edit-2.png", dimension, false, "EditRow");
      this.add(this.editButton, "gapright 10, wrap");
      this.deleteButton = new ImageButton(this.messages.getString("button.delete"), this, "images/16/dialog-cancel-4.png", dimension, false, "DeleteRow");
      this.add(this.deleteButton, "gapright 10, wrap");
      // 32 columns sets each field's preferred width.
      this.nameField = new JTextField("", 32);
      this.valueField = new JTextField("", 32);
      this.typeComboBox = this.createPropertyTypeComboBox();
      if(ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) {
         this.applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
      } else {
         this.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
      }

   }

   /**
    * Requires the model to have at least three columns. The first two get orientation-aware
    * AlignedCellRenderers, and the third is sized by sizeColumn.
    */
   private void sizeOutColumns() {
      DebugLog.debug("NamedPropertyPanel", "sizeOutColumns", "");
      TableColumnModel columnModel = this.table.getColumnModel();
      Object defaultRenderer = null;
      columnModel.getColumn(0).setCellRenderer(new AlignedCellRenderer(ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()));
      columnModel.getColumn(1).setCellRenderer(new AlignedCellRenderer(ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()));
      this.sizeColumn(2, columnModel, 16, 110);
   }

   /**
    * Sets column i's preferred and maximum width to its header text width plus padding i1, but not
    * less than i2, then gives it a default AlignedCellRenderer. For column 2, with padding 16 and
    * floor 110, a header 40 pixels wide gives 110 and one 120 wide gives 136.
    */
   private void sizeColumn(int i, TableColumnModel tableColumnModel, int i1, int i2) {
      TableColumn tableColumn = tableColumnModel.getColumn(i);
      int i3 = ButtonSizer.getTextWidth(this.table.getModel().getColumnName(i), this.table.getTableHeader()) + i1;
      tableColumn.setPreferredWidth(i3 > i2?i3:i2);
      tableColumn.setMaxWidth(i3 > i2?i3:i2);
      tableColumn.setCellRenderer(new AlignedCellRenderer());
   }

   /**
    * Replaces the model content from the message, then schedules a refresh that selects the first
    * row.
    */
   public void setMQMessage(MQMessage mQMessage) {
      DebugLog.debug("NamedPropertyPanel", "setMQData", "");
      this.tableModel.loadFromMessage(mQMessage);
      this.commonSetData();
   }

   /**
    * Replaces the model content with the given list, then takes the same refresh path as
    * setMQMessage.
    */
   public void setPropertyData(ArrayList arrayList) {
      DebugLog.debug("NamedPropertyPanel", "setNPData", "");
      this.tableModel.setTableData(arrayList);
      this.commonSetData();
   }

   /**
    * The refresh and first-row selection run later on the event thread through
    * RefreshSelectFirstTask. With an empty model, the edit and delete buttons stay as they were.
    */
   private void commonSetData() {
      DebugLog.debug("NamedPropertyPanel", "commonSetData", "");
      SwingUtilities.invokeLater(new RefreshSelectFirstTask(this));
   }

   public ArrayList getPropertyData() {
      DebugLog.debug("NamedPropertyPanel", "getNPData", "");
      return this.tableModel.getAllRows();
   }

   /**
    * The popup items use the same labels, icons and action commands as the buttons, so both paths
    * end in actionPerformed.
    */
   private void addPopup() {
      DebugLog.debug("NamedPropertyPanel", "addPopup", "");
      this.popupMenu = new JPopupMenu();
      this.popupMenu.add(MenuItemFactory.createMenuItemWithIcon(this.messages.getString("button.add"), "images/16/user-new.png", this, "AddRow", 0, 0, true));
      this.popupMenu.addSeparator();
      this.popupMenu.add(MenuItemFactory.createMenuItemWithIcon(this.messages.getString("button.edit"), "images/16/edit-2.png", this, "EditRow", 0, 0, true));
      this.popupMenu.addSeparator();
      this.popupMenu.add(MenuItemFactory.createMenuItemWithIcon(this.messages.getString("button.delete"), "images/16/dialog-cancel-4.png", this, "DeleteRow", 0, 0, true));
      if(ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) {
         this.popupMenu.applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
      } else {
         this.popupMenu.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
      }

   }

   /**
    * Commands other than the three shown are ignored.
    */
   public void actionPerformed(ActionEvent actionEvent) {
      String string = actionEvent.getActionCommand();
      DebugLog.debug("NamedPropertyPanel", "actionPerformed", "actionCmd=" + string);
      if(string.equals("AddRow")) {
         this.handleAdd();
      } else if(string.equals("EditRow")) {
         this.handleEdit();
      } else if(string.equals("DeleteRow")) {
         this.handleDelete();
      }

   }

   /**
    * Item order defines the type index: 0 boolean, 1 byte, 2 byte string, 3 double, 4 float, 5
    * int, 6 long, 7 short, 8 string. createValueObject switches on this index, and handleEdit uses
    * a property's stored type as the selected index, so reordering items changes what each type
    * means.
    */
   private JComboBox createPropertyTypeComboBox() {
      DebugLog.debug("NamedPropertyPanel", "createPropertyTypeCB", "");
      Dimension dimension = new Dimension();
      dimension.setSize(140, 25);
      JComboBox jComboBox = new JComboBox();
      jComboBox.addItem(this.messages.getString("cb.boolean"));
      jComboBox.addItem(this.messages.getString("cb.byte"));
      jComboBox.addItem(this.messages.getString("cb.bytestring"));
      jComboBox.addItem(this.messages.getString("cb.double"));
      jComboBox.addItem(this.messages.getString("cb.float"));
      jComboBox.addItem(this.messages.getString("cb.int"));
      jComboBox.addItem(this.messages.getString("cb.long"));
      jComboBox.addItem(this.messages.getString("cb.short"));
      jComboBox.addItem(this.messages.getString("radio.string"));
      // String, at index 8, is selected by default.
      jComboBox.setSelectedIndex(8);
      jComboBox.setEditable(false);
      jComboBox.setPreferredSize(dimension);
      if(ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) {
         jComboBox.applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
      } else {
         jComboBox.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
      }

      return jComboBox;
   }

   /**
    * Builds a new three-row form on each call around the shared fields. Because a Swing component
    * has only one parent, adding them here moves them out of any earlier form.
    */
   private JPanel createNamedPropertyPanel() {
      DebugLog.debug("NamedPropertyPanel", "createNPPanel", "");
      JPanel jPanel = new JPanel(new MigLayout(new LC(), new AC(), new AC()));
      jPanel.add((new JLabel(this.messages.getString("dialog.name") + ":")));
      jPanel.add(this.nameField, "wrap");
      jPanel.add((new JLabel(this.messages.getString("dialog.value") + ":")));
      jPanel.add(this.valueField, "wrap");
      jPanel.add((new JLabel(this.messages.getString("dialog.propertytype") + ":")));
      jPanel.add(this.typeComboBox, "wrap para");
      if(ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) {
         jPanel.applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
      } else {
         jPanel.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
      }

      return jPanel;
   }

   /**
    * Shows the add form until the user cancels, or presses OK with a non-empty name; OK with an
    * empty name shows the form again. The type combo box is not reset, so it keeps the type last
    * chosen.
    */
   private void handleAdd() {
      DebugLog.debug("NamedPropertyPanel", "handleAdd", "");
      boolean genContentPanel = true;
      JPanel genContentPanel_ = this.createNamedPropertyPanel();
      // Name and value are cleared before each add because the fields are shared with the edit
      // form.
      this.nameField.setText("");
      this.valueField.setText("");

      // Keep prompting until a name is entered or the dialog is cancelled
      while(genContentPanel == true) {
         this.nameField.addAncestorListener(new FocusRequestListener());
         // Option type 2 is OK/Cancel and message type 3 is a question. A result of 0 means OK;
         // anything else, including closing the window, ends the loop.
         int player = JOptionPane.showOptionDialog(this.parentDialog, genContentPanel_, this.messages.getString("dialog.addnamedproperty"), 2, 3, null, (Object[])null, (Object)null);
         if(player == 0) {
            String string = this.nameField.getText();
            if(!"".equals(string) && string != null) {
               Object namedPropObject = this.createValueObject();
               // -1 means no item is selected, and the type falls back to string.
               int selectedIndex = this.typeComboBox.getSelectedIndex();
               if(selectedIndex == -1) {
                  selectedIndex = 8;
               }

               // The new row is selected later on the event thread by SelectLastRowTask, which
               // picks the last row in view order.
               this.tableModel.addRow(new NamedProperty(string, namedPropObject, selectedIndex, this.messages));
               SwingUtilities.invokeLater(new SelectLastRowTask(this));
               this.editButton.setEnabled(true);
               this.deleteButton.setEnabled(true);
               genContentPanel = false;
               this.dirty = true;
               this.parentDialog.build();
            }
         } else {
            genContentPanel = false;
         }
      }

   }

   /**
    * Package-visible so TableMouseHandler can call it on a double-click. Does nothing when no row
    * is selected.
    */
   final void handleEdit() {
      DebugLog.debug("NamedPropertyPanel", "handleEdit", "");
      int selectedRow = this.table.getSelectedRow();
      if(selectedRow != -1) {
         int tableViewRow = this.table.getSelectedRow();
         // The selected index is in view order. It is converted to the model index because the
         // sorter can reorder rows.
         int tableModelRow = this.table.convertRowIndexToModel(tableViewRow);
         DebugLog.debug("NamedPropertyPanel", "handleEdit", "Selected Row in view:  " + tableViewRow + " : Selected Row in model: " + tableModelRow);
         DebugLog.debug("NamedPropertyPanel", "handleEdit", "Selected Row in view:  " + (String)this.table.getValueAt(tableViewRow, 0)
            + " : Selected Row in model: " + (String)this.tableModel.getValueAt(tableModelRow, 0));
         NamedProperty namedProperty = this.tableModel.getNamedProperty(tableModelRow);
         String name = namedProperty.getName();
         Object namedPropObject = namedProperty.getValue();
         int type = namedProperty.getType();
         boolean genContentPanel = true;
         JPanel genContentPanel_ = this.createNamedPropertyPanel();
         // The value is compared as formatted text. Doubles and floats display with four decimals,
         // for example 1234.5 as "1234.5000".
         String originalValue = this.valueToString(namedProperty.getValue());
         this.nameField.setText(name);
         this.valueField.setText(originalValue);
         // The stored type is used directly as the combo box index, which depends on the item
         // order set in createPropertyTypeComboBox.
         this.typeComboBox.setSelectedIndex(type);

         // Keep prompting until a changed entry is saved or the dialog is cancelled
         while(genContentPanel == true) {
            int player = JOptionPane.showOptionDialog(this.parentDialog, genContentPanel_, this.messages.getString("dialog.editnamedproperty"), 2, 3, null, (Object[])null, (Object)null);
            if(player == 0) {
               String string = this.nameField.getText();
               String string1 = this.valueField.getText();
               int index = this.typeComboBox.getSelectedIndex();
               // With no selection, the original type is kept.
               if(index == -1) {
                  index = type;
               }

               // OK with an empty name, or with name, type and value text all unchanged, leaves
               // genContentPanel true, so the form is shown again.
               if(!"".equals(string) && string != null) {
                  boolean typeChanged = type != index;
                  boolean nameUnchanged = name.equals(string);
                  boolean valueChanged = !originalValue.equals(string1);
                  if(!nameUnchanged || typeChanged || valueChanged) {
                     DebugLog.debug("NamedPropertyPanel", "handleEdit", "handleEdit() - update values");
                     // The value object is rebuilt from the form, so a type change converts the
                     // text; for example, "3.5" under int becomes 0.
                     namedPropObject = this.createValueObject();
                     this.tableModel.setRow(tableModelRow, new NamedProperty(string, namedPropObject, index, this.messages));
                     // selectedRow is the view index from before the save; SelectRowTask selects
                     // that view position again after the data change.
                     SwingUtilities.invokeLater(new SelectRowTask(this, selectedRow));
                     genContentPanel = false;
                     this.dirty = true;
                     this.parentDialog.build();
                  }
               }
            } else {
               genContentPanel = false;
            }
         }

      }
   }

   /**
    * Asks for confirmation, naming the property, before removing the selected row from the model.
    */
   private void handleDelete() {
      DebugLog.debug("NamedPropertyPanel", "handleDelete", "");
      int selectedRow = this.table.getSelectedRow();
      if(selectedRow != -1) {
         // Converted to the model index because the sorter can reorder rows.
         int modelRow = this.table.convertRowIndexToModel(selectedRow);
         NamedProperty namedProperty = this.tableModel.getNamedProperty(modelRow);
         String message = this.messages.getString("dialog.deletenamedproperty") + ": \'" + namedProperty.getName() + "\'";
         // Option type 0 is Yes/No; only a result of 0, Yes, removes the row.
         int yeseNoCancel = JOptionPane.showConfirmDialog(this.parentDialog, message, this.messages.getString("button.delete"), 0);
         if(yeseNoCancel == 0) {
            this.tableModel.removeRow(modelRow);
            SwingUtilities.invokeLater(new RefreshTask(this));
            // Once the last row is gone, edit and delete are disabled. This handler selects no
            // row.
            if(this.tableModel.getRowCount() < 1) {
               this.editButton.setEnabled(false);
               this.deleteButton.setEnabled(false);
            }

            this.dirty = true;
            this.parentDialog.build();
         }
      }

   }

   /**
    * Converts the value field text into an object of the type selected in the combo box. Numeric
    * types trim the text and fall back to zero of their type when parsing fails. For example,
    * "12a" as int or "40000" as short give 0, while " 42 " as int gives 42.
    */
   private Object createValueObject() {
      DebugLog.debug("NamedPropertyPanel", "createValueObject", "");
      Object object = new Object();
      String text = this.valueField.getText();
      switch(this.typeComboBox.getSelectedIndex()) {
      case 0:
         // Only the exact lowercase, untrimmed "true" gives true; "TRUE" or " true" give false.
         if("true".equals(text)) {
            object = true;
         } else {
            object = false;
         }
         break;
      case 1:
         try {
            if(text.length() > 0) {
               object = new Byte((byte)text.charAt(0));
            } else {
               object = new Byte((byte)0);
            }
         } catch (NumberFormatException numberFormatException) {
            object = new Byte((byte)0);
         }
         break;
      case 2:
         try {
            if(text.length() > 0) {
               // The text is encoded with the platform default charset, without trimming.
               object = text.getBytes();
            } else {
               // Empty text gives an empty array.
               object = new byte[0];
            }
         } catch (NumberFormatException numberFormatException1) {
            object = new Byte((byte)0);
         }
         break;
      case 3:
         try {
            // Accepts the forms Double.valueOf parses, so "1e3" gives 1000.0.
            object = Double.valueOf(text.trim());
         } catch (NumberFormatException numberFormatException2) {
            object = 0.0;
         }
         break;
      case 4:
         try {
            object = new Float(text.trim());
         } catch (NumberFormatException numberFormatException3) {
            object = new Float(0.0F);
         }
         break;
      case 5:
         try {
            object = new Integer(text.trim());
         } catch (NumberFormatException numberFormatException4) {
            object = new Integer(0);
         }
         break;
      case 6:
         try {
            object = new Long(text.trim());
         } catch (NumberFormatException numberFormatException5) {
            object = new Long(0L);
         }
         break;
      case 7:
         try {
            object = new Short(text.trim());
         } catch (NumberFormatException numberFormatException6) {
            object = new Short((short)0);
         }
         break;
      case 8:
         // Strings are stored untrimmed.
         object = new String(text);
      }

      return object;
   }

   /**
    * Turns a stored value into the text shown in the edit form, choosing the branch by the value's
    * runtime class. Any other class, and null, give an empty string.
    */
   private String valueToString(Object object) {
      DebugLog.debug("NamedPropertyPanel", "convertValueToString", "");
      // No grouping and always a '.' separator, so createValueObject can parse the text back. For
      // example, 0 gives "0.0000".
      DecimalFormat decimalFormat = new DecimalFormat("0.0000", DecimalFormatSymbols.getInstance(Locale.ROOT));
      String string = "";
      if(object instanceof Boolean) {
         string = ((Boolean)object).toString();
      } else if(object instanceof Byte) {
         string = ((Byte)object).toString();
      } else if(object instanceof byte[]) {
         // Decoded with the platform default charset, the same one getBytes uses in
         // createValueObject.
         string = new String((byte[])((byte[])object));
      } else if(object instanceof Double) {
         string = decimalFormat.format(((Double)object).doubleValue());
      } else if(object instanceof Float) {
         string = decimalFormat.format(((Float)object).floatValue());
      } else if(object instanceof Integer) {
         string = ((Integer)object).toString();
      } else if(object instanceof Long) {
         string = ((Long)object).toString();
      } else if(object instanceof Short) {
         string = ((Short)object).toString();
      } else if(object instanceof String) {
         string = (String)object;
      }

      return string;
   }

   /**
    * Set by add, edit and delete, and cleared only by clearDirty.
    */
   public boolean isDirty() {
      DebugLog.debug("NamedPropertyPanel", "isDirty", "");
      return this.dirty;
   }

   public void clearDirty() {
      DebugLog.debug("NamedPropertyPanel", "clearDirty", "");
      this.dirty = false;
   }
}
