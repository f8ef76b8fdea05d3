/*
 * Tree cell editor for the XML tree that permits editing only when the EditorDocument's selected
 * DOM node is a text or element node, and records in the document which node is being edited.
 */
package com.calvovia.codec.ui.editor;

import java.awt.Component;
import java.util.EventObject;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.DefaultTreeCellRenderer;

import org.w3c.dom.Node;

/**
 * This class is used to edit a node in the XML tree.
 *
 */
class XmlTreeCellEditor extends DefaultTreeCellEditor 
{
	final EditorDocument owner;
	
	XmlTreeCellEditor(EditorDocument owner, JTree tree, DefaultTreeCellRenderer renderer) {
		super(tree, renderer);
		this.owner = owner;
	}
	
	@Override
	public boolean isCellEditable(EventObject event) {
	    // No selection or any other node type yields false; for text and element nodes the default
	    // editor's own rules still decide.
	    boolean returnValue = false;
	    Node node = this.owner.getSelectedNode();
	    if (node != null) {
		    if (node.getNodeType() == Node.TEXT_NODE) {
		        returnValue = super.isCellEditable(event);
		    }
		    else if (node.getNodeType() == Node.ELEMENT_NODE) {
		        returnValue = super.isCellEditable(event);    		
		    }
	    }
	    return returnValue;
	}
	
	@Override
	public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row) {
		// Stores the DOM node behind an XmlTreeNode in editingNode before building the editor
		// component; other values leave editingNode unchanged.
		if (value instanceof XmlTreeNode) {
			this.owner.editingNode = ((XmlTreeNode)value).getNode();
		}
		return super.getTreeCellEditorComponent(tree, value, isSelected, expanded, leaf, row);
	}
}
