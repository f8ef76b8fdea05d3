/*
 * Watches the plain text panel's document and, once the panel has loaded a message, treats each
 * insert, removal or attribute change as an edit: it sets the panel's dirty flag and asks the host
 * dialog to rebuild.
 */
package com.calvovia.mq.gui.panel;

import com.calvovia.common.ui.util.DebugLog;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Marks the plain text panel dirty when its document changes after loading.
 */
class PlainTextDocumentListener implements DocumentListener 
{
	final PlainTextPanel dmp;

    public PlainTextDocumentListener(PlainTextPanel dmp) 
    {
        this.dmp = dmp;
        
        DebugLog.log("PlainTextPanel", "MyDocListener:<init>", "");
    }

    @Override
    public void insertUpdate(DocumentEvent e) 
    {
    	// The loaded gate keeps the setText done by the first setMessage from counting as an edit.
    	if (dmp.loaded)
    	{
            dmp.dirty = true;
            dmp.host.build();
    	}
    }
    
    @Override
    public void removeUpdate(DocumentEvent e) 
    {
    	if (dmp.loaded)
    	{
            dmp.dirty = true;
            dmp.host.build();
    	}
    }
    
    @Override
    public void changedUpdate(DocumentEvent e) 
    {
    	if (dmp.loaded)
    	{
            dmp.dirty = true;
            dmp.host.build();
    	}
    }
}
