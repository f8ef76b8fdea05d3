/*
 * Keyboard handling for the topic table. Escape calls cleanUp, Enter on the table calls
 * handleSelect, and other typed characters drive a type-ahead search on column 0.
 */
package com.calvovia.topiclist;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class TopicTableKeyListener extends KeyAdapter {

    final CreateTopicTableAction owner;

    TopicTableKeyListener(CreateTopicTableAction owner) {
        super();
        this.owner = owner;
    }

    public void keyTyped(KeyEvent ke) {
        char c = ke.getKeyChar();

        if (c == KeyEvent.VK_ESCAPE) {
            this.owner.owner.cleanUp();
            return;
        }
        if ((ke.getSource() == this.owner.owner.table) && (c == KeyEvent.VK_ENTER)) {
            this.owner.owner.handleSelect();
        } else if (c == KeyEvent.CHAR_UNDEFINED) {
        } else if (c == KeyEvent.VK_ENTER) {
        } else {
            // restart the type-ahead search when the last key is too old
            if (this.owner.owner.lastTypedTime + TopicListDialog.typeAheadTimeout < System.currentTimeMillis()) {
                this.owner.owner.statusText = "";
            }
            // Example, assuming a 1000 ms timeout: typing 's' then 'y' half a second apart
            // searches for "sy", while a pause of more than a second restarts the search with the
            // new key alone.
            this.owner.owner.lastTypedTime = System.currentTimeMillis();
            this.owner.owner.statusText = this.owner.owner.statusText + Character.toLowerCase(c);
            this.owner.owner.table.clearSelection();

            // Rows are scanned in view order, so the first match follows the current sort. The
            // column 0 text is lower-cased like the typed prefix, and when nothing matches the
            // selection stays cleared.
            for (int i = 0; i < this.owner.owner.table.getRowCount(); i++) {
                String searchLabel = ((String) this.owner.owner.table.getValueAt(i, 0)).toLowerCase();

                if (searchLabel.startsWith(this.owner.owner.statusText)) {
                    this.owner.owner.table.changeSelection(i, 0, false, false);
                    break;
                }
            }
        }
    }
}
