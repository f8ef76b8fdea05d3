/*
 * Shared by MqBadPanel's header fields and its body editor. Any insert, removal or attribute
 * change marks the panel dirty and calls the host dialog's build, but only after setMessage sets
 * loaded. Text written while loading is therefore ignored.
 */
package com.calvovia.mq.gui.panel;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import com.calvovia.common.ui.util.DebugLog;

class MqBadDocListener implements DocumentListener {
    final MqBadPanel owner;

    public MqBadDocListener(MqBadPanel panel)
    {
        owner = panel;
        DebugLog.log("SMQBADPanel", "MyDocListener:<init>", "");
    }

    @Override
    public void insertUpdate(DocumentEvent arg0)
    {
        if (owner.loaded)
        {
            owner.dirty = true;
            owner.host.build();
        }
    }

    @Override
    public void removeUpdate(DocumentEvent arg0)
    {
        if (owner.loaded)
        {
            owner.dirty = true;
            owner.host.build();
        }
    }

    @Override
    public void changedUpdate(DocumentEvent arg0)
    {
        if (owner.loaded)
        {
            owner.dirty = true;
            owner.host.build();
        }
    }
}
