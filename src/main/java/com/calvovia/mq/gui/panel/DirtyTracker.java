/*
 * Marks an MqdhPanel as edited whenever a document it listens to changes, but only once the
 * panel's loaded flag is set, and then asks the panel's callback dialog to rebuild.
 */
package com.calvovia.mq.gui.panel;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import com.calvovia.common.ui.util.DebugLog;

class DirtyTracker implements DocumentListener {
	final MqdhPanel panel;

	public DirtyTracker(final MqdhPanel panel) {
		super();
		this.panel = panel;
	    DebugLog.log("MQDHPanel", "MyDocListener:<init>", "");
	}
	
	@Override
	public void insertUpdate(DocumentEvent e) {
		// JTextField.setText replaces text by firing a remove and then an insert, so one setText
		// can call build twice.
		if (panel.loaded) {
			panel.dirty = true;
			panel.callback.build();
		}
	}
	
	@Override
	public void removeUpdate(DocumentEvent e) {
		if (panel.loaded) {
			panel.dirty = true;
			panel.callback.build();
		}
	}
	
	@Override
	public void changedUpdate(DocumentEvent e) {
		if (panel.loaded) {
			panel.dirty = true;
			panel.callback.build();
		}
	}
}
