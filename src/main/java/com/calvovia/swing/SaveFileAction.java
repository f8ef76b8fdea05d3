/*
 * Runs after the user picks a target in the save chooser. It records the chooser's directory,
 * converts the editor text to bytes and writes them to the chosen file. It reports success or
 * failure in a message dialog, and failures are also printed to stdout.
 */
package com.calvovia.swing;

import com.calvovia.dialog.MessageDialog;
import com.calvovia.diff.FileUtils;

import java.awt.event.ActionEvent;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

class SaveFileAction extends AbstractAction
{
   final TextEditorPanel panel;

   SaveFileAction(TextEditorPanel jpanelfortext)
   {
      super();
      panel = jpanelfortext;
   }
   
   @Override
   public void actionPerformed(ActionEvent ae)
   {
      String filename = panel.fileDialog.getSelectedFile().getAbsolutePath();
      panel.settings.setLastUserDir(panel.fileDialog.getCurrentDirectory().toString());
      
      StringBuffer  sb = new StringBuffer(panel.textArea.getText());
      // One byte per char, keeping the low 8 bits of each: 'é' (0xE9) is written as 0xE9. Text
      // holding a char above U+00FF is written in UTF-8 instead, so it is kept.
      byte  b[] = new byte[sb.length()];
      
      for (int i=0; i<sb.length(); i++)
      {
         b[i] = (byte) sb.charAt(i);
      }
      // Example: "café" keeps the four bytes from the loop, while "€5" fails this check and
      // becomes four UTF-8 bytes (three for the euro sign, one for the digit).
      if (!StandardCharsets.ISO_8859_1.newEncoder().canEncode(sb))
      {
         b = sb.toString().getBytes(StandardCharsets.UTF_8);
      }
      
      try
      {
         FileUtils.writeBytes(filename, b, false);
         new MessageDialog(panel.dialog, panel.bundle.getString("popup.filesuccessfullysaved"), panel.bundle.getString("popup.success"), JOptionPane.INFORMATION_MESSAGE, null);
      }
      catch (IOException ex)
      {
         System.out.println("HandleSaveToDisk: Exception: "+ex.getMessage());
         new MessageDialog(panel.dialog, "HandleSaveToDisk: Exception: "+ex.getMessage(), panel.bundle.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);
      }
      
      // The field is cleared after each save, so it stays null until openFile or saveFile makes a
      // new chooser.
      panel.fileDialog = null;
   }
}
