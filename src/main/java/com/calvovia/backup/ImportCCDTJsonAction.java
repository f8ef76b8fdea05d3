/*
 * Imports a JSON channel definition file chosen in the parent's file chooser. A path ending in
 * .json or .JSON has its directory saved to settings and is parsed by CcdtJsonFileParser into the
 * parent's shared queue manager store. The parsed channels are listed only when parsing returns
 * true, and other extensions or any parsing exception end in an error dialog.
 */
package com.calvovia.backup;

import com.calvovia.ccdt.CcdtJsonFileParser;
import com.calvovia.dialog.MessageDialog;
import com.calvovia.common.ui.util.DebugLog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * Imports from a CCDT JSON file.
 * 
 */
class ImportCCDTJsonAction
    extends AbstractAction
{
    final QMgrImporter parent;

    ImportCCDTJsonAction(QMgrImporter inParent) {
        parent = inParent;
    }

    public void actionPerformed(ActionEvent e) {
        DebugLog.log("ImportQMgrs", "ImportCCDTJsonFile:actionPerformed", "");
        String _import_ccdt_json_file = parent.fileChooser.getSelectedFile().getAbsolutePath();

        if (_import_ccdt_json_file.trim().endsWith(".json") || _import_ccdt_json_file.trim().endsWith(".JSON")) {
            // Save the chosen directory
            parent.settings.setLastUserDir(parent.fileChooser.getCurrentDirectory().toString());

            // Import the CCDT JSON file.
            CcdtJsonFileParser ccdt_json_parser = new CcdtJsonFileParser(parent.qmgrStore, parent.bundle);
            // Exceptions are printed, logged and shown to the user. The channel list only
            // appears when openAndParseFile returns true.
            try {
                if (ccdt_json_parser.openAndParseFile(_import_ccdt_json_file)) {
                    parent.showQMgrList(ccdt_json_parser.getChannels());
                }
            } catch (Exception e_) {
                e_.printStackTrace();
                DebugLog.log("ImportQMgrs", "ImportCCDTJsonFile:actionPerformed", e_.getMessage());
                // Unlike the other import actions, this message puts the file path before the
                // exception text.
                new MessageDialog(parent.frame, _import_ccdt_json_file.trim() + " " + e_.toString(), parent.bundle.getString("popup.error"), JOptionPane.ERROR_MESSAGE,
                                  null);
            }
        }
        else {
            new MessageDialog(parent.frame, parent.bundle.getString("dialog.invalidfileextension") + " " + _import_ccdt_json_file.trim(), parent.bundle.getString("popup.error"), JOptionPane.ERROR_MESSAGE,
                              null);
        }

        // Cleared whether the import worked, failed or was rejected. The path is read from the
        // chooser first, so a new chooser must be in place before the next call.
        parent.fileChooser = null;
    }
}
