package com.calvovia.codec.ui.editor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import com.calvovia.common.ui.util.DebugLog;

/**
 * This class is used to handle the OK button of the Find Dialog.
 *
 */
class OkFindAction extends AbstractAction 
{
	final HexEditorPanel owner;

	OkFindAction(HexEditorPanel owner) {
		super();
		this.owner = owner;
	}
	
    /**
     * The search string is stored on the panel to prefill the next dialog. It is searched as typed;
     * findTextInData ignores case when the case flag is off.
     */
    @Override
    public void actionPerformed(ActionEvent arg0) 
    {
        DebugLog.log("HexEditorPanel", "OkFindMessage:actionPerformed", "");
        this.owner.findText = this.owner.findDialog.getSearchString();
        this.owner.findTextInData(this.owner.findText, this.owner.findDialog.isCaseSensitive());
    }
}
