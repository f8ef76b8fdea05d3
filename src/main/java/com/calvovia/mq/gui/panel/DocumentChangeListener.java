/*
 * Shared by the MQIIH panel's editable fields and its data text area, it flags the panel as edited
 * and asks the panel's editor dialog to rebuild on every insert, removal or attribute change.
 */
package com.calvovia.mq.gui.panel;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import com.calvovia.common.ui.util.DebugLog;

// Marks the MQIIH panel dirty on any document change once it is loaded
class DocumentChangeListener implements DocumentListener  {
	final MQIIHPanel owner;

	public DocumentChangeListener(MQIIHPanel owner) {
		this.owner = owner;
		DebugLog.log("MQIIHPanel", "MyDocListener:<init>", "");
	}

	@Override
    public void insertUpdate(DocumentEvent e) {
		// The loaded guard skips the setText calls that setMessage makes while filling the fields,
		// because setMessage sets loaded only at its end.
		if (owner.loaded) {
			owner.dirty = true;
			owner.editor.build();
		}
    }
	@Override
    public void removeUpdate(DocumentEvent e) {
		if (owner.loaded) {
			owner.dirty = true;
			owner.editor.build();
		}
    }
	@Override
    public void changedUpdate(DocumentEvent e) {
		if (owner.loaded) {
			owner.dirty = true;
			owner.editor.build();
		}
    }
}
