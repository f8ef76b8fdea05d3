/*
 * Holds five fixed groups of locales and turns each group into LanguageInfo entries and check-box
 * menu items, ticked from the preferred locale in GuiPreferences. The constructor fills the
 * arrays. Each create method calls its matching get method, which calls buildLanguages with the
 * group's array and a group number from 0 to 4. Locales are compared by their toString form
 * ignoring case, so en_US matches en_us but not en. getCurrentLanguage instead scans every group
 * for the JVM default locale.
 */
package com.calvovia.swing;

import java.awt.event.ActionListener;
import java.util.Locale;

import javax.swing.JCheckBoxMenuItem;

import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.preferences2.GuiPreferences;

//--------------------------------------------------------------------------------------------------
public class LanguageMenu 
{
	//----------------------------------------------------------------------------------------------
	private final String logSource = "MenuLanguage";
	/**
	 * Supplies the stored locale that buildLanguages uses to choose which entry to tick.
	 */
	private GuiPreferences settings;
	/**
	 * Each array length must equal the number of entries the constructor assigns. Adding a locale
	 * without growing its array throws ArrayIndexOutOfBoundsException, and an unassigned slot
	 * fails with NullPointerException when toString is called on it.
	 */
	private Locale[] africanLocales = new Locale[8];
	private Locale[] easternLocales = new Locale[15];
	private Locale[] eastAsiaLocales = new Locale[12];
	private Locale[] midEastLocales = new Locale[5];
	private Locale[] westernLocales = new Locale[19];

	//----------------------------------------------------------------------------------------------
	public LanguageMenu(Class appClass)
	{
		DebugLog.trace(logSource, "<init>", "");
		
		settings = new GuiPreferences(appClass );

		africanLocales[0] = new Locale("am", "ET");
		africanLocales[1] = new Locale("ha", "NG");
		africanLocales[2] = new Locale("ig", "NG");
		africanLocales[3] = new Locale("sn", "ZW");
		africanLocales[4] = new Locale("sw", "TZ");
		africanLocales[5] = new Locale("xh", "ZA");
		africanLocales[6] = new Locale("yo", "NG");
		africanLocales[7] = new Locale("zu", "ZA");
				
		easternLocales[0] = new Locale("gu", "IN");
		easternLocales[1] = new Locale("hi", "IN");
		easternLocales[2] = new Locale("hu", "HU");
		easternLocales[3] = new Locale("kn", "IN");
		easternLocales[4] = new Locale("ml", "IN");
		easternLocales[5] = new Locale("mr", "IN");
		easternLocales[6] = new Locale("ps", "AF");
		easternLocales[7] = new Locale("pa", "IN");
		easternLocales[8] = new Locale("ru", "RU");
		easternLocales[9] = new Locale("sd", "PK");
		easternLocales[10] = new Locale("ta", "IN");
		easternLocales[11] = new Locale("te", "IN");
		easternLocales[12] = new Locale("uk", "UA");
		easternLocales[13] = new Locale("ur", "PK");
		easternLocales[14] = new Locale("uz", "UZ");		
		
		eastAsiaLocales[0] = new Locale("bn", "BD");
		eastAsiaLocales[1] = new Locale("ceb", "PH");
		// These library constants give zh_CN and zh_TW.
		eastAsiaLocales[2] = Locale.SIMPLIFIED_CHINESE;
		eastAsiaLocales[3] = Locale.TRADITIONAL_CHINESE;
		eastAsiaLocales[4] = new Locale("in", "ID");
		eastAsiaLocales[5] = Locale.JAPAN;
		eastAsiaLocales[6] = new Locale("jv", "ID");
		eastAsiaLocales[7] = Locale.KOREAN;
		eastAsiaLocales[8] = new Locale("ms", "MY");
		eastAsiaLocales[9] = new Locale("su", "ID");
		eastAsiaLocales[10] = new Locale("th", "TH");
		eastAsiaLocales[11] = new Locale("vi", "VN");
	
		midEastLocales[0] = new Locale("ar", "SA");
		midEastLocales[1] = new Locale("az", "AZ");
		midEastLocales[2] = new Locale("iw", "IL");
		midEastLocales[3] = new Locale("fa", "IR");
		midEastLocales[4] = new Locale("tr", "TR");
		
		westernLocales[0] = new Locale("cs", "CZ");
		westernLocales[1] = new Locale("da", "DK");
		westernLocales[2] = new Locale("nl", "NL");
		// Locale.ENGLISH, FRENCH, GERMAN and ITALIAN carry no country, so they match only a
		// default locale with no country part, such as en; a default of en_US matches Locale.US
		// instead.
		westernLocales[3] = Locale.ENGLISH;
		westernLocales[4] = Locale.CANADA;
		westernLocales[5] = Locale.UK;
		westernLocales[6] = Locale.US;
		westernLocales[7] = new Locale("fi", "FI");
		westernLocales[8] = Locale.FRENCH;
		westernLocales[9] = Locale.CANADA_FRENCH;
		westernLocales[10] = Locale.GERMAN;
		westernLocales[11] = new Locale("el", "GR");
		westernLocales[12] = Locale.ITALIAN;
		westernLocales[13] = new Locale("no", "NO");
		westernLocales[14] = new Locale("pl", "PL");
		westernLocales[15] = new Locale("pt", "PT");
		westernLocales[16] = new Locale("ro", "RO");
		westernLocales[17] = new Locale("es", "ES");
		westernLocales[18] = new Locale("sv", "SE");
	}
	
