/*
 * Builds a languages submenu holding five regional submenus of check-box items, plus an item for
 * the current language when one is known. The item arrays, the owner's listener and the
 * preferences are kept in package fields that LanguageItemListener reads when an item is clicked.
 * The owner's listener is later told about a change through NewLanguageNotifier. Menu labels come
 * from a resource bundle loaded for the locale saved in the preferences.
 */
package com.calvovia.swing;

import com.calvovia.AppResources;
import com.calvovia.preferences2.GuiPreferences;
import com.calvovia.common.ui.util.DebugLog;

import java.awt.event.ActionListener;
import java.net.URL;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;

public class LanguageMenu2
{
   private final String logTag = "MyJMenuLanguage";
   
   /**
    * These arrays are filled by addLanguageItems and read by LanguageItemListener to clear and set
    * check marks. They stay null until addLanguageItems runs.
    */
   JCheckBoxMenuItem[] africanItems;
   JCheckBoxMenuItem[] easternItems;
   JCheckBoxMenuItem[] eastAsiaItems;
   JCheckBoxMenuItem[] middleEastItems;
   JCheckBoxMenuItem[] westernItems;
   
   /**
    * Receives the "NewLanguage" event after a language is picked.
    */
   ActionListener      listener;
   Class               ownerClass;
   /**
    * Preferences for the owner class; LanguageItemListener writes the chosen locale here.
    */
   GuiPreferences      settings;
   private ResourceBundle bundle = null;

   public LanguageMenu2(ActionListener listener, Class ownerClass)
   {
      this.listener   = listener;
      this.ownerClass = ownerClass;
      
      DebugLog.trace(logTag, "<init>", "");
      
      this.settings   = new GuiPreferences(ownerClass);

      loadBundle(this.settings.getLocale());
   }
   
   public void addLanguageItems(JMenu parentMenu)
   {
      DebugLog.trace(logTag, "addMenuLanguageItems", "");
         
      LanguageItemListener languageItemListener = new LanguageItemListener(this);

      JMenu menuLanguages  = new JMenu(this.bundle.getString("menu.languages"));
      URL urles = AppResources.class.getResource("images/16/face.gif");
      menuLanguages.setIcon(new ImageIcon(urles));

      JMenu menuAfrican  = new JMenu(this.bundle.getString("menu.lang.african"));
      JMenu menuEastern  = new JMenu(this.bundle.getString("menu.lang.eastern"));
      JMenu menuEastAsia  = new JMenu(this.bundle.getString("menu.lang.eastasia"));
      JMenu menuMidEast  = new JMenu(this.bundle.getString("menu.lang.middleeast"));
      JMenu menuWestern  = new JMenu(this.bundle.getString("menu.lang.western"));

      parentMenu.add(menuLanguages);
      menuLanguages.add(menuAfrican);
      menuLanguages.add(menuEastern);
      menuLanguages.add(menuEastAsia);
      menuLanguages.add(menuMidEast);
      menuLanguages.add(menuWestern);
      
      // Item creation is delegated to LanguageMenu, and each create call is given the one shared
      // listener.
      LanguageMenu languageMenu = new LanguageMenu(this.ownerClass);
      
      africanItems = languageMenu.createAfricanItems(languageItemListener);
      
      for (int i=0; i<africanItems.length; i++)
      {
         menuAfrican.add(africanItems[i]);
      }
      
      easternItems = languageMenu.createEasternItems(languageItemListener);
      
      for (int i=0; i<easternItems.length; i++)
      {
         menuEastern.add(easternItems[i]);
      }
      
      eastAsiaItems = languageMenu.createEastAsiaItems(languageItemListener);
      
      for (int i=0; i<eastAsiaItems.length; i++)
      {
         menuEastAsia.add(eastAsiaItems[i]);
      }
      
      middleEastItems = languageMenu.createMidEastItems(languageItemListener);
      
      for (int i=0; i<middleEastItems.length; i++)
      {
         menuMidEast.add(middleEastItems[i]);
      }
      
      westernItems = languageMenu.createWesternItems(languageItemListener);
      
      for (int i=0; i<westernItems.length; i++)
      {
         menuWestern.add(westernItems[i]);
      }
      
      // The current-language item goes directly under the languages submenu, after the five
      // groups, and uses the shared listener too. Its check state is copied from the LanguageInfo.
      LanguageInfo currLang = languageMenu.getCurrentLanguage();
      
      if (currLang != null)
      {
         JCheckBoxMenuItem localeItem = new JCheckBoxMenuItem(currLang.toString());
         localeItem.addActionListener(languageItemListener);
         localeItem.setSelected(currLang.isSelected());
         menuLanguages.add(localeItem);
      }
   }
   
   private void loadBundle(Locale locale)
   {
      // Labels use the locale saved in the preferences at construction; picking another language
      // later does not reload this bundle.
      this.bundle = ResourceBundle.getBundle("com.calvovia.utils.lang/Lang", locale);
   }
}
