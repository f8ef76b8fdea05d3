/*
 * Gives keyboard focus to the panel's text area once the event queue reaches this task.
 */
package com.calvovia.swing;

class FocusTextAreaTask implements Runnable
{
   final TextEditorPanel panel;

   FocusTextAreaTask(TextEditorPanel jpanelfortext)
   {
      panel = jpanelfortext;
   }

   @Override
   public void run()
   {
      panel.textArea.requestFocus();
   }
}