	//----------------------------------------------------------------------------------------------
	public JCheckBoxMenuItem[] createAfricanItems(ActionListener listener)
	{
		DebugLog.trace(logSource,  "getMenuAfricanLanguageItems", "");
		LanguageInfo[] languages = getAfricanLanguages();
		// One item per language, in array order; each is labelled with LanguageInfo's toString and
		// ticked from its selected flag, so at most one item in the group starts ticked.
		JCheckBoxMenuItem[] items = new JCheckBoxMenuItem[languages.length];
		for (int i=0; i<languages.length; i++)
		{
			// The listener is shared by all items, which it can tell apart by event source or by
			// action command; the command defaults to the item text.
			JCheckBoxMenuItem item = new JCheckBoxMenuItem(languages[i].toString());
			item.addActionListener(listener);
			items[i] = item;
			// setSelected changes the tick without firing an ActionEvent, so the listener is not
			// called while the items are built.
			item.setSelected(languages[i].isSelected());
		}
		
		return items;
	}
	
	//----------------------------------------------------------------------------------------------
	public JCheckBoxMenuItem[] createEasternItems(ActionListener listener)
	{
		DebugLog.trace(logSource,  "getMenuEasternLanguageItems", "");
		LanguageInfo[] languages = getEasternLanguages();
		JCheckBoxMenuItem[] items = new JCheckBoxMenuItem[languages.length];
		for (int i=0; i<languages.length; i++)
		{
			JCheckBoxMenuItem item = new JCheckBoxMenuItem(languages[i].toString());
			item.addActionListener(listener);
			items[i] = item;
			item.setSelected(languages[i].isSelected());
		}
		
		return items;
	}
	
	//----------------------------------------------------------------------------------------------
	public JCheckBoxMenuItem[] createEastAsiaItems(ActionListener listener)
	{
		DebugLog.trace(logSource,  "getMenuEastAsiaLanguageItems", "");
		LanguageInfo[] languages = getEastAsiaLanguages();
		JCheckBoxMenuItem[] items = new JCheckBoxMenuItem[languages.length];
		for (int i=0; i<languages.length; i++)
		{
			JCheckBoxMenuItem item = new JCheckBoxMenuItem(languages[i].toString());
			item.addActionListener(listener);
			items[i] = item;
			item.setSelected(languages[i].isSelected());
		}
		
		return items;
	}
	
	//----------------------------------------------------------------------------------------------
	public JCheckBoxMenuItem[] createMidEastItems(ActionListener listener)
	{
		DebugLog.trace(logSource,  "getMenuMidEastLanguageItems", "");
		LanguageInfo[] languages = getMiddleEastLanguages();
		JCheckBoxMenuItem[] items = new JCheckBoxMenuItem[languages.length];
		for (int i=0; i<languages.length; i++)
		{
			JCheckBoxMenuItem item = new JCheckBoxMenuItem(languages[i].toString());
			item.addActionListener(listener);
			items[i] = item;
			item.setSelected(languages[i].isSelected());
		}
		
		return items;
	}
	
	//----------------------------------------------------------------------------------------------
	public JCheckBoxMenuItem[] createWesternItems(ActionListener listener)
	{
		DebugLog.trace(logSource,  "getMenuWesternLanguageItems", "");
		LanguageInfo[] languages = getWesternLanguages();
		JCheckBoxMenuItem[] items = new JCheckBoxMenuItem[languages.length];
		for (int i=0; i<languages.length; i++)
		{
			JCheckBoxMenuItem item = new JCheckBoxMenuItem(languages[i].toString());
			item.addActionListener(listener);
			items[i] = item;
			item.setSelected(languages[i].isSelected());
		}
		
		return items;
	}
	
	//----------------------------------------------------------------------------------------------
	public LanguageInfo[] getAfricanLanguages()
	{
		DebugLog.trace(logSource,  "getAfricanLanguages", "");
		// Group number 0 is stored in each LanguageInfo; the other get methods pass 1 to 4 in
		// declaration order.
		return buildLanguages(africanLocales, 0);
	}
	
