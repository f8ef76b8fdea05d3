/*
 * Keeps desktop GUI settings in a java.util.prefs node named after the Class given to the
 * constructor. These cover window sizes and positions, fonts, date and time patterns, folders,
 * toolbar position, background image, recent files and locale. Each getter takes its default from
 * an argument, a constant or the running environment, and a stored value takes precedence over
 * that default. Recent files live in a child node that holds a count plus numbered subnodes. The
 * locale is stored as a language_country string, which getLocale splits back into a Locale.
 */
package com.calvovia.preferences2;

import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.diff.StringUtils;

import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.util.Locale;
import java.util.prefs.Preferences;

public class GuiPreferences
{
    private final String  prefsName = "GuiPreferences";
    
    /**
     * Node assigned once in the constructor and used by every accessor.
     */
    private Preferences   prefs;
    
    /**
     * The Constructor method.
     *
     * @param ref - the package and class name in the class reference.
     */
	public GuiPreferences(Class ref)
	{
	    DebugLog.entry(prefsName, "<init>", "");

		// Maps e.g. com.example.Foo to /com/example/Foo, so instances built from the same Class
		// share keys; node() below creates the path if needed.
		String pathName = "/" + StringUtils.replaceAll(ref.getName(), ".", "/");
		
		prefs = Preferences.userRoot().node(pathName);
	}

    public String get2(String name, String def)
    {
        return prefs.get(name, def);
    }
    
    public long getLong(String name, long def)
    {
        return prefs.getLong(name, def);
    }
    
    public void put2(String name, String value)
    {
        prefs.put(name, value);
    }
    
    public void putLong(String name, long value)
    {
        prefs.putLong(name, value);
    }

    public void remove(String name)
    {
        prefs.remove(name);
    }
    
    public void removePreferences()
    {
        DebugLog.entry(prefsName, "removePreferences", "");
        
        // Clears only the layout, font, toolbar and locale keys; date and time patterns, folders,
        // background image and recent files stay stored.
        prefs.remove("EditWindowWidth");
        prefs.remove("EditWindowHeight");
        prefs.remove("LargeFont");
        prefs.remove("FontFixedWidthSize");
        prefs.remove("MainToolbarPosition");
        prefs.remove("MainWindowHeight");
        prefs.remove("MainWindowWidth");
        prefs.remove("MainWindowPosX");
        prefs.remove("MainWindowPosY");
        prefs.remove("Locale");
    }

    public void removePreferences2()
    {
        DebugLog.entry(prefsName, "removePreferences2", "");
        
        // Removes the same keys as removePreferences except Locale, so the chosen language
        // survives the reset.
        prefs.remove("EditWindowWidth");
        prefs.remove("EditWindowHeight");
        prefs.remove("LargeFont");
        prefs.remove("FontFixedWidthSize");
        prefs.remove("MainToolbarPosition");
        prefs.remove("MainWindowHeight");
        prefs.remove("MainWindowWidth");
        prefs.remove("MainWindowPosX");
        prefs.remove("MainWindowPosY");
    }

    public Dimension getEditWindowSize(int width, int height)
    {
        // Each argument is the default for its own key, so if only the width is stored the result
        // is the stored width with the passed height.
        int w = prefs.getInt("EditWindowWidth", width);
        int h = prefs.getInt("EditWindowHeight", height);

        return new Dimension(w, h);
    }

    public void setEditWindowSize(int width, int height)
    {
        prefs.putInt("EditWindowHeight", height);
        prefs.putInt("EditWindowWidth", width);
    }

    public String getDatePattern()
    {
        return prefs.get("DatePattern", "yyyy/MM/dd");
    }

    public void setDatePattern(String pattern)
    {
        prefs.put("DatePattern", pattern);
    }

    public String getTimePattern()
    {
        return prefs.get("TimePattern", "HH:mm:ss.SSS");
    }

    public void setTimePattern(String pattern)
    {
        prefs.put("TimePattern", pattern);
    }

    public boolean isLargeFont()
    {
        boolean bLarge = false;
        
        // Reading the raw string tells an unsaved choice apart from a saved false, so the
        // screen-based default is only computed when nothing is stored.
        String value = prefs.get("LargeFont", null);
        
        if (value == null)
        {
            int dpi = Toolkit.getDefaultToolkit().getScreenResolution();
            // On a 96 dpi screen this stays false unless the variable-width font size below is 16
            // or more.
            if (dpi >= 105)
                bLarge = true;

            // If user selected 16 or bigger, then make the fonts large in the preferences.
            if (getFontVariableWidthSize() > 15)
                bLarge = true;
        }
        
        // With the key absent this returns the computed default; with the key stored, the saved
        // boolean decides and the computed default is used only if that value is unparseable.
        return prefs.getBoolean("LargeFont", bLarge);
    }

    public int getFontFixedWidthSize()
    {
        return prefs.getInt("FontFixedWidthSize", 12);
    }

    public void setFontFixedWidthSize(int size)
    {
        prefs.putInt("FontFixedWidthSize", size);
    }

    public int getFontVariableWidthSize()
    {
        return prefs.getInt("FontVariableWidthSize", 12);
    }

    public int getFontVariableWidthSizeOr(int altSize)
    {
        // Same key as getFontVariableWidthSize, but the caller chooses the default instead of 12.
        return prefs.getInt("FontVariableWidthSize", altSize);
    }

    public void setFontVariableWidthSize(int size)
    {
        prefs.putInt("FontVariableWidthSize", size);
    }
    
