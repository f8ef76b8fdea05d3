/*
 * Shows the XML tree's popup menu. Both press and release check isPopupTrigger, since platforms
 * differ in which event carries it; on a trigger the tree path under the pointer is selected and
 * the menu opens there.
 */
package com.calvovia.codec.ui.editor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.tree.TreePath;

/**
 * This class is used for handling right click popups of the XML tree.
 */
class XmlTreePopupListener extends MouseAdapter
{
	final EditorDocument owner;

	XmlTreePopupListener(EditorDocument owner) {
		super();
		this.owner = owner;
	}
	
    @Override
    public void mousePressed(MouseEvent e) {
        showPopup(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        showPopup(e);
    }

    private void showPopup(MouseEvent e) {
        if (!e.isPopupTrigger()) {
            return;
        }
        TreePath pathForLocation = this.owner.tree.getPathForLocation(e.getX(), e.getY());
        // A trigger over empty space finds no path and shows no menu, so the menu only opens after
        // the row under the pointer is selected.
        if (pathForLocation == null) {
            return;
        }
        this.owner.tree.setSelectionPath(pathForLocation);

		this.owner.treePopupMenu.show(e.getComponent(), e.getX(), e.getY());
    }
}
