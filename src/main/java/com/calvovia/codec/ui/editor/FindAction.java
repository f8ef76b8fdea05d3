/*
 * Finds the next tree node that contains the current search string. It resumes from the editor's
 * shared node enumeration, so repeated calls step through the matches in tree order. Element nodes
 * match on their tag name or on any attribute name or value, and text nodes match on their
 * content. On a match the node is selected, scrolled into view, and the search dialog reopens.
 * When the enumeration runs out, an information message appears, and acknowledging it runs
 * ResetSearchAction to clear the search state.
 */
package com.calvovia.codec.ui.editor;

import com.calvovia.dialog.MessageDialog;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

class FindAction extends AbstractAction {

    final EditorDocument editor;

    FindAction(EditorDocument editor) {
        super();
        this.editor = editor;
    }

    public void actionPerformed(ActionEvent ev) {
        boolean found = false;
        //loop vars
        XmlTreeNode treeNode = null;
        Node node = null;
        String content = "";
        String nodeName = null;
        boolean hasAttributes = false;
        NamedNodeMap nodeAtts = null;

        // The search string is copied to editor.findText on every call, so it always reflects the
        // latest dialog contents.
        editor.findText = editor.searchState.getSearchString();
        String target = null;
        // The target is lowercased once here, and each candidate string is lowercased per
        // comparison. For example, "Item" finds "ITEMS" when the search is not case-sensitive.
        if (editor.searchState.isCaseSensitive()) {
            target = editor.findText;
        } else {
            target = editor.findText.toLowerCase();
        }
        // Each element is taken out of the enumeration as it is tested, so after a match the next
        // call starts with the node that follows it.
        while (editor.nodeEnumeration.hasMoreElements()) {
            // The loop variables are declared outside the loop, so the per-node attribute state is
            // reset here to keep it from carrying over from the previous node.
            hasAttributes = false;
            nodeAtts = null;
            treeNode = (XmlTreeNode) editor.nodeEnumeration.nextElement();
            node = treeNode.getNode();
            switch (node.getNodeType()) {
                case Node.ELEMENT_NODE:
                    nodeName = node.getNodeName();
                    hasAttributes = node.hasAttributes();
                    if (hasAttributes) {
                        nodeAtts = node.getAttributes();
                    }
                    break;
                case Node.TEXT_NODE:
                    nodeName = node.getNodeValue();
                    break;
                default:
                    // Other node types search an empty string, which matches only an empty target.
                    // An empty target matches every node, because indexOf("") returns 0, so the
                    // first node enumerated is selected.
                    nodeName = "";
                    break;
            }
            if (editor.searchState.isCaseSensitive()) {
                if (nodeName.indexOf(target) != -1) {
                    found = true;
                }
            } else {
                if (nodeName.toLowerCase().indexOf(target) != -1) {
                    found = true;
                }
            }
            // Attribute names and values are tested even when the tag name already matched. A null
            // name or value is skipped.
            if (hasAttributes) {
                for (int i = 0; i < nodeAtts.getLength(); i++) {
                    Attr att = (Attr) nodeAtts.item(i);
                    String attName = att.getName();
                    String attValue = att.getValue();
                    if (editor.searchState.isCaseSensitive()) {
                        if (attName != null) {
                            if (attName.indexOf(target) != -1) {
                                found = true;
                            }
                        }
                        if (attValue != null) {
                            if (attValue.indexOf(target) != -1) {
                                found = true;
                            }
                        }
                    } else {
                        if (attName != null) {
                            if (attName.toLowerCase().indexOf(target) != -1) {
                                found = true;
                            }
                        }
                        if (attValue != null) {
                            if (attValue.toLowerCase().indexOf(target) != -1) {
                                found = true;
                            }
                        }
                    }
                }
            }
            if (found) {
                // The TreePath is built from the model's root-to-node array, so that selecting and
                // scrolling address this exact tree node.
                TreeNode[] path = editor.treeModel.getPathToRoot(treeNode);
                TreePath tp = new TreePath(path);
                editor.tree.scrollPathToVisible(tp);
                editor.tree.setSelectionPath(tp);
                // The method returns while the enumeration is positioned just after the match,
                // which is the state the next find resumes from.
                editor.searchState.showDialog();
                return;
            }
        }
        // The ResetSearchAction passed as the listener is what clears the exhausted enumeration
        // and search state.
        new MessageDialog((Component)editor.parentComponent, (Object) editor.bundle.getString("popup.bottomreachnotfound"), editor.bundle.getString("popup.findnofoundtitle"), JOptionPane.INFORMATION_MESSAGE, (ActionListener) new ResetSearchAction(editor));
    }
}
