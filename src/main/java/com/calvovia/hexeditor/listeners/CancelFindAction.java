/*
 * Ends a find session by restoring the selection colours saved in the frame, turning off row and
 * column selection on the table, and dropping the frame's reference to the find dialog.
 */
package com.calvovia.hexeditor.listeners;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import com.calvovia.common.ui.util.DebugLog;

class CancelFindAction extends AbstractAction
{
    final HexEditorFrame frame;

    CancelFindAction(HexEditorFrame hexeditorframe)
    {
    	super();
        frame = hexeditorframe;
    }

    //-------------------------------------------------------------------------
    public void actionPerformed(ActionEvent actionevent)
    {
        DebugLog.log("HexEditorFrame", "CancelFindMessage:actionPerformed", "");
        frame.table.setSelectionBackground(frame.savedSelectionBackground);
        frame.table.setSelectionForeground(frame.savedSelectionForeground);
        frame.table.setColumnSelectionAllowed(false);
        frame.table.setRowSelectionAllowed(false);
        frame.findDialog = null;
    }
}
