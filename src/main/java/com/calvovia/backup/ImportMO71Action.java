/*
 * Imports an MO71 configuration file chosen in the parent's file chooser, accepted only when it
 * ends in .cfg or .CFG. MO71Parser fills the parent's shared queue manager store, and the parent
 * lists its queue managers if parsing reports success. Exceptions are printed, logged and reported
 * in a dialog.
 */
package com.calvovia.backup;

import com.calvovia.ccdt.MO71Parser;
import com.calvovia.dialog.MessageDialog;
import com.calvovia.common.ui.util.DebugLog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * Imports from a MO71 file.
 * 
 */
class ImportMO71Action
    extends AbstractAction
{
    final QMgrImporter parent;

    ImportMO71Action(QMgrImporter inParent) {
        parent = inParent;
    }

    public void actionPerformed(ActionEvent arg0) {
        DebugLog.log("ImportQMgrs", "ImportMO71:actionPerformed", "");
        String _import_mo71_file = parent.fileChooser.getSelectedFile().getAbsolutePath();

        // A mixed-case ending such as '.Cfg' fails this test and gets the invalid-extension
        // message.
        if (_import_mo71_file.trim().endsWith(".cfg") || _import_mo71_file.trim().endsWith(".CFG")) {
            // Save the chosen directory
            parent.settings.setLastUserDir(parent.fileChooser.getCurrentDirectory().toString());

            // Import the MO71 configuration file.
            MO71Parser mo71_parser = new MO71Parser(parent.qmgrStore, parent.bundle);
            // A false result from openAndParseFile leaves the list unshown, without any message
            // from this method.
            try {
                if (mo71_parser.openAndParseFile(_import_mo71_file)) {
                    parent.showQMgrList(mo71_parser.getQueueManagers());
                }
            }
            catch (Exception e) {
                e.printStackTrace();
                DebugLog.log("ImportQMgrs", "ImportMO71:actionPerformed", e.getMessage());
                new MessageDialog(parent.frame, e.toString() + " " + _import_mo71_file.trim(), parent.bundle.getString("popup.error"),
                       JOptionPane.ERROR_MESSAGE, null);
            }
        }
        else {
            new MessageDialog(parent.frame, parent.bundle.getString("dialog.invalidfileextension") + " " + _import_mo71_file.trim(), parent.bundle.getString("popup.error"), JOptionPane.ERROR_MESSAGE,
                   null);
        }

        // Dropped after success, a caught failure or a rejection alike, so the next run needs a
        // fresh chooser from the parent.
        parent.fileChooser = null;
    }

}
