package com.calvovia.hexeditor.listeners;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import com.calvovia.common.ui.util.DebugLog;

/**
 * Runs a table search with the text and case setting from the find dialog.
 */
class OkFindAction extends AbstractAction
{
    final HexEditorFrame frame;

    OkFindAction(HexEditorFrame hexeditorframe)
    {
    	super();
        frame = hexeditorframe;
    }

    //-------------------------------------------------------------------------
    public void actionPerformed(ActionEvent actionevent)
    {
        DebugLog.log("HexEditorFrame", "OkFindMessage:actionPerformed", "");

		// The text is searched as the user typed it; findText ignores case char by char when the
		// case flag is off.
		frame.findText = frame.findDialog.getSearchString();
    	frame.findText(frame.findText, frame.findDialog.isCaseSensitive());
    }
}
