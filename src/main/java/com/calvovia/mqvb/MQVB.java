/*
 * Desktop entry point: turns an optional short command-line code into a command, then sets up the
 * whole process in the constructor. Startup opens the log, loads the language bundle, publishes
 * font, user-guide and host system properties, logs preferences and registration details, reads
 * the license file, picks a look and feel and creates or upgrades two local databases. It then
 * takes one of four paths. With no command it queues the main-frame build on the Swing event
 * thread, and "Help" opens the user guide. A tool that launches ends startup there; if none
 * launches, "ResetGUI" wipes saved preferences and any other command builds the frame. The static
 * message bundle must be loaded by setLocale before any text lookup.
 */
package com.calvovia.mqvb;

import com.calvovia.AppResources;
import com.calvovia.license2.LicenseFileHandler;
import com.calvovia.license2.TodayFetcher;
import com.calvovia.userformats.UserFormatsDatabase;
import com.calvovia.codec.option.Bookmark;
import com.calvovia.preferences2.FormatPreferences;
import com.calvovia.preferences2.GuiPreferences;
import com.calvovia.preferences2.LicensePreferences;
import com.calvovia.preferences2.ProxyPreferences;
import com.calvovia.common.ui.util.BrowserLauncher;
import com.calvovia.common.gui.util.ButtonSizer;
import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.common.core.util.LogSetup;
import com.calvovia.license.ExpiryState;
import com.calvovia.diff.StringUtils;
import com.calvovia.diff.SystemInfo;
import com.calvovia.backupdb.QMgrDatabase;
import com.calvovia.connection.test.MQLevelInfo;
import com.calvovia.preferences.MQCommonPreferences;
import com.calvovia.preferences.UserCommonPreferences;
import com.calvovia.commprofile.CommProfileProperties;
import com.calvovia.mqvb.dialogs.RegistrationDialog;
import com.calvovia.mqvb.dock.DockPreferences;
import com.calvovia.visualdiff.VisualDiffConstants;
import com.calvovia.visualdiff.VisualDiffDefaults;
import com.calvovia.visualdiff.VisualDiffOptions;
import com.calvovia.visualdiff.VisualDiffPrefs;
import com.calvovia.visualdiff.VisualDiffSettings;
import com.calvovia.visualdiff.VisualDiffStrings;
import com.calvovia.tools.support.ToolLauncher;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Holds no window of its own; the constructor does every startup step in sequence and hands the
 * user interface to tasks queued on the event thread.
 */
public class MQVB
{
    public static final String   VERSION                = "3.3.0.0";
    public static final String   RELEASE_DATE           = "2025/12/12";
    public static final String   COPYRIGHT_YEARS        = "2002-2025";

    public static final String   PRODUCT_NAME           = "MQVB";
    public static final String   LANG_BUNDLE_NAME       = "com.calvovia.mqvb.lang/Lang";
    /**
     * Derived from the product name, giving "MQVB.log", written into the user's settings
     * directory.
     */
    private static final String  LOG_FILE_NAME          = PRODUCT_NAME+".log";
    /**
     * Tag passed as the first argument of every DebugLog call in this class.
     */
    private final String appName = PRODUCT_NAME;
    
    public static final boolean  ENABLE_TRACE           = true;
    
    public static final boolean  DEV_BUILD                         = false;

    /**
     * Set only when the queue-manager database had to be created, no communication profile exists
     * and the OS is not macOS; when true, an ExtraWindowTask is queued after the frame build.
     */
    private boolean extraWindowRequested  = false;

    /**
     * Maps upper-case short codes to command names. main upper-cases the first argument before the
     * lookup, so "tf" and "TF" both give "TailFile".
     */
    private static Hashtable SHORTCUT_MAP = new Hashtable(40);

    static
    {
        SHORTCUT_MAP.put("HC", "HexConverter");
        SHORTCUT_MAP.put("HE", "HexEditor");
        SHORTCUT_MAP.put("TF", "TailFile");
        SHORTCUT_MAP.put("TE", "TextEditor");
        SHORTCUT_MAP.put("VD", "CompareFileToFile");
        SHORTCUT_MAP.put("XE", "XMLEditor");
        SHORTCUT_MAP.put("HELP", "Help");
        SHORTCUT_MAP.put("RG", "ResetGUI");
    }

