/*
 * Marks the hex panel as modified when its table model reports an update, insert or delete, then,
 * if a command listener is set, sends it an EnableSaveQ action event with this listener as source.
 */
package com.calvovia.codec.ui.editor;

import java.awt.event.ActionEvent;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import com.calvovia.common.ui.util.DebugLog;

class HexTableModelListener implements TableModelListener
{
	final HexEditorPanel owner;

	HexTableModelListener(HexEditorPanel owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	public void tableChanged(TableModelEvent e) {
 
        if (e.getType() == TableModelEvent.UPDATE || e.getType() == TableModelEvent.INSERT || 
        		e.getType() == TableModelEvent.DELETE) {
            DebugLog.log("HexEditorPanel", "setByteData:TableModelListener:tableChanged", 
                    "hexTable: tableChanged: e.getType()=" + e.getType());
            // The flag is only ever set to true here; HexEditorPanel.isModified combines it with
            // the document's own flag.
            this.owner.modified = true;
            if (this.owner.commandListener != null) {
            	this.owner.commandListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "EnableSaveQ"));
            }
        }        
    }
}
