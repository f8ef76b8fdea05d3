package com.calvovia.messagedialog.toolbar;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JCheckBoxMenuItem;

import com.calvovia.common.core.swing.FormatMenuItem;
import com.calvovia.common.ui.util.DebugLog;

/**
 * Handles clicks in the applyFormat menu. It selects the clicked item and clears every other one,
 * and it points the matching viewer at the chosen format.
 */
class FormatMenuItemHandler extends AbstractAction 
{
   final MessageEditDialog dialog;

   FormatMenuItemHandler(MessageEditDialog messageEditDialog)
   {
      this.dialog = messageEditDialog;
   }
    
   public void actionPerformed(ActionEvent e)
   {
      DebugLog.log("MessageEditDialog", "HandleFormatMenuItem:actionPerformed", "");
      Object source = e.getSource();
      FormatMenuItem fmi;
      DebugLog.log("MessageEditDialog", "HandleFormatMenuItem:actionPerformed", "applyFormat.getMenuComponentCount()=" + this.dialog.applyFormat.getMenuComponentCount());
      Component[] components = this.dialog.applyFormat.getMenuComponents();
      for (int i=0; i < components.length; i++)
      {
         JCheckBoxMenuItem jmi;
         DebugLog.log("MessageEditDialog", "HandleFormatMenuItem:actionPerformed", "i=" + i);
         // Named formats come from formatDefinitions. The other entries are the built-in default
         // formats.
         if (components[i] instanceof FormatMenuItem)
         {
            fmi = (FormatMenuItem) components[i];
            if (source == fmi)
            {
               fmi.setSelected(true);
               // Standard formats feed the fixed-width viewer, corporate formats feed CSV and free
               // formats feed FIX. Only the format's own header flag applies, so the
               // default-header item is turned off.
               if (fmi.isStandardKind())
               {
                  this.dialog.fixedWidthViewer.setFormat(fmi.getEdition().hasHeader(), fmi.getEdition(), this.dialog.formatDefinitions.getFixedWidthFields(fmi.getEdition().getName()));
                  MessageEditDialog.scheduleRefresh(this.dialog,400);
                  this.dialog.defaultHeaderItem.setEnabled(false);
                  this.dialog.defaultHeaderItem.setSelected(false);
                  this.dialog.formatHeaderItem.setEnabled(true);
                  this.dialog.formatHeaderItem.setSelected(fmi.getEdition().hasHeader());
               }
               else if (fmi.isCorporateKind())
               {
                  fmi.getFeature();
                  this.dialog.csvViewer.setFormat(fmi.getFeature().hasHeader(), fmi.getFeature(), this.dialog.formatDefinitions.getCsvFields(fmi.getFeature().getName()));
                  this.dialog.defaultHeaderItem.setEnabled(false);
                  this.dialog.defaultHeaderItem.setSelected(false);
                  this.dialog.formatHeaderItem.setEnabled(true);
                  this.dialog.formatHeaderItem.setSelected(fmi.getFeature().hasHeader());
                  MessageEditDialog.scheduleRefresh(this.dialog,500);
               }
               else if (fmi.isFreeKind())
               {
                  this.dialog.fixViewer.setFormat(fmi.getFeature().hasHeader(), fmi.getFeature(), this.dialog.formatDefinitions.getFixFields(fmi.getFeature().getName()));
                  this.dialog.defaultHeaderItem.setEnabled(false);
                  this.dialog.defaultHeaderItem.setSelected(false);
                  this.dialog.formatHeaderItem.setEnabled(true);
                  this.dialog.formatHeaderItem.setSelected(fmi.getFeature().hasHeader());
                  MessageEditDialog.scheduleRefresh(this.dialog,600);
               }
            }
            else
            {
               fmi.setSelected(false);
            }
         }
         else
         {
            // Every other component in applyFormat must be a JCheckBoxMenuItem. Anything else,
            // such as a separator, throws ClassCastException here.
            jmi = (JCheckBoxMenuItem) components[i];
            if (source == jmi)
            {
               DebugLog.log("MessageEditDialog", "HandleFormatMenuItem:actionPerformed", "not FormatMenuItem : getActionCommand=" + jmi.getActionCommand());
               jmi.setSelected(true);
               if ("FixedWidth".equals(jmi.getActionCommand()))
               {
                  // Clears any named fixed-width format. The header items keep their current
                  // state.
                  this.dialog.fixedWidthViewer.setFormat(false, null, null);
               }
               else if ("CSV".equals(jmi.getActionCommand()))
               {
                  this.dialog.defaultHeaderItem.setEnabled(true);
                  // The header item has to be set before setFormat, because setFormat reads its
                  // selection as the header flag.
                  this.dialog.defaultHeaderItem.setSelected(this.dialog.defaultFormats.isCsvHeader());
                  this.dialog.formatHeaderItem.setEnabled(true);
                  this.dialog.formatHeaderItem.setSelected(false);
                  this.dialog.csvViewer.setFormat(this.dialog.defaultHeaderItem.isSelected(), this.dialog.defaultFormats.getCsvFormat(), this.dialog.defaultFormats.getCsvFields());
               }
               else if ("FIX".equals(jmi.getActionCommand()))
               {
                  this.dialog.defaultHeaderItem.setEnabled(true);
                  // Same order as CSV: set the header item first, then pass its selection to the
                  // FIX viewer.
                  this.dialog.defaultHeaderItem.setSelected(this.dialog.defaultFormats.isFixHeader());
                  this.dialog.formatHeaderItem.setEnabled(true);
                  this.dialog.formatHeaderItem.setSelected(false);
                  this.dialog.fixViewer.setFormat(this.dialog.defaultHeaderItem.isSelected(), this.dialog.defaultFormats.getFixFormat(), this.dialog.defaultFormats.getFixFields());
               }
            }
            else
            {
               jmi.setSelected(false);
            }
         }
      }
   }
}
