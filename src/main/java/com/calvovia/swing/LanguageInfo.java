package com.calvovia.swing;

import java.util.Locale;

/**
 * One selectable locale with its region group (one of the GROUP_ constants) and an initial check
 * state.
 */
public class LanguageInfo
{
   public static final int GROUP_AFRICAN      = 0;
   public static final int GROUP_EASTERN      = 1;
   public static final int GROUP_EAST_ASIA    = 2;
   public static final int GROUP_MIDDLE_EAST  = 3;
   public static final int GROUP_WESTERN      = 4;

   private Locale locale;
   /**
    * Both constructors overwrite this default.
    */
   private int    group       = GROUP_WESTERN;
   private boolean  selected = false;
   
   public LanguageInfo(Locale locale, int group)
   {
      this.group = group;
      this.locale = locale;
   }

   public LanguageInfo(Locale locale, int group, boolean selected)
   {
      this.locale  = locale;
      this.group   = group;
      this.selected = selected;
   }

   @Override
   public String toString()
   {
      // Names the locale in the current default locale: Locale.GERMAN reads "German" under an
      // English default and "Deutsch" under a German one. The current-language menu item uses this
      // text.
      return locale.getDisplayName();
   }
   
   public String getLanguageName()
   {
      return locale.getDisplayLanguage();
   }
   
   public Locale getLocale()
   {
      return locale;
   }
   
   public int getGroup()
   {
      return group;
   }
   
   /**
    * Returns if the item is selected.
    * @return if the item is selected.
    */
   public boolean isSelected()
   {
      return selected;
   }
   
   /**
    * Sets the state of this item to selected or not.
    * @param selected selected if true.
    */
   public void setSelected(boolean selected)
   {
      this.selected = selected;   
   }
}
