package com.calvovia.codec.ui.editor;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This class is used to listen for a list selection and refresh the search controls.
 *
 */
class XmlListSelectionListener implements ListSelectionListener 
{
	final EditorDocument owner;
	
	XmlListSelectionListener(EditorDocument owner) {
		this.owner = owner;
	}
	
	/**
	 * This runs on every list event, including adjusting ones, and refreshes only the search
	 * controls.
	 */
	@Override
	public void valueChanged(ListSelectionEvent listSelectionEvent) {
	    this.owner.refreshSearchControls();
	}
}
