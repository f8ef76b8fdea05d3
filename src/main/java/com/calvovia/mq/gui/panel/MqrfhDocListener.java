package com.calvovia.mq.gui.panel;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import com.calvovia.common.ui.util.DebugLog;

/**
 * This class handles text modifyed events
 */
class MqrfhDocListener implements DocumentListener 
{        
	final MqrfhPanel panel;

	/**
	 * Constructor of class
	 * 
	 *@param aPanel the parent component
	 */
	public MqrfhDocListener (MqrfhPanel aPanel)
    {
        super();
        panel = aPanel;
        
        DebugLog.log("MQRFHPanel", "MyDocListener:<init>", "");
    }
        
	/**
	 * Respond to an insert update of text
	 * 
	 *@param doce event received 
	 */
    @Override
    public void insertUpdate(DocumentEvent doce) 
    {        
        // Edits count only while panel.trackChanges is true. Until then changes neither mark the
        // panel dirty nor rebuild.
        if (panel.trackChanges)
        {
            panel.dirty = true;
            // Runs on every document change, so each keystroke calls host.build().
            panel.host.build();
        }
    }

	/**
	 * Respond to an remove update
	 * 
	 *@param doce event received 
	 */
    @Override
    public void removeUpdate(DocumentEvent doce) 
    {            	
        // Same rule as insertUpdate: ignored unless tracking changes.
        if (panel.trackChanges)
        {
            panel.dirty = true;
            panel.host.build();
        }
    }

	/**
	 * Respond to an changed update
	 * 
	 *@param doce event received 
	 */
    @Override
    public void changedUpdate(DocumentEvent doce) 
    {            	
        // Same rule as insertUpdate: ignored unless tracking changes.
        if (panel.trackChanges)
        {
            panel.dirty = true;
            panel.host.build();
        }
    }
}