	//----------------------------------------------------------------------------------------------
	public LanguageInfo[] getEasternLanguages()
	{
		DebugLog.trace(logSource,  "getEasternLanguages", "");
		return buildLanguages(easternLocales, 1);
	}

	//----------------------------------------------------------------------------------------------
	public LanguageInfo[] getEastAsiaLanguages()
	{
		DebugLog.trace(logSource,  "getEastAsiaLanguages", "");
		return buildLanguages(eastAsiaLocales, 2);
	}

	//----------------------------------------------------------------------------------------------
	public LanguageInfo[] getMiddleEastLanguages()
	{
		DebugLog.trace(logSource,  "getMiddleEastLanguages", "");
		return buildLanguages(midEastLocales, 3);
	}

	//----------------------------------------------------------------------------------------------
	public LanguageInfo[] getWesternLanguages()
	{
		DebugLog.trace(logSource,  "getWesternLanguages", "");
		return buildLanguages(westernLocales, 4);
	}
	
	//----------------------------------------------------------------------------------------------
	private LanguageInfo[] buildLanguages(Locale [] languageArray, int area)
	{
		DebugLog.trace(logSource,  "handleCommon", "");
		boolean found = false;
		int index = 0;
		
		// The JVM default locale, not the saved preference, decides whether this group may show a
		// tick.
		Locale currentLocale = java.util.Locale.getDefault();
		// Stops at the first match; found stays false for a group that does not list the default
		// locale, so a default of ja_JP leaves the African group with nothing ticked.
		for (int i=0; i<languageArray.length; i++)
		{
			if (currentLocale.toString().equalsIgnoreCase( languageArray[i].toString() ))
			{
				found = true;
				break;
			}
		}
		
		// index always equals i here, so entries keep the group's order.
		LanguageInfo[] languages = new LanguageInfo[languageArray.length];
		for (int i=0; i<languageArray.length; i++)
		{
			languages[index++] = new LanguageInfo( languageArray[i], area );
		}
	
		// Only mark the preferred language when the default locale belongs to this group
		if (found)
		{
			// Example: with default en_US and a saved preference of fr, the western group is found
			// through Locale.US and the entry for Locale.FRENCH is ticked, while every other group
			// returns all entries unticked. If the preference is not in the group, nothing is
			// ticked.
			String prefLanguage = settings.getLocale().toString();
			for (int i=0; i<languages.length; i++)
			{
				if (prefLanguage.equalsIgnoreCase( languages[i].getLocale().toString() ))
				{
					languages[i].setSelected(true);
					// Only the first matching entry is ticked.
					break;
				}
			}
		}
		
		return languages;
	}
	
	//----------------------------------------------------------------------------------------------
	public LanguageInfo getCurrentLanguage()
	{
		DebugLog.trace(logSource,  "getCurrentLanguage", "");
		// Stays null unless every group check below fails.
		LanguageInfo languageInfo = null;
		
		boolean found = false;
		java.util.Locale currentLocale = java.util.Locale.getDefault();

		// Groups are checked in the order African, eastern, East Asian, Middle Eastern, western;
		// each later loop is skipped once a match is found.
		for (int i=0; i<africanLocales.length; i++)
		{
			if (currentLocale.toString().equalsIgnoreCase( africanLocales[i].toString() ))
			{
				found = true;
				break;
			}
		}

		if (!found )
		{
			for (int i=0; i<easternLocales.length; i++)
			{
				if (currentLocale.toString().equalsIgnoreCase( easternLocales[i].toString() ))
				{
					found = true;
					break;
				}
			}
		}

		if (!found )
		{
			for (int i=0; i<eastAsiaLocales.length; i++)
			{
				if (currentLocale.toString().equalsIgnoreCase( eastAsiaLocales[i].toString() ))
				{
					found = true;
					break;
				}
			}
		}
	
		if (!found )
		{
			for (int i=0; i<midEastLocales.length; i++)
			{
				if (currentLocale.toString().equalsIgnoreCase( midEastLocales[i].toString() ))
				{
					found = true;
					break;
				}
			}
		}
		
		if (!found )
		{
			for (int i=0; i<westernLocales.length; i++)
			{
				if (currentLocale.toString().equalsIgnoreCase( westernLocales[i].toString() ))
				{
					found = true;
					break;
				}
			}
		}

		// Only a default locale listed in no group produces a result, built with group number -1
		// and true as its third argument; a listed default locale leaves the method returning
		// null.
		if (!found)
		{
			languageInfo = new LanguageInfo(currentLocale, -1, true);
		}
		
		return languageInfo;
	}
	
}
//--------------------------------------------------------------------------------------------------
