/*
 * Wraps an EditorTextArea in a scroll pane with optional line numbers and status line. It turns
 * command strings from toolbar buttons and its own popup menu into editing, search, file and print
 * actions. A read-only panel drops Cut, Paste and LoadFile, both from the popup and from command
 * handling. Its package fields are the state shared with the helper classes: OpenFileAction and
 * SaveFileAction read the chooser, preferences, bundle and dialog; PopupTrigger reads the popup
 * menu; and the focus and print tasks read the text area.
 */
package com.calvovia.swing;

import com.calvovia.dialog.FileChooserDialog;
import com.calvovia.dialog.FindReplaceDialog;
import com.calvovia.preferences2.GuiPreferences;
import com.calvovia.docking.toolbar.ToolbarButton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.io.File;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;

public class TextEditorPanel extends JPanel implements ActionListener
{
   /**
    * Fixed at construction. It is checked again in actionPerformed, openFile and OpenFileAction,
    * not only when the popup is built.
    */
   final boolean           readOnly;
   ResourceBundle          bundle;
   /**
    * Owner for the find/replace, file chooser and message dialogs.
    */
   JDialog                 dialog;
   private JLabel          statusLabel = new JLabel();
   EditorTextArea          textArea;
   JPopupMenu              popupMenu;
   GuiPreferences          settings;
   /**
    * Created on the first Find or Replace and reused afterwards.
    */
   private FindReplaceDialog findReplaceDialog    = null;
   /**
    * Set by openFile or saveFile and cleared by the action that handles the chosen file.
    */
   FileChooserDialog       fileDialog;

