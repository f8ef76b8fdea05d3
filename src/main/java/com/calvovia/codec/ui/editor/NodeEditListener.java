/*
 * Commits a finished tree-cell edit by writing the editor's value string into the DOM node held in
 * editor.editingNode. The selected tree node is then refreshed and the document is flagged as
 * modified.
 */
package com.calvovia.codec.ui.editor;

import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

class NodeEditListener implements CellEditorListener {

    final EditorDocument editor;

    NodeEditListener(EditorDocument editor) {
        this.editor = editor;
    }

    public void editingStopped(ChangeEvent ev) {
        String newValue = editor.cellEditor.getCellEditorValue().toString();
        if (editor.editingNode != null) {
            editor.editingNode.setNodeValue(newValue);
        }
        TreePath tp = editor.tree.getSelectionPath();
        if (tp != null) {
            DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) tp.getLastPathComponent();
            treeNode.setUserObject(editor.editingNode);
            // nodeStructureChanged makes the tree redraw the node, so its label shows the new
            // value.
            editor.treeModel.nodeStructureChanged(treeNode);
        }
        editor.modified = true;
        editor.editingNode = null;
    }

    public void editingCanceled(ChangeEvent ev) {
        // Clearing editingNode on cancel means a later stop cannot write into the node that was
        // abandoned.
        editor.editingNode = null;
    }
}
