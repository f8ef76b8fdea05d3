/*
 * Fills a horizontal button bar with toggle buttons, one per queue-manager icon image, all in one
 * ButtonGroup so that a single icon is chosen. addIconButtons finds the images by scanning either
 * the jar that holds this class or the images/qmgrs/ resource directory. addQMgrIconButton instead
 * uses the fixed IconFileNames.ICON_FILE_NAMES list. Both methods preselect the name that matches
 * owner.qmgrIcon, ignoring case, and afterwards write the group's selected file name back to
 * owner.qmgrIcon. Later clicks update that same field through IconAction.
 */
package com.calvovia.profile.dialog.panel;

import com.calvovia.AppResources;
import com.calvovia.constants.IconFileNames;
import com.calvovia.diff.StringUtils;
import com.calvovia.common.ui.util.DebugLog;
import com.l2fprod.common.swing.JButtonBar;

import java.awt.BorderLayout;
import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

class IconButtonBarPanel extends JPanel
{
	/**
	 * General panel whose qmgrIcon is read to preselect a button and written after filling and on
	 * every click.
	 */
	final QMgrGeneralPanel owner;
    /**
     * Content of the left part of the Container. 
     */
    private JButtonBar buttonBar;
    
    /**
     * The bar goes on the WEST side and starts empty; buttons appear only after one of the fill
     * methods runs.
     */
    public IconButtonBarPanel(QMgrGeneralPanel owner, JDialog new_parent, JButtonBar bb)
    {
    	super();
    	this.owner = owner;
        DebugLog.trace("GeneralQMAPPanel", "ButtonBarPanel:<init>", "");
        
        setLayout(new BorderLayout());
        buttonBar = bb;

        add(BorderLayout.WEST, buttonBar);
    }
    
	public void addIconButtons()
    {
    	File jarFile = null;
        DebugLog.trace("GeneralQMAPPanel", "ButtonBarPanel:setContent3", "");
        
        ButtonGroup iconGroup = new ButtonGroup();
        
        // CodeSource.getLocation() returns a java.net.URL that we can get
        // a filesystem-usable File object by calling either getPath() or getFile()
        try
        {
        	// The code-source location is the jar file when packaged, or a class directory
        	// otherwise. If reading it throws, a second attempt goes through toURI. If both fail,
        	// jarFile stays null, no buttons are added, and only the final selection step runs.
        	jarFile = new File(getClass().getProtectionDomain().getCodeSource().getLocation().getPath());
        }
        catch (Exception e)
        {
        	e.printStackTrace();
        	
        	try
            {
        		jarFile = new File(getClass().getProtectionDomain().getCodeSource().getLocation().toURI().getPath());
            }
        	catch (URISyntaxException e1)
            {
        		e1.printStackTrace();
            }
        }
        
		if (jarFile != null)
    	{
    		DebugLog.trace("GeneralQMAPPanel", "ButtonBarPanel:setContent3", "jarFile=" + jarFile.getAbsolutePath());
    	}
    	else
    	{
    		DebugLog.trace("GeneralQMAPPanel", "ButtonBarPanel:setContent3", "jarFile=null");
    	}

		try
        {
            // jf2 is only traced, so the URI-decoded path can be compared with jarFile in the log.
            File jf2 = new File(getClass().getProtectionDomain().getCodeSource().getLocation().toURI().getPath());
            DebugLog.trace("GeneralQMAPPanel", "ButtonBarPanel:setContent3", "jarFile2=" + jf2.getAbsolutePath());
        }
		catch (URISyntaxException e)
        {
			e.printStackTrace();
        }

		if (jarFile != null)
    	{
			try
            {
                // isFile tells a packaged jar apart from a directory of classes, which needs the
                // resource-directory listing below.
                if (jarFile.isFile())  // Run with JAR file
                {
                	DebugLog.trace("GeneralQMAPPanel", "ButtonBarPanel:setContent3", "Run with JAR file");
	
                    JarFile jar = new JarFile(jarFile);
                    Enumeration<JarEntry> entries = jar.entries();
                    
    	            while (entries.hasMoreElements())
    	            {
    	            	boolean selected = false;
    	            	JarEntry entry = entries.nextElement();
    	            	String file = entry.getName();

    	            	// Jar entry names use '/' and are relative to the jar root. For example,
    	            	// com/calvovia/images/qmgrs/x.png yields x.png, while the folder entry
    	            	// itself yields an empty name, which the next check skips.
    	            	if (file.startsWith("com/calvovia/images/qmgrs/"))
						{
    	            		String fileName = file.substring(file.lastIndexOf('/') + 1);
    	            		if ((fileName != null) && (! "".equals(fileName)))
    	            		{
    	            			if (owner.qmgrIcon.equalsIgnoreCase(fileName))
    	            			{
    	            				selected = true;
    	            			}
    	            			
    	            			// The image is loaded relative to AppResources, so images/qmgrs/
    	            			// resolves inside that class's package. This matches the prefix
    	            			// filtered above.
    	            			addButton(null,
    	            					  new ImageIcon(AppResources.class.getResource("images/qmgrs/" + fileName)),
    	            					  buttonBar, iconGroup, selected, fileName);
    	            		}
						}
    	            }
    	            
                    jar.close();
                }
                else // Run with IDE
                {
                	DebugLog.trace("GeneralQMAPPanel", "ButtonBarPanel:setContent3", "Run with IDE");
                	
                	boolean selected = false;
        			// The resource directory is listed as plain files. listFiles returns null when
        			// the URL does not denote a directory, and in that case nothing is added.
        			URL us = AppResources.class.getResource("images/qmgrs/");
        			if (us != null)
        			{
        				File file;
        				String rawFileName;
        				String fileName;
        				
						try 
						{
							file = new File(us.toURI());
	        				File[] files = file.listFiles();
	        				if (files != null)
	        				{
		        				for (int i = 0; i < files.length; i++)
		        				{
		        					// Reset for each file so that only the matching name is
		        					// preselected.
		        					selected = false;
		        					File f = files[i];
		    						rawFileName = f.toString();
		    						// File.toString uses the platform separator. Backslashes are
		    						// turned into '/' so that lastIndexOf('/') isolates the name
		    						// on Windows as well.
		    						rawFileName = StringUtils.replaceAll(rawFileName, "\\", "/");
		    						fileName = rawFileName.substring(rawFileName.lastIndexOf('/') + 1);
                					if ((fileName != null) && (! "".equals(fileName)))
            	            		{
	        							if (owner.qmgrIcon.equalsIgnoreCase(fileName))
	    	            				{
	    	            					selected = true;
	    	            				}
		        					
	            						addButton(null,
	            								  new ImageIcon(AppResources.class.getResource("images/qmgrs/" + fileName)),
	            								  buttonBar, iconGroup, selected, fileName);
                					}
		        				}
    	            		}
						}
						catch (URISyntaxException e1) 
						{
							e1.printStackTrace();
						}
        			}
                }
            }
            catch (IOException ie)
            {
                ie.printStackTrace();
            }
    	}
		// The selected model's action command is the real file name, so a stored name that matched
		// only when case was ignored is replaced by its exact spelling. If nothing matched,
		// addButton selected the first button, and its name becomes the stored icon.
		if (iconGroup.getSelection() != null)
		{
			owner.qmgrIcon = iconGroup.getSelection().getActionCommand();
		}
    }
	
