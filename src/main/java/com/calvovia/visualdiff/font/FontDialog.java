package com.calvovia.visualdiff.font;

import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.common.constants.FontSizes;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

/**
 * <p>This class implements the functionality of the font selection dialog.
 *
 */
public class FontDialog extends JDialog implements ActionListener
{
   /**
    * Name used in the trace output of this dialog.
    */
   private final String dialogName = "FontDialog";

   /**
    * The JTextArea we're to adjust the fonts for
    */
   private JTextArea targetArea;

   /**
    * An element that contains a collection of choices of font names.
    */
   private LabeledComboBox familyBox;

   /**
    * An element that contains a collection of choices of font sizes.
    */
   private LabeledComboBox sizeBox;

   /**
    * An element for toggling bold font.
    */
   private JCheckBox boldBox;

   /**
    * An element for toggling italic font.
    */
   private JCheckBox italicBox;

   /**
    * An element that displays a sample of the font.
    */
   private JLabel previewLabel;

   private ResourceBundle messages;

   /**
    * Create a new FontDialog object and disable its owner frame. The dialog is not
    * made visible here.
    *
    * @param targetArea The text area whose font is to be changed.
    * @param frame The frame on which to center this dialog.
    */
   public FontDialog(JTextArea targetArea, JFrame frame)
   {
      // The "Font" title is replaced below by the localized text. Passing false makes the dialog
      // modeless, so the owner is disabled by hand at the end.
      super(frame, "Font", false);
      this.targetArea = targetArea;

      DebugLog.log(dialogName, "<init>", "");

      Locale locale = Locale.getDefault();
      // This must run before any messages.getString call below. A missing bundle makes this
      // constructor throw MissingResourceException.
      this.loadBundle(locale);
      
      // Set the dialog title.
      setTitle(messages.getString("menu.font"));

      // Tell the layout manager how to place the components within the dialog.
      getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));

      // Get the list of fonts available on this system.
      GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
      String[] fontfamilies = ge.getAvailableFontFamilyNames();

      // Create the font name/font size editing panel.
      JPanel fontPanel = new JPanel(new GridLayout(1, 2, 10, 2));
      fontPanel.setBorder(new TitledBorder(new EtchedBorder(), " " + messages.getString("menu.font") + " "));
      // The family list holds every font family this system reports, and the label text gets a
      // trailing colon.
      familyBox = new LabeledComboBox(fontfamilies, messages.getString("dialog.name") + ":");
      fontPanel.add(familyBox);
      sizeBox = new LabeledComboBox(FontSizes.SIZES, messages.getString("dialog.size") + ":");
      fontPanel.add(sizeBox);
      getContentPane().add(fontPanel);

      // Create the font style editing panel.
      JPanel stylePanel = new JPanel(new GridLayout(1, 1, 10, 1));
      stylePanel.setBorder(new TitledBorder(new EtchedBorder(), " " + messages.getString("dialog.fontstyle") + " "));
      boldBox = new JCheckBox(messages.getString("dialog.bold"));
      // These action commands must match the strings tested in actionPerformed.
      boldBox.setActionCommand("Bold");
      stylePanel.add(boldBox);
      italicBox = new JCheckBox(messages.getString("dialog.italic"));
      italicBox.setActionCommand("Italic");
      stylePanel.add(italicBox);
      getContentPane().add(stylePanel);
      getContentPane().add(Box.createVerticalStrut(5));

      // Create the font preview panel.
      JPanel previewPanel = new JPanel(new BorderLayout());
      previewPanel.setBorder(new TitledBorder(new EtchedBorder(), " " + messages.getString("dialog.preview") + " "));
      // This is placeholder text only. It is replaced with the target area's current font name
      // before the dialog is shown.
      previewLabel = new JLabel("Lucida Console", SwingConstants.CENTER);
      previewLabel.setBackground(Color.white);
      previewLabel.setForeground(Color.black);
      previewLabel.setOpaque(true);
      previewLabel.setBorder(new LineBorder(Color.black));
      previewLabel.setPreferredSize(new Dimension(120, 40));
      previewPanel.add(previewLabel, BorderLayout.CENTER);
      getContentPane().add(previewPanel);

      // Create the Ok and Cancel buttons. Distribute them across two panels (necessary to ensure the horizontal layout scheme is maintained).
      JPanel jpButtonsOuter = new JPanel(new FlowLayout());
      JPanel jpButtonsInner = new JPanel(new GridLayout(1, 2, 10, 2));
      JButton okButton = new JButton(messages.getString("button.ok"));
      okButton.setActionCommand("Ok");
      okButton.addActionListener(this);
      jpButtonsInner.add(okButton);
      JButton cancelButton = new JButton(messages.getString("button.cancel"));
      cancelButton.setActionCommand("Cancel");
      cancelButton.addActionListener(this);
      jpButtonsInner.add(cancelButton);
      jpButtonsOuter.add(jpButtonsInner);
      getContentPane().add(jpButtonsOuter);

      // One listener instance serves both combo boxes, since a change in either only refreshes the
      // preview.
      PreviewSelectionListener psl = new PreviewSelectionListener(this);
      // Add listeners for the comboboxes
      familyBox.addSelectionListener(psl);
      sizeBox.addSelectionListener(psl);
      // Add listeners for the checkboxes
      boldBox.addActionListener(this);
      italicBox.addActionListener(this);

      // Get the current font name, size and style.
      Font curFont = targetArea.getFont();
      int curStyle = curFont.getStyle();

      // Highlight the current font name and size in the lists and initialize the bold/italic controls.
      previewLabel.setText(curFont.getName());
      // Preselect the target's current family and size. The size is matched by its text form, so
      // 12 becomes "12".
      familyBox.selectValue(curFont.getName());
      sizeBox.selectValue("" + curFont.getSize());
      // Style is a bit mask where BOLD is 1 and ITALIC is 2, so bold italic is 3 and sets both
      // boxes.
      if((curStyle & Font.BOLD) == Font.BOLD)
         boldBox.setSelected(true);
      if((curStyle & Font.ITALIC) == Font.ITALIC)
         italicBox.setSelected(true);

      // Update the preview.
      updatePreview();

      // Add a listener so we know if the dialog is closed via the window manager.
      addWindowListener(new FontDialogCloseListener(this));

      // Size and position the dialog.
      pack();
      setResizable(false);
      // This is called after pack so the final size is used when centring on the frame.
      setLocationRelativeTo(frame);

      // Disable the top-level frame's input while this dialog is in use.
      getOwner().setEnabled(false);
   } // constructor

   /**
    * Handle events for the dialog controls.
    *
    * @param event An AWT event.
    */
   @Override
   public void actionPerformed(ActionEvent event)
   {
      String actionCmd = event.getActionCommand();
      DebugLog.log(dialogName, "actionPerformed", "actionCmd=" + actionCmd);

      // Commands come from the Ok, Cancel, Bold and Italic controls set up in the constructor. Any
      // other command is ignored.
      if("Ok".equals(actionCmd))
      {
         this.applyFont();
      } else if("Bold".equals(actionCmd) || "Italic".equals(actionCmd))
      {
         // Checkbox toggles only update the preview. The target area changes only on Ok.
         updatePreview();
      } else if("Cancel".equals(actionCmd))
      {
         // Cancel the dialog.
         this.cleanUp();
      }
   } // actionPerformed

   /**
    * Apply the selected font to the text area we were opened from.
    */
   private void applyFont()
   {
      DebugLog.log(dialogName, "handleOK", "");

      // Resolve the style.
      int finalStyle = Font.PLAIN;
      // BOLD plus ITALIC gives 1 + 2 = 3, the same value as OR-ing the flags, so assigning and
      // then adding builds the right mask.
      if(boldBox.isSelected())
      {
         finalStyle = Font.BOLD;
      }
      if(italicBox.isSelected())
      {
         finalStyle += Font.ITALIC;
      }

      // Assign the new font to the target area.
      targetArea.setFont(new Font(familyBox.getSelectedText(), finalStyle, sizeBox.getSelectedNumber()));

      this.cleanUp();
   } // applyFont

   /**
    * Synchronize the font preview to the currently selected font.
    */
   protected void updatePreview()
   {
      DebugLog.log(dialogName, "updatePreview", "");

      // Resolve the font family.
      String name = familyBox.getSelectedText();

      // Resolve the size.
      int size = sizeBox.getSelectedNumber();
      // A non-positive size leaves the current preview as it is.
      if(size <= 0)
         return;

      // Resolve the style.
      int style = Font.PLAIN;
      if(boldBox.isSelected())
         style |= Font.BOLD;
      if(italicBox.isSelected())
         style |= Font.ITALIC;

      // Create the new font and use it in the preview label.
      Font newFont = new Font(name, style, size);
      previewLabel.setText(name);
      previewLabel.setFont(newFont);
      previewLabel.repaint();
   } // updatePreview

   /**
    * Eliminate this dialog.
    */
   final void cleanUp()
   {
      // This is the shared exit for Ok, Cancel and window close, and it reverses the owner disable
      // done in the constructor. The dialog is hidden, not disposed.
      DebugLog.log(dialogName, "dialogCleanUp", "");

      // Enable the parent window and get rid of this dialog.
      getOwner().setEnabled(true);
      this.hide();
   } // cleanUp

   private void loadBundle(Locale locale)
   {  
      messages = ResourceBundle.getBundle("com.calvovia.tools.lang/Lang", locale);
   }
}
