/*
 * A check-box menu item that wraps either an edition (LineFormat) or a feature (CsvFormat). The
 * kind character records which one, and the is...Kind methods test it. Only the field matching the
 * constructor used is set; the other stays null.
 */
package com.calvovia.swing;

import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

import com.calvovia.codec.option.format.CsvFormat;
import com.calvovia.codec.option.format.LineFormat;

/**
 * LicenseMenuItem is a JCheckBoxMenuItem that the user can select licensing edition
 * and feature preferences from.
 * 
 *
 */
public class LicenseMenuItem
   extends JCheckBoxMenuItem
{
   private LineFormat edition = null; 
   private CsvFormat feature = null;
   // 'W' for an edition item, 'C' or 'F' for a feature item
   char kind = 'W'; 

   public LicenseMenuItem(LineFormat theEdition, ActionListener al, boolean isSelected)
   {
      super(theEdition.getName());
      edition = theEdition;
      kind = 'W';
      if (al != null)
      {
         addActionListener(al);
      }
      // The boolean sets whether the item is enabled, not whether it is checked, so selection
      // stays at the default.
      setEnabled(isSelected);
   }

   public LicenseMenuItem(CsvFormat theFeature, ActionListener al, boolean isSelected, boolean isEnterprise)
   {
      super(theFeature.getName());
      feature = theFeature;
      // The enterprise flag chooses 'C'; otherwise 'F' is used.
      if (isEnterprise)
      {
         kind = 'C';
      }
      else
      {
         kind = 'F';
      }
      if (al != null)
      {
         addActionListener(al);
      }
      setEnabled(isSelected);
   }

   public LineFormat getEdition()
   {
      return (edition);
   }

   public CsvFormat getFeature()
   {
      return (feature);
   }
   
   public boolean isStandardKind()
   {
      if ('W' == kind)
         return (true);
      return (false);
   }

   public boolean isCorporateKind()
   {
      if ('C' == kind)
         return (true);
      return (false);
   }

   public boolean isFreeKind()
   {
      if ('F' == kind)
         return (true);
      return (false);
   }
}
