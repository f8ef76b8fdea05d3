/*
 * Prints a snapshot of the panel's text through DocumentPrinter, titled "MQ Message", on a new
 * thread so the caller returns at once.
 */
package com.calvovia.swing;

import com.calvovia.common.gui.support.DocumentPrinter;

class MqSendThread extends Thread
{
   final TextEditorPanel panel;

   MqSendThread(TextEditorPanel jpanelfortext)
   {
      super();
      panel = jpanelfortext;
   }

   @Override
   public void run()
   {
      DocumentPrinter pc = new DocumentPrinter(panel.textArea.getText());
      pc.print("MQ Message");
   }
}
