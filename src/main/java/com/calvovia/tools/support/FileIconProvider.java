/*
 * Picks an icon for a file path by its extension. getIconForFile strips everything up to the last
 * platform file separator, takes the text after the last dot and compares it, ignoring case,
 * against a fixed list. Names with no extension get one icon and extensions not in the list get
 * another.
 */
package com.calvovia.tools.support;

import com.calvovia.AppResources;
import com.calvovia.common.ui.util.DebugLog;

import javax.swing.ImageIcon;

public class FileIconProvider
	{
		private final String className = "TabIcon";

		public FileIconProvider()
			{
				DebugLog.trace(this.className, "<init>", "");
			}
		
		public ImageIcon getIconForFile(String aFilename)
			{
				DebugLog.trace(this.className, "getIcon", "");
				
				ImageIcon _icon = null;
				
				String _slash    = System.getProperty("file.separator");
				// A path with no separator gives index -1, so the whole string is kept as the file
				// name.
				int    _lastSlash = aFilename.lastIndexOf(_slash);
				String _filename = aFilename.substring(_lastSlash + 1);
				
				String _ext = "";
				// The first-dot check only decides whether an extension exists; the extension
				// itself starts after the last dot, so 'archive.tar.gz' gives 'gz' and the unknown
				// icon, and 'name.' gives an empty extension and the empty icon.
				int _dotIndex = _filename.indexOf(".");
				if (_dotIndex >= 0)
					_ext = _filename.substring(_filename.lastIndexOf(".") + 1);
				
				// Matching ignores case, so 'Readme.TXT' gets the txt icon; htm and html share one
				// image, as do ini and properties.
				if      ("bat".equalsIgnoreCase(_ext))
					_icon =	new ImageIcon(AppResources.class.getResource("images/16/bat.gif"));
				else if ("c".equalsIgnoreCase(_ext))
					_icon =	new ImageIcon(AppResources.class.getResource("images/16/c.gif"));
				else if ("cpp".equalsIgnoreCase(_ext))
					_icon =	new ImageIcon(AppResources.class.getResource("images/16/cpp.gif"));
				else if ("cs".equalsIgnoreCase(_ext))
					_icon =	new ImageIcon(AppResources.class.getResource("images/16/cs.gif"));
				else if ("h".equalsIgnoreCase(_ext))
					_icon =	new ImageIcon(AppResources.class.getResource("images/16/h.gif"));
				else if ("htm".equalsIgnoreCase(_ext))
					_icon =	new ImageIcon(AppResources.class.getResource("images/16/html.gif"));
				else if ("html".equalsIgnoreCase(_ext))
					_icon =	new ImageIcon(AppResources.class.getResource("images/16/html.gif"));
				else if ("ini".equalsIgnoreCase(_ext))
					_icon =	new ImageIcon(AppResources.class.getResource("images/16/ini.gif"));
				else if ("java".equalsIgnoreCase(_ext))
					_icon =	new ImageIcon(AppResources.class.getResource("images/16/java.gif"));
				else if ("json".equalsIgnoreCase(_ext))
					_icon =	new ImageIcon(AppResources.class.getResource("images/16/json.png"));
				else if ("log".equalsIgnoreCase(_ext))
					_icon = 	new ImageIcon(AppResources.class.getResource("images/16/log.gif"));
				else if ("pdf".equalsIgnoreCase(_ext))
					_icon =	new ImageIcon(AppResources.class.getResource("images/16/pdf.gif"));
				else if ("properties".equalsIgnoreCase(_ext))
					_icon =	new ImageIcon(AppResources.class.getResource("images/16/ini.gif"));
				else if ("pl".equalsIgnoreCase(_ext))
					_icon =	new ImageIcon(AppResources.class.getResource("images/16/pl.gif"));
				else if ("sas".equalsIgnoreCase(_ext))
					_icon =	new ImageIcon(AppResources.class.getResource("images/16/sas.gif"));
				else if ("sh".equalsIgnoreCase(_ext))
					_icon =	new ImageIcon(AppResources.class.getResource("images/16/sh.gif"));
				else if ("txt".equalsIgnoreCase(_ext))
					_icon = 	new ImageIcon(AppResources.class.getResource("images/16/txt.gif"));
				else if ("veq".equalsIgnoreCase(_ext))
					_icon = 	new ImageIcon(AppResources.class.getResource("images/16/veq.gif"));
				else if ("xml".equalsIgnoreCase(_ext))
					_icon = 	new ImageIcon(AppResources.class.getResource("images/16/xml.gif"));
				else if ("".equalsIgnoreCase(_ext))
					_icon = 	new ImageIcon(AppResources.class.getResource("images/16/empty.gif"));
				else
					_icon = 	new ImageIcon(AppResources.class.getResource("images/16/unknown.gif"));
				
				return _icon;
			}
	}
