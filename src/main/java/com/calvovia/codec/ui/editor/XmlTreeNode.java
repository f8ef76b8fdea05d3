/*
 * A Swing tree node that wraps a DOM node as its user object and keeps the DOM and the tree in
 * step. addChild appends in both, deleteNode removes from both, and toString gives the label the
 * tree shows. Failures carry localized messages from the bundle and are thrown through rethrow, so
 * the methods need no throws clause.
 */
package com.calvovia.codec.ui.editor;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import org.w3c.dom.Node;

class XmlTreeNode extends DefaultMutableTreeNode {

    private ResourceBundle bundle = null;

    public XmlTreeNode(Node node, ResourceBundle bundle) {
        super(node);
        this.bundle = bundle;
    }

    /**
     * Any user object that is not a DOM Node gives null, and addChild and deleteNode report null
     * as a corrupted node.
     */
    public Node getNode() {
        Object uo = getUserObject();
        if (uo instanceof Node) {
            return (Node) uo;
        } else {
            return null;
        }
    }

    public void addChild(XmlTreeNode nwm) {
        try {
            Node node = getNode();
            if (node == null) {
                throw new Exception(bundle.getString("popup.corruptedxmlnode"));
            }
            // The DOM append runs first, so if appendChild throws, the tree is left unchanged.
            node.appendChild(nwm.getNode());
            add(nwm);
        } catch (Exception ex) {
            throw rethrow(ex);
        }
    }

    public void deleteNode() {
        try {
            Node node = getNode();
            if (node == null) {
                throw new Exception(bundle.getString("popup.corruptedxmlnode"));
            }
            Node parent = node.getParentNode();
            // A node with no DOM parent, such as the document root, cannot be removed.
            if (parent == null) {
                throw new Exception(bundle.getString("popup.cannotremoverootnode"));
            }
            TreeNode treeNode = getParent();
            if (!(treeNode instanceof DefaultMutableTreeNode)) {
                throw new Exception(bundle.getString("popup.cannotremovetreenode"));
            }
            // The DOM node is removed before the tree node, so a DOM failure leaves both
            // structures intact.
            parent.removeChild(node);
            ((DefaultMutableTreeNode) treeNode).remove(this);
        } catch (Exception ex) {
            throw rethrow(ex);
        }
    }

    @Override
    public String toString() {
        String content = "";
        Node node = getNode();
        if (node == null) {
            return getUserObject().toString();
        }
        // Elements show their tag name and text nodes their content. Every other node type shows
        // an empty label.
        switch (node.getNodeType()) {
            case Node.ELEMENT_NODE:
                content = node.getNodeName();
                break;
            case Node.TEXT_NODE:
                content = node.getNodeValue();
        }
        return content;
    }

    /**
     * The list is built in pre-order, the node first and then each child's subtree. For a root
     * with children a (which holds b) and c, the result is [root, a, b, c].
     */
    public List getDescendants() {
        //NOTE: this returns the objects themselves, NOT a clone
        java.util.ArrayList list = new java.util.ArrayList();
        this.collectDescendants(list);
        return list;
    }

    private void collectDescendants(List list) {
        list.add(this);
        for (int c = 0; c < getChildCount(); c++) {
            getChildNode(c).collectDescendants(list);
        }
    }

    final XmlTreeNode getChildNode(int pos) {
        return (XmlTreeNode) getChildAt(pos);
    }

    // Throws the given exception unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // At call sites T is inferred as an unchecked type, so a checked exception passes through
        // without being declared. The RuntimeException return type exists only so callers can
        // write "throw rethrow(ex)".
        throw (T) thrown;
    }
}
