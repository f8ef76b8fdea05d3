/*
 * Draws each XML tree row: the document's highlightedNode gets a navy background and white text,
 * and the icon comes from the DOM node type, a tag icon for elements, a tag-with-attributes icon
 * when the element has attributes, and an element-data icon for any other node. Icons are loaded
 * once per renderer through AppResources.
 */
package com.calvovia.codec.ui.editor;

import com.calvovia.AppResources;

import java.awt.Color;
import java.awt.Component;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * This class is used to render the nodes in the XML tree.
 * 
 */
class XmlTreeCellRenderer extends DefaultTreeCellRenderer 
{
	final EditorDocument owner;
	
    URL          tagUrl        = AppResources.class.getResource("images/16/tag.gif");
    ImageIcon    tagIcon       = new ImageIcon(tagUrl);
    URL          tagAttrUrl    = AppResources.class.getResource("images/16/tag_attr.gif");
    ImageIcon    tagAttrIcon   = new ImageIcon(tagAttrUrl);
    URL          elementUrl    = AppResources.class.getResource("images/16/elementdata.gif");
    ImageIcon    elementIcon   = new ImageIcon(elementUrl);
    
    Color        selectedBackground = new Color(0, 0, 128);
    Color        selectedForeground = Color.white;
    /**
     * Captured at construction so rows that are not highlighted can get the original colours back.
     */
    Color        defaultBackground  = getBackgroundNonSelectionColor();
    Color        defaultForeground  = getTextNonSelectionColor();
    
    XmlTreeCellRenderer(EditorDocument owner) {
    	super();
    	this.owner = owner;
    }
    
    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
    	// The renderer reuses one component, so the non-selection colours are set for every row,
    	// not just the highlighted one. sel is forced false so the highlight colours show even
    	// when that row is selected.
    	if (value.equals(this.owner.highlightedNode)) {
        	setBackgroundNonSelectionColor(this.selectedBackground);
        	setTextNonSelectionColor(this.selectedForeground);
        	sel = false;
    	}
    	else {
        	setBackgroundNonSelectionColor(this.defaultBackground);
        	setTextNonSelectionColor(this.defaultForeground);
    	}
        Component c = super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
    	
		// Icons are set after the superclass call because it picks its own leaf or folder icon;
		// values that are not XmlTreeNode keep that icon.
		if (value instanceof XmlTreeNode) {
		    Node node = ((XmlTreeNode)value).getNode();
	    	if (node instanceof Element) {
	    		if(node.hasAttributes()) {
	    			setIcon(this.tagAttrIcon);
	    		} else {
	    			setIcon(this.tagIcon);
	    		}  
	    	} else {
	    		setIcon(this.elementIcon);
	    	}

		}
        return c;
    }
}
