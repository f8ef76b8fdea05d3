/*
 * When a mouse click on the text area includes button 3 (usually the right button), shows the
 * panel's popup menu at the click point, with coordinates relative to the clicked component.
 */
package com.calvovia.swing;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Handle popup menu events
 */
class PopupTrigger extends MouseAdapter
{
   final TextEditorPanel panel;

   PopupTrigger(TextEditorPanel jpanelfortext)
   {
      super();
      panel = jpanelfortext;
   }

   @Override
   public void mouseClicked(MouseEvent me)
   {
      if ((me.getModifiers() & InputEvent.BUTTON3_MASK) != 0)
      {
         panel.popupMenu.show((Component) me.getSource(), me.getX(), me.getY());
      }
   }
}
