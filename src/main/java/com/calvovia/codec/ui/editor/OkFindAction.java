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
     * The search string is stored on the panel to prefill the next dialog. For case-insensitive
     * search it is upper-cased; findTextInData then ignores case.
     */
    @Override
    public void actionPerformed(ActionEvent arg0) 
    {
        DebugLog.log("HexEditorPanel", "OkFindMessage:actionPerformed", "");
        String searchString = "";
        this.owner.findText = this.owner.findDialog.getSearchString();
        boolean caseSensitive = this.owner.findDialog.isCaseSensitive();
        if (caseSensitive) {
            searchString = this.owner.findText;
        }
        else {
            searchString = this.owner.findText.toUpperCase();
        }
        this.owner.findTextInData(searchString, caseSensitive);
    }
}
