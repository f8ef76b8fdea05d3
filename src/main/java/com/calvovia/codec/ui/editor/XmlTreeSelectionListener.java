package com.calvovia.codec.ui.editor;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

import org.w3c.dom.Node;

/**
 * This class is used to listen for a node selection in the XML tree.
 *
 */
class XmlTreeSelectionListener implements TreeSelectionListener 
{
	final EditorDocument owner;
	
	XmlTreeSelectionListener(EditorDocument owner) {
		this.owner = owner;
	}
	
	/**
	 * The newly selected node is shown first, then the controls and search controls are refreshed.
	 * The node may be null, which XmlTreeCellEditor also allows for.
	 */
	@Override
	public void valueChanged(TreeSelectionEvent treeSelectionEvent){
	    Node node = this.owner.getSelectedNode();
	    this.owner.showNode(node);
	    this.owner.refreshControls();
	    this.owner.refreshSearchControls();
	}
}