    public String getLastUserDir()
    {
        // Falls back to the user's home directory from the system properties.
        return prefs.get("LastUserDir", System.getProperty("user.home"));
    }
    
    public void setLastUserDir(String userDir)
    {
        prefs.put("LastUserDir", userDir);
    }

    public String getLastReportDir()
    {
        // With a home of /home/u on a slash-separated system the default is
        // /home/u/Calvovia/reports.
        return prefs.get("LastReportDir", System.getProperty("user.home") + 
                                          System.getProperty("file.separator") +
                                          "Calvovia" +
                                          System.getProperty("file.separator") +
                                          "reports" );
    }
    
    public void setLastReportDir(String lastRptDir)
    {
        prefs.put("LastReportDir", lastRptDir);
    }

    public int getMainToolbarPosition()
    {
        // The default is 0 when the JVM's default locale reads left to right and 1 otherwise; a
        // stored value overrides both.
        if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())  // LTR
        {
            return prefs.getInt("MainToolbarPosition", 0);
        }
        else
        {
            return prefs.getInt("MainToolbarPosition", 1);
        }
    }
    
    public void setMainToolbarPosition(int position)
    {
        prefs.putInt("MainToolbarPosition", position);
    }

    public int getBackGroundImageSelection()
    {
        return prefs.getInt("BackGroundImageSelection", 0);
    }
    
    public void setBackGroundImageSelection(int imgNum)
    {
        prefs.putInt("BackGroundImageSelection", imgNum);
    }

    public String getUserSelectedImage()
    {
        return prefs.get("UserSelectedImage", "");
    }
    
    public void setUserSelectedImage(String imgFilename)
    {
        prefs.put("UserSelectedImage", imgFilename);
    }

    public Dimension getMainWindowSize(int width, int height)
    {
        int h = prefs.getInt("MainWindowHeight", height);
        int w = prefs.getInt("MainWindowWidth", width);
        
        return new Dimension(w, h);
    }
    
    public void setMainWindowSize(int width, int height)
    {
        prefs.putInt("MainWindowHeight", height);
        prefs.putInt("MainWindowWidth", width);
    }

    public Point getMainWindowPosition(int x, int y)
    {
        int px = prefs.getInt("MainWindowPosX", x);
        int py = prefs.getInt("MainWindowPosY", y);
        
        return new Point(px, py);
    }
    
    public void setMainWindowPosition(int x, int y)
    {
        prefs.putInt("MainWindowPosX", x);
        prefs.putInt("MainWindowPosY", y);
    }

    public String[] getRecentFiles()
    {
        // Recent files are kept under the RecentFiles child node, which holds the entry count.
        Preferences recentFilesPrefs = prefs.node("RecentFiles");
        
        int totalFiles = recentFilesPrefs.getInt("RecentFilesCount", 0);
        
        // Caps reading at 10 entries even if a larger count is stored.
        if (totalFiles > 10) totalFiles = 10;   // Only support 10 recent files.
        
        String[] recentFiles = new String[totalFiles];

        int count = 0;
        
        for (int i = 0; i < totalFiles; ++i)
        {
            // This relative path reaches the same node as child i of RecentFiles.
            Preferences childPrefs = prefs.node("RecentFiles/" + i);
            
            String filename = childPrefs.get("FileName", "");
            
            // Empty names are skipped, but the array keeps length totalFiles, so the skipped slots
            // are left as null at the end.
            if ("".equals(filename) == false)
            {
                recentFiles[count++] = filename;
            }
        }
        
        return recentFiles;
    }
    
    public void setRecentFiles(String[] recentFiles)
    {
        int totalFiles = recentFiles.length;
        
        if (totalFiles > 10) totalFiles = 10;   // Only support 10 recent files.
        
        int count = 0;
        
        for (int i = 0; i < totalFiles; ++i)
        {
            // Null and empty entries are skipped, so the kept names are packed from slot 0; e.g.
            // {"a", null, "", "b"} writes a to 0, b to 1, and sets count to 2.
            if ((count < 10) && (recentFiles[i] != null) && ("".equals(recentFiles[i]) == false))
            {
                Preferences childPrefs = prefs.node("RecentFiles/" + count);

                childPrefs.put("FileName", recentFiles[i]);
    
                count++;
            }
        }
        
        Preferences recentFilesPrefs = prefs.node("RecentFiles");
        
        // Numbered nodes at or above the new count are not deleted, but getRecentFiles stops
        // reading at the count.
        recentFilesPrefs.putInt("RecentFilesCount", count);
    }

    public Locale getLocale()
    {
        // The default comes from the JVM default locale's toString, e.g. en_US.
        String langCountry = prefs.get("Locale", Locale.getDefault().toString());
        Locale fileLocale;
        
        // "en_US" splits at the first underscore into Locale("en", "US"); any later underscores
        // stay in the country part.
        if (langCountry.indexOf('_') != -1)
        {
            int index = langCountry.indexOf('_');
            String language = langCountry.substring(0, index);
            String country = langCountry.substring(index + 1);
            fileLocale =  new Locale(language, country);
        }
        else
        {
            // A value without an underscore, e.g. "fr", becomes a language-only Locale.
            fileLocale = new Locale(langCountry);
        }
        return fileLocale;
    }
    
    public void setLocale(String locale)
    {
        // Stored as given; getLocale expects either a language alone or language_country.
        prefs.put("Locale", locale);
    }
}
