/*
 * Forwards document changes in the identifier input fields to the owning IdentifiersPanel. Once
 * its loaded flag is true, the panel is marked dirty and its dialog's build() is called. While
 * loaded is false, changes are ignored.
 */
package com.calvovia.mdpanel;

import com.calvovia.common.ui.util.DebugLog;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class IdentifiersDocListener implements DocumentListener {
	final IdentifiersPanel owner;
	
	IdentifiersDocListener(IdentifiersPanel owner) {
		this.owner = owner;
	}
	
	public void insertUpdate(DocumentEvent de) {
		DebugLog.trace("IDsMDPanel", "MyDocListener:insertUpdate", "");
		if (owner.loaded == true) {
			owner.dirty = true;
			owner.callback.build();
		}
	}

	public void removeUpdate(DocumentEvent de) {
		DebugLog.trace("IDsMDPanel", "MyDocListener:removeUpdate", "");
		if (owner.loaded == true) {
			owner.dirty = true;
			owner.callback.build();
		}
	}

	public void changedUpdate(DocumentEvent de) {
		DebugLog.trace("IDsMDPanel", "MyDocListener:changedUpdate", "");
		if (owner.loaded == true) {
			owner.dirty = true;
			owner.callback.build();
		}
	}

}
