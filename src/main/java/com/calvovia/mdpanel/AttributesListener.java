/*
 * Marks the owning AttributesPanel dirty and asks its dialog to rebuild through callback.build()
 * whenever a watched text document changes or the format combo fires an action. Every handler does
 * the same thing, and only once the panel's loaded flag is true. This means the fields written
 * during setDescriptor, which clears loaded first, trigger neither.
 */
package com.calvovia.mdpanel;

import com.calvovia.common.ui.util.DebugLog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class AttributesListener implements ActionListener, DocumentListener {
	/**
	 * Panel whose loaded flag gates every handler and whose dirty flag and callback every handler
	 * uses.
	 */
	final AttributesPanel owner;
	
	AttributesListener(AttributesPanel owner) {
		this.owner = owner;
	}
	
	public void insertUpdate(DocumentEvent de) {
		DebugLog.trace("OtherMDPanel", "MyDocListener:insertUpdate", "");
		if (owner.loaded == true) {
			owner.dirty = true;
			owner.callback.build();
		}
	}

	public void removeUpdate(DocumentEvent de) {
		DebugLog.trace("OtherMDPanel", "MyDocListener:removeUpdate", "");
		if (owner.loaded == true) {
			owner.dirty = true;
			owner.callback.build();
		}
	}

	public void changedUpdate(DocumentEvent de) {
		DebugLog.trace("OtherMDPanel", "MyDocListener:changedUpdate", "");
		if (owner.loaded == true) {
			owner.dirty = true;
			owner.callback.build();
		}
	}

    public void actionPerformed(ActionEvent arg0) {
    	DebugLog.trace("OtherMDPanel", "MyDocListener:actionPerformed", "");
		if (owner.loaded == true) {
			owner.dirty = true;
			owner.callback.build();
		}
    }
}
