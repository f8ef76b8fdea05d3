/*
 * Shows a string-buffer hex document in the same 18-column layout: address, sixteen byte cells and
 * text. Cells are read and written through the document by row and byte offset. A successful edit
 * fires change events for the cell and for the row's text column. The second constructor leaves
 * the dialog owner null, and that null owner is what the invalid-input dialog receives.
 */
package com.calvovia.ui.table;

import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.dialog.MessageDialog;
import com.calvovia.diff.StringBufferHexDocument;
import com.calvovia.diff.TranslatedStringBufferHexDocument;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class HexTableModel implements TableModel {
	private final String modelName = "HexTableModel";
	protected static final String HEX_DIGITS = "0123456789ABCDEF";

	protected ArrayList listeners = new ArrayList();
	protected String[] columnNames = {"Address", "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "A", "B", "C", "D", "E", "F", "Text"};
	protected StringBufferHexDocument source;
	private JDialog owner;
	private ResourceBundle bundle = null;

	public HexTableModel(StringBufferHexDocument source, JDialog owner) {
		DebugLog.trace(modelName, "<init>", "{1}");
		this.source = source;
		this.owner = owner;
		loadBundle(Locale.getDefault());
		columnNames[0] = bundle.getString("tbl.address");
		columnNames[columnNames.length-1] = bundle.getString("tbl.text");
	}

	/**
	 * A translated document is accepted through its StringBufferHexDocument type. No owner is set
	 * here.
	 */
	public HexTableModel(TranslatedStringBufferHexDocument source) {
		DebugLog.trace(modelName, "<init>", "{2}");
		this.source = source;
		loadBundle(Locale.getDefault());
		columnNames[0] = bundle.getString("tbl.address");
		columnNames[columnNames.length-1] = bundle.getString("tbl.text");
	}

	/*
	* Helper methods
	*/
	protected String toHex(int a) {
		// Uses only the low byte. For example 0x7F gives "7F".
		return ""+HEX_DIGITS.charAt((a & 0xF0)>>4)+HEX_DIGITS.charAt(a & 0x0F);
	}

	protected String toHexAddress(int a) {
		// Builds an eight-digit address, high byte first. Row 2 gives 0x20, shown as "00000020".
		return toHex((a & 0xFF000000)>>24) + toHex((a & 0xFF0000)>>16)
			+ toHex((a & 0xFF00)>>8) + toHex(a & 0xFF);
	}

	protected String toHex16(int a) {
		return toHex((a & 0xFF00)>>8) + toHex(a & 0xFF);
	}

	public Class getColumnClass(int column) {
		return String.class;
	}
	public String getColumnName(int column) {
		return columnNames[column];
	}
	public int getColumnCount() {
		return columnNames.length;
	}

	public int getRowCount() {
		return source.rowCount();
	}

	public boolean isCellEditable(int row, int column) {
		// Columns past lastRowLength in the final row hold no byte and are locked. The address and
		// text columns are never editable.
		if(row == getRowCount()-1 && column > source.lastRowLength())
			return false;
		int index_last_column = getColumnCount()-1;
		return column != 0 && column != index_last_column;
	}

	public Object getValueAt(int row, int column) {
		int index_last_column = getColumnCount()-1;
		if(column == 0) {
			return toHexAddress(row * 0x10);
		} else if(column == index_last_column) {
			// Unlike the byte model, the text column here comes from the document's getRow.
			return new String(source.getRow(row));
		} else if(row == source.rowCount()-1 && column > source.lastRowLength()) {
			return "";
		} else {
			return toHex(source.getByte(row, column-1));
		}
	}

	public void setValueAt(Object value, int row, int column) {
		String str = value.toString();
		try {
			// The column is shifted by one to get the byte offset within the row. The cast keeps
			// only the low 8 bits of the parsed value.
			source.setByte(row, column-1, (byte)Integer.parseInt(str, 0x10));
			int index_last_column = getColumnCount()-1;
			fireCellChanged(row, column);
			fireCellChanged(row, index_last_column);
		} catch(NumberFormatException e) {
			new MessageDialog(owner,
					bundle.getString("popup.invalidhexnumber") + "\n"
					+ bundle.getString("popup.validhexnumbers"),
					bundle.getString("popup.error"), JOptionPane.ERROR_MESSAGE,
					null);
		}
	}

	protected void fireCellChanged(int row, int column) {
		// Dispatch runs over a snapshot of the listener list.
		List ll = (ArrayList) listeners.clone();
		TableModelEvent ev = new TableModelEvent(this, row, row, column);
		for(int i=0; i<ll.size(); i++)
			((TableModelListener)ll.get(i)).tableChanged(ev);
	}

	public void addTableModelListener(TableModelListener l) {
		listeners.add(l);
	}
	public void removeTableModelListener(TableModelListener l) {
		listeners.remove(l);
	}
	
	private void loadBundle(Locale loc) {
		bundle = ResourceBundle.getBundle("com.calvovia.utils.lang/Lang", loc);
	}
}
