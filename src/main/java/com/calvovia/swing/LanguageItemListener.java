/*
 * Handles a click on any language menu item. It clears the check mark on every item in the five
 * group arrays kept by LanguageMenu2. It then finds the item whose text equals the action command,
 * checks it, makes its locale the JVM default, saves it in the preferences and queues a
 * NewLanguageNotifier. Groups are searched in a fixed order and the search stops at the first
 * match.
 */
package com.calvovia.swing;

import com.calvovia.common.ui.util.DebugLog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.SwingUtilities;

class LanguageItemListener implements ActionListener
{
   final LanguageMenu2 menu;
   LanguageItemListener(LanguageMenu2 languagemenu2)
   {
      menu = languagemenu2;
   }
   
   @Override
   public void actionPerformed(ActionEvent e)
   {
      DebugLog.trace("MyJMenuLanguage", "addMenuLanguageItems:ActionListener:actionPerformed", "");
      
      String cmd                   = e.getActionCommand();
      
      //
      //  Un-check all of the menu items
      //
      for (int j=0; j<menu.africanItems.length; j++)
      {
         menu.africanItems[j].setSelected(false);
      }
      
      for (int j=0; j<menu.easternItems.length; j++)
      {
         menu.easternItems[j].setSelected(false);
      }
      
      for (int j=0; j<menu.eastAsiaItems.length; j++)
      {
         menu.eastAsiaItems[j].setSelected(false);
      }
      
      for (int j=0; j<menu.middleEastItems.length; j++)
      {
         menu.middleEastItems[j].setSelected(false);
      }
      
      for (int j=0; j<menu.westernItems.length; j++)
      {
         menu.westernItems[j].setSelected(false);
      }
      
      // A fresh LanguageMenu supplies the LanguageInfo arrays. Each must list the same languages,
      // in the same order, as its group's item array, because selectLanguage pairs them by index
      // and reads langItems[j] for every j below langInfo.length.
      LanguageMenu languageMenu = new LanguageMenu(menu.ownerClass);
      
      boolean found = selectLanguage(cmd, languageMenu.getAfricanLanguages(), menu.africanItems);
      
      if (found == false)
      {
         found = selectLanguage(cmd, languageMenu.getEasternLanguages(), menu.easternItems);
      }
      
      if (found == false)
      {
         found = selectLanguage(cmd, languageMenu.getEastAsiaLanguages(), menu.eastAsiaItems);
      }
      
      if (found == false)
      {
         found = selectLanguage(cmd, languageMenu.getMiddleEastLanguages(), menu.middleEastItems);
      }
      
      if (found == false)
      {
         // If no group matches, every group item stays unchecked and the locale is not changed.
         // The current-language item that LanguageMenu2 adds is not in these arrays, so its check
         // state is never touched here.
         selectLanguage(cmd, languageMenu.getWesternLanguages(), menu.westernItems);
      }
   }

   private boolean selectLanguage(String cmd, LanguageInfo[] langInfo, JCheckBoxMenuItem[] langItems)
   {
      boolean  found = false;
      DebugLog.trace("MyJMenuLanguage", "addMenuLanguageItems:ActionListener:findAndSetLang", "");
      
      for (int j=0; j<langInfo.length; j++)
      {
         if (cmd.equals(langItems[j].getText()))
         {
            found = true;
            langItems[j].setSelected(true);
            Locale.setDefault(langInfo[j].getLocale());
            // The locale is stored as Locale.toString(), for example "fr_FR" for Locale.FRANCE.
            menu.settings.setLocale(langInfo[j].getLocale().toString());
            SwingUtilities.invokeLater(new NewLanguageNotifier(this));
            break;
         }
      }
      
      return found;
   }
}
