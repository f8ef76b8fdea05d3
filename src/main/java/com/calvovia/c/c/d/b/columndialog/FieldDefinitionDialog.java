/*
 * This non-modal form edits one fixed-width column: its name, type, endianness, start position,
 * length and sort type, filled in first from a ColumnLayout. While it is open it disables its
 * owner itself, and close() enables the owner again on each way out: OK, Cancel, Escape or the
 * window's close box. On OK, handleOk checks the name against the other rows of the table and
 * parses both numbers, then fires the listener given to setActionListener; that listener reads the
 * values back through getColumnDefinition. Choosing a type other than the one at lengthTypeIndex
 * locks the length field, and fills it in for type codes 3 to 7.
 */
package com.calvovia.c.c.d.b.columndialog;

import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

import net.miginfocom.layout.AC;
import net.miginfocom.layout.LC;
import net.miginfocom.swing.MigLayout;

import com.calvovia.userformats.UserFormatsDatabase;
import com.calvovia.dialog.MessageDialog;
import com.calvovia.codec.option.format.ColumnLayout;
import com.calvovia.codec.option.format.LineFormat;
import com.calvovia.swing.ImageButton;
import com.calvovia.swing.NonEditableComboBox;
import com.calvovia.c.c.ui.tablemodel.FixedWidthColumnTableModel;
import com.calvovia.common.gui.util.ButtonSizer;
import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.common.LabelledCode;
import com.calvovia.common.constants.CodeTable;

public class FieldDefinitionDialog extends JDialog implements ActionListener {
	private final String logTag = "FixedWidthFieldDialog";
	private final int defaultWidth = 300;
	private final int defaultHeight = 300;

	/**
	 * This combo index keeps the length editable, and the type combo box starts on it.
	 */
	private final int lengthTypeIndex = CodeTable.TYPE_COMBOBOX_SELECTION[8];
	/**
	 * The sort combo box starts on this index; it comes from the same table entry as
	 * lengthTypeIndex.
	 */
	private final int sortTypeIndex = CodeTable.TYPE_COMBOBOX_SELECTION[8];

	private ActionListener actionListener;
	private LineFormat fieldFormat;
	/**
	 * The value -1 means a new column, so handleOk skips no row when it looks for duplicate names.
	 */
	private int editRowIndex = -1;
	private FixedWidthColumnTableModel tableModel;

	/**
	 * These are package-visible so that DialogKeyHandler can compare a key event's source with
	 * them.
	 */
	JButton okButton, cancelButton;
	private JTextField nameField;
	private NonEditableComboBox typeComboBox;
	private JLabel endiannessLabel;
	private NonEditableComboBox endiannessComboBox;
	private JTextField startPositionField;
	private JTextField lengthField;
	private NonEditableComboBox sortTypeComboBox;

	/**
	 * Every label, button text and error text in the form comes from this bundle.
	 */
	private ResourceBundle messages = null;

	/**
	 * 	Constructor
	 * 
	 * @param field
	 * @param column
	 * @param editRowIndex
	 * @param tableModel2
	 * @param database
	 * @param p
	 * @param title
	 * @param messages
	 */
	public FieldDefinitionDialog(LineFormat field, ColumnLayout column, int editRowIndex, FixedWidthColumnTableModel tableModel2, UserFormatsDatabase database, JDialog p, String title, ResourceBundle messages) {
		// The last argument, false, makes the dialog non-modal; the owner is blocked by hand
		// further down instead.
		super(p, title, false);

		fieldFormat = field;
		this.editRowIndex = editRowIndex;
		tableModel = tableModel2;
		this.messages = messages;

		DebugLog.log(logTag, "<init>", "");
		/*
		 *  Initialize the Dialog
		 */
		if (title == null)
			setTitle(messages.getString("dialog.addfielddefinition"));

		// pack() at the end of the constructor replaces this size with the layout's preferred
		// size.
		setSize(defaultWidth, defaultHeight);

		LC lc = new LC();
		AC columns = new AC();
		AC rows = new AC();

		/* Create the layout manager */
		MigLayout layout = new MigLayout(lc, columns, rows);

		this.setLayout(layout);

		/* Add the components to the container */
		this.add(new JLabel(messages.getString("dialog.fieldname") + ":"));
		nameField = new JTextField("", 32);
		// The text field spans two cells and then starts a new row, like the combo boxes below it.
		this.add(nameField, "span 2, wrap");

		/* 
		 * COLUMN TYPE 
		 */
		add(new JLabel(messages.getString("dialog.type") + ":"));
		// This first selection is overwritten later from the column being edited.
		typeComboBox = new NonEditableComboBox(database.getColumnTypes(), this, lengthTypeIndex, new Dimension(120, 25), true);
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) {
			typeComboBox.applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		} else {
			typeComboBox.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		}
		add(typeComboBox, "span 2, wrap");

