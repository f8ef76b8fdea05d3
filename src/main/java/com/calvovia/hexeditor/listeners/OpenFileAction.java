/*
 * Handles an approved open in the file chooser. It remembers the chooser's directory, loads the
 * selected file by absolute path, adds that path to the recent files, and then drops the chooser.
 */
package com.calvovia.hexeditor.listeners;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import com.calvovia.common.ui.util.DebugLog;

class OpenFileAction extends AbstractAction
{
    final HexEditorFrame frame;

    OpenFileAction(HexEditorFrame hexeditorframe)
    {
    	super();
        frame = hexeditorframe;
    }

    //-------------------------------------------------------------------------
    public void actionPerformed(ActionEvent actionevent)
    {
        DebugLog.log("HexEditorFrame", "Open_FC:actionPerformed", "");

        frame.preferences.setLastUserDir(frame.fileChooser.getCurrentDirectory().toString());

        String s = frame.fileChooser.getSelectedFile().getAbsolutePath();

    	frame.loadFile(s);
		frame.updateRecentFiles(s);
		// Cleared only after both the directory and the selected file have been read from the
		// chooser.
		frame.fileChooser = null;
    }

}