    /**
     * Static, and assigned only in setLocale, so any getString call made before setLocale runs has
     * no bundle to read from.
     */
    private static ResourceBundle messages;

    //---------------------------------------------- Main Method ------------------------------------------------------
    /**
     * Main Method: provided to allow the application 
     *              to be ran as a OS application.
     */
    public static void main(String[] args)
    {
        // Stays null unless the first argument is a known code, and null selects the default
        // startup path in the constructor.
        String argCmd = null;
        
        // Only args[0] is looked at; any further arguments are ignored.
        if (args.length != 0)
        {
            // An unknown code gives null, so the program then starts as if no argument had been
            // given.
            Object obj = SHORTCUT_MAP.get(args[0].toUpperCase());
            if (null != obj)
            {
                argCmd = (String)obj;
            }
        }
        // All startup work happens inside the constructor; the instance is not kept.
        new MQVB(argCmd);
    }
    
    /**
     * Constructor
     */
    public MQVB(String argCmd)
    {
        boolean isMacOSX;
        boolean isWindows;
        boolean isLinux;
        
        // Each flag is a prefix test on the lower-cased os.name, e.g. "Mac OS X" becomes "mac os
        // x" and sets only isMacOSX; on any other OS all three stay false.
        String osName = System.getProperty("os.name").toLowerCase();
        isMacOSX = osName.startsWith("mac");
        isWindows = osName.startsWith("windows");
        isLinux = osName.startsWith("linux");

    	// Its settings directory is the common root for the log file, the license file and both
    	// databases created below.
    	UserCommonPreferences user_prefs = new UserCommonPreferences(MQVB.class);
    	
        // Opened before the first DebugLog.log call so that every later log line lands in the
        // file.
        DebugLog.open(LOG_FILE_NAME, user_prefs.getSettingsDirectory(), false, messages);
        
    	DebugLog.log(appName, "<init>", "");
    	
    	LogSetup.initialize();
    	
        GuiPreferences gui_prefs = new GuiPreferences(MQVB.class);
        
        // Must come before the getString on the next line, because it loads the bundle into the
        // static messages field.
        setLocale(gui_prefs.getLocale());
        
        System.setProperty("Calvovia.Application.Name",messages.getString("mqvb.name"));

        // mkdirs also creates missing parent directories. Any exception is shown in a dialog and
        // startup continues.
        try {
			if (!new File(gui_prefs.getLastReportDir()).exists()) {
				new File(gui_prefs.getLastReportDir()).mkdirs();
			}
		} 
        catch (Exception x) {
        	x.printStackTrace();
        	JOptionPane.showMessageDialog(null, x.getLocalizedMessage(), messages.getString("popup.error"), JOptionPane.ERROR_MESSAGE);
		}

        DockPreferences dock_prefs = new DockPreferences();
        MQCommonPreferences mq_prefs = new MQCommonPreferences(MQVB.class);
    	LicensePreferences reg_prefs = new LicensePreferences(MQVB.class);
    	FormatPreferences format_prefs = new FormatPreferences(MQVB.class);
    	ProxyPreferences proxy_prefs = new ProxyPreferences(MQVB.class);
    	
    	// The pattern gives a four-digit year followed by the three-digit day of the year;
    	// printValues later logs the resulting code as the Julian date.
    	ExpiryState.setDateState(new SimpleDateFormat("yyyyDDD").format(new Date()), false);
    	
    	// Set only when absent, so a value supplied as a -D option at launch takes precedence over
    	// the saved preference.
    	if (null == System.getProperty("Calvovia.Font.Fixed.Width.Size"))
    	{
	    	System.setProperty("Calvovia.Font.Fixed.Width.Size",gui_prefs.getFontFixedWidthSize() + "");
    	}
    	
    	if (null == System.getProperty("Calvovia.Font.Fixed.Width.Name"))
    	{
	    	// The fixed-width font name is chosen by OS only when no value was supplied at launch.
	    	if (isWindows) 
	    	{
	    		System.setProperty("Calvovia.Font.Fixed.Width.Name","Lucida Console");
	    	}
	    	else
	    	{
	    		System.setProperty("Calvovia.Font.Fixed.Width.Name","Monospaced");
	    	}
    	}

    	try 
        {
            String filename = null;
            
            // When jet.exe.dir is set, the guide is expected beside that directory; otherwise it
            // is taken from the current working directory.
            if (System.getProperty("jet.exe.dir") != null)
            {
            	filename = System.getProperty("jet.exe.dir") + 
        	               System.getProperty("file.separator") + 
                           "MQVB_User_Guide.pdf"; 
            }
            else
            {
            	filename = System.getProperty("user.dir") + 
        	               System.getProperty("file.separator") + 
                           "MQVB_User_Guide.pdf"; 
            }
			// The Help command path further down opens the file named by this property.
			System.setProperty("Calvovia.User.Guide", filename);
		} 
        catch (Exception x) 
        {
        	x.printStackTrace();
        	JOptionPane.showMessageDialog(null, x.getLocalizedMessage(), messages.getString("popup.error"), JOptionPane.ERROR_MESSAGE);
		}
    	
        printValues(argCmd);

		DebugLog.log(appName, "<init>", "Getting hostname and canonical hostnames values.");
		// Must run before printRegistrationValues, which reads the two hostname properties this
		// call publishes.
		SystemInfo.publishHostProperties();
		DebugLog.log(appName, "<init>", "Both are now loaded as system properties.");
		
		com.calvovia.license2.SystemInfo.printEnvironment(messages);
		
		printPreferences(mq_prefs, user_prefs, dock_prefs, gui_prefs, format_prefs, proxy_prefs);

		// The proxy settings are wrapped in a Bookmark so the license handler uses the same proxy
		// as the rest of the program.
		LicenseFileHandler licensefile = new LicenseFileHandler(PRODUCT_NAME,VERSION,reg_prefs,
																new Bookmark(proxy_prefs.isProxyEnabled(), 
																			 proxy_prefs.getProxyServer(), 
																		     proxy_prefs.getProxyPort()),
		                                                        messages);
		// Looks for "mqvb.license.properties" in the settings directory, and the file is processed
		// only when it is found.
		if (licensefile.findLicenseFile(user_prefs.getSettingsDirectory(),PRODUCT_NAME.toLowerCase()+".license.properties"))
		{
			licensefile.processLicenseFile();
		}
		printRegistrationValues(reg_prefs);
        
        // debugging
        Map properties = new HashMap(System.getProperties());
        // Dumps a HashMap copy of the system properties, which by now include every property set
        // above.
        com.calvovia.license2.SystemInfo.dumpVars(properties,"JVM Properties");
        
        // Gets the same proxy settings. start runs it on its own thread, so the constructor goes
        // on without waiting for it.
        TodayFetcher today_fetcher = new TodayFetcher(new Bookmark(proxy_prefs.isProxyEnabled(), 
																   proxy_prefs.getProxyServer(), 
																   proxy_prefs.getProxyPort()));
        today_fetcher.start(); // start a thread
		
        if (isMacOSX)
        {
            System.setProperty("com.apple.mrj.application.apple.menu.about.name", messages.getString("mqvb.name"));
        }

        // Linux on a JVM whose vendor contains "ibm" gets the cross-platform look and feel; every
        // other case gets the system one. Failures are only logged, leaving the current look and
        // feel in place.
        try {
	        // pick the look and feel that the OS uses
	   	 
	        if (isLinux && System.getProperty("java.vendor").toLowerCase().indexOf("ibm") != -1)
	     	{
	     		UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
	     	}
	     	else
	     	{
	     		UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
	     	}
        }
        catch (RuntimeException x)
        {
            DebugLog.log(appName,"<init>","RuntimeException: " + x.getMessage());
        }
        
        catch (Exception x)
        {
            DebugLog.log(appName,"<init>","Exception: " + x.getMessage());
        }
        
        // Read after the attempt, so it logs whichever look and feel is actually active.
        String lafName = UIManager.getLookAndFeel().getName().toLowerCase();
        DebugLog.log(appName,"<init>","lafName="+lafName);
        DebugLog.log(appName,"<init>","isLargeFont()="+gui_prefs.isLargeFont());
        
        // Font resizing is skipped only on Windows when both font sizes are 12; in every other
        // case the variable-width size is applied.
        if (isWindows && 
            gui_prefs.getFontVariableWidthSize() == 12 &&
            gui_prefs.getFontFixedWidthSize()    == 12)
        {
        	// do nothing
        }
        else
        {
	        ButtonSizer.applyFontSize(gui_prefs.getFontVariableWidthSize());
	    }

        UIManager.put("swing.boldMetal", Boolean.FALSE); // turn off the Metal Theme Bold

        try 
        {
            // A missing database file is treated as a first run: the database is created, then
            // either the registration dialog is shown or the extra window is requested.
            QMgrDatabase qmgr_mdb = new QMgrDatabase(user_prefs.getSettingsDirectory());
        	if (new File(qmgr_mdb.getDBPathAndName()).exists() == false)
        	{
        		qmgr_mdb.createNewDB();

        		// With an existing profile the registration dialog opens; without one, every OS
        		// but macOS flags the extra window.
        		boolean profile_exists = CommProfileProperties.profileExists(user_prefs, messages);
        		
        		if (profile_exists)
        		{
                	new RegistrationDialog(user_prefs, messages);
        		}
        		else
        		{
            		if (!isMacOSX)
            		{
            			extraWindowRequested = true;
            		}
        		}
        	}
        	else 
        	{
        		// An existing database is checked for missing columns instead of being recreated.
        		qmgr_mdb.checkForMissingColumns();
        	}
		}
        catch (ClassNotFoundException x) 
        {
        	x.printStackTrace();
        	JOptionPane.showMessageDialog(null, x.getLocalizedMessage(), messages.getString("popup.error"), JOptionPane.ERROR_MESSAGE);
        }
        
        try 
        {
			// Same create-or-upgrade pattern as above: a missing file is created, an existing one
			// has its schema upgraded.
			UserFormatsDatabase uf_db = new UserFormatsDatabase(user_prefs.getSettingsDirectory());
        	if (new File(uf_db.getDatabasePath()).exists() == false)
        	{
        		uf_db.createDatabase();
        	}
        	else
        	{
        		uf_db.upgradeSchema();
        	}
		}
        catch (ClassNotFoundException x) 
        {
        	x.printStackTrace();
        	JOptionPane.showMessageDialog(null, x.getLocalizedMessage(), messages.getString("popup.error"), JOptionPane.ERROR_MESSAGE);
        }

        // check to see if there is a command else do default, otherwise skip
        if (argCmd == null) 
		{
        	// Both tasks share one MainFrameActions. The event queue runs tasks in the order they
        	// were queued, so the extra window always follows the frame build.
        	MainFrameActions mf_actions = new MainFrameActions();
        	SwingUtilities.invokeLater(new BuildFrameworkTask(this,mf_actions));
			if (extraWindowRequested)
			{
				SwingUtilities.invokeLater(new ExtraWindowTask(this,mf_actions));
			}
		}
        else if (argCmd.equals("Help"))
        {
            try 
            {
				BrowserLauncher.openDocument(System.getProperty("Calvovia.User.Guide")); 
			}
            catch (Exception x) 
			{
	        	x.printStackTrace();
	        	JOptionPane.showMessageDialog(null, x.getLocalizedMessage(), messages.getString("popup.error"), JOptionPane.ERROR_MESSAGE);
			}
        }
		else if (!ToolLauncher.launchTool(false, argCmd, true)) 
		{
			// Reset removes the stored preferences of the user, MQ, GUI, dock and each visual-diff
			// class, then shows a notice; no frame is built afterwards.
			if (argCmd.equals("ResetGUI"))
			{
	        	DebugLog.log(appName,"<init>","Resetting GUI preferences.");
	        	
	        	user_prefs.reset();
	        	mq_prefs.removePreferences();
	        	gui_prefs.removePreferences();
	        	dock_prefs.removePreferences();
	        	resetPreferences(VisualDiffDefaults.class);
	        	resetPreferences(VisualDiffOptions.class);
	        	resetPreferences(VisualDiffSettings.class);
	        	resetPreferences(VisualDiffSettings.class);
	        	resetPreferences(VisualDiffPrefs.class);
	        	resetPreferences(VisualDiffStrings.class);
	        	resetPreferences(VisualDiffConstants.class);

	        	// Flushed before the modal dialog blocks this thread, so the reset log lines are
	        	// already written while the dialog waits.
	        	DebugLog.flush();
	    	    JOptionPane.showMessageDialog(
	    	    		null, messages.getString("popup.resetpreferences"),
	    	    		messages.getString("popup.resetpreferences"),
	    	    		JOptionPane.INFORMATION_MESSAGE, 
	    	    		new ImageIcon(AppResources.class.getResource("images/document-properties.png"))
	    	    		);
			}
			else
			{
	        	// Other commands build the framework as the default path does, in the same queue
	        	// order.
	        	MainFrameActions mf_actions = new MainFrameActions();
	        	SwingUtilities.invokeLater(new BuildFrameworkTask(this,mf_actions));
				if (extraWindowRequested)
				{
					SwingUtilities.invokeLater(new ExtraWindowTask(this,mf_actions));
				}
			}
		}
	}
	
