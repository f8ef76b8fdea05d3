package com.calvovia.mq.gui.panel;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import com.calvovia.common.ui.util.DebugLog;

/**
 * This listener is for the Document Listener on the GUI JTextFields.
 */
class MQMDEDocumentListener implements DocumentListener
{
	/**
	 * Reads and writes the panel's loaded and dirty fields and its owner directly.
	 */
	final MQMDEPanel panel;
	
	/**
	 * Constructor
	 */
	public MQMDEDocumentListener(MQMDEPanel panel)
	{
		this.panel = panel;
		DebugLog.log("MQMDEPanel", "MyDocListener:<init>", "");
	}
	
    public void insertUpdate(DocumentEvent e) 
    {
    	if (panel.loaded) // ignore changes made while loading
    	{
    		// mark as modified and notify the owner
        	panel.dirty = true;
        	// Runs on every insert or removal in any watched field, so owner.build() is called
        	// once per edit, not once per field.
        	panel.owner.build();
    	}
    }
    
    public void removeUpdate(DocumentEvent e) 
    {
    	if (panel.loaded) // ignore changes made while loading
    	{
    		// mark as modified and notify the owner
        	panel.dirty = true;
        	panel.owner.build();
    	}
    }
    
    public void changedUpdate(DocumentEvent e) 
    {
    	if (panel.loaded) // ignore changes made while loading
    	{
    		// mark as modified and notify the owner
        	panel.dirty = true;
        	panel.owner.build();
    	}
    }
}
