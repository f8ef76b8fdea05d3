/*
 * On a right-button click, opens the panel's popup menu at the pointer; on any double-click, opens
 * the layout editor for the selected format.
 */
package com.calvovia.c.c.d.b.formats;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TableMouseListener extends MouseAdapter {
    final FixedWidthFormatPanel owner;

	TableMouseListener(FixedWidthFormatPanel owner) {
		this.owner = owner;
	}

	public void mouseClicked(MouseEvent event) {
    	if ((event.getModifiers() & InputEvent.BUTTON3_MASK) != 0) {
    		this.owner.popupMenu.show((Component)event.getSource(), event.getX(), event.getY());
    	}
        // A single click stops here; a right double-click shows the popup and also runs
        // handleEdit.
        if (event.getClickCount() < 2) {
            return;
        }
        this.owner.handleEdit();
    }
}
