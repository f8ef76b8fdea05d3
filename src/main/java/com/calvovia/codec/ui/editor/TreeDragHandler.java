/*
 * Lets DOM elements be moved by dragging them inside the tree. A press records the element under
 * the mouse as editor.dragSource. Dragging switches the tree cursor depending on whether
 * editor.isDropTarget accepts the point. A release hands the source and editor.dropTarget to
 * editor.moveNode and then clears both.
 */
package com.calvovia.codec.ui.editor;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

import org.w3c.dom.Element;

class TreeDragHandler extends MouseInputAdapter {

    private boolean dragging = false;

    final EditorDocument editor;

    TreeDragHandler(EditorDocument editor) {
        super();
        this.editor = editor;
    }

    public void mousePressed(MouseEvent ev) {
        XmlTreeNode treeNode = editor.getNodeAtMouse();
        //ONLY elements can be dragged
        if (treeNode != null) {
            if (treeNode.getNode() instanceof Element) {
                editor.dragSource = treeNode;
            }
        }
        // Any drop target left from earlier is discarded on each press.
        editor.dropTarget = null;
    }

    public void mouseReleased(MouseEvent ev) {
        if (editor.dragSource == null) {
            return;
        }
        editor.tree.setCursor(Cursor.getDefaultCursor());
        editor.moveNode(editor.dragSource, editor.dropTarget);
        dragging = false;
        editor.dragSource = null;
        editor.dropTarget = null;
        editor.tree.repaint();
    }

    public void mouseDragged(MouseEvent ev) {
        //not dragging a node
        if (editor.dragSource == null) {
            return;
        }
        // The dragging flag makes the cursor switch only once, at the start of a drag, and a
        // release resets it.
        if (!dragging) {
            dragging = true;
            editor.tree.setCursor(editor.dragCursor);
        }
        Component comp = (Component) ev.getSource();
        Point p = comp.getLocationOnScreen();
        // The event point is relative to the component, so the component's screen position is
        // added because isDropTarget takes screen coordinates.
        int x = p.x + ev.getX();
        int y = p.y + ev.getY();
        if (editor.isDropTarget(x, y)) {
            editor.tree.setCursor(editor.dragCursor);
        } else {
            editor.tree.setCursor(editor.noDropCursor);
        }
    }
}
