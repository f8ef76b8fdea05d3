/*
 * Builds the bar of toggle buttons that chooses how the dialog shows a message. The constructor
 * compares the message's space-padded 8-character format value with a fixed list and adds one
 * selected button for the match. It stores that button, its action and a view name on the dialog,
 * and copies the view name into initialFormatView. Blank and string formats also get XML, JSON,
 * fixed-width, CSV and FIX viewer buttons, and every format gets hex and EBCDIC buttons. All
 * buttons join the dialog's ButtonGroup, so only one can be selected at a time.
 */
package com.calvovia.messagedialog.toolbar;

import com.calvovia.AppResources;
import com.calvovia.common.ui.util.DebugLog;
import com.l2fprod.common.swing.JButtonBar;

import java.awt.BorderLayout;

import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

class FormatButtonBarPanel extends JPanel
{
   /**
    * The dialog this panel writes formatButton, formatAction, formatView and initialFormatView
    * into, and whose bundle and buttonGroup it reads.
    */
   final MessageEditDialog dialog;

   public FormatButtonBarPanel(MessageEditDialog messageEditDialog, JButtonBar jButtonBar)
   {
      this.dialog = messageEditDialog;
      DebugLog.log("MessageEditDialog", "ButtonBarPanel:<init>", "");
      // Set only for the blank and string formats; it gates the extra text viewer buttons further
      // down.
      boolean add_viewers = false;
      setLayout(new BorderLayout());
      // The button bar fills the whole panel.
      add("Center", jButtonBar);
      // Each comparison includes the trailing spaces, so only an exact padded 8-character value
      // matches. A trimmed value, any other text or a null format falls through to the OTHER
      // branch at the end.
      if ("        ".equals(dialog.mqMessage.format))
      { // MQFMT_NONE
         this.dialog.formatButton = addFormatButton(this.dialog.bundle.getString("popup.messagedata"), "None", "images/document-new.png", jButtonBar, this.dialog.buttonGroup, true);
         // The stored action is the FormatAction that addFormatButton built for this button.
         this.dialog.formatAction = this.dialog.formatButton.getAction();
         this.dialog.formatView = "None";
         add_viewers = true;
      }
      else if ("MQSTR   ".equals(dialog.mqMessage.format))
      { // MQFMT_STRING
         this.dialog.formatButton = addFormatButton(this.dialog.bundle.getString("popup.messagedata"), "String", "images/text.png", jButtonBar, this.dialog.buttonGroup, true);
         this.dialog.formatAction = this.dialog.formatButton.getAction();
         this.dialog.formatView = "String";
         add_viewers = true;
      }
      else if ("MQDEAD  ".equals(dialog.mqMessage.format))
      { // MQFMT_DEAD_LETTER_HEADER
         this.dialog.formatButton = addFormatButton(this.dialog.bundle.getString("dialog.dead"), "MQDEAD", "images/dead.png", jButtonBar, this.dialog.buttonGroup, true);
         this.dialog.formatAction = this.dialog.formatButton.getAction();
         this.dialog.formatView = "MQDEAD";
      }
      else if ("MQXMIT  ".equals(dialog.mqMessage.format))
      { // MQFMT_XMIT_Q_HEADER
         this.dialog.formatButton = addFormatButton(this.dialog.bundle.getString("dialog.xmit"), "MQXMIT", "images/lighting.png", jButtonBar, this.dialog.buttonGroup, true);
         this.dialog.formatAction = this.dialog.formatButton.getAction();
         this.dialog.formatView = "MQXMIT";
      }
      else if ("MQHRF   ".equals(dialog.mqMessage.format))
      { // MQFMT_RF_HEADER
         // The view name here is MQRFH even though the matched format text is "MQHRF   "; later
         // branches also pair format text with a view name of their own.
         this.dialog.formatButton = addFormatButton(this.dialog.bundle.getString("dialog.rfh"), "MQRFH", "images/1puzzle_pieces.png", jButtonBar, this.dialog.buttonGroup, true);
         this.dialog.formatAction = this.dialog.formatButton.getAction();
         this.dialog.formatView = "MQRFH";
      }
      else if ("MQHRF2  ".equals(dialog.mqMessage.format))
      { // MQFMT_RF_HEADER_2
         this.dialog.formatButton = addFormatButton(this.dialog.bundle.getString("dialog.rfh2"), "MQRFH2", "images/2puzzle_pieces.png", jButtonBar, this.dialog.buttonGroup, true);
         this.dialog.formatAction = this.dialog.formatButton.getAction();
         this.dialog.formatView = "MQRFH2";
      }
      else if ("MQIMS   ".equals(dialog.mqMessage.format))
      { // MQFMT_IMS
         this.dialog.formatButton = addFormatButton(this.dialog.bundle.getString("dialog.ims"), "MQIIH", "images/ims.png", jButtonBar, this.dialog.buttonGroup, true);
         this.dialog.formatAction = this.dialog.formatButton.getAction();
         this.dialog.formatView = "MQIIH";
      }
      else if ("MQCICS  ".equals(dialog.mqMessage.format))
      { // MQFMT_CICS
         this.dialog.formatButton = addFormatButton(this.dialog.bundle.getString("dialog.cics"), "MQCIH", "images/cics.gif", jButtonBar, this.dialog.buttonGroup, true);
         this.dialog.formatAction = this.dialog.formatButton.getAction();
         this.dialog.formatView = "MQCIH";
      }
      else if ("MQHSAP  ".equals(dialog.mqMessage.format))
      {
         this.dialog.formatButton = addFormatButton(this.dialog.bundle.getString("dialog.r3sap"), "MQHSAP", "images/sap_r3.gif", jButtonBar, this.dialog.buttonGroup, true);
         this.dialog.formatAction = this.dialog.formatButton.getAction();
         this.dialog.formatView = "MQHSAP";
      }
      else if ("SMQBAD  ".equals(dialog.mqMessage.format))
      {
         this.dialog.formatButton = addFormatButton(this.dialog.bundle.getString("dialog.smqbad"), "SMQBAD", "images/emblem-important-yellow.png", jButtonBar, this.dialog.buttonGroup, true);
         this.dialog.formatAction = this.dialog.formatButton.getAction();
         this.dialog.formatView = "SMQBAD";
      }
      else if ("MQEVENT ".equals(dialog.mqMessage.format))
      { // MQFMT_EVENT
         this.dialog.formatButton = addFormatButton(this.dialog.bundle.getString("pane.event"), "MQEVENT", "images/emblem-important-3.png", jButtonBar, this.dialog.buttonGroup, true);
         this.dialog.formatAction = this.dialog.formatButton.getAction();
         this.dialog.formatView = "MQEVENT";
      }
      else if ("MQHDIST ".equals(dialog.mqMessage.format))
      { // MQFMT_DIST_HEADER
         this.dialog.formatButton = addFormatButton(this.dialog.bundle.getString("pane.distribution"), "MQHDIST", "images/distribution.png", jButtonBar, this.dialog.buttonGroup, true);
         this.dialog.formatAction = this.dialog.formatButton.getAction();
         this.dialog.formatView = "MQHDIST";
      }
      else if ("MQTRIG  ".equals(dialog.mqMessage.format))
      { // MQFMT_TRIGGER
         this.dialog.formatButton = addFormatButton(this.dialog.bundle.getString("pane.triggermessage"), "MQTRIG", "images/frostwire.png", jButtonBar, this.dialog.buttonGroup, true);
         this.dialog.formatAction = this.dialog.formatButton.getAction();
         this.dialog.formatView = "MQTRIG";
      }
      else if ("MQHREF  ".equals(dialog.mqMessage.format))
      { // MQFMT_REF_MSG_HEADER
         this.dialog.formatButton = addFormatButton(this.dialog.bundle.getString("pane.mqrmhtitle"), "MQHREF", "images/freecol.png", jButtonBar, this.dialog.buttonGroup, true);
         this.dialog.formatAction = this.dialog.formatButton.getAction();
         this.dialog.formatView = "MQHREF";
      }
      else if ("MQHWIH  ".equals(dialog.mqMessage.format))
      { // MQFMT_WORK_INFO_HEADER
         this.dialog.formatButton = addFormatButton(this.dialog.bundle.getString("pane.mqwihtitle"), "MQHWIH", "images/classilla.png", jButtonBar, this.dialog.buttonGroup, true);
         this.dialog.formatAction = this.dialog.formatButton.getAction();
         this.dialog.formatView = "MQHWIH";
      }
      else if ("MQHMDE  ".equals(dialog.mqMessage.format))
      { // MQFMT_MD_EXTENSION
         this.dialog.formatButton = addFormatButton(this.dialog.bundle.getString("pane.mdextension"), "MQHMDE", "images/messageproperties.png", jButtonBar, this.dialog.buttonGroup, true);
         this.dialog.formatAction = this.dialog.formatButton.getAction();
         this.dialog.formatView = "MQHMDE";
      }
      else   
      {
         // Any unmatched format gets a generic button, the view "OTHER" and no text viewer
         // buttons, only hex and EBCDIC.
         this.dialog.formatButton = addFormatButton(this.dialog.bundle.getString("popup.messagedata"), "OTHER", "images/emblem-what.png", jButtonBar, this.dialog.buttonGroup, true);
         this.dialog.formatAction = this.dialog.formatButton.getAction();
         this.dialog.formatView = "OTHER";
      }

      // Keeps a copy of the view chosen from the format, separate from formatView.
      this.dialog.initialFormatView = this.dialog.formatView;
   
      if (add_viewers)
      {
         // These calls pass show=false, and the format button above is already selected, so each
         // viewer button starts unselected.
         addFormatButton(this.dialog.bundle.getString("tp.tabs.xmlviewer"), "XMLViewer", "images/tree.png", jButtonBar, this.dialog.buttonGroup, false);
         addFormatButton(this.dialog.bundle.getString("tp.tabs.jsonviewer"), "JSONViewer", "images/json.png", jButtonBar, this.dialog.buttonGroup, false);
         String button_label = this.dialog.bundle.getString("tp.tabs.fixedwidthviewer");
         // The label is split at its last space into two centred HTML lines, so "Fixed Width
         // Viewer" shows "Fixed Width" above "Viewer". A label with no space stays on one line.
         int index = button_label.lastIndexOf(" ");
         if (index != -1)
         {
            String top = button_label.substring(0, index);
            String bottom = button_label.substring(index + 1);
            button_label = "<html><center>" + top + "<br />" + bottom + "</center></html>";
         }
         addFormatButton(button_label, "FixedWidthViewer", "images/distribute-horizontal-equal.png", jButtonBar, this.dialog.buttonGroup, false);
         addFormatButton(this.dialog.bundle.getString("tp.tabs.csvviewer"), "CSVViewer", "images/table.png", jButtonBar, this.dialog.buttonGroup, false);
         addFormatButton(this.dialog.bundle.getString("tp.tabs.fixviewer"), "FIXViewer", "images/fix.png", jButtonBar, this.dialog.buttonGroup, false);
      }
      // The hex and EBCDIC buttons are added for every format, after any viewer buttons.
      addFormatButton(this.dialog.bundle.getString("tp.tabs.hexdata"), "HEXEDIT", "images/binary.png", jButtonBar, this.dialog.buttonGroup, false);
      String button_label = this.dialog.bundle.getString("tp.tabs.ebcdicdata");
      // Only the first space becomes a line break, so "EBCDIC Data View" shows "EBCDIC" above
      // "Data View". A label with no space is only wrapped in the HTML tags.
      button_label = button_label.replaceFirst(" ", "<br />");
      button_label = "<html><center>" + button_label + "</center></html>";
      addFormatButton(button_label, "HEXEBCDIC", "images/mainframe.png", jButtonBar, this.dialog.buttonGroup, false);
   }