		/* 
		 * ENDIANNESS
		 */
		endiannessLabel = new JLabel(messages.getString("dialog.endianness") + ":");
		// The label stays disabled until handleSettingEndiannessState checks the chosen type.
		endiannessLabel.setEnabled(false);
		add(endiannessLabel);
		String[] endBA = new String[] {messages.getString("dialog.little"), messages.getString("dialog.big") };
		// Index 0 is the first entry in endBA, so the box starts on that choice.
		endiannessComboBox = new NonEditableComboBox(endBA, this, 0, new Dimension(90, 25), false);
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) {
			endiannessComboBox.applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		} else {
			endiannessComboBox.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		}

		add(endiannessComboBox, "span 2, wrap");

		/* 
		 * Start Position
		 */
		add(new JLabel(messages.getString("dialog.startposition") + ":"));
		startPositionField = new JTextField("", 8);
		add(startPositionField, "wrap");

		/* 
		 * LENGTH
		 */
		add(new JLabel(messages.getString("dialog.length") + ":"));
		lengthField = new JTextField("", 8);
		add(lengthField, "wrap");

		/* 
		 * SORT TYPE
		 */
		add(new JLabel(messages.getString("dialog.typefortablesorting") + ":"));
		sortTypeComboBox = new NonEditableComboBox(database.getColumnTypes(), this, sortTypeIndex, new Dimension(120, 25), true);
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) {
			sortTypeComboBox.applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		} else {
			sortTypeComboBox.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		}
		// "para" adds a paragraph gap before the button row.
		add(sortTypeComboBox, "span 2, wrap para");

		// The number fields line up on the trailing side: right in left-to-right locales, left
		// otherwise.
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) {
			startPositionField.setHorizontalAlignment(SwingConstants.RIGHT);
			lengthField.setHorizontalAlignment(SwingConstants.RIGHT);
		} else {
			lengthField.setHorizontalAlignment(SwingConstants.LEFT);
			startPositionField.setHorizontalAlignment(SwingConstants.LEFT);
		}

		/*
		 * Add buttons
		 */
		int okWidth = ButtonSizer.getTextWidth(messages.getString("button.ok"), new JButton());
		int cancelWidth = ButtonSizer.getTextWidth(messages.getString("button.cancel"), new JButton());

		// Both buttons get the wider text's width plus 55, with a floor of 90. For example, widths
		// 40 and 30 give 95, while widths 20 and 15 give 75, which is raised to 90.
		if (cancelWidth > okWidth) {
			okWidth = cancelWidth;
		}
		okWidth += 55;
		if (okWidth < 90) {
			okWidth = 90;
		}
		Dimension d = new Dimension(okWidth, 25);

		// The button panel reuses the same constraint objects as the dialog.
		JPanel cbPanel = new JPanel(new MigLayout(lc, columns, rows));
		okButton = new ImageButton(messages.getString("button.ok"), this, "images/16/dialog-apply.png", d, true, "Ok");
		// "skip" leaves the panel's first cell empty, so OK goes in the second cell.
		cbPanel.add(okButton, "skip");

		cancelButton = new ImageButton(messages.getString("button.cancel"), this, "images/16/dialog-disable.png", d, true, "CloseCmd");
		cbPanel.add(cancelButton);

		// The panel skips the label column and sits under the input fields.
		this.add(cbPanel, "skip, wrap");

		/* 
		 *  Set the existing fields
		 */
		nameField.setText(column.getTitle());
		DebugLog.log(logTag, "<init>", "fwco.getType()=" + column.getWidth());
		DebugLog.log(logTag, "<init>", "FormatColumnConstants.TYPE_COMBOBOX_SELECTION[fwco.getType()]=" + CodeTable.TYPE_COMBOBOX_SELECTION[column.getWidth()]);
		// The column's getWidth value is an index into CodeTable.TYPE_COMBOBOX_SELECTION; a value
		// outside that array throws here.
		typeComboBox.setSelectedIndex(CodeTable.TYPE_COMBOBOX_SELECTION[column.getWidth()]);
		// This runs after the type is set, so the endianness controls match the type before their
		// own selection is restored.
		handleSettingEndiannessState();
		// getPadding is used directly as the endianness combo box index.
		endiannessComboBox.setSelectedIndex(column.getPadding());
		// The start position is always filled in, even when it is 0.
		startPositionField.setText(column.getSpacing() + "");
		// An offset of 0 leaves the length field as it is, rather than showing 0.
		if (column.getOffset() != 0) {
			lengthField.setText(column.getOffset() + "");
		}
		// getHeight goes through the same table to choose the sort type.
		sortTypeComboBox.setSelectedIndex(CodeTable.TYPE_COMBOBOX_SELECTION[column.getHeight()]);
		/* 
		 * Add the key listener
		 */
		DialogKeyHandler keylistener = new DialogKeyHandler(this);

		// The handler is added to the dialog and six of its parts; the endianness and sort combo
		// boxes do not get it.
		addKeyListener(keylistener);
		nameField.addKeyListener(keylistener);
		typeComboBox.addKeyListener(keylistener);
		startPositionField.addKeyListener(keylistener);
		lengthField.addKeyListener(keylistener);
		okButton.addKeyListener(keylistener);
		cancelButton.addKeyListener(keylistener);

		// The close box then goes only through DialogWindowHandler to close(), so the owner is
		// enabled again.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new DialogWindowHandler(this));

		/* 
		 *  Disable the parent
		 */
		Component parent = getOwner();
		// Disabling the owner stands in for modality; close() is the matching call that enables it
		// again.
		parent.setEnabled(false);

		/* 
		 *  Position the dialog
		 */
		if (p != null) {
			setLocationRelativeTo(p);
		}
		// This is applied after every child is added, so the whole tree gets the locale's
		// orientation.
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) {
			this.applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		} else {
			this.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		}
		pack();
	}

	/**
	 * 	Set the Action Listener
	 * 
	 * @param aListener
	 */
	public void setActionListener(ActionListener aListener) {
		// If no listener is set, a valid OK just closes the dialog.
		actionListener = aListener;
	}

	/**
	 * 	Returns the FixedWidthColumnObject
	 * 
	 * @return ColumnDefinition
	 */
	public ColumnLayout getColumnDefinition() {
		DebugLog.log(logTag, "getFixedWidthColumnObject", "");

		// These zeros stay in place when a field does not parse; for example, "" or "12a" gives 0.
		int startPosition = 0;
		int length = 0;
		// Combo box items are cast to LabelledCode, and only their code goes into the result.
		LabelledCode type = (LabelledCode) typeComboBox.getSelectedItem();
		LabelledCode sort = (LabelledCode) sortTypeComboBox.getSelectedItem();

		try {
			startPosition = Integer.parseInt(startPositionField.getText());
		} catch (Exception e) {
			// do nothing
		}
		try {
			length = Integer.parseInt(lengthField.getText());
		} catch (Exception e) {
			// do nothing
		}
		// The id is -1 and the index comes from fieldFormat; endianness is passed as the combo box
		// index, not as a code.
		return new ColumnLayout(-1, fieldFormat.getIndex(), nameField.getText().trim(), type.code, endiannessComboBox.getSelectedIndex(), startPosition, length, sort.code);
	}

	/**
	 * 	Handle the button press events
	 * 
	 * @param evt
	 */
	public void actionPerformed(ActionEvent evt) {
		Object source = evt.getSource();
		String command = evt.getActionCommand();

		DebugLog.log(logTag, "actionPerformed", source.toString());
		// "Ok" and "CloseCmd" are the commands given to the two ImageButtons; any other source
		// except the type combo box is ignored.
		if (command.equals("Ok")) {
			handleOk();
		} else if (command.equals("CloseCmd")) {
			close();
		} else if (source == typeComboBox) {
			DebugLog.log(logTag, "actionPerformed", "clicked typeCB");
			handleSettingLength();
		}
	}

	private void handleSettingLength() {
		DebugLog.log(logTag, "handleSettingLength", "");

		// Endianness is updated first, so both controls follow the same type change.
		handleSettingEndiannessState();

		/* 
		 *  Set the sensitivity of the length field depending 
		 *  on the type chosen
		 */
		if (lengthTypeIndex == typeComboBox.getSelectedIndex()) {
			lengthField.setEnabled(true);
		} else {
			lengthField.setEnabled(false);
			LabelledCode type = (LabelledCode) typeComboBox.getSelectedItem();

			// For example, codes 3 and 6 give 8, 4 and 5 give 4, and 7 gives 2; any other code
			// keeps the earlier text, which is now read-only.
			if (type.code == 3) {
				lengthField.setText("8");
			} else if (type.code == 4) {
				lengthField.setText("4");
			} else if (type.code == 5) {
				lengthField.setText("4");
			} else if (type.code == 6) {
				lengthField.setText("8");
			} else if (type.code == 7) {
				lengthField.setText("2");
			}
		}
	}

	private void handleSettingEndiannessState() {
		DebugLog.log(logTag, "handleSettingEndiannessState", "");

		/* 
		 *  Set the sensitivity of the endianness field depending 
		 *  on the type chosen
		 */
		LabelledCode type = (LabelledCode) typeComboBox.getSelectedItem();
		// Endianness is enabled for the same codes, 3 to 7, that get a fixed length.
		if ((type.code == 3) || (type.code == 4)
				|| (type.code == 5) || (type.code == 6)
				|| (type.code == 7)) {
			endiannessLabel.setEnabled(true);
			endiannessComboBox.setEnabled(true);
		} else {
			endiannessLabel.setEnabled(false);
			endiannessComboBox.setEnabled(false);
		}
	}

	/**
	 * 	Handle the OK button
	 */
	final void handleOk() {
		DebugLog.log(logTag, "handleOk", "");

		boolean valid = true;
		boolean lengthValid = true;

		/* BEGIN field name check */
		String name = nameField.getText().trim();
		// A blank or all-whitespace name shows an error and leaves the dialog open.
		if ((name == null) || ("".equals(name))) {
			new MessageDialog(this, messages.getString("popup.error.missingfieldname"), messages.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);
			return;
		}
		/* 
		 *  Check through the table to make sure the name isn't already 
		 *  used 
		 */
		for (int ix = 0; ix < tableModel.getRowCount(); ix++) {
			// When editing, the row's own name does not count as a clash.
			if (ix == editRowIndex)
				continue;

			ColumnLayout fwco = tableModel.getRow(ix);
			// The match uses String.equals, so it is case-sensitive: "Amount" and "amount" can
			// both exist.
			if (name.equals(fwco.getTitle())) {
				new MessageDialog(this, messages.getString("popup.error.fieldnamealreadyexistintable"), messages.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);
				return;
			}
		}

		/* BEGIN start position check */
		try {
			int i = Integer.parseInt(startPositionField.getText().trim());
			// A number below 1 only clears valid; no message is shown, and the final check keeps
			// the dialog open.
			if (i < 1) {
				valid = false;
			}
		} catch (Exception e) {
			// Text that does not parse shows an error that names the start-position field.
			String msg = messages.getString("popup.invalidnumber") + " : " + messages.getString("dialog.startposition");
			new MessageDialog(this, msg, messages.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);
			return;
		}

		/* BEGIN length check */
		try {
			// The length is checked even when its field is disabled, so text that a type has
			// locked in must still be a number of at least 1.
			int i = Integer.parseInt(lengthField.getText().trim());
			if (i < 1) {
				lengthValid = false;
			}
		} catch (Exception e) {
			String msg = messages.getString("popup.invalidnumber") + " : " + messages.getString("dialog.length");
			new MessageDialog(this, msg, messages.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);
			return;
		}

		/* 
		 *  Check everything is correct before returning 
		 */
		if ((name != null) && (!("".equals(name))) && (valid) && (lengthValid)) {
			/* 
			 *  Call the action listener if it has been set
			 */
			if (actionListener != null) {
				// The listener runs before close(), while the fields still hold what the user
				// entered.
				actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "FixedWidthFieldsDialog"));
			}
			close();
		}
	}

	/**
	 *  Handle the CLOSE_CMD key press events
	 */
	final void close() {
		/* re-enable the parent */
		Component parent = getOwner();
		// The owner is enabled before hiding; setVisible(false) hides the dialog without disposing
		// of it.
		parent.setEnabled(true);

		/* hide the dialog */
		setVisible(false);
	}

}
