/*
 * Thread that prints the text in the dialog's message text area under the title "MQ Message". The
 * text is read when run starts, not when the thread is built.
 */
package com.calvovia.messagedialog.toolbar;

import com.calvovia.common.gui.support.DocumentPrinter;

class MqMessageThread extends Thread
{
   final MessageEditDialog dialog;

   MqMessageThread(MessageEditDialog messageEditDialog)
   {
      this.dialog = messageEditDialog;
   }

   public void run()
   {
      DocumentPrinter print = new DocumentPrinter(dialog.messagePanel.getTextPanel().getTextArea().getText());
      print.print("MQ Message");
   } // end of run
}
