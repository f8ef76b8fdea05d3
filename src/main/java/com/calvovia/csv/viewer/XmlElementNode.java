/*
 * Tree node that wraps a DOM node as its user object and supplies the label a JTree shows for it.
 */
package com.calvovia.csv.viewer;

import javax.swing.tree.DefaultMutableTreeNode;

import org.w3c.dom.Node;

import com.calvovia.common.ui.util.DebugLog;

class XmlElementNode extends DefaultMutableTreeNode 
{
    private final String logTag = "XmlViewerPanel$XmlElementViewer";

    public XmlElementNode(Node node) 
    {
        super(node);
        DebugLog.log(logTag, "<init>", "");
    }

    /**
     * Returns null when the user object has been replaced by something other than a DOM Node.
     */
    public Node getNode() 
    {
        Object node = getUserObject();
        
        if (node instanceof Node) 
        {
            return (Node) node;
        }

        return null;
    }

    /**
     * Element nodes show their tag name, text nodes their text, and any other DOM node type an
     * empty label; a non-DOM user object falls back to its own toString.
     */
    public String toString() 
    {
        Node node = getNode();
        
        if (node == null) 
        {
            return getUserObject().toString();
        }

        String nodeDesc = "";
        switch (node.getNodeType()) 
        {
          case Node.ELEMENT_NODE:
            nodeDesc = node.getNodeName();
            break;

          case Node.TEXT_NODE:
            nodeDesc = node.getNodeValue();
            break;

          default:
            nodeDesc = "";
        }

        return nodeDesc;
    }
}
