/*
 * Fills a Tools menu with one item per launchable tool, labelled from the shared language bundle
 * and carrying the action command strings that ToolLauncher matches. The bundle is loaded once in
 * the constructor from the JVM default locale, so a builder made after a language change picks up
 * the new labels.
 */
package com.calvovia.tools.support;

import com.calvovia.swing.MenuItemFactory;
import com.calvovia.common.ui.util.DebugLog;

import java.awt.event.ActionListener;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JMenu;

public class ToolsMenuBuilder
	{
		private final String className = "CreateToolsMenu";
		private ResourceBundle bundle;
		
		public ToolsMenuBuilder() 
		{
			DebugLog.trace(className, "<init>", "");
			
			this.loadBundle(Locale.getDefault());
		}
		
		/**
		 * Adds the six items in a fixed order; the listener receives the command string, and a
		 * listener that passes it to ToolLauncher opens the matching tool.
		 */
		public void addToolItems(JMenu aToolsMenu, ActionListener aListener)
		{
			DebugLog.trace(className, "createIt", "");
	        
			aToolsMenu.add(MenuItemFactory.createMenuItemWithIcon(this.bundle.getString("menu.filetofile"),       "images/16/comparefile.gif", aListener, "CompareFileToFile", 0, 0, true));
			aToolsMenu.add(MenuItemFactory.createMenuItemWithIcon(this.bundle.getString("menu.hexconverter"),     "images/16/hexconvert.gif",  aListener, "HexConverter",      0, 0, true));
			aToolsMenu.add(MenuItemFactory.createMenuItemWithIcon(this.bundle.getString("menu.hexeditor"),        "images/16/hexedit.gif",     aListener, "HexEditor",         0, 0, true));
			aToolsMenu.add(MenuItemFactory.createMenuItemWithIcon(this.bundle.getString("menu.tailfile"),         "images/16/eye.gif",         aListener, "TailFile",          0, 0, true));
			aToolsMenu.add(MenuItemFactory.createMenuItemWithIcon(this.bundle.getString("menu.texteditor"),       "images/16/textedit.gif",    aListener, "TextEditor",        0, 0, true));
			aToolsMenu.add(MenuItemFactory.createMenuItemWithIcon(this.bundle.getString("menu.xmleditor"),        "images/16/x.gif",           aListener, "XMLEditor",         0, 0, true));
		}
		
		private void loadBundle(Locale aLocale)
		{
			this.bundle = ResourceBundle.getBundle("com.calvovia.tools.lang/Lang", aLocale);
		}
	}