   public TextEditorPanel(final boolean readOnly, 
                          boolean showLineNumbers, boolean showStatus, final ResourceBundle bundle, 
                          Class ownerClass, JDialog dialog)
   {
      this.readOnly = readOnly;
      this.bundle = bundle;
      this.dialog = dialog;
      
      setLayout(new BorderLayout());
      // Preferences keyed by the owner class hold the last directory used in the file choosers.
      this.settings = new GuiPreferences(ownerClass);
      
      statusLabel.setForeground(Color.black);
      statusLabel.setBorder(BorderFactory.createLoweredBevelBorder());
      
      // The label is handed to the text area even when showStatus is false, so its text stays
      // current although it is not shown.
      textArea = new EditorTextArea(statusLabel, bundle);
      
      JScrollPane textScrollPane = new JScrollPane(textArea, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      
      if (showLineNumbers == true)
      {
         // Line numbers go in the scroll pane's row header, so they scroll vertically with the
         // text.
         textScrollPane.setRowHeaderView(new LineNumberHeader(textArea));
      }
      
      add(textScrollPane, BorderLayout.CENTER);
      
      if (showStatus)
      {
         add(statusLabel, BorderLayout.SOUTH);
      }
      
      createPopupMenu();
      
      // Queued so the focus request runs later on the event thread, after this constructor has
      // finished.
      SwingUtilities.invokeLater(new FocusTextAreaTask(this));
      
      // Orientation follows the default locale at construction; a later language change does not
      // re-apply it here.
      ComponentOrientation o = ComponentOrientation.getOrientation(Locale.getDefault());
      if (o.isLeftToRight()) 
      {
         this.applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
      }
      else 
      {
         this.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
      }
   }

   @Override
   public void actionPerformed(ActionEvent event)
   {
      Object source = event.getSource();
      String actionCmd = event.getActionCommand();
      
      // A toolbar button's own command replaces the event's command.
      if (source instanceof ToolbarButton)
      {
         actionCmd = ((ToolbarButton)source).getActionCommand();
      }
      
      if (actionCmd.equals("Copy"))
      {
         textArea.copy();
         return;
      }
      else
      if ((!readOnly) && (actionCmd.equals("Cut")))
      {
         textArea.cut();
         return;
      }
      else
      if ((!readOnly) && (actionCmd.equals("Paste")))
      {
         textArea.paste();
         return;
      }
      else
      if (actionCmd.equals("Find"))
      {
         // The last argument is 0 for Find and 1 for Replace. An existing dialog is reset with
         // that value rather than rebuilt.
         if (findReplaceDialog == null)
         {
            findReplaceDialog = new FindReplaceDialog(textArea, dialog, 0);
         }
         else
         {
            findReplaceDialog.resetDialog(textArea, 0);
         }
         
         findReplaceDialog.setVisible(true);
      }
      else
      if (actionCmd.equals("Replace"))
      {
         if (findReplaceDialog == null)
         {
            findReplaceDialog = new FindReplaceDialog(textArea, dialog, 1);
         }
         else
         {
            findReplaceDialog.resetDialog(textArea, 1);
         }
         
         findReplaceDialog.setVisible(true);
      }
      else
      if (actionCmd.equals("Wrap"))
      {
         // Goes through EditorTextArea.setLineWrap, which also refreshes the status line.
         textArea.setLineWrap(!textArea.getLineWrap());
      }
      else
      if (actionCmd.equals("Undo"))
      {
         textArea.undo();
      }
      else
      if (actionCmd.equals("Redo"))
      {
         textArea.redo();
      }
      else
      if (actionCmd.equals("SelectAll"))
      {
         textArea.requestFocus();
         textArea.selectAll();
      }
      else
      if (actionCmd.equals("UnselectAll"))
      {
         textArea.requestFocus();
         // select(0, 0) clears the selection and leaves the caret at offset 0.
         textArea.select(0, 0);
      }
      else
      if ((!readOnly) && (actionCmd.equals("LoadFile")))
      {
         openFile();
      }
      else
      if (actionCmd.equals("SaveFile"))
      {
         // Saving stays available in read-only mode.
         saveFile();
      }
      else
      if (actionCmd.equals("Print"))
      {
         // The "Print" command goes to sendAsMqMessage, which prints the text on a separate
         // thread.
         sendAsMqMessage();
      }
      else
      {
         // Unknown commands, and commands blocked by readOnly, are only logged to stdout.
         System.out.println("MyJPanelForJTA source="+source+" : actionCmd="+actionCmd);
      }
   }
   
   //---------------------------------------------------------------------
   /**
    * Sets the line-wrapping policy of the text component. If set to true
    * the lines will be wrapped if they are too long to fit within the
    * allocated width. If set to false, the lines will always be unwrapped.
    */
   public void setLineWrap(boolean wrap)
   {
      textArea.setLineWrap(wrap);
   }

   /**
    * Adds a mouse listener.
    */
   public void addTextMouseListener(MouseAdapter l)
   {
      // Listeners added here sit alongside PopupTrigger on the same text area.
      textArea.addMouseListener(l);
   }
   
   /**
    * Get the text area component
    * @return the text area component
    */
   public EditorTextArea getTextArea()
   {
      return textArea;
   }
   
   private void createPopupMenu()
   {
      popupMenu = new JPopupMenu();
      
      if (!readOnly)
      {
         // Item order is Cut, Copy, Paste, separator, Find, separator, LoadFile, SaveFile; a
         // read-only panel omits Cut, Paste and LoadFile. Each item is built with this panel and a
         // command string that matches the names actionPerformed checks.
         popupMenu.add(     
                 MenuItemFactory.createMenuItemWithIcon(
                                                       bundle.getString("menu.cut"), 
                                                       "images/16/cut.png", 
                                                       this, 
                                                       "Cut", 
                                                       KeyEvent.VK_UNDEFINED, 
                                                       0, 
                                                       true));
      }

      popupMenu.add(     
              MenuItemFactory.createMenuItemWithIcon(
                                                    bundle.getString("menu.copy"), 
                                                    "images/16/copy.png", 
                                                    this, 
                                                    "Copy", 
                                                    KeyEvent.VK_UNDEFINED, 
                                                    0, 
                                                    true));

      if (!readOnly)
      {
         popupMenu.add(     
                 MenuItemFactory.createMenuItemWithIcon(
                                                       bundle.getString("menu.paste"), 
                                                       "images/16/paste.png", 
                                                       this, 
                                                       "Paste", 
                                                       KeyEvent.VK_UNDEFINED, 
                                                       0, 
                                                       true));
      }
      
      popupMenu.addSeparator();
      
      popupMenu.add(
            MenuItemFactory.createMenuItemWithIcon(
                                                  bundle.getString("menu.find"), 
                                                  "images/16/find.gif", 
                                                  this, 
                                                  "Find", 
                                                  KeyEvent.VK_UNDEFINED,
                                                  0,
                                                  true));
      popupMenu.addSeparator();
      
      if (!readOnly)
      {
         popupMenu.add(     
                 MenuItemFactory.createMenuItemWithIcon(
                                                       bundle.getString("menu.loadfromfile"), 
                                                       "images/16/loadfromdisk.png", 
                                                       this, 
                                                       "LoadFile", 
                                                       KeyEvent.VK_UNDEFINED, 
                                                       0, 
                                                       true));
      }
      
      popupMenu.add(     
              MenuItemFactory.createMenuItemWithIcon(
                                                    bundle.getString("menu.savetofile"), 
                                                    "images/16/savetodisk.png", 
                                                    this, 
                                                    "SaveFile", 
                                                    KeyEvent.VK_UNDEFINED, 
                                                    0, 
                                                    true));
      
      // PopupTrigger opens this menu on a right-button click anywhere in the text area.
      textArea.addMouseListener(new PopupTrigger(this));
      
      // The popup is not a child of this panel, so the panel's applyComponentOrientation does not
      // reach it and its orientation is set separately.
      ComponentOrientation o = ComponentOrientation.getOrientation(Locale.getDefault());
      if (o.isLeftToRight()) 
      {
         popupMenu.applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
      }
      else 
      {
         popupMenu.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
      }
   }

   // ------------------------------------------------------------------------
   private void openFile()
   {
      if (!readOnly)
      {
         // The chooser gets an OpenFileAction that reads its selection through fileDialog, so the
         // field must hold this chooser when the action runs. The chooser starts in the last
         // directory saved in the preferences.
         fileDialog = new FileChooserDialog(dialog, new OpenFileAction(this));
         fileDialog.setCurrentDirectory(new File(settings.getLastUserDir()));
      }
   }
   
   private void saveFile()
   {
      fileDialog = new FileChooserDialog(dialog, new SaveFileAction(this));
      fileDialog.setCurrentDirectory(new File(settings.getLastUserDir()));
      // Same as openFile, but with a SaveFileAction and the chooser switched to save mode. Like
      // the SaveFile branch in actionPerformed, it has no readOnly check.
      fileDialog.setDialogType(JFileChooser.SAVE_DIALOG);
   }
   
   public void sendAsMqMessage()
   {
      // Each call starts a new thread, so calls in quick succession may print concurrently.
      MqSendThread mqSendThread = new MqSendThread(this);
      mqSendThread.start();
   }
}
