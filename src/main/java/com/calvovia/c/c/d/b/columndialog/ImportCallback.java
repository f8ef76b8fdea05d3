/*
 * This action runs when the copybook import dialog confirms. It parses the chosen copybook file
 * with cb2xml, using the format and column choices to set the builder's column range and line
 * format, then passes each top-level item to the outer dialog and marks the outer dialog as
 * changed. A bad format value, a missing file or a parse error is shown in a message box. After a
 * success, a caught exception or a bad format, importDialog is cleared.
 */
package com.calvovia.c.c.d.b.columndialog;

import java.awt.event.ActionEvent;
import java.io.FileNotFoundException;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import net.sf.cb2xml.Cb2Xml3;
import net.sf.cb2xml.def.ICopybook;
import net.sf.cb2xml.def.IItem;

import com.calvovia.dialog.MessageDialog;
import com.calvovia.common.ui.util.DebugLog;

class ImportCallback extends AbstractAction {
	final FixedWidthColumnDialog dialog;

	ImportCallback(FixedWidthColumnDialog dialog2) {
		dialog = dialog2;
	}

	public void actionPerformed(ActionEvent evt) {
		DebugLog.log("FixedWidthColumnDialog", "ImportRows:actionPerformed", "");

		// With no import dialog pending, the action does nothing.
		if (dialog.importDialog != null) {
			ICopybook cb_to_conv = null;
			String copybook = dialog.importDialog.getFilename();
			String format = dialog.importDialog.getStartPosition();
			String cols = dialog.importDialog.getEndPosition();
			try {
				/* place the copy book in the layout tree */
				if ("1".equals(format)) {
					if ("71".equals(cols)) {
						cb_to_conv = Cb2Xml3.newBuilder(copybook).setCobolColumns(1, 71).setCobolLineFormat(9).asCobolItemTree();
					} else if ("72".equals(cols)) {
						cb_to_conv = Cb2Xml3.newBuilder(copybook).setCobolColumns(1, 72).setCobolLineFormat(9).asCobolItemTree();
					} else if ("80".equals(cols)) {
						cb_to_conv = Cb2Xml3.newBuilder(copybook).setCobolColumns(1, 80).setCobolLineFormat(9).asCobolItemTree();
					} else {
						cb_to_conv = Cb2Xml3.newBuilder(copybook).setCobolLineFormat(9).asCobolItemTree();
					}
				} else if ("6".equals(format)) {
					// Format "6" with "71" keeps the builder's defaults, and "72" sets columns 6
					// to 72 without a line format; "80" and other values set 6 to 80 or 6 to 9999,
					// with line format 9.
					if ("71".equals(cols)) {
						cb_to_conv = Cb2Xml3.newBuilder(copybook).asCobolItemTree();
					} else if ("72".equals(cols)) {
						cb_to_conv = Cb2Xml3.newBuilder(copybook).setCobolColumns(6, 72).asCobolItemTree();
					} else if ("80".equals(cols)) {
						cb_to_conv = Cb2Xml3.newBuilder(copybook).setCobolColumns(6, 80).setCobolLineFormat(9).asCobolItemTree();
					} else {
						cb_to_conv = Cb2Xml3.newBuilder(copybook).setCobolColumns(6, 9999).setCobolLineFormat(9).asCobolItemTree();
					}
				} else {
					// Any format other than "1" or "6" is reported with its value appended.
					String msg = dialog.bundle.getString("popup.invalidnumber") + " : " + format;
					new MessageDialog(dialog, msg, dialog.bundle.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);
					// Returning here skips the line below, so importDialog is cleared first.
					dialog.importDialog = null;
					return;
				}

				/* walk the tree pulling out all the elements */
				List<?> clist = cb_to_conv.getChildItems();
				for (Object aClist1 : clist) {
					IItem citem = (IItem) aClist1;
					dialog.addCopybookItems(citem, "");
				}

				SwingUtilities.invokeLater(new ImportRefresher(this));
				dialog.dirty = true;
				dialog.saveButton.setEnabled(true);
				dialog.updateButtonStates();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				DebugLog.log("FixedWidthColumnDialog", "ImportRows:actionPerformed", "Error: " + e.getMessage());
				new MessageDialog(dialog, e.getLocalizedMessage(), dialog.bundle.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);
			} catch (Exception e) {
				DebugLog.log("FixedWidthColumnDialog", "ImportRows:actionPerformed", "Error: " + e.getMessage());
				new MessageDialog(dialog, e.getLocalizedMessage(), dialog.bundle.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);
			}

			dialog.importDialog = null;
		}
	}
}
