/*
 * Static helpers that build menu items, all in the same steps: add the listener, set an optional
 * mnemonic, set the action command, set an optional accelerator with the platform menu-shortcut
 * modifier, and disable the item when asked. A zero mnemonic or accelerator means none.
 */
package com.calvovia.swing;

import com.calvovia.AppResources;

import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * Creates the JMenuItems for the application.
 *
 */
public class MenuItemFactory
{

   /**
    * Not instantiable; use the static factory methods.
    */
   private MenuItemFactory()
   {
   }

   /**
    * Used to create menu items without icons.
    */
   public static JMenuItem createMenuItem(String text,
                                          ActionListener al,
                                          String actionCommand,
                                          int mnemonic,
                                          int accelerator,
                                          boolean isEnabled)
   {
      JMenuItem menuItem = new JMenuItem(text);
      menuItem.addActionListener(al);
      if (mnemonic != 0)
      {
         // The int is cast to char, so a letter such as 'F' can be passed directly.
         menuItem.setMnemonic((char) mnemonic);
      }
      menuItem.setActionCommand(actionCommand);
      if (accelerator != 0)
      {
         // For example, KeyEvent.VK_S gives Ctrl+S on Windows and Linux and Command+S on macOS.
         menuItem.setAccelerator(KeyStroke.getKeyStroke(accelerator, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
      }
      // New items start enabled, so only false needs a call.
      if (!isEnabled)
      {
         menuItem.setEnabled(isEnabled);
      }
      return (menuItem);
   }

   /**
    * Used to create menu items with icons.
    */
   public static JMenuItem createMenuItemWithIcon(String text,
                                                  String iconPath,
                                                  ActionListener al,
                                                  String actionCommand,
                                                  int mnemonic,
                                                  int accelerator,
                                                  boolean isEnabled)
   {
      JMenuItem menuItem = null;
      // iconPath is resolved relative to AppResources.
      if (iconPath != null)
      {
         URL imageURL = AppResources.class.getResource(iconPath);
         ImageIcon imageIcon = new ImageIcon(imageURL);
         menuItem = new JMenuItem(text, imageIcon);
      }
      else
      {
         // A null path gets a blank 16-pixel ColorSquareIcon, so the text lines up with items that
         // have icons.
         menuItem = new JMenuItem(text, new ColorSquareIcon(null, 16));
      }
      menuItem.addActionListener(al);
      if (mnemonic != 0)
      {
         menuItem.setMnemonic((char) mnemonic);
      }
      menuItem.setActionCommand(actionCommand);
      if (accelerator != 0)
      {
         menuItem.setAccelerator(KeyStroke.getKeyStroke(accelerator, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
      }
      if (!isEnabled)
      {
         menuItem.setEnabled(isEnabled);
      }
      return (menuItem);
   }

   /**
    * Used to create check box menu items.
    */
   public static JCheckBoxMenuItem createCheckBoxMenuItem(String text,
                                                          ActionListener al,
                                                          String actionCommand,
                                                          int mnemonic,
                                                          int accelerator,
                                                          boolean isEnabled)
   {
      JCheckBoxMenuItem checkBox = new JCheckBoxMenuItem(text);
      checkBox.addActionListener(al);
      if (mnemonic != 0)
      {
         checkBox.setMnemonic((char) mnemonic);
      }
      checkBox.setActionCommand(actionCommand);
      if (accelerator != 0)
      {
         checkBox.setAccelerator(KeyStroke.getKeyStroke(accelerator, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
      }
      if (!isEnabled)
      {
         checkBox.setEnabled(isEnabled);
      }
      return (checkBox);
   }
}
