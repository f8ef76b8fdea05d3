/*
 * Event-thread task queued after an add: it fires a full data change, then selects the last row in
 * view order if any rows exist.
 */
package com.calvovia.mq.gui.panels;

class SelectLastRowTask implements Runnable {
   final NamedPropertyPanel panel;

   SelectLastRowTask(NamedPropertyPanel panel) {
      this.panel = panel;
   }

   public void run() {
      this.panel.tableModel.fireTableDataChanged();
      int rowCount = this.panel.table.getRowCount();
      if(rowCount > 0) {
         this.panel.table.changeSelection(rowCount - 1, 0, false, false);
      }

   }
}
