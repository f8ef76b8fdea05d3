package com.calvovia.mq.gui.panel;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import com.calvovia.common.ui.util.DebugLog;

/**
 * This class handles text modifyed events
 */
class Rfh2DocListener implements DocumentListener 
{        
	final MQRFH2Panel panel;

	/**
	 * Constructor of class
	 * 
	 *@param aPanel the parent component
	 */
	public Rfh2DocListener (MQRFH2Panel aPanel)
    {
        super();
        panel = aPanel;
        
        DebugLog.log("MQRFH2Panel", "MyDocListener:<init>", "");
    }
        
	/**
	 * Respond to an insert update of text
	 * 
	 *@param doce event received 
	 */
    @Override
    public void insertUpdate(DocumentEvent doce) 
    {        
        // Edits count only once panel.messageLoaded is true, so text set while a message is being
        // loaded neither marks the panel dirty nor rebuilds.
        if (panel.messageLoaded)
        {
            panel.dirty = true;
            // Runs on every document change, so each keystroke triggers a rebuild.
            panel.settings.build();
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
        // Same rule as insertUpdate: ignored until a message is loaded.
        if (panel.messageLoaded)
        {
            panel.dirty = true;
            panel.settings.build();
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
        // Same rule as insertUpdate: ignored until a message is loaded.
        if (panel.messageLoaded)
        {
            panel.dirty = true;
            panel.settings.build();
        }
    }
}