    /**
     * Writes startup details to the log. A failure while reading the MQ library level is shown in
     * a dialog, and the method still goes on to log the date code.
     */
    private void printValues(String argCmd) 
    {
    	DebugLog.log(appName, "printValues", "Starting MQVB "+"v"+MQVB.VERSION+" ----------");
    	DebugLog.log(appName, "printValues", "Release Date: "+MQVB.RELEASE_DATE);
    	DebugLog.log(appName, "printValues", "Post translation : argCmd=" + argCmd);

    	try 
    	{
            MQLevelInfo mq_info = new MQLevelInfo();
        	DebugLog.log(appName, "printValues", "MQ JAR Version = " + mq_info.getVersion() + " V" + mq_info.getRelease());
		} 
    	catch (Exception x) 
		{
			x.printStackTrace();
			JOptionPane.showMessageDialog(null, x.getLocalizedMessage(), messages.getString("popup.error"), JOptionPane.ERROR_MESSAGE);
		}

    	// The code was stored by setDateState in the constructor, which runs before this method.
    	DebugLog.log(appName, "printValues", "Julian Date=" + ExpiryState.getDateCode());

	}

	/**
	 * Writes the preferences to the log in groups; every value is wrapped in single quotes so
	 * empty values and spaces show up.
	 */
	private void printPreferences(MQCommonPreferences mq_prefs, UserCommonPreferences user_prefs, DockPreferences dock_prefs, GuiPreferences gui_prefs, FormatPreferences format_prefs, ProxyPreferences proxy_prefs) 
     {

    	DebugLog.log(appName, "printPreferences", "++++++++++ Preferences ++++++++++");
        	
    	DebugLog.log(appName, "printPreferences", "--- General ---");
    	
        DebugLog.log(appName, "printPreferences", "Seperate JVM='" + user_prefs.isSeparateJVM() + "'");
        DebugLog.log(appName, "printPreferences", "Settings Directory='" + user_prefs.getSettingsDirectory() + "'");
        DebugLog.log(appName, "printPreferences", "Date Format='" + gui_prefs.getDatePattern() + "'");
        DebugLog.log(appName, "printPreferences", "Timee Format='" + gui_prefs.getTimePattern() + "'");
        DebugLog.log(appName, "printPreferences", "Font Fixed Width Size='" + gui_prefs.getFontFixedWidthSize() + "'");
        DebugLog.log(appName, "printPreferences", "Font Variable Width Size='" + gui_prefs.getFontVariableWidthSize() + "'");
        DebugLog.log(appName, "printPreferences", "Proxy Enabled='" + proxy_prefs.isProxyEnabled() + "'");
        DebugLog.log(appName, "printPreferences", "Proxy Server='" + proxy_prefs.getProxyServer() + "'");
        DebugLog.log(appName, "printPreferences", "Proxy Port #='" + proxy_prefs.getProxyPort() + "'");
        
    	DebugLog.log(appName, "printPreferences", "--- Main Window ---");
    	
        DebugLog.log(appName, "printPreferences", "Toolbar Position='" + gui_prefs.getMainToolbarPosition() + "'");
        DebugLog.log(appName, "printPreferences", "Column Size='" + user_prefs.getColumnSize() + "'");
        DebugLog.log(appName, "printPreferences", "Show QMgr Dock='" + dock_prefs.isShowQMgrDock() + "'");
        DebugLog.log(appName, "printPreferences", "Show Status Dock='" + dock_prefs.isShowStatusDock() + "'");
        DebugLog.log(appName, "printPreferences", "Show MD Dock='" + dock_prefs.isShowMdDock() + "'");
        DebugLog.log(appName, "printPreferences", "Show NP Dock='" + dock_prefs.isShowNpDock() + "'");
        DebugLog.log(appName, "printPreferences", "Position of QMgr Dock='" + dock_prefs.getQMgrDockPosition() + "'");
        DebugLog.log(appName, "printPreferences", "Position of Status Dock='" + dock_prefs.getStatusDockPosition() + "'");
        DebugLog.log(appName, "printPreferences", "Position of MD Dock='" + dock_prefs.getMdDockPosition() + "'");
        DebugLog.log(appName, "printPreferences", "Position of NP Dock='" + dock_prefs.getNpDockPosition() + "'");
        
    	DebugLog.log(appName, "printPreferences", "--- Edit Window ---");
    	
        DebugLog.log(appName, "printPreferences", "Wrap Text='" + user_prefs.isWrapTextInMsgEdit() + "'");
        DebugLog.log(appName, "printPreferences", "Show Line Numbers='" + user_prefs.isShowGutterInMsgEdit() + "'");
        DebugLog.log(appName, "printPreferences", "CSV: Use first row for column names='" + format_prefs.getCsvUseFirstRow() + "'");
        // Delimiter and separator values are logged as hex bytes with a "0x" prefix rather than as
        // raw characters.
        DebugLog.log(appName, "printPreferences", "CSV: Field Delimiter='0x" + StringUtils.toHexByte(format_prefs.getCsvFieldDelimiter()) + "'");
        DebugLog.log(appName, "printPreferences", "CSV: Record Separator='0x" + StringUtils.toHexByte(format_prefs.getCsvRecordSeparator()) + "'");
        DebugLog.log(appName, "printPreferences", "FIX: Use first row for column names='" + format_prefs.getFixUseFirstRow() + "'");
        DebugLog.log(appName, "printPreferences", "FIX: Field Delimiter='0x" + StringUtils.toHexByte(format_prefs.getFixFieldDelimiter()) + "'");
        DebugLog.log(appName, "printPreferences", "FIX: Record Separator='0x" + StringUtils.toHexByte(format_prefs.getFixRecordSeparator()) + "'");
        
        DebugLog.log(appName, "printPreferences", "--- MQ General ---");
        
        DebugLog.log(appName, "printPreferences", "Show message properties as NP='" + mq_prefs.isHandlingMessageProperties() + "'");
        DebugLog.log(appName, "printPreferences", "Monitor Refresh Rate in seconds='" + mq_prefs.getQMRefreshRate() + "'");
        DebugLog.log(appName, "printPreferences", "Main Window Status Refresh Rate in seconds='" + mq_prefs.getMainWindowStatusRefreshRate() + "'");
        DebugLog.log(appName, "printPreferences", "Each message to a seperate file='" + mq_prefs.isEachMessageSeparateFile() + "'");
        DebugLog.log(appName, "printPreferences", "Append trailer text='" + mq_prefs.isAppendTrailerText() + "'");
        DebugLog.log(appName, "printPreferences", "Trailer text='" + mq_prefs.getTrailerText() + "'");
        
    	DebugLog.log(appName, "printPreferences", "--- MQ Queue ---");
    	
        DebugLog.log(appName, "printPreferences", "Warn if queue is empty='" + user_prefs.isWarnOnEmpty() + "'");
        DebugLog.log(appName, "printPreferences", "Auto retrieve entire message='" + mq_prefs.isAutoRetrieveMsg() + "'");
        DebugLog.log(appName, "printPreferences", "Show system queues='" + mq_prefs.isShowSystemQueues() + "'");
        DebugLog.log(appName, "printPreferences", "Show temporary queues='" + mq_prefs.isShowTemporaryQueues() + "'");
        DebugLog.log(appName, "printPreferences", "Mask for List Queues='" + mq_prefs.getQueueMask() + "'");
        DebugLog.log(appName, "printPreferences", "Queue Type for List Queues='" + mq_prefs.getQueueType() + "'");
        DebugLog.log(appName, "printPreferences", "Queue Prefix for Temp. Dyn. Queues='" + mq_prefs.getQueuePrefix() + "'");
        DebugLog.log(appName, "printPreferences", "Convert on Get='" + mq_prefs.isQueueConvertOnGet() + "'");
        DebugLog.log(appName, "printPreferences", "Max size of each message='" + mq_prefs.getQueueMaxMsgSize() + "'");
        DebugLog.log(appName, "printPreferences", "Max number of messages='" + mq_prefs.getQueueMaxNumberOfMsg() + "'");
        DebugLog.log(appName, "printPreferences", "Context='" + mq_prefs.getQueueContext() + "'");
        DebugLog.log(appName, "printPreferences", "File Format='" + mq_prefs.getQueueBackupFileFormat() + "'");
        DebugLog.log(appName, "printPreferences", "Create Backup File='" + mq_prefs.isQueueBackupNewFile() + "'");
        DebugLog.log(appName, "printPreferences", "Restore Q Context='" + mq_prefs.getQueueContextRQ() + "'");
        
    	DebugLog.log(appName, "printPreferences", "--- MQ Topic ---");
    	
        DebugLog.log(appName, "printPreferences", "Auto scroll table='" + mq_prefs.isAutoScrollTable() + "'");
        DebugLog.log(appName, "printPreferences", "Insert new messages at top='" + mq_prefs.isNewTopicMessageAtTop() + "'");
        DebugLog.log(appName, "printPreferences", "Show system topics='" + mq_prefs.isShowSystemTopics() + "'");
        DebugLog.log(appName, "printPreferences", "Mask for List Topics='" + mq_prefs.getTopicMask() + "'");
        DebugLog.log(appName, "printPreferences", "Convert on Get='" + mq_prefs.isTopicConvertOnGet() + "'");
        DebugLog.log(appName, "printPreferences", "Max size of each message='" + mq_prefs.getTopicMaxMsgSize() + "'");
        DebugLog.log(appName, "printPreferences", "Context='" + mq_prefs.getTopicContext() + "'");
        DebugLog.log(appName, "printPreferences", "File Format='" + mq_prefs.getTopicBackupFileFormat() + "'");
        DebugLog.log(appName, "printPreferences", "Create Backup File='" + mq_prefs.isTopicBackupNewFile() + "'");
        DebugLog.log(appName, "printPreferences", "Restore Topic Context='" + mq_prefs.getTopicContextRT() + "'");

    	DebugLog.log(appName, "printPreferences", "----------------");
    }

