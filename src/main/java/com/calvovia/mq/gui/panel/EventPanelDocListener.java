/*
 * Reacts to any insert, remove or attribute change in a document of an MQEventPanel by setting the
 * panel's dirty flag and asking its owner to rebuild. Changes made while the panel's initialized
 * flag is false are ignored.
 */
package com.calvovia.mq.gui.panel;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import com.calvovia.common.ui.util.DebugLog;

class EventPanelDocListener implements DocumentListener {
    
    final MQEventPanel panel;

    public EventPanelDocListener(MQEventPanel mqEventPanel) {
        panel = mqEventPanel;
        DebugLog.log("MQEventPanel", "MyDocListener:<init>", "");
    }

    @Override
    public void insertUpdate(DocumentEvent documentevent) {
        // All three callbacks run this same check, so typing, deleting and style changes are
        // treated alike.
        if (panel.initialized) {
            panel.dirty = true;
            panel.owner.build();
        }
    }

    @Override
    public void removeUpdate(DocumentEvent documentevent) {
        if (panel.initialized) {
            panel.dirty = true;
            panel.owner.build();
        }
    }

    @Override
    public void changedUpdate(DocumentEvent documentevent) {
        if (panel.initialized) {
            panel.dirty = true;
            panel.owner.build();
        }
    }
}