	/**
	 * Button order and the default choice follow the order of ICON_FILE_NAMES.
	 */
	public void addQMgrIconButton()
    {
        DebugLog.trace("GeneralQMAPPanel", "ButtonBarPanel:setContent", "");
        
        ButtonGroup iconGroup = new ButtonGroup();

        boolean selected = false;
        
        DebugLog.trace("GeneralQMAPPanel", "ButtonBarPanel:setContent", "Run with QMgr Icon file.");
        
        for (String filename : IconFileNames.ICON_FILE_NAMES)
        {
        	// The comparison ignores case, and selected is cleared after each file, so only a
        	// matching file is preselected.
        	if (owner.qmgrIcon.equalsIgnoreCase(filename))
        	{
        		selected = true;
        	}
        	
                try
                {
                	ImageIcon icon = new ImageIcon(AppResources.class.getResource("images/qmgrs/" + filename));
                	if (icon != null)
                	{
                		addButton(null, icon, buttonBar, iconGroup, selected, filename);               		
                	}
                }
                catch (Exception e2)
                {
                	// A failure while loading one icon is printed and that file is skipped, so the
                	// rest of the bar is still built.
                	e2.printStackTrace();
                }
                
                selected = false;
        }
        if (iconGroup.getSelection() != null)
        {
        	owner.qmgrIcon = iconGroup.getSelection().getActionCommand();
        }
    }

    /**
     * Adds a toggle button for an icon file; it is selected when requested
     * or when the group has no selection yet.
     */
	private void addButton(String text, ImageIcon icon,
						   JButtonBar buttonBarPanel, ButtonGroup iconGroup,
						   boolean is_selected, String icon_filename)
    {
        // The text is null here, so each button shows only its icon.
        IconAction act = new IconAction(this, text, icon);
        JToggleButton button = new JToggleButton(act);
        // The file name becomes the action command. IconAction reads it on a click, and the fill
        // methods read it back through the group's selected model.
        button.setActionCommand(icon_filename);
        button.addKeyListener(new EscapeKeyAdapter(this));
        
        button.setAlignmentX(Component.LEFT_ALIGNMENT);    
        buttonBarPanel.add(button);
        iconGroup.add(button);
        
        if (is_selected)
        {
        	// Selecting a button in the group clears the earlier selection, so if several names
        	// match, the last one added wins.
        	button.setSelected(true);
        }
        
        // setSelected does not fire the action, so the callers store the final selection in
        // owner.qmgrIcon once all buttons are added.
        if (iconGroup.getSelection() == null)
        {
            // The first button added to a group with no selection becomes the default. A later
            // matching button still takes over, because the group keeps only one selection.
            button.setSelected(true);
            DebugLog.trace("GeneralQMAPPanel", "ButtonBarPanel:addButton", "");
        }
    }
}
