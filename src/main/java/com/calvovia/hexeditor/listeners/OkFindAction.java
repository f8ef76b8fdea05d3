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

        String s = "";
		// findText keeps the text as the user typed it; only the search argument is changed for
		// case.
		frame.findText = frame.findDialog.getSearchString();
		boolean casesensitive = frame.findDialog.isCaseSensitive();

		if (casesensitive == true)
		{
			s = frame.findText;
		}
		else
		{
			// A search that ignores case gets upper-cased text, with the case flag passed along.
			s = frame.findText.toUpperCase();
		}
        
    	frame.findText(s, casesensitive);
    }
}
