/*
 * Imports queue managers from one of two MQ VE files picked in the parent's file chooser, choosing
 * between them by the end of the path. A CommProfileDB.properties file is parsed by
 * MQVEPropertyParser, which also gets the profile store. A QMgrInfo.db file instead opens a
 * QMgrDatabase on the chooser's current directory and lists its queue managers. Any other name
 * gets the invalid-extension dialog.
 */
package com.calvovia.backup;

import com.calvovia.backupdb.QMgrDatabase;
import com.calvovia.ccdt.MQVEPropertyParser;
import com.calvovia.dialog.MessageDialog;
import com.calvovia.common.ui.util.DebugLog;

import java.awt.event.ActionEvent;
import java.sql.SQLException;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * Imports from a MQ VE file.
 * 
 */
class ImportMQVEAction
    extends AbstractAction
{
    final QMgrImporter parent;

    ImportMQVEAction(QMgrImporter inParent) {
        this.parent = inParent;
    }

    public void actionPerformed(ActionEvent arg0) {
        DebugLog.log("ImportQMgrs", "ImportMQ_VE:actionPerformed", "");
        String _import_mqve_file = parent.fileChooser.getSelectedFile().getAbsolutePath();

        // The match is on the name suffix with no separator, so 'oldCommProfileDB.properties' is
        // accepted too.
        if (_import_mqve_file.trim().endsWith("CommProfileDB.properties")) {
            // Save the chosen directory
            parent.settings.setLastUserDir(parent.fileChooser.getCurrentDirectory().toString());
            // Import the mq ve file.
            MQVEPropertyParser mqve_parser = new MQVEPropertyParser(parent.profileStore, parent.qmgrStore, parent.bundle);
            try {
                if (mqve_parser.openAndParseFile(_import_mqve_file)) {
                    parent.showQMgrList(mqve_parser.getQueueManagers());
                }
            }
            catch (Exception e) {
                e.printStackTrace();
                DebugLog.log("ImportQMgrs", "ImportMQ_VE:actionPerformed", e.getMessage());
                new MessageDialog(parent.frame, e.toString() + " " + _import_mqve_file.trim(), parent.bundle.getString("popup.error"),
                       JOptionPane.ERROR_MESSAGE, null);
            }
        }
        else if (_import_mqve_file.trim().endsWith("QMgrInfo.db")) {
            // Save the chosen directory
            parent.settings.setLastUserDir(parent.fileChooser.getCurrentDirectory().toString());
            
            QMgrDatabase qmgr_db = null;
            try {
                // The database is opened from the directory, not from the selected file path, so
                // the selected name only picks this branch.
                qmgr_db = new QMgrDatabase(parent.fileChooser.getCurrentDirectory().toString());  
                qmgr_db.openDB();
                parent.showQMgrList(qmgr_db.getQMgrs());
            }
            catch (ClassNotFoundException e) {
                e.printStackTrace();
                DebugLog.log("ImportQMgrs", "<init>", "Error: " + e.getMessage());
                // These dialogs have no owner window, unlike the MessageDialog errors, which use
                // the parent frame.
                JOptionPane.showMessageDialog(null, e.getLocalizedMessage(), parent.bundle.getString("popup.error"), JOptionPane.ERROR_MESSAGE);
            }
            catch (SQLException e) {
                e.printStackTrace();
                DebugLog.log("ImportQMgrs", "<init>", "Error: " + e.getMessage());
                JOptionPane.showMessageDialog(null, e.getLocalizedMessage(), parent.bundle.getString("popup.error"), JOptionPane.ERROR_MESSAGE);
            }
            finally {
                // Closes only when construction succeeded, since a throwing constructor leaves
                // qmgr_db null. Unchecked exceptions are not caught here; they leave after the
                // close and skip clearing the chooser.
                if (qmgr_db != null) {
                    qmgr_db.closeDB();
                }
            }
        }
        else {
            new MessageDialog(parent.frame, parent.bundle.getString("dialog.invalidfileextension") + " " + _import_mqve_file.trim(), parent.bundle.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);
        }

        parent.fileChooser = null;
    }
}
