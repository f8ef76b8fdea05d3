/*
 * Runs when the find dialog is cancelled: it puts back the table selection colours that
 * HexEditorPanel.startFind saved before switching to black on yellow, and clears the panel's
 * reference to the dialog.
 */
package com.calvovia.codec.ui.editor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import com.calvovia.common.ui.util.DebugLog;

/**
 * This class is used to handle the cancel of the Find Dialog.
 *
 */
class CancelFindAction extends AbstractAction 
{
	final HexEditorPanel owner;

	CancelFindAction(HexEditorPanel owner) {
		super();
		this.owner = owner;
	}
	
    @Override
    public void actionPerformed(ActionEvent arg0) 
    {
        DebugLog.log("HexEditorPanel", "CancelFindMessage:actionPerformed", "");
        this.owner.table.setSelectionBackground(this.owner.savedBackground);
        this.owner.table.setSelectionForeground(this.owner.savedForeground);      
        this.owner.findDialog = null;
    }
}
