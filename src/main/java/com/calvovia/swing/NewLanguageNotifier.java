/*
 * Tells the language menu's owner listener that the language changed by sending it an
 * ACTION_PERFORMED (1001) event with the command "NewLanguage". LanguageItemListener queues it
 * through invokeLater.
 */
package com.calvovia.swing;

import java.awt.event.ActionEvent;

class NewLanguageNotifier implements Runnable
{
   final LanguageItemListener itemListener;

   NewLanguageNotifier(LanguageItemListener itemlistener)
   {
      itemListener = itemlistener;
   }
   
   @Override
   public void run()
   {
      itemListener.menu.listener.actionPerformed(new ActionEvent(this, 1001, "NewLanguage"));
   }
}
