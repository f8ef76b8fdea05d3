/*
 * Runs the import of a binary channel table picked in the parent's file chooser. The path must end
 * in .tab; its directory is saved to settings, and CCDTBinaryFileParser reads the file against the
 * parent's shared queue manager store. On success the parsed entries go to the parent's list
 * display, and any exception is printed, logged and shown in an error dialog.
 */
package com.calvovia.backup;

import com.calvovia.ccdt.CCDTBinaryFileParser;
import com.calvovia.dialog.MessageDialog;
import com.calvovia.common.ui.util.DebugLog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * Imports from a CCDT binary file.
 * 
 */
class ImportCCDTBinaryAction
        extends AbstractAction
{
    final QMgrImporter parent;

    ImportCCDTBinaryAction(QMgrImporter inParent) {
        this.parent = inParent;
    }

    public void actionPerformed(ActionEvent e) {
        DebugLog.log("ImportQMgrs", "ImportCCDTBinaryFile:actionPerformed", "");
        String _import_ccdt_binary_file = parent.fileChooser.getSelectedFile().getAbsolutePath();

        // Only all-lower or all-upper extensions pass, so 'defs.Tab' goes to the invalid-extension
        // dialog.
        if (_import_ccdt_binary_file.trim().endsWith(".tab") || _import_ccdt_binary_file.trim().endsWith(".TAB")) {
            /*
             * Save the chosen directory
             */
            parent.settings.setLastUserDir(parent.fileChooser.getCurrentDirectory().toString());

            // Import the CCDT binary file.
            CCDTBinaryFileParser ccdt_binary_parser = new CCDTBinaryFileParser(parent.qmgrStore, parent.bundle);
            // Parse errors are logged and shown to the user. The list appears only when
            // parseFile returns true.
            try {
                if (ccdt_binary_parser.parseFile(_import_ccdt_binary_file)) {
                    parent.showQMgrList(ccdt_binary_parser.getEntries());
                }
            }
            catch (Exception e2) {
                e2.printStackTrace();
                DebugLog.log("ImportQMgrs", "ImportCCDTBinaryFile:actionPerformed", e2.getMessage());
                new MessageDialog(parent.frame, e2.toString() + " " + _import_ccdt_binary_file.trim(), parent.bundle.getString("popup.error"),
                       JOptionPane.ERROR_MESSAGE, null);
            }
        }
        else {
            new MessageDialog(parent.frame, parent.bundle.getString("dialog.invalidfileextension") + " " + _import_ccdt_binary_file.trim(), parent.bundle.getString("popup.error"),
                   JOptionPane.ERROR_MESSAGE, null);
        }

        // Cleared after success, a caught failure or a rejected extension alike. Since the first
        // line dereferences the chooser, the parent must supply a fresh one before the next run.
        parent.fileChooser = null;
    }
}