   /**
    * Wraps a new FormatAction with this title and icon in a toggle button, then adds it to both
    * the bar and the group. show=true always selects it. Otherwise it is selected only when the
    * group has no selection yet. Returns the button so the caller can keep it and its action.
    */
   private JToggleButton addFormatButton(String title, String actionCommand, String img_loc, JButtonBar jButtonBar, ButtonGroup buttonGroup, boolean show)
   {
      DebugLog.log("MessageEditDialog", "ButtonBarPanel:addButton", "");
      // The image path is resolved relative to the AppResources class's package.
      Action formatAction = new FormatAction(this.dialog, title, new ImageIcon(AppResources.class.getResource(img_loc)));
      JToggleButton jToggleButton = new JToggleButton(formatAction);
      jButtonBar.add(jToggleButton);
      // "ActionCommandKey" is the value of Action.ACTION_COMMAND_KEY. The button follows property
      // changes on its action, so it takes up this command, such as "HEXEDIT", even though the
      // value is set after the button is built.
      formatAction.putValue("ActionCommandKey", actionCommand);
      // Adding to the group makes selecting this button clear whichever button in the group was
      // selected before.
      buttonGroup.add(jToggleButton);
      if (show)
      {
         jToggleButton.setSelected(true);
      }
      else if (buttonGroup.getSelection() == null)
      {
         jToggleButton.setSelected(true);	// default to showing at least one View.
         DebugLog.log("MessageEditDialog", "ButtonBarPanel:addButton", "showIt");
      }
      return jToggleButton;
   }
}