    /**
     * The license key and access code go through maskSecret. Host names come from the properties
     * set by SystemInfo.publishHostProperties.
     */
    private void printRegistrationValues(LicensePreferences reg_prefs) 
    {

        DebugLog.log(appName, "printRegistrationValues", "++++++++++ Registration Information ++++++++++");

        DebugLog.log(appName, "printRegistrationValues", "Name: " + reg_prefs.getUserName());
        DebugLog.log(appName, "printRegistrationValues", "Email Address: " + reg_prefs.getEmailAddress());
        DebugLog.log(appName, "printRegistrationValues", "License Key: " + maskSecret(reg_prefs.getLicense()));
        DebugLog.log(appName, "printRegistrationValues", "Access Code: " + maskSecret(reg_prefs.getAccessCode()));
        DebugLog.log(appName, "printRegistrationValues", "UserId: " + SystemInfo.getUserName());
        DebugLog.log(appName, "printRegistrationValues", "Hostname: " + System.getProperty("Calvovia.Program.Hostname"));
        DebugLog.log(appName, "printRegistrationValues", "Canonical Hostname: " + System.getProperty("Calvovia.Program.Canonical.Hostname"));


    }

    // keeps secret values out of the log, only shows whether one is set
    private static String maskSecret(Object value)
    {
    	// null becomes "null" through String.valueOf and is returned as is, and "" is returned as
    	// "". Any other value, of any length, becomes exactly eight asterisks, so the log shows
    	// whether a value is set but not its length.
    	String text = String.valueOf(value);
    	if (value == null || text.length() == 0)
    	{
    		return text;
    	}
    	return "********";
    }
    
    /**
     * Builds a GuiPreferences keyed by the given class and removes its stored preferences; the
     * reset path calls this once per visual-diff class.
     */
    private void resetPreferences(Class clazz)
    {
    	GuiPreferences gui_prefs = new GuiPreferences(clazz);
    	gui_prefs.removePreferences();
    }

	/**
	 * Also changes the JVM default locale, which later locale-dependent formatting uses. getBundle
	 * throws MissingResourceException if no bundle is found, and nothing here catches it.
	 */
	private void setLocale(Locale locale) 
	{
		Locale.setDefault(locale);
		messages = ResourceBundle.getBundle(LANG_BUNDLE_NAME, locale);
	}
}
