/*
 * Event-thread task queued after a delete that fires a full table data change.
 */
package com.calvovia.mq.gui.panels;

class RefreshTask implements Runnable {
   final NamedPropertyPanel panel;

   RefreshTask(NamedPropertyPanel panel) {
      this.panel = panel;
   }

   public void run() {
      this.panel.tableModel.fireTableDataChanged();
   }
}
