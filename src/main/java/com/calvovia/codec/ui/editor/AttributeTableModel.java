/*
 * Shows the attributes of one DOM node as a two-column Swing table of name and value, where only
 * the value column can be edited. setNode swaps the node and caches its attribute map, and the row
 * count, the cells and the edits all read that cached map. An edit is written back through
 * Element.setAttribute, keyed by the row's attribute name, and then the shared editor document is
 * flagged as modified.
 */
package com.calvovia.codec.ui.editor;

import javax.swing.table.AbstractTableModel;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

class AttributeTableModel extends AbstractTableModel {

    public static final int NAME_COLUMN = 0;
    public static final int VALUE_COLUMN = 1;

    protected Node node;
    protected NamedNodeMap attributes;

    final EditorDocument editor;

    AttributeTableModel(EditorDocument editor) {
        super();
        this.editor = editor;
    }

    public void setNode(Node node) {
        this.node = node;
        // Under the DOM rules, getAttributes gives null for nodes that are not elements, so such
        // nodes show zero rows.
        attributes = (node == null) ? null : node.getAttributes();
    }

    public Node getNode() {
        return node;
    }

    public int getRowCount() {
        if (attributes == null) {
            return 0;
        } else {
            return attributes.getLength();
        }
    }

    public int getColumnCount() {
        return 2;
    }

    public String getColumnName(int column) {
        return (column == NAME_COLUMN) ? editor.bundle.getString("tbl.attribute") : editor.bundle.getString("tbl.value");
    }

    public Object getValueAt(int row, int column) {
        // An out-of-range row, or a column that is neither name nor value, yields an empty string
        // instead of throwing.
        if (attributes == null || row < 0 || row >= getRowCount()) {
            return "";
        }
        Attr att = (Attr) attributes.item(row);
        if (att == null) {
            return "";
        }
        switch (column) {
            case NAME_COLUMN:
                return att.getName();
            case VALUE_COLUMN:
                return att.getValue();
            default:
                break;

        }
        return "";
    }

    public boolean isCellEditable(int row, int column) {
        if (column == VALUE_COLUMN) {
            return true;
        } else {
            return false;
        }
    }

    public void setValueAt(Object value, int row, int column) {
        if (row < 0 || row >= getRowCount()) {
            return;
        }
        // Only an Element can take attributes, so an edit on any other node is dropped and the
        // modified flag stays as it was.
        if (!(node instanceof Element)) {
            return;
        }
        // The name is read back from the edited row, so setAttribute overwrites that same
        // attribute instead of adding a new one.
        String attName = getValueAt(row, NAME_COLUMN).toString();
        ((Element) node).setAttribute(attName, value.toString());
        editor.modified = true;

    }
}
