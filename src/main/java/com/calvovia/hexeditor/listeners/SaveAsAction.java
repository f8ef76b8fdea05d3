/*
 * Handles an approved Save As. It records the chooser's directory, then saves straight away to a
 * path that does not yet exist. When the file already exists, it asks first through a
 * ConfirmDialog, whose answer OverwriteConfirmListener acts on.
 */
package com.calvovia.hexeditor.listeners;

import com.calvovia.dialog.ConfirmDialog;
import com.calvovia.common.ui.util.DebugLog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

class SaveAsAction extends AbstractAction
{
    final HexEditorFrame frame;

    SaveAsAction(HexEditorFrame hexeditorframe)
    {
    	super();
        frame = hexeditorframe;
    }

    //-------------------------------------------------------------------------
    public void actionPerformed(ActionEvent actionevent)
    {
        DebugLog.log("HexEditorFrame", "SaveAs_FC:actionPerformed", "");

        frame.preferences.setLastUserDir(frame.fileChooser.getCurrentDirectory().toString());
   		String s = frame.fileChooser.getSelectedFile().getAbsolutePath();
    	
    	File file = new File(s);
    	if (file.exists())
    	{
    		ActionListener listener = new OverwriteConfirmListener(this);
            // Kept in the frame because OverwriteConfirmListener reads the answer from
            // frame.auxChooser. The message text comes from keys in the frame's messages bundle.
            frame.auxChooser = new ConfirmDialog(frame,
    		       frame.messages.getString("popup.fileexist")+"\n"+
    		       frame.messages.getString("popup.overwriteit"),
    		       frame.messages.getString("popup.warning"),
    		       JOptionPane.YES_NO_OPTION, listener);
    	}
    	else
    	{
    		frame.doSaveAs(s);
    	}
    }
}
