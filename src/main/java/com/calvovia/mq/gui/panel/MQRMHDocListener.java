/*
 * Marks an MQRMHPanel dirty and calls its dialog's build() on every insert, remove or attribute
 * change in a watched field's document, but only after the panel's messageLoaded flag is set. All
 * three callbacks do the same thing and ignore the event itself.
 */
package com.calvovia.mq.gui.panel;

import com.calvovia.common.ui.util.DebugLog;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class MQRMHDocListener implements DocumentListener
{
    final MQRMHPanel panel;

    public MQRMHDocListener(MQRMHPanel _panel)
    {
        panel = _panel;
        DebugLog.log("MQRMHPanel", "MyDocListener:<init>", "");
    }
    
    @Override
    public void insertUpdate(DocumentEvent e)
    {
        // Text set before the first setMessage completes, for example by resetDefaults, is ignored
        // here.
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
