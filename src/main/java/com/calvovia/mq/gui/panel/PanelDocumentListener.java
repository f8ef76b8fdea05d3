/*
 * Marks the owning MQCIHPanel dirty and asks its host dialog to rebuild whenever any document in
 * the panel changes, but only after the panel's loaded flag is set.
 */
package com.calvovia.mq.gui.panel;

import com.calvovia.common.ui.util.DebugLog;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class PanelDocumentListener implements DocumentListener 
{
	final MQCIHPanel panel;

    public PanelDocumentListener(MQCIHPanel panel) 
    {
    	this.panel = panel;
		DebugLog.log("MQCIHPanel", "MyDocListener:<init>", "");
    }

    @Override
	public void insertUpdate(DocumentEvent e) 
    {
    	// Events fired while the first setMessage fills the fields come before loaded is true and
    	// are ignored.
    	if (panel.loaded)
    	{
	    	panel.dirty = true;     
			panel.host.build();
    	}
    }

    @Override
	public void removeUpdate(DocumentEvent e) 
    {
    	if (panel.loaded)
    	{
	    	panel.dirty = true;
			panel.host.build();
    	}
    }
    
    @Override
	public void changedUpdate(DocumentEvent e) 
    {
    	if (panel.loaded)
    	{
	    	panel.dirty = true;
			panel.host.build();
    	}
    }
}
