/*
 * Tree cell renderer that chooses an icon by DOM node kind. Elements with attributes get a
 * tagged-with-attributes icon, other elements a plain tag icon, and text nodes a data icon. Text
 * and the selection look come from the default renderer.
 */
package com.calvovia.csv.viewer;

import com.calvovia.AppResources;

import java.awt.Component;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

class NodeCellRenderer extends DefaultTreeCellRenderer 
{
    /**
     * Icons are loaded once for each renderer instance from resources next to AppResources, not on
     * every paint.
     */
    URL tagUrl = AppResources.class.getResource("images/16/tag.gif");
    ImageIcon tagIcon = new ImageIcon(tagUrl);

    URL attrTagUrl = AppResources.class.getResource("images/16/tag_attr.gif");
    ImageIcon attrTagIcon = new ImageIcon(attrTagUrl);

    URL dataUrl = AppResources.class.getResource("images/16/elementdata.gif");
    ImageIcon dataIcon = new ImageIcon(dataUrl);

    final XmlViewerPanel owner;

    NodeCellRenderer(XmlViewerPanel owner)
    {
       this.owner = owner;
    }

    @Override
    public Component getTreeCellRendererComponent(JTree tree,
                                       Object value, boolean isSelected,
                                       boolean isExpanded, boolean isLeaf,
                                       int row, boolean hasFocus) 
    {
        // The default renderer sets the label text from the node's toString and a default icon,
        // which the code below replaces.
        Component renderer = super.getTreeCellRendererComponent(tree, value, isSelected, isExpanded, isLeaf, row, hasFocus);

        // Values of other types, such as the placeholder root shown before any XML is loaded, keep
        // the default icon.
        if (value instanceof XmlElementNode)
        {
           XmlElementNode el = (XmlElementNode)value;

           Node n = el.getNode();
           if (n instanceof Element)
           {
              if (n.hasAttributes())
              {
                 setIcon(attrTagIcon);
              }
              else
              {
                 setIcon(tagIcon);
              }
           }
           else
           {
                 // Only text nodes are kept in the tree besides elements, so this branch covers
                 // text content.
                 setIcon(dataIcon);
           }
        }

        return(renderer);
    }
}
