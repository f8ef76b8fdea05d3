/*
 * Event-thread task run after data is loaded: it fires a full data change and, if rows exist,
 * selects row 0 and enables the edit and delete buttons.
 */
package com.calvovia.mq.gui.panels;

class RefreshSelectFirstTask implements Runnable {
   final NamedPropertyPanel panel;

   RefreshSelectFirstTask(NamedPropertyPanel panel) {
      this.panel = panel;
   }

   public void run() {
      this.panel.tableModel.fireTableDataChanged();
      if(this.panel.tableModel.getRowCount() > 0) {
         this.panel.table.changeSelection(0, 0, false, false);
         this.panel.editButton.setEnabled(true);
         this.panel.deleteButton.setEnabled(true);
      }

   }
}
