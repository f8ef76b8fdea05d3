/*
 * Table mouse listener. A click with modifier bit 4 (InputEvent.BUTTON3_MASK) shows the panel's
 * popup menu at the pointer, and a click count of two or more opens the edit dialog.
 */
package com.calvovia.mq.gui.panels;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TableMouseHandler extends MouseAdapter {
   final NamedPropertyPanel panel;

   TableMouseHandler(NamedPropertyPanel panel) {
      this.panel = panel;
   }

   public void mouseClicked(MouseEvent mouseEvent) {
      if((mouseEvent.getModifiers() & 4) != 0) {
         this.panel.popupMenu.show((Component)mouseEvent.getSource(), mouseEvent.getX(), mouseEvent.getY());
      }

      if(mouseEvent.getClickCount() >= 2) {
         this.panel.handleEdit();
      }

   }
}
