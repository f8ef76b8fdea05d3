/*
 * Event-thread task queued after an edit: it fires a full data change, then selects the given view
 * row in column 0.
 */
package com.calvovia.mq.gui.panels;

class SelectRowTask implements Runnable {
   final NamedPropertyPanel panel;
   final int row;

   SelectRowTask(NamedPropertyPanel panel, int row) {
      this.panel = panel;
      this.row = row;
   }

   public void run() {
      this.panel.tableModel.fireTableDataChanged();
      this.panel.table.changeSelection(this.row, 0, false, false);
   }
}
