/*
 * Handles a choice in the dialog's format menu by walking every item in formatMenu, selecting the
 * one that fired and clearing the rest by hand. For a chosen LicenseMenuItem, its kind decides
 * whether the fixed-width, CSV or FIX viewer gets the saved definition and columns looked up by
 * that item's index. It then sets the header and format check boxes and schedules a refresh. A
 * chosen plain check box item applies built-in defaults instead: it clears the fixed-width format
 * or applies the CSV or FIX parse options from viewerSettings.
 */
package com.calvovia.messagedialog.toolbar;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JCheckBoxMenuItem;

import com.calvovia.swing.LicenseMenuItem;
import com.calvovia.common.ui.util.DebugLog;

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
      LicenseMenuItem fmi;
      DebugLog.log("MessageEditDialog", "HandleFormatMenuItem:actionPerformed", "applyFormat.getMenuComponentCount()=" + this.dialog.formatMenu.getMenuComponentCount());
      Component[] components = this.dialog.formatMenu.getMenuComponents();
      // Every item that is not a LicenseMenuItem is cast to JCheckBoxMenuItem, so the menu must
      // hold only these two kinds. Any other component, such as a separator, would fail that cast.
      for (int i=0; i < components.length; i++)
      {
         JCheckBoxMenuItem jmi;
         DebugLog.log("MessageEditDialog", "HandleFormatMenuItem:actionPerformed", "i=" + i);
         // Named formats come from the user formats database. The other entries are the built-in default
         // formats.
         if (components[i] instanceof LicenseMenuItem)
         {
            fmi = (LicenseMenuItem) components[i];
            if (source == fmi)
            {
               // The kinds are tested in order: standard, corporate, then free. An item of none of
               // these kinds is only marked selected.
               fmi.setSelected(true);
               if (fmi.isStandardKind())
               {
                  // The column list is fetched with the edition's index. The header box is
                  // disabled and cleared because the saved definition supplies the columns, and
                  // the format box mirrors the edition's enabled flag.
                  this.dialog.fixedWidthViewer.setFormat(fmi.getEdition().isEnabled(), fmi.getEdition(), this.dialog.formats.getFixedWidthColumns(fmi.getEdition().getIndex()));
                  // The delay argument differs by branch: 400 here, 500 for the corporate kind and
                  // 600 for the free kind.
                  MessageEditDialog.scheduleRefresh(this.dialog,400);
                  this.dialog.headerCheck.setEnabled(false);
                  this.dialog.headerCheck.setSelected(false);
                  this.dialog.formatCheck.setEnabled(true);
                  this.dialog.formatCheck.setSelected(fmi.getEdition().isEnabled());
               }
               else if (fmi.isCorporateKind())
               {
                  fmi.getFeature();
                  this.dialog.csvViewer.setFixedFormat(fmi.getFeature().isQuoted(), fmi.getFeature(), this.dialog.formats.getCSVColumns(fmi.getFeature().getIndex()));
                  this.dialog.headerCheck.setEnabled(false);
                  this.dialog.headerCheck.setSelected(false);
                  this.dialog.formatCheck.setEnabled(true);
                  this.dialog.formatCheck.setSelected(fmi.getFeature().isQuoted());
                  MessageEditDialog.scheduleRefresh(this.dialog,500);
               }
               else if (fmi.isFreeKind())
               {
                  // The free kind fills the FIX viewer from the same feature object and index that
                  // the corporate kind uses for CSV.
                  this.dialog.fixViewer.parseFixFormat(fmi.getFeature().isQuoted(), fmi.getFeature(), this.dialog.formats.getFIXColumns(fmi.getFeature().getIndex()));
                  this.dialog.headerCheck.setEnabled(false);
                  this.dialog.headerCheck.setSelected(false);
                  this.dialog.formatCheck.setEnabled(true);
                  this.dialog.formatCheck.setSelected(fmi.getFeature().isQuoted());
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
            jmi = (JCheckBoxMenuItem) components[i];
            if (source == jmi)
            {
               DebugLog.log("MessageEditDialog", "HandleFormatMenuItem:actionPerformed", "not FormatMenuItem : getActionCommand=" + jmi.getActionCommand());
               jmi.setSelected(true);
               // The action command picks the built-in format. "FixedWidth" clears the viewer's
               // format with false and nulls and leaves both check boxes as they were.
               if ("FixedWidth".equals(jmi.getActionCommand()))
               {
                  this.dialog.fixedWidthViewer.setFormat(false, null, null);
               }
               else if ("CSV".equals(jmi.getActionCommand()))
               {
                  // The header box is set from the stored setting before isSelected is read below,
                  // so the parse options always use the stored value.
                  this.dialog.headerCheck.setEnabled(true);
                  this.dialog.headerCheck.setSelected(this.dialog.viewerSettings.getCsvUseFirstRow());
                  this.dialog.formatCheck.setEnabled(true);
                  this.dialog.formatCheck.setSelected(false);
                  this.dialog.csvViewer.setParseOptions(this.dialog.headerCheck.isSelected(), this.dialog.viewerSettings.getCsvFieldDelimiter(), this.dialog.viewerSettings.getCsvRecordSeparator());
               }
               else if ("FIX".equals(jmi.getActionCommand()))
               {
                  // FIX follows the CSV steps, but it reads the FIX settings and updates the FIX
                  // viewer.
                  this.dialog.headerCheck.setEnabled(true);
                  this.dialog.headerCheck.setSelected(this.dialog.viewerSettings.getFixUseFirstRow());
                  this.dialog.formatCheck.setEnabled(true);
                  this.dialog.formatCheck.setSelected(false);
                  this.dialog.fixViewer.setParseOptions(this.dialog.headerCheck.isSelected(), this.dialog.viewerSettings.getFixFieldDelimiter(), this.dialog.viewerSettings.getFixRecordSeparator());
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
