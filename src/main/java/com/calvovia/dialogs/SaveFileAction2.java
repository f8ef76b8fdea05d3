/*
 * Copies the chooser's selected file path into the export dialog's file name field, saves the
 * chooser's current directory as the last user directory, and then clears the chooser reference.
 */
package com.calvovia.dialogs;

import com.calvovia.common.ui.util.DebugLog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class SaveFileAction2 extends AbstractAction 
{
    final ExportMessageDialog owner;

    SaveFileAction2(ExportMessageDialog exportmessagedialog)
    {
        super();
        owner = exportmessagedialog;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        DebugLog.log("ExportMessageDialog", "Save_FC:actionPerformed", "");
        // Expects fileChooser to be non-null and to have a selected file; afterwards fileChooser
        // is null.
        owner.fileNameField.setText(owner.fileChooser.getSelectedFile().getAbsolutePath());
        owner.pathSettings.setLastUserDir(owner.fileChooser.getCurrentDirectory().toString());
        owner.fileChooser = null;
    }
}
