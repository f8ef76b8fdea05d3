/*
 * Imports an MQ Explorer XML export chosen in the parent's file chooser. A .xml or .XML path has
 * its directory stored as the last user directory. It is then handed to MQExplorerParser along
 * with the shared queue manager store and the message bundle. When parsing returns true, the
 * parser's queue managers go to the parent's list. Any exception ends in a printed trace, a log
 * line and an error dialog.
 */
package com.calvovia.backup;

import com.calvovia.ccdt.MQExplorerParser;
import com.calvovia.dialog.MessageDialog;
import com.calvovia.common.ui.util.DebugLog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * Imports from an MQ Explorer XML file.
 * 
 */
class ImportMQExplorerAction
    extends AbstractAction
{
    final QMgrImporter parent;

    ImportMQExplorerAction(QMgrImporter inParent) {
        parent = inParent;
    }

    public void actionPerformed(ActionEvent e) {
        DebugLog.log("ImportQMgrs", "ImportMQExplorer:actionPerformed", "");
        String _import_MQExplorer_file = parent.fileChooser.getSelectedFile().getAbsolutePath();

        if (_import_MQExplorer_file.trim().endsWith(".xml") || _import_MQExplorer_file.trim().endsWith(".XML")) {
            // Save the chosen directory
            parent.settings.setLastUserDir(parent.fileChooser.getCurrentDirectory().toString());

            // Import the MQ Explorer xml file.
            MQExplorerParser mqe_parser = new MQExplorerParser(parent.qmgrStore, parent.bundle);
            try {
                if (mqe_parser.openAndParseFile(_import_MQExplorer_file)) {
                    parent.showQMgrList(mqe_parser.getQueueManagers());
                }
            }
            catch (Exception e_) {
                e_.printStackTrace();
                DebugLog.log("ImportQMgrs", "ImportMQExplorer:actionPerformed", e_.getMessage());
                // The dialog names both the exception and the trimmed path, so the user sees which
                // file failed.
                new MessageDialog(parent.frame, e_.toString() + " " + _import_MQExplorer_file.trim(), parent.bundle.getString("popup.error"),
                       JOptionPane.ERROR_MESSAGE, null);
            }
        }
        else {
            new MessageDialog(parent.frame, parent.bundle.getString("dialog.invalidfileextension") + " " + _import_MQExplorer_file.trim(), parent.bundle.getString("popup.error"), JOptionPane.ERROR_MESSAGE,
                   null);
        }

        // Cleared after success, a caught failure or a rejection alike.
        parent.fileChooser = null;
    }
}
