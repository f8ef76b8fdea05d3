/*
 * Presents a hex document as an 18-column string table: a row address, sixteen byte cells and a
 * text column. Reads go to the document by row and byte offset, and edits parse hexadecimal text
 * back into bytes. After each write the model notifies its listeners about the edited cell and the
 * text column. The first and last column titles come from the default-locale resource bundle.
 */
package com.calvovia.ui.table;

import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.dialog.MessageDialog;
import com.calvovia.diff.ByteArrayHexDocument;
import com.calvovia.diff.HexDocument;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class HexByteTableModel implements TableModel {
	private final String modelName = "HexByteTableModel";
	protected static final String HEX_DIGITS = "0123456789ABCDEF";

	protected ArrayList listeners = new ArrayList();
	/**
	 * This is a per-instance array, so each model rewrites its own first and last titles. Index k
	 * from 1 to 16 shows byte k-1 of the row.
	 */
	protected String[] columnNames = {"Address", "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "A", "B", "C", "D", "E", "F", "Text"};
	protected HexDocument source;
	private Component owner;
	private ResourceBundle bundle = null;

	/**
	 * The four constructors differ only in the document and owner types they accept and in their
	 * trace tag. The bundle must be loaded before the titles are looked up.
	 */
	public HexByteTableModel(ByteArrayHexDocument source, JFrame owner) {
		DebugLog.trace(modelName, "<init>", "{1}");
		this.source = source;
		this.owner = owner;
		loadBundle(Locale.getDefault());
		columnNames[0] = bundle.getString("tbl.address");
		columnNames[columnNames.length-1] = bundle.getString("tbl.text");
	}

	public HexByteTableModel(HexDocument source, JDialog owner) {
		DebugLog.trace(modelName, "<init>", "{2}");
		this.source = source;
		this.owner = owner;
		loadBundle(Locale.getDefault());
		columnNames[0] = bundle.getString("tbl.address");
		columnNames[columnNames.length-1] = bundle.getString("tbl.text");
	}

	public HexByteTableModel(HexDocument source, JFrame owner) {
		DebugLog.trace(modelName, "<init>", "{3}");
		this.source = source;
		this.owner = owner;
		loadBundle(Locale.getDefault());
		columnNames[0] = bundle.getString("tbl.address");
		columnNames[columnNames.length-1] = bundle.getString("tbl.text");
	}

	public HexByteTableModel(ByteArrayHexDocument source, JDialog owner) {
		DebugLog.trace(modelName, "<init>", "{4}");
		this.source = source;
		this.owner = owner;
		loadBundle(Locale.getDefault());
		columnNames[0] = bundle.getString("tbl.address");
		columnNames[columnNames.length-1] = bundle.getString("tbl.text");
	}

	/*
	* Helper methods
	*/
	protected String toHex(int a) {
		// Only the low 8 bits are used. For example 0xAB gives (0xAB & 0xF0)>>4 = 10, 'A', and
		// 0x0B, 'B', so the result is "AB". A negative byte such as -1 gives "FF".
		return ""+HEX_DIGITS.charAt((a & 0xF0)>>4)+HEX_DIGITS.charAt(a & 0x0F);
	}

	protected String toHexAddress(int a) {
		// Formats all four bytes, high byte first, as eight digits. For example 0x30 gives
		// "00000030".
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
		// In the last row only the cells that hold bytes are editable. If lastRowLength is 5,
		// columns 1 to 5 can be edited and columns 6 to 16 cannot.
		if(row == getRowCount()-1 && column > source.lastRowLength())
			return false;
		int index_last_column = getColumnCount()-1;
		return column != 0 && column != index_last_column;
	}

	public Object getValueAt(int row, int column) {
		int index_last_column = getColumnCount()-1;
		
		if(column == 0) {
			// Each row covers 16 bytes, so row 3 is labelled "00000030".
			return toHexAddress(row * 0x10);
		} else if(column == index_last_column) {
			return new String(source.getPrintableRow(row));
		} else if(row == source.rowCount()-1 && column > source.lastRowLength()) {
			return "";
		} else {
			return toHex(source.getByte(row, column-1));
		}
	}

	public void setValueAt(Object value, int row, int column) {
		String str = value.toString();
		try {
			// The text is parsed in base 16 and the cast keeps only the low 8 bits, so "1FF"
			// stores 0xFF. The text column is also refreshed because its characters come from the
			// same bytes.
			source.setByte(row, column-1, ( byte ) Integer.parseInt(str, 0x10));
			int index_last_column = getColumnCount()-1;
			fireCellChanged(row, column);
			fireCellChanged(row, index_last_column);
			
		} catch(NumberFormatException e) {
			// On text that is not hexadecimal, an error dialog is shown and the document stays
			// unchanged.
			new MessageDialog(owner,
					bundle.getString("popup.invalidhexnumber") + "\n"
					+ bundle.getString("popup.validhexnumbers"),
					bundle.getString("popup.error"), JOptionPane.ERROR_MESSAGE,
					null);
		}
	}

	protected void fireCellChanged(int row, int column) {
		// Listeners are notified from a copy, so a listener that adds or removes listeners during
		// dispatch does not disturb the loop.
		List ll =( ArrayList ) listeners.clone();
		TableModelEvent ev = new TableModelEvent(this, row, row, column);
		for(int i=0; i<ll.size(); i++)
			(( TableModelListener ) ll.get(i)).tableChanged(ev);
	}

	public void addTableModelListener(TableModelListener l) {
		listeners.add(l);
	}
	public void removeTableModelListener(TableModelListener l) {
		listeners.remove(l);
	}

	public HexDocument getSource() {
		return source;
	}
	
	private void loadBundle(Locale loc) {
		bundle = ResourceBundle.getBundle("com.calvovia.utils.lang/Lang", loc);
	}
}
