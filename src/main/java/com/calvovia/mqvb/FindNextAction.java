package com.calvovia.mqvb;

import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.dialog.MessageDialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * Finds the next cell containing the find text and selects it. The search resumes from the row in
 * owner.findDialogWidth and the column in owner.findDialogHeight.
 */
class FindNextAction extends AbstractAction {

	final AbstractMessageTablePanel owner;

	FindNextAction(AbstractMessageTablePanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		DebugLog.log("MyJPanelAbstract", "OkFindMessage:actionPerformed", "");

		int row, col = 0;
		int hits = 0;
		String data = "";
		String mdData = "";
		String temp = "";
		boolean selected = false;
		boolean extend = false;
		int numRows = owner.table.getRowCount();
		int numCols = owner.table.getColumnCount();
		// With MQMD columns showing, the search covers the data columns only: they follow the
		// visibleColumns.length MQMD columns in the model, so reads and the selected hit are
		// shifted right by that many.
		int mdCols = 0;
		if (owner.mqmdShowing) {
			numCols = numCols - owner.visibleColumns.length;
			mdCols = owner.visibleColumns.length;
		}
		int checkCol = owner.findDialogHeight;
		owner.findText = owner.findDialog.getSearchString();
		int len = owner.findText.length();
		boolean caseSensitive = owner.findDialog.isCaseSensitive();
		if (caseSensitive) {
			mdData = owner.findText;
		} else {
			mdData = owner.findText.toUpperCase();
		}
		// Only the first row resumes at the stored column. checkCol is zeroed after each column,
		// so every later row starts at column 0.
		for (row = owner.findDialogWidth; row < numRows; row++) {
			for (col = checkCol; col < numCols; col++) {
				if (owner.messageModel.getValueAt(row, col + mdCols) != null) { // skip empty cells
					if ((col + 1) < numCols) {   // not at end of line
						// The first len-1 characters of the next cell are appended so a match
						// split across two neighbouring cells is still found. Example: text
						// "ABCD", cells "xxAB" and "CDyy" give "xxABCDy". A match lying wholly
						// inside the next cell is found when that cell's own turn comes.
						temp = (String) owner.messageModel.getValueAt(row, col + mdCols + 1);
						// if going from non-null to null value can load previous
						// data
						if (temp == null) {
							temp = "";
						}
						if (temp.length() > (len - 1)) {
							temp = temp.substring(0, Math.max(0, len - 1));
						}
					} else {
						temp = "";
					}
					data = (String) owner.messageModel.getValueAt(row, col + mdCols) + temp;
					if (!caseSensitive) {
						data = data.toUpperCase();
					}
					if (data.indexOf(mdData) != -1) {
						if (owner.mqmdShowing) {
							owner.table.changeSelection(row, col + owner.visibleColumns.length, selected, extend);
							owner.scrollToCenter(row, col + owner.visibleColumns.length);
						} else {
							owner.table.changeSelection(row, col, selected, extend);
							owner.scrollToCenter(row, col);
						}
						// the MD and property docks follow the found row
						owner.refresh();
						// increment start point
						if (col < (numCols - 1)) {
							owner.findDialogWidth = row;
							owner.findDialogHeight = col + 1;
						} else {
							owner.findDialogHeight = 0;
							if (row >= numRows) {
								owner.findDialogWidth = 0;
							} else {
								owner.findDialogWidth = row + 1;
							}
						}
						owner.findDialog.showDialog();
						return;  // break out at first
						// occurrence
					}
				}
				checkCol = 0;
			}
		}
		// if go to end without finding one reset counters
		owner.findDialogWidth = 0;
		owner.findDialogHeight = 0;
		new MessageDialog(owner.frame, owner.messages
				.getString("popup.bottomreachnotfound"), owner.messages
				.getString("popup.findnofoundtitle"), JOptionPane.INFORMATION_MESSAGE, new CancelFindAction(owner));
	}
}
