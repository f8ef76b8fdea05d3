/*
 * Runs after the user picks a file in the chooser that openFile creates. It reads the whole file
 * as text, inserts it at the caret or over the selection, and records the chooser's directory for
 * the next dialog. On a read error it logs to stdout, shows an error dialog and inserts nothing.
 */
package com.calvovia.swing;

import com.calvovia.dialog.MessageDialog;
import com.calvovia.diff.FileUtils;

import java.awt.event.ActionEvent;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

class OpenFileAction extends AbstractAction
{
   final TextEditorPanel panel;

   OpenFileAction(TextEditorPanel jpanelfortext)
   {
      super();
      panel = jpanelfortext;
   }
   
   @Override
   public void actionPerformed(ActionEvent ae)
   {
      if (!panel.readOnly)
      {
         String filename = panel.fileDialog.getSelectedFile().getAbsolutePath();
         panel.settings.setLastUserDir(panel.fileDialog.getCurrentDirectory().toString());
         String line;
         
         // The caret position is saved first so the caret can be put back at that offset after the
         // insert, instead of staying after the inserted text.
         int caretPos = panel.textArea.getCaretPosition();
         
         try
         {
            line = FileUtils.readTextFile(filename);
            panel.textArea.replaceSelection(line);
            panel.textArea.setCaretPosition(caretPos);
         }
         catch (IOException ex)
         {
            System.out.println("readFile: Exception: "+ex.getMessage());
            new MessageDialog(panel.dialog, "readFile: Exception: "+ex.getMessage(), panel.bundle.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);
         }
         
         panel.fileDialog = null;
      }
   }
}
