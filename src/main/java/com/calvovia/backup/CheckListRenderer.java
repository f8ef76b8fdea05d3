/*
 * Draws each check-list row with one shared JCheckBox whose tick comes from the item's checked
 * flag.
 */
package com.calvovia.backup;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

class CheckListRenderer extends JCheckBox
        implements ListCellRenderer {

    final QMgrImporter owner;

    CheckListRenderer(QMgrImporter owner) {
        super();
        this.owner = owner;
    }

    /**
     * The same component is returned for every row, so every property is set again on each call.
     * isSelected is ignored and the list background is always used, so list selection does not
     * change how a row looks.
     */
    public Component getListCellRendererComponent(JList list,
                                                  Object value, int index, boolean isSelected, boolean cellHasFocus) {
        setEnabled(list.isEnabled());
        setSelected(((CheckListItem) value).isChecked());
        setFont(list.getFont());
        setBackground(list.getBackground());
        setForeground(list.getForeground());
        setText(value.toString());

        return this;
    }
}
