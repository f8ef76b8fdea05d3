/*
 * Marks an MQTMPanel dirty and calls its dialog's build() on every insert, remove or attribute
 * change in a watched field's document, but only once the panel's messageLoaded flag is set. All
 * three callbacks act alike and ignore the event.
 */
package com.calvovia.mq.gui.panel;

import com.calvovia.common.ui.util.DebugLog;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class MQTMDocListener implements DocumentListener
{
    final MQTMPanel panel;

    public MQTMDocListener(MQTMPanel _panel)
    {
        panel = _panel;
        DebugLog.log("MQTMPanel", "MyDocListener:<init>", "");
    }
    
    @Override
    public void insertUpdate(DocumentEvent e)
    {
        if (panel.messageLoaded)
        {
            panel.dirty = true;
            panel.listener.build();
        }
    }
    
    @Override
    public void removeUpdate(DocumentEvent e)
    {
        if (panel.messageLoaded)
        {
            panel.dirty = true;
            panel.listener.build();
        }
    }
    
    @Override
    public void changedUpdate(DocumentEvent e)
    {
        if (panel.messageLoaded)
        {
            panel.dirty = true;
            panel.listener.build();
        }
    }
}
