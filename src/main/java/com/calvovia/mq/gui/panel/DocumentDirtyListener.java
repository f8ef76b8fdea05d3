/*
 * Marks the owning MQDLHPanel dirty and calls its owner's build() on every insert, remove or
 * attribute change in a watched document, but only once the panel's loaded flag is set. MQDLHPanel
 * attaches one shared instance to its header fields and its body editor.
 */
package com.calvovia.mq.gui.panel;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import com.calvovia.common.ui.util.DebugLog;

class DocumentDirtyListener implements DocumentListener
{
	final MQDLHPanel panel;
	
	public DocumentDirtyListener(MQDLHPanel panel)
	{
		this.panel = panel;
		DebugLog.log("MQDLHPanel", "MyDocListener:<init>", "");
	}

    @Override
    public void insertUpdate(DocumentEvent documentevent1)
    {
    	if (panel.loaded)
    	{
    		panel.dirty = true;	
    		panel.owner.build();
    	}
    }

    @Override
    public void removeUpdate(DocumentEvent documentevent1)
    {
    	if (panel.loaded)
    	{
    		panel.dirty = true;	
    		panel.owner.build();
    	}
    }

    @Override
    public void changedUpdate(DocumentEvent documentevent1)
    {
    	if (panel.loaded)
    	{
    		panel.dirty = true;	
    		panel.owner.build();
    	}
    }
}
