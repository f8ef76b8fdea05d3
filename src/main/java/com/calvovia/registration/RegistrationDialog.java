/*
 * Builds a non-modal Swing registration window that shows the user's name, email, login id, host
 * names, stored license key, access code and days remaining, and offers three ways to get an
 * access code: a direct HTTP request to the registration server, a browser-based registration
 * task, or a pre-filled email. The caller constructs it, which disables the owner window, sets the
 * listeners, then calls populateFields to load values from LicensePreferences. Button presses
 * reach actionPerformed, which hands each to a handler that validates the fields, writes name,
 * email and key into LicensePreferences, and runs its request path. The online path checks the
 * server reply with LicenseChecker before storing it and firing the callback listener. Close,
 * Preferences and a verified access code all leave through hideDialog, which re-enables the owner
 * before the matching listener is notified.
 */
package com.calvovia.registration;

import com.calvovia.AppResources;
import com.calvovia.crypto.XteaCipher;
import com.calvovia.diff.Base64Encoder;
import com.calvovia.diff.StringUtils;
import com.calvovia.diff.SystemInfo;
import com.calvovia.license.ExpiryState;
import com.calvovia.license.LicenseChecker;
import com.calvovia.dialog.InputDialog;
import com.calvovia.dialog.MessageDialog;
import com.calvovia.license2.HttpFetcher;
import com.calvovia.codec.option.Bookmark;
import com.calvovia.preferences2.LicensePreferences;
import com.calvovia.swing.ImageButton;
import com.calvovia.common.ui.util.BrowserLauncher;
import com.calvovia.common.gui.util.ButtonSizer;
import com.calvovia.common.ui.util.DebugLog;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import net.miginfocom.layout.AC;
import net.miginfocom.layout.LC;
import net.miginfocom.swing.MigLayout;

/**
 * Passed as the ActionListener argument to every ImageButton it creates, so one actionPerformed
 * serves all eight buttons and tells them apart by source identity.
 */
public class RegistrationDialog extends JDialog implements ActionListener
{
	/**
	 * Tag passed as the first argument of every DebugLog call in this class.
	 */
	private final String logSource = "RegistrationDialog";
	/**
	 * Used with DIGITS by validInput, through containsAnyOf, to check which four-character groups
	 * of the license key may hold letters and which may hold digits.
	 */
	private final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	private final String DIGITS   = "0123456789";

	private	    String 		   appName;
	    		String 		   productName;
	private		String 	 	   productVersion;
				/**
				 * Package-visible store that the handlers write name, email, license key and
				 * access code into; populateFields reads its stored values back into the fields.
				 */
				LicensePreferences licenseData;
	private 	Bookmark       configuration;
	private 	String         sourceId;
	
    /**
     * Snapshots of the stored key and access code taken in populateFields; they feed
     * LicenseChecker, decide which request buttons get enabled, are reported in the email body,
     * and are reset to "" by Clear.
     */
    private 	String 		   originalLicenseKey = "";
    private 	String         originalAccessCode = "";
    /**
     * Days left as returned by LicenseChecker; -1 keeps the days field blank, and any value below
     * 1 is sent as 0 in the encoded request data and in the email body.
     */
    private     long           daysRemaining = 0L;
    
    /**
     * When non-empty, handleEmailButton mails this key instead of the key shown in the field;
     * nothing in this class assigns it, so it is set from outside through package access.
     */
    String                     pendingLicenseKey = "";

    private 	JTextField     nameField;
    private 	JTextField     emailField;
	JTextField 				   licenseKeyField;
	JTextField 				   userIdField;
	private 	JTextField     hostnameField;
	private 	JTextField     canonicalHostnameField;
	JTextField                 accessCodeField;
	JTextField                 daysRemainingField;

	ActionListener   		   callbackListener;
	private ActionListener     preferencesListener;
	private ActionListener     cancelListener;
	
	JButton                    yesButton;
	JButton                    submitButton;
	JButton                    webBrowserButton;
	JButton                    emailButton;
	private JButton            addButton;
	private JButton            clearButton;
	private JButton            preferencesButton;
	JButton                    closeButton;
	
	/**
	 * Holds the most recent InputDialog opened by the Yes or Add handlers, each with its own
	 * confirm action bound to this dialog.
	 */
	InputDialog   				inputDialog;
	
	/**
	 * Set true only after a server reply passes the LicenseChecker status test in
	 * handleGetAccessCode; shakeButton sets it back to false.
	 */
	boolean      				accessCodeObtained =  false;
	
	/**
	 * Resource bundle that supplies every label, button caption and popup text; loadBundle fills
	 * it before the first getString call in the constructor.
	 */
	ResourceBundle	   messages;

	/**
	 * Builds the whole layout at once. iconPath is resolved against AppResources, so it must name
	 * a classpath resource next to that class. The owner must be non-null, because the last step
	 * disables it through getOwner().
	 */
	public RegistrationDialog(String         appName, 
			                  String         productName, 
							  String         productVersion, 
							  LicensePreferences licenseData, 
							  String         sourceId,
							  Bookmark       configuration, 
							  String         iconPath,
							  JFrame         owner)
	{
		// Modal is false, so blocking is emulated by disabling the owner at the end of the
		// constructor; the null title is replaced by setTitle once the bundle is loaded.
		super(owner, null, false);
		String buttonAlignment;
		
		this.appName        = appName;
		this.productName    = productName;
		this.productVersion = productVersion;
		this.licenseData    = licenseData;
		this.configuration  = configuration;
		this.sourceId       = sourceId;

		DebugLog.log(logSource, "<init>", "");

		
		// Buttons sit at the trailing edge: right in left-to-right locales, left otherwise. Each
		// string ends in a comma because it is spliced between "skip," and " wrap" in the add
		// constraints.
		if ( ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight() )
		{
			buttonAlignment = " alignx right,";
		}
		else
		{
			buttonAlignment = " alignx left,";
		}
		
		// Load up the correct resource bundle.
		loadBundle(Locale.getDefault());

		// On macOS the layout uses 2-pixel insets and plain "wrap" in place of "wrap para",
		// dropping the paragraph gap between rows.
		boolean isMac  = System.getProperty("os.name").toLowerCase().startsWith("mac");
		
		// Set the dialog caption.
		setTitle(messages.getString("popup.registrationtitle") + " : " + appName);

		// Set the dialog size.
		setSize(500, 800);
		
		// Calc button width.
		int yesWidth     = ButtonSizer.getTextWidth(messages.getString("button.yes"),       new JButton());
		// The six standard buttons share one size, taken from the widest localized caption. A
		// throwaway JButton is passed so ButtonSizer measures with a button's font.
		int submitWidth  = ButtonSizer.getTextWidth(messages.getString("button.submit"),    new JButton()); 
		int emailWidth   = ButtonSizer.getTextWidth(messages.getString("button.email"),     new JButton()); 
		int addWidth     = ButtonSizer.getTextWidth(messages.getString("button.add"),       new JButton());
		int clearWidth   = ButtonSizer.getTextWidth(messages.getString("button.clear"),     new JButton());
		int closeWidth   = ButtonSizer.getTextWidth(messages.getString("button.close"),     new JButton()); 

		// Running maximum: after the five comparisons, yesWidth holds the widest of the six
		// caption widths.
		if (submitWidth > yesWidth)
			yesWidth = submitWidth;
		
		if (emailWidth > yesWidth)
			yesWidth = emailWidth;
		
		if (addWidth > yesWidth)
			yesWidth = addWidth;
		
		if (clearWidth > yesWidth)
			yesWidth = clearWidth;
		
		if (closeWidth > yesWidth)
			yesWidth = closeWidth;
		
		// Padding of 55 pixels leaves room for the 16-pixel icon and the margins, with a 90-pixel
		// floor. For example, a widest caption of 30 gives 85, raised to 90; a caption of 60 gives
		// 115.
		yesWidth = (yesWidth + 55);
		if (yesWidth < 90)
			yesWidth = 90;
		
		Dimension buttonSize   = new Dimension(yesWidth, 25);	

		// The Preferences and Web Browser buttons are sized on their own with the same plus-55,
		// minimum-90 rule, so one long caption does not widen every other button.
		int preferencesWidth = ButtonSizer.getTextWidth(messages.getString("menu.preferences"), new JButton());
		preferencesWidth = (preferencesWidth + 55);
		if (preferencesWidth < 90)
			preferencesWidth = 90;
		Dimension preferencesSize = new Dimension(preferencesWidth, 25);	

		int browserWidth = ButtonSizer.getTextWidth(messages.getString("button.webbrowser"), new JButton());
		browserWidth = (browserWidth + 55);
		if (browserWidth < 90)
			browserWidth = 90;
		Dimension webBrowserSize = new Dimension(browserWidth, 25);	

		// *************************************************
		// Set the layout manager for the dialog.
		// *************************************************
		LC lc = new LC();
		// Mac gets a fresh LC with 2-pixel insets; every other platform keeps MigLayout's default
		// insets.
		if ( isMac )
			lc = new LC().insets("2");
		
		AC cx = new AC();
		AC cy = new AC();
	    // Column and row constraints are left empty, so every cell position comes from the
	    // constraint string given to each add call.
	    setLayout(new MigLayout(lc, cx, cy));
	    
		// *************************************************
	    // Application icon : (0,0)
		// *************************************************
		JLabel imageLabel = new JLabel(new ImageIcon(AppResources.class.getResource(iconPath)));
		// The icon takes the first cell of the first row. Every later row starts with "skip", so
		// labels line up in the column after the icon.
		add(imageLabel);
		
		// Bold 20-point heading that spans the rest of the first row after the icon.
		JLabel registrationLabel = new JLabel(messages.getString("popup.registrationtitle") + ": " + appName + " v" + productVersion);
		registrationLabel.setFont(new Font("Arial", Font.BOLD, 20));
		if ( isMac )
			add(registrationLabel, "spanx, wrap");
		else
			add(registrationLabel, "spanx, wrap para");

		// *************************************************
		// Client Information separator bar.
		// *************************************************
		JLabel infoHeaderLabel = new JLabel(messages.getString("dialog.emailaccesscode"), SwingConstants.LEADING);
		infoHeaderLabel.setForeground(new Color(0,70,213));
		// Section header pattern reused for each block: the coloured label and a JSeparator share
		// one spanned cell split in two, and growx stretches the separator across the remaining
		// width.
		add(infoHeaderLabel, "skip, gapbottom 1, span, split 2, aligny center");
		add(new JSeparator(), "gapleft rel, growx");
		
		add(new JLabel(messages.getString("dialog.name") + ":"), "skip");
		nameField = new JTextField(35);
		add(nameField, "span 2, wrap");

		add(new JLabel(messages.getString("dialog.emailaddress") + ":"), "skip");
		emailField = new JTextField(35);
		add(emailField, "span 2, wrap");
		
		add(new JLabel(messages.getString("dialog.userid") + ":"), "skip");
		userIdField = new JTextField(18);
		// User id, host name and canonical host name are read-only; populateFields fills them from
		// SystemInfo and two system properties.
		userIdField.setEditable(false);
		add(userIdField, "span 2, wrap");
		
		add(new JLabel(messages.getString("sys.hostname") + ":"), "skip");
		hostnameField = new JTextField(35);
		hostnameField.setEditable(false);
		add(hostnameField, "span 2, wrap");
		
		add(new JLabel(messages.getString("sys.canonicalhostname") + ":"), "skip");
		canonicalHostnameField = new JTextField(35);
		canonicalHostnameField.setEditable(false);
		if ( isMac )
			add(canonicalHostnameField, "span 2, wrap");
		else
			add(canonicalHostnameField, "span 2, wrap para");

		// *************************************************
		// License Key separator bar.
		// *************************************************
		JLabel licenseKeyLabel = new JLabel(messages.getString("dialog.licensekey"), SwingConstants.LEADING);
		licenseKeyLabel.setForeground(new Color(0,70,213));
		add(licenseKeyLabel, "skip, gapbottom 1, span, split 2, aligny center");
		add(new JSeparator(), "gapleft rel, growx");

		add(new JLabel(messages.getString("dialog.licensekey") + ":"), "skip");
		licenseKeyField = new JTextField(18);
		// Read-only: the key changes only through code (handleGetAccessCode, Clear,
		// populateFields), never by typing in this field.
		licenseKeyField.setEditable(false);
		add(licenseKeyField, "span 2, wrap");
		
		add(new JLabel(messages.getString("dialog.registeranewlicensekey") + ":"), "skip, span 2");
		// The Yes button opens the new-license-key input through handleYesButton. The fifth
		// argument is true here but false for Submit, Web Browser and Email, which populateFields
		// may later enable.
		yesButton = new ImageButton(messages.getString("button.yes"), this, "images/16/Thumbs_up.png", buttonSize, true, "Yes");
		if ( isMac )
			add(yesButton, "skip," + buttonAlignment + " wrap");
		else
			add(yesButton, "skip," + buttonAlignment + " wrap para");

		// ----------------------------------------------------------------------------------------------------------------
		// Methods for obtaining an access code.
		// ----------------------------------------------------------------------------------------------------------------
		
		// *************************************************
		// Online registration separator bar.
		// *************************************************
		JLabel onlineRegistrationLabel = new JLabel(messages.getString("dialog.onlineregistration"), SwingConstants.LEADING);
		onlineRegistrationLabel.setForeground(new Color(0,70,213));
		add(onlineRegistrationLabel, "skip, gapbottom 1, span, split 2, aligny center");
		add(new JSeparator(), "gapleft rel, growx");
		
		add(new JLabel(messages.getString("dialog.requestaccessscodeviaonlinereg") + ":"), "skip, span 2");
		// populateFields enables Submit, Web Browser and Email together when a key is stored
		// without an access code; a verified access code disables them again.
		submitButton = new ImageButton(messages.getString("button.submit"), this, "images/16/lighting.png", buttonSize, false, "Submit");
		if ( isMac )
			add(submitButton, "skip," + buttonAlignment + " wrap");
		else
			add(submitButton, "skip," + buttonAlignment + " wrap para");
		
		// *************************************************
		// Register via web browser separator bar.
		// *************************************************
		JLabel webBrowserLabel = new JLabel(messages.getString("dialog.registerbrowser"), SwingConstants.LEADING);
		webBrowserLabel.setForeground(new Color(0,70,213));
		add(webBrowserLabel, "skip, gapbottom 1, span, split 2, aligny center");
		add(new JSeparator(), "gapleft rel, growx");
		
		add(new JLabel(messages.getString("dialog.requestaccessscodeviabrowser") + ":"), "skip, span 2");
		webBrowserButton = new ImageButton(messages.getString("button.webbrowser"), this, "images/16/homepage.png", webBrowserSize, false, "WebBrowser");
		if ( isMac )
			add(webBrowserButton, "skip," + buttonAlignment + " wrap");
		else
			add(webBrowserButton, "skip," + buttonAlignment + " wrap para");
		
		// *************************************************
		// Register via email separator bar.
		// *************************************************
		JLabel emailLabel = new JLabel(messages.getString("dialog.registeremail"), SwingConstants.LEADING);
		emailLabel.setForeground(new Color(0,70,213));
		add(emailLabel, "skip, gapbottom 1, span, split 2, aligny center");
		add(new JSeparator(), "gapleft rel, growx");
		
		add(new JLabel(messages.getString("dialog.requestaccessscodeviaemail") + ":"), "skip, span 2");
		emailButton = new ImageButton(messages.getString("button.email"), this, "images/16/email-go.png", buttonSize, false, "Email");
		if ( isMac )
			add(emailButton, "skip," + buttonAlignment + " wrap");
		else
			add(emailButton, "skip," + buttonAlignment + " wrap para");
		
		// -----------------------------------------------------------------------------------------------------------------
		// Fields & Button for adding an Access Code.
		// -----------------------------------------------------------------------------------------------------------------
		
		JLabel addAccessCodeLabel = new JLabel(messages.getString("dialog.addaccesscodebrowseroremail"), SwingConstants.LEADING);
		addAccessCodeLabel.setForeground(new Color(0,70,213));
		add(addAccessCodeLabel, "skip, gapbottom 1, span, split 2, aligny center");
		add(new JSeparator(), "gapleft rel, growx");
		
		add(new JLabel(messages.getString("dialog.accesscode") + ":"), "skip");
		accessCodeField = new JTextField(35);
		// Read-only; an access code is entered through the Add button's input dialog or set by
		// handleGetAccessCode, not typed here.
		accessCodeField.setEditable(false);
		add(accessCodeField, "span 2");
		
		addButton = new ImageButton(messages.getString("button.add"), this, "images/16/user-new.png", buttonSize, true, "AddItem");
		if ( isMac )
			add(addButton, buttonAlignment + " wrap");
		else
			add(addButton, buttonAlignment + " wrap para");
		
		// -----------------------------------------------------------------------------------------------------------------
		// Days remaining field.
		// -----------------------------------------------------------------------------------------------------------------
		
		add(new JLabel(messages.getString("dialog.daysremaining") + ":"), "skip, span 2");
		daysRemainingField = new JTextField(5);	
		daysRemainingField.setEditable(false);
		// The numeric days field aligns to the trailing edge, matching the button alignment rule.
		if ( ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight() )
			daysRemainingField.setHorizontalAlignment(SwingConstants.RIGHT);
		else
			daysRemainingField.setHorizontalAlignment(SwingConstants.LEFT);

		if ( isMac )
			add(daysRemainingField, "wrap");
		else
			add(daysRemainingField, "wrap para");
		
		// ----------------------------------------------------------------------------------------------------------------
		// Buttons.
		// ----------------------------------------------------------------------------------------------------------------
		
		JPanel panel = new JPanel(new MigLayout(new LC().insets("2"), new AC(), new AC()));
		
		// Clear, Preferences and Close sit in their own inner panel with tight insets, so they
		// stay together as a row at the bottom.
		clearButton   = new ImageButton(messages.getString("button.clear"), this, "images/16/edit-clear-2.png", buttonSize, true, "Clear");
		panel.add(clearButton);
		
		preferencesButton = new ImageButton(messages.getString("menu.preferences"), this, "images/16/preferences.png", preferencesSize, true, "Preferences");
		panel.add(preferencesButton);
		
		closeButton = new ImageButton(messages.getString("button.close"), this, "images/16/document-close-3.png", buttonSize, true, "CloseCmd");
		panel.add(closeButton);
		
		// The panel skips two cells and spans three, aligned to the trailing edge for the current
		// locale.
		if ( ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight() )
			add(panel, "skip 2, span 3, align right");
		else
			add(panel, "skip 2, span 3, align left");
		
		// ********************************************************************
		// The key listener is used with the dialog and all text fields.
		// ********************************************************************
		DialogKeyListener keyListener = new DialogKeyListener(this);
		addKeyListener(keyListener);
		
		nameField.addKeyListener(keyListener);
		emailField.addKeyListener(keyListener);

		licenseKeyField.addKeyListener(keyListener);
		userIdField.addKeyListener(keyListener);

		hostnameField.addKeyListener(keyListener);
		canonicalHostnameField.addKeyListener(keyListener);
		accessCodeField.addKeyListener(keyListener);
		daysRemainingField.addKeyListener(keyListener);
		
		yesButton.addKeyListener(keyListener);
		submitButton.addKeyListener(keyListener);
		addButton.addKeyListener(keyListener);
		closeButton.addKeyListener(keyListener);
		
		// ********************************************************************
		// The window listener is used with the dialog.
		// ********************************************************************
		addWindowListener( new DialogWindowListener(this) );
		
		// Applied after every child is added, so the orientation reaches the whole component tree,
		// including the inner button panel.
		if ( ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight() )
			applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		else
			applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);	
		
		// pack() replaces the earlier 500x800 setSize with the layout's preferred size, and the
		// size is then locked.
		pack();
		setResizable(false);

	    // Centred on the owner when one is given; otherwise Swing's default placement applies.
	    if (owner != null)
	    	setLocationRelativeTo(owner);
	    
	    // Disables the owner to emulate modality. Every route that hides this dialog must go
	    // through hideDialog, or the owner window stays disabled.
	    getOwner().setEnabled(false);
	}
	
	/**
	 * The listener registered here receives "GOGO_OK_DIALOG" only after an access code from the
	 * server passes LicenseChecker.
	 */
	public void setCallbackListener(ActionListener callbackListener)
	{
		this.callbackListener = callbackListener;	
		
		DebugLog.log(logSource, "setCallBackListener", "");
	}
	
	/**
	 * Receives "PREFERENCES_DIALOG" after the dialog has been hidden and the owner re-enabled; if
	 * none is set, pressing Preferences only hides the dialog.
	 */
	public void setPreferencesListener(ActionListener preferencesListener)
	{
		this.preferencesListener = preferencesListener;	
		
		DebugLog.log(logSource, "setCallBackListenerForPerferences", "");
	}
	
	/**
	 * Receives "GOGO_CANCEL_DIALOG" when Close is pressed; if none is set, Close only hides the
	 * dialog.
	 */
	public void setCancelListener(ActionListener cancelListener)
	{
		this.cancelListener = cancelListener;	
		
		DebugLog.log(logSource, "setCallBackListenerForCancel", "");
	}


	/**
	 * Copies the stored registration into the fields and snapshots the original key and code. It
	 * asks LicenseChecker for days left from product name, key, code, ExpiryState's date number
	 * and login name, then decides whether to show the days and whether to offer the request
	 * buttons.
	 */
	public void populateFields()
	{
		DebugLog.log(logSource, "setData", "");
		
		// Host names come from system properties set by other parts of the program, not from a
		// lookup here.
		String hostname = System.getProperty("Calvovia.Program.Hostname");
		String chostname = System.getProperty("Calvovia.Program.Canonical.Hostname");
	
		// Snapshots taken before any handler runs, so the email request can still report the
		// values the session started with.
		originalLicenseKey = licenseData.getLicense();
		originalAccessCode = licenseData.getAccessCode();
        
		// Load up all the other goodies.
		nameField.setText(licenseData.getUserName());
		emailField.setText(licenseData.getEmailAddress());	
		licenseKeyField.setText(licenseData.getLicense());
		userIdField.setText(SystemInfo.getUserName());
		hostnameField.setText(hostname);	
		canonicalHostnameField.setText(chostname);
		accessCodeField.setText(licenseData.getAccessCode());
		
		LicenseChecker licenseChecker = new LicenseChecker();  
		// The result drives both the days field below and the days figure that later request paths
		// encrypt and send.
		daysRemaining = licenseChecker.getLicenseDaysLeft(productName, originalLicenseKey, originalAccessCode, ExpiryState.getDateNumber(), SystemInfo.getUserName() );

       	// Days are shown only when an access code is stored and the checker did not return -1.
       	// With an empty code the field stays blank even if the checker returned, say, 30.
       	if ( ("".equals(originalAccessCode)) || (-1 == daysRemaining) )
       	{
       		// do nothing
       	}
       	else
       	{
       		daysRemainingField.setText(daysRemaining + "");
       	}
	
       	// Acts only when a key is present and the access code is empty: the three request buttons
       	// are enabled and Submit is shaken. In every other case they keep their state from
       	// construction.
       	if ( ("".equals(originalLicenseKey)) || (!"".equals(originalAccessCode)) )
       	{
       		// do nothing
       	}
       	else
       	{
       		// They have a license key but missing the access code ... help them get an access code.
       		submitButton.setEnabled(true);
       		webBrowserButton.setEnabled(true);
       		emailButton.setEnabled(true);
       		
       		// Starts the shake animation on Submit to draw attention to the online request.
       		shakeButton();
       	}
       
	}
	
	/**
	 * Normalizes the key the same way the handlers do before storing or sending it: trimmed and
	 * upper-cased.
	 */
	public String getLicenseKey()
	{
		DebugLog.log(logSource, "getKeyString", "");
		
		return licenseKeyField.getText().trim().toUpperCase();
	}
	
	/**
	 * Trimmed but not case-converted, unlike the license key.
	 */
	public String getAccessCode()
	{
		DebugLog.log(logSource, "getACString", "");
		
		return accessCodeField.getText().trim();
	}
	
	/**
	 * Dispatches on the event source object, not the action command. The boolean results of the
	 * handlers are not used here.
	 */
	@Override
	public void actionPerformed(ActionEvent event)
	{
		Object obj = event.getSource();
		
		// *******************************************
		// Handle butons.
		// *******************************************
		if (obj == submitButton)
		{
			DebugLog.log(logSource, "keyListener:keyTyped", "----> Submit button clicked.");
			
			if ( !handleSubmitButton() )
			{
				// do nothing
			}							
		}
		else if (obj == yesButton)
		{
			DebugLog.log(logSource, "keyListener:keyTyped", "----> Yes button clicked.");
			
			if ( !handleYesButton() )
			{
				// do nothing
			}							
		}
		else if (obj == webBrowserButton)
		{
			DebugLog.log(logSource, "keyListener:keyTyped", "----> Web Browser button clicked.");
			
			if ( !handleWebBrowserButton() )
			{
				// do nothing
			}							
		}
		else if (obj == emailButton)
		{
			DebugLog.log(logSource, "keyListener:keyTyped", "----> Email button clicked.");
			
			if ( !handleEmailButton() )
			{
				// do nothing
			}							
		}
		else if (obj == addButton)
		{
			DebugLog.log(logSource, "keyListener:keyTyped", "----> Add button clicked.");
			
			handleAddButton();							
		}
		else if (obj == closeButton)
		{
			DebugLog.log(logSource, "keyListener:keyTyped", "----> Close button clicked.");
			
			handleCloseButton();							
		}
		else if (obj == clearButton)
		{
			DebugLog.log(logSource, "keyListener:keyTyped", "----> Clear button clicked. <<<<<-------------");
			
			handleClearButton();
		}
		else if (obj == preferencesButton)
		{
			DebugLog.log(logSource, "keyListener:keyTyped", "----> Preferences button clicked.");
			
			handlePreferencesButton();
		}
	}
	
	/**
	 * Runs the lighter name, email and user id checks, which also save name and email, then opens
	 * the new-key InputDialog with a ConfirmLicenseKeyAction. A true result means the input dialog
	 * was opened, not that a key was entered.
	 */
	final boolean handleYesButton()
	{
		boolean result = false;
		
		DebugLog.log(logSource, "handleYesButton", "");
    	
    	// No license key checks here, because the key is about to be entered in the input dialog.
    	if ( !validInputForYesButton() )
    	{
        	// do nothing
    	}
    	else
    	{
            result = true;
    		    			
    	    // Call dialog.
            ConfirmLicenseKeyAction listener = new ConfirmLicenseKeyAction(this);
			inputDialog = new InputDialog(this, 
										  messages.getString("dialog.newlicensekey"), 
										  messages.getString("dialog.registeranewlicensekey"), 
				                          3, 
				                          null, 
				                          null, 
				                          listener);

    	}
    	
		return result;
	}
	
	/**
	 * Full validation, including the confirmation prompt, comes first. Then name and email are
	 * saved and the online request runs with the upper-cased key from the field.
	 */
	final boolean handleSubmitButton()
	{
		boolean result = false;
		
		DebugLog.log(logSource, "handleSubmitButton", "");
    	
    	if ( !validInput() )
    	{
    		// do nothing
    	}
    	else
    	{
            result = true;
    		   
			licenseData.setUserName(nameField.getText().trim());
    		licenseData.setEmailAddress(emailField.getText().trim());
    					
    		// The stored license is replaced only when the stored key or the stored access code is
    		// empty, so a complete stored pair keeps its key even if the field differs.
    		if ( ("".equals(licenseData.getLicense())) || ("".equals(licenseData.getAccessCode())) )
        		licenseData.setLicense(licenseKeyField.getText().trim().toUpperCase());
		
    		// Passes the same normalized key used for storage, so the server request and
    		// LicensePreferences agree.
    		handleGetAccessCode(licenseKeyField.getText().trim().toUpperCase()); 	
    	}

        return result;
	}
	
	/**
	 * Same validation and saving as Submit, then builds an encrypted timestamp-and-days string and
	 * starts a BrowserRegistration task with all identity fields, followed by an information
	 * popup.
	 */
	private boolean handleWebBrowserButton()
	{
		boolean result = false;
		
		DebugLog.log(logSource, "handleWebBrowserButton", "");
 		
    	if ( !validInput() )
    	{
    		// do nothing
    	}
    	else
    	{
            result = true;
    		   
    		// Save the name and email address.
			licenseData.setUserName(nameField.getText().trim());
    		licenseData.setEmailAddress(emailField.getText().trim());
    					
    		// Unlike Submit, the key is stored only when no license is stored yet, whatever the
    		// access code.
    		if ( "".equals(licenseData.getLicense()) )
        		licenseData.setLicense(licenseKeyField.getText().trim().toUpperCase());
		
    		try
    		{
	    		// Days are clamped to 0..365: zero or negative becomes 0, anything above 365
	    		// becomes 365.
	    		int iDays = 0;
	    		if (daysRemaining > 0)
	    			iDays = (int) daysRemaining;
	    		
	    		DecimalFormat mask5 = new DecimalFormat("00000");
	    		DecimalFormat mask3 = new DecimalFormat("000");
	    		
				// Builds an 8-character plain text of five clock digits plus three day digits. For
				// example, a clock value ending in 01234 with 42 days gives "01234042", and with
				// 500 days it gives "01234365".
				long lTemp = (System.currentTimeMillis() % 100000);
				String timeDate = mask5.format(lTemp);
	   			String dDays = mask3.format( (iDays > 365) ? ((long) 365) : iDays);
				
				String code = timeDate + dDays;
	    		
				char[] b64 = null;
				
				// Encrypt the data
				XteaCipher tc = new XteaCipher(licenseKeyField.getText().trim().toUpperCase().getBytes());
				// The cipher key is the upper-cased license key's bytes in the platform default
				// charset; the ciphertext is then Base64-encoded into a char array.
				b64 = Base64Encoder.encode(tc.encrypt(code.getBytes(), code.length()));
				
				DebugLog.log(logSource, "handleWebBrowserButton", "b64=" + new String(b64));
				
				// The registration runs as a started task object, so this handler returns to the
				// popup right after start().
				BrowserRegistration registrationTask = new BrowserRegistration(appName,
																			   productName,
																			   sourceId, 
							                                                   nameField.getText().trim(), 
							                                                   emailField.getText().trim(), 
							                                                   licenseKeyField.getText().trim().toUpperCase(), 
							                                                   userIdField.getText().trim(), 
							                                                   productVersion, 
							                                                   System.getProperty("os.name"), 
							                                                   hostnameField.getText().trim(), 
							                                                   canonicalHostnameField.getText().trim(),
							                                                   new String(b64));
				registrationTask.start();
				
				// The popup text depends on the key's sixth character: 'Z' selects the message
				// saying the access code will arrive by email; any other character selects the
				// copy-and-paste message.
				if ( 'Z' ==  licenseKeyField.getText().trim().toUpperCase().charAt(5))
				{
					new MessageDialog(this, messages.getString("popup.emailaccesscode") + "\n" + 
	                    	    messages.getString("popup.clickfileregisteraddbuttonaccesscode"), 
	                    	    messages.getString("popup.launchedwebbrowsertitle"), JOptionPane.INFORMATION_MESSAGE, null);					
				}
				else
				{
					new MessageDialog(this, messages.getString("popup.launchedwebbrowsercopyandpasteaccesscode") + "\n" + 
						messages.getString("popup.clickfileregisteraddbuttonaccesscode"), 
	                    messages.getString("popup.launchedwebbrowsertitle"), JOptionPane.INFORMATION_MESSAGE, null);
				}
    		}
    		catch(RuntimeException re)
        	{
    			// Both catch blocks log the message and then use the exception's localized message
    			// as a key into the resource bundle for the error popup.
    			DebugLog.log(logSource, "handleWebBrowserButton", "RuntimeException: Error: " + re.getMessage());
    			
    			new MessageDialog(this, messages.getString(re.getLocalizedMessage()), 
                        messages.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);
        	}	    	
        	catch(Exception ex)
        	{
    			DebugLog.log(logSource, "handleWebBrowserButton", "Exception: Error: " + ex.getMessage());
    			
    			new MessageDialog(this, messages.getString(ex.getLocalizedMessage()), 
                        messages.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);
        	}	    	

    	}

        return result;
	}
	
	/**
	 * Builds a mailto URL carrying the current fields and the session's original values and opens
	 * it with BrowserLauncher. A true result means the mail link was opened after validation.
	 */
	private boolean handleEmailButton()
	{
		DebugLog.log(logSource, "handleEmailButton", "");
    		
		boolean result = false;
		// Key used in the mail body: the field value, unless pendingLicenseKey is set.
		String keyString = licenseKeyField.getText().trim().toUpperCase(); 
		
		if ("".equals(pendingLicenseKey))
		{
			// do nothing
		}
		else
		{
			// A pending key replaces the field's key only in the mail body; LicensePreferences
			// still receives the field's key below.
			keyString = pendingLicenseKey;
		}
			
    	if ( !validInput() )
    	{
    		// do nothing
    	}
    	else
    	{
            result = true;
    		   
    		// Save the name and email address.
			licenseData.setUserName(nameField.getText().trim());
    		licenseData.setEmailAddress(emailField.getText().trim());
    					
    		// The key is stored only when no license is stored yet, as in the browser path.
    		if ( "".equals(licenseData.getLicense()) )
        		licenseData.setLicense(licenseKeyField.getText().trim().toUpperCase());
		
			// %0D%0A encodes a CR LF line break in the mailto body. Negative days are reported as
			// 0, so a checker result of -1 appears as "Original Days Remaining: 0".
			String mailURL = "mailto:support@vendor.example?subject=Request Access Code for " + appName + "&body=Attn. Vendor Support,%0D%0A%0D%0AName: " + nameField.getText().trim() + 
					         "%0D%0AEmail Address: " + emailField.getText().trim() + 
					         "%0D%0ALicense Key: " + keyString + 
					         "%0D%0AUserId: " + userIdField.getText().trim() + 
					         "%0D%0AHostname: " + hostnameField.getText().trim() + 
					         "%0D%0ACanonical Hostname: " + canonicalHostnameField.getText().trim() + 
					         "%0D%0AProduct: " + productName + " " + productVersion + 
					         "%0D%0A-----------------------------------" +
					         "%0D%0AOriginal License Key: " + originalLicenseKey + 
					         "%0D%0AOriginal Access Code: " + originalAccessCode + 
					         "%0D%0AOriginal Days Remaining: " + ( (daysRemaining < 0) ? 0 : daysRemaining) + 
					         "%0D%0A-----------------------------------" +
					         "%0D%0A%0D%0A";
    				
			DebugLog.log(logSource, "handleEmailButton", mailURL);
			
	    	// The URL is handed to BrowserLauncher, which leaves sending to whatever handles
	    	// mailto links.
	    	BrowserLauncher.openUrl(mailURL);
	    	
    	}
		
    	return result;
	}

	/**
	 * Requires the full validation and confirmation, saves name and email, then opens the access
	 * code InputDialog bound to a ConfirmAccessCodeAction for this dialog.
	 */
	private void handleAddButton()
	{
		DebugLog.log(logSource, "handleAddButton", "");
	
    	if ( !validInput() )
    	{
        	// do nothing
    	}
    	else
    	{
    		// Save the name and email address.
			licenseData.setUserName(nameField.getText().trim());
    		licenseData.setEmailAddress(emailField.getText().trim());
 
    		// Call dialog.
            ConfirmAccessCodeAction listener = new ConfirmAccessCodeAction(this);
			inputDialog = new InputDialog(this, 
										  messages.getString("dialog.addaccesscodebrowseroremail"), 
										  messages.getString("dialog.accesscode"), 
				                          3, 
				                          null, 
				                          null, 
				                          listener);
    	}
    	
	}
	
	/**
	 * Asks for confirmation, then wipes the key, access code and days from the fields, the
	 * snapshots and LicensePreferences. Returns false when the user answers No.
	 */
	private boolean handleClearButton()
	{
		boolean result = true;
		DebugLog.log(logSource, "handleClearButton", "");
		
		String lineSeparator = System.getProperty("line.separator");

		// Do you really want to clear ...
		int reply = JOptionPane.showConfirmDialog(this,messages.getString("popup.clearfieldsfromsettings") + lineSeparator + messages.getString("popup.clearingcannotbeundone"),
        			                                    messages.getString("popup.clearfields"),
        			                                    JOptionPane.YES_NO_OPTION);  

		// Answering No leaves every field, snapshot and stored value untouched.
		if (reply == JOptionPane.NO_OPTION) 
		{	
			result = false;
		}
   	   	else
   	   	{
   	   		DebugLog.log(logSource, "handleClearButton", "License Key: " + licenseData.getLicense());
   	   		DebugLog.log(logSource, "handleClearButton", "Access Code: " + licenseData.getAccessCode());

   	   		// The snapshots are reset too, so a later email request reports empty originals and 0
   	   		// days instead of the cleared registration.
   	   		originalLicenseKey = "";
   	   		originalAccessCode = "";
   	   		daysRemaining = 0;

   	   		licenseKeyField.setText("");   	
			accessCodeField.setText("");
	   	    daysRemainingField.setText("");
	   	    
	   	    // The stored registration is cleared through LicensePreferences' own method, separate
	   	    // from the field updates above.
	   	    licenseData.clearRegistrationFields();
   	   	}
		
		return result;
	}
	
	/**
	 * Hides first, which re-enables the owner, then notifies the preferences listener.
	 */
	private void handlePreferencesButton()
	{
		DebugLog.log(logSource, "handlePreferencesButton", "");
    		
		hideDialog();
		
		if (null != preferencesListener) 
		{
			ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "PREFERENCES_DIALOG");
			preferencesListener.actionPerformed(e);
		}
	}
	
	/**
	 * Same order as Preferences: hideDialog runs before the cancel listener is told.
	 */
	final void handleCloseButton()
	{
		DebugLog.log(logSource, "handleCloseButton", "");
    	
		hideDialog();
		
		if (null != cancelListener) 
		{
			ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "GOGO_CANCEL_DIALOG");
			cancelListener.actionPerformed(e);
		}
    }
	
	/**
	 * Checks in order: name, email, email format, key present, user id, key length 16, "20"
	 * prefix, fifth key character equal to productName's fourth, then the digit and letter groups.
	 * The first failure shows one error and returns false; if all pass, the user must confirm.
	 */
	private boolean validInput()
	{
		boolean result = false;
		
		DebugLog.log(logSource, "validInput", "");
		
		// Each failing check shows exactly one error popup and stops further checks.
		if ( "".equals(nameField.getText().trim()) )
		{
			new MessageDialog(this, messages.getString("popup.blankname"), 
                              messages.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);
		}
		else if ( "".equals(emailField.getText().trim() ) )
		{
			new MessageDialog(this, messages.getString("popup.blankemail"), 
                              messages.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);
		}
		else if ( !(isEmailValid(emailField.getText().trim())) )
		{
			new MessageDialog(this, messages.getString("dialog.invalidemail"), 
                              messages.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);
		}
		else if ( "".equals(licenseKeyField.getText().trim() ) )
		{
			new MessageDialog(this, messages.getString("popup.blanklicense"), 
                              messages.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);
		}
		else if ( "".equals(userIdField.getText().trim() ) )
		{
			new MessageDialog(this, messages.getString("popup.blankuserid"), 
                              messages.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);
		}
		else if (16 != licenseKeyField.getText().trim().length())
		{
			// The trimmed key must be exactly 16 characters; this check comes before the prefix
			// and group checks that take substrings.
			new MessageDialog(this, messages.getString("popup.errorfieldsize"), 
                              messages.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);
		}
		else if (!"20".equals(licenseKeyField.getText().trim().substring(0, 2)))
		{
			// The key must start with "20"; the bracketed number in the message tells which key
			// rule failed.
			new MessageDialog(this, messages.getString("popup.invalidlicense") + " [1]", 
                              messages.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);
		}
		else if (productName.charAt(3) != licenseKeyField.getText().trim().toUpperCase().charAt(4))
		{
			// The fifth key character, upper-cased, must equal the fourth character of
			// productName, which ties a key to its product.
			new MessageDialog(this, messages.getString("popup.invalidlicense") + " [2]", 
                              messages.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);
		}
		else if ( ((containsAnyOf(licenseKeyField.getText().substring(4, 8).trim().toUpperCase(), DIGITS.toCharArray())) ||
				   (containsAnyOf(licenseKeyField.getText().substring(12).trim().toUpperCase(), DIGITS.toCharArray())) ) )
		{
			// Characters 4-7 and 12-15 must hold no digits. For example, in "2015ABCD6789EFGH"
			// those groups are "ABCD" and "EFGH".
			new MessageDialog(this, messages.getString("popup.invalidlicense") + " [3]", 
                              messages.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);
		}
		else if ( ((containsAnyOf(licenseKeyField.getText().substring(0, 4).trim(), ALPHABET.toCharArray())) ||
				   (containsAnyOf(licenseKeyField.getText().substring(8, 12).trim(), ALPHABET.toCharArray())) ) )
		{
			// Characters 0-3 and 8-11 must hold none of the upper-case letters A-Z; in the example
			// above those groups are "2015" and "6789".
			new MessageDialog(this, messages.getString("popup.invalidlicense") + " [4]", 
                              messages.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);
		}
		else
		{
			// Last step: the user confirms email, key and user id; only an answer other than No
			// returns true.
			String lineSeparator = System.getProperty("line.separator");

			// Ask them to confirm the entered information.
			int reply = JOptionPane.showConfirmDialog(this, 
					                                  messages.getString("popup.infocorrect") + lineSeparator + 
							                          messages.getString("dialog.emailaddress") + ": " + emailField.getText() + lineSeparator + 
							                          messages.getString("dialog.licensekey") + ": " + licenseKeyField.getText() + lineSeparator + 
							                          messages.getString("dialog.userid") + ":  " + userIdField.getText() + lineSeparator,
			                                          messages.getString("popup.infocorrect"),
			                                          JOptionPane.YES_NO_OPTION);  

			if (reply == JOptionPane.NO_OPTION) 
			{
				result = false;
			}
	   	   	else
   	   		{
	   	   		result = true;
   	   		}
		}

		return result;
	}
	
	private boolean isEmailValid(String email)
	{
		String expression = "^[a-zA-Z0-9_+&*-]+(?:\\." +
	    "[a-zA-Z0-9_+&*-]+)*@" +
	    "(?:[a-zA-Z0-9-]+\\.)+[a-z" +
	    "A-Z]{2,7}$";

		DebugLog.log(logSource, "isEmailValid", "");

		// String.matches must match the whole string, so the ^ and $ anchors add no extra
		// restriction.
		return email.matches(expression);	
	}
	
	/**
	 * Lighter validation for the Yes path: only name, email present and user id, with no email
	 * format or key checks. On success it also saves name and email.
	 */
	private boolean validInputForYesButton()
	{
		DebugLog.log(logSource, "validInputForYesButton", "");
        boolean result = false;
		
		if ( "".equals(nameField.getText().trim()) )
		{
			new MessageDialog(this, messages.getString("popup.blankname"), 
                              messages.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);
		}
		else if ( "".equals(emailField.getText().trim() ) )
		{
			new MessageDialog(this, messages.getString("popup.blankemail"), 
                              messages.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);
		}
		else if ( "".equals(userIdField.getText().trim() ) )
		{
			new MessageDialog(this, messages.getString("popup.blankuserid"), 
                              messages.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);
		}
    	else
    	{
    		result = true;
    		
    		// Save the data
			licenseData.setUserName(nameField.getText().trim());
			licenseData.setEmailAddress(emailField.getText().trim());		
    	}   	
    	
		return result;
	}

	/**
	 * Requests an access code for lKey and classifies the reply: no reply, a known error code, the
	 * generic error prefix, an email notice, or else a candidate access code, which LicenseChecker
	 * must accept before it is stored.
	 */
	private void handleGetAccessCode(String lKey)
	{
		DebugLog.log(logSource, "handleGetAC", "");
		
		String lineSeparator = System.getProperty("line.separator");

		String key = requestAccessCode(lKey);
		
		// requestAccessCode returns null after any exception, and a blank reply is treated the
		// same; both show the cannot-reach message.
		if ( (key == null) || ("".equals(key.trim())) )
		{
			new MessageDialog(this, messages.getString("popup.cannotreachcw_p1") + lineSeparator + 
                    messages.getString("popup.cannotreachcw_p2") + lineSeparator + 
                    messages.getString("popup.cannotreachcw_p3"), 
                    messages.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);
		}
		else
		{	
			// Specific error codes must be tested before the generic "ERROR-" branch, because
			// startsWith("ERROR-") matches every one of them.
			if (key.startsWith("ERROR-117"))
        	{
        		// These codes show the reply text followed by the localized meaning; 311, 411 and
        		// 511 all map to the invalid-license message.
        		new MessageDialog(this, key + " : " + messages.getString("popup.invalidchars"), 
                                  messages.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);
        	}
        	else if (key.startsWith("ERROR-118"))
        	{
        		new MessageDialog(this, key + " : " + messages.getString("dialog.invalidemail"), 
                                  messages.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);
        	}
        	else if (key.startsWith("ERROR-311"))
        	{
        		new MessageDialog(this, key + " : " + messages.getString("popup.invalidlicense"), 
                                  messages.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);
        	}
        	else if (key.startsWith("ERROR-411"))
        	{
        		new MessageDialog(this, key + " : " + messages.getString("popup.invalidlicense"), 
                                  messages.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);
        	}
        	else if (key.startsWith("ERROR-511"))
        	{
        		new MessageDialog(this, key + " : " + messages.getString("popup.invalidlicense"), 
                                  messages.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);
        	}
        	else if (key.startsWith("ERROR-312"))
        	{
        		// Codes 312 and 512 share the key-already-used message and do not show the raw
        		// reply.
        		new MessageDialog(this, messages.getString("popup.licensekeyused") + lineSeparator + 
        				                messages.getString("popup.ownlicensekey"), 
                                  messages.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);
        	}
        	else if (key.startsWith("ERROR-512"))
        	{
        		new MessageDialog(this, messages.getString("popup.licensekeyused") + lineSeparator + 
        				                messages.getString("popup.ownlicensekey"), 
                                  messages.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);
        	}
        	else if (key.startsWith("ERROR-412"))
        	{
        		new MessageDialog(this, messages.getString("popup.enterprisemorethantwo") + lineSeparator + 
        				                messages.getString("popup.pleasecontact"), 
                                  messages.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);
        	}
        	else if (key.startsWith("ERROR-415"))
        	{
        		new MessageDialog(this, messages.getString("dialog.invalidemail"), 
                                  messages.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);
        	}
        	else if (key.startsWith("ERROR-"))
        	{
        		new MessageDialog(this, key + " : " + messages.getString("popup.errorrreceivedcw") + lineSeparator + 
	                      		                messages.getString("popup.pleasecontact"), 
	                      		                messages.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);
        	}
        	else if ( key.startsWith("EMAIL") )
			{
				// An "EMAIL" reply means the code is not in the response: the key is stored and
				// the access code is cleared in both the field and LicensePreferences.
				new MessageDialog(this, messages.getString("popup.emailaccesscode") + "\n" +
                 	                    messages.getString("popup.emailcopyandpasteaccesscode"), 
                 	    messages.getString("popup.information"), JOptionPane.INFORMATION_MESSAGE, null);
						
				licenseData.setLicense(lKey);
				licenseKeyField.setText(lKey);

				licenseData.setAccessCode("");
				accessCodeField.setText("");
			}
        	else
        	{
        		// Any other reply is treated as the access code itself and checked against the
        		// key, today's date number and login name.
        		LicenseChecker licenseChecker = new LicenseChecker();  
				
				// Only a status of 'G' stores the key and code; any other status shows the
				// invalid-code message with the raw reply appended.
				if ('G' == licenseChecker.getLicenseStatus(productName, lKey, key, ExpiryState.getDateNumber(), SystemInfo.getUserName() ) )
    	       	{
    	   			licenseData.setLicense(lKey);
    	   			licenseKeyField.setText(lKey);
    	   			licenseData.setAccessCode(key);
    	       		accessCodeField.setText(key);
    	       		
    	       		// The four request buttons are disabled so no second request starts once a
    	       		// verified code is stored.
    	       		yesButton.setEnabled(false);
    	       		submitButton.setEnabled(false);
    	       		webBrowserButton.setEnabled(false);
    	       		emailButton.setEnabled(false);
    	       		
    	       		accessCodeObtained =  true;
    	       		
    	       		// Hides and re-enables the owner before the callback, so the main program
    	       		// regains input when it handles "GOGO_OK_DIALOG".
    	       		hideDialog();
    	       		
    	       		// Send callback to main program.
    	       		if (null != callbackListener) 
    	       		{
    	       			ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "GOGO_OK_DIALOG");
    	       			callbackListener.actionPerformed(e);
    	       		}
    	       	}
    	       	else
    	       	{
    	       		new MessageDialog(this, messages.getString("popup.receivedinvalidaccesscode") + lineSeparator +
    	    	                                			 	                   messages.getString("popup.pleasecontact") + lineSeparator + "-> " +
    	                                				key, 
    	                                          messages.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);
    	       	}
        	}
		}
	}
	
	/**
	 * Builds the registration URL from the field values, the key and an encrypted
	 * timestamp-and-days token, and returns the raw response from HttpFetcher. Returns null if
	 * anything throws, after showing an error popup.
	 */
	private String requestAccessCode(String lKey)
	{	
		String result = null;
		
		DebugLog.log(logSource, "getAccessCode", "");
		
		try
    	{		    		 
    		// Same 8-character token as the browser path (five clock digits plus days clamped to
    		// 0..365), but keyed by the lKey argument rather than the field.
    		int iDays = 0;
    		if (daysRemaining > 0)
    			iDays = (int) daysRemaining;
    		
    		DecimalFormat mask5 = new DecimalFormat("00000");
    		DecimalFormat mask3 = new DecimalFormat("000");
    		
			long lTemp = (System.currentTimeMillis() % 100000);
			String timeDate = mask5.format(lTemp);
   			String dDays = mask3.format( (iDays > 365) ? ((long) 365) : iDays);
			
			String code = timeDate + dDays;
    		
			char[] b64 = null;
			
			// Encrypt the data
			XteaCipher tc = new XteaCipher(lKey.getBytes());
			// Base64 output can contain '/', '+' and '=', which are percent-escaped below before
			// going into the query.
			b64 = Base64Encoder.encode(tc.encrypt(code.getBytes(), code.length()));
			
			DebugLog.log(logSource, "getAccessCode", "b64=" + new String(b64));

    		// Only spaces are escaped, as %20, in the name, email, user id, host names and OS
    		// name; apostrophes are removed from the name only.
    		String safeName     = StringUtils.replaceAll(nameField.getText().trim(),     " ", "%20");
    		safeName            = safeName.replace("'", "");
			
    		String safeEmail    = StringUtils.replaceAll(emailField.getText().trim(),    " ", "%20");
			String safeUserId   = StringUtils.replaceAll(userIdField.getText().trim(),   " ", "%20");
			String safeHostname = StringUtils.replaceAll(hostnameField.getText().trim(), " ", "%20");
			String safeCHN      = StringUtils.replaceAll(canonicalHostnameField.getText().trim(), " ", "%20");
			
			String osName  = StringUtils.replaceAll(System.getProperty("os.name"), " ", "%20");

			// Escape the Base64 characters that are not allowed in a query string.
			String data = new String(b64);
			// For example, encoded data "ab+/c=" becomes "ab%2B%2Fc%3D". An unescaped '+' would be
			// read as a space by the server.
			data = StringUtils.replaceAll(data, "/", "%2F");
			data = StringUtils.replaceAll(data, "+", "%2B");
			data = StringUtils.replaceAll(data, "=", "%3D");
			
			// Request the access code from the registration server.
			HttpFetcher hf = new HttpFetcher(configuration);
			// Query parameters: name, email, lk (key), userid, hn and chn (host names), rd
			// (encrypted token), ver and plat (OS name).
			String targetUrl = "https://www.vendor.example/lscripts/online_reg.php?name=" + safeName + 
			                   "&email=" + safeEmail + 
							   "&lk=" + lKey +
							   "&userid=" + safeUserId + 
							   "&hn=" + safeHostname + 
							   "&chn=" + safeCHN + 
							   "&rd=" + data + 
							   "&ver=" + productVersion + 
							   "&plat=" + osName;
			
			// HttpFetcher gets the configuration Bookmark passed to the constructor; its return
			// value becomes the reply handleGetAccessCode classifies.
			result = hf.fetch(targetUrl);
	  }
	  catch(RuntimeException re)
      {
		  // The error popup uses the exception message as a bundle key, as in the browser path;
		  // result stays null, which the caller reports as unreachable.
		  DebugLog.log(logSource, "getAccessCode", "RuntimeException: Error: " + re.getMessage());
		  
		  new MessageDialog(this, messages.getString(re.getLocalizedMessage()), 
                  messages.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);
      }	    	
      catch(Exception ex)
      {
		  DebugLog.log(logSource, "getAccessCode", "Exception: Error: " + ex.getMessage());
		  
		  new MessageDialog(this, messages.getString(ex.getLocalizedMessage()), 
                  messages.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);
      }
  	  
      return result;
	}
	
	/**
	 * Returns true as soon as any character of chars occurs in contents, scanning chars in order.
	 * An empty contents or an empty chars array gives false.
	 */
	final boolean containsAnyOf(String contents, char[] chars)
	{   
		DebugLog.log(logSource, "quickCompare", "");
		
		boolean result = false;
		
		// Stops at the first hit, so the cost is at most one indexOf pass per candidate character.
		int len = chars.length;
		for (int i = 0; i < len; i++)
		{
			if (contents.indexOf(chars[i]) != -1)
			{
				result = true;
				break;
			}
		}
		
		return result;
	}
	
	/**
	 * Counterpart of the constructor's owner.setEnabled(false): it re-enables the owner before
	 * hiding, so focus can return to the main window.
	 */
	final void hideDialog()
	{
		getOwner().setEnabled(true);
		setVisible(false);
	}

	/**
	 * Loads the messages bundle for the given locale; it must run before any messages.getString
	 * call, which is why the constructor calls it before setting the title.
	 */
	private void loadBundle(Locale locale)
	{
		messages = ResourceBundle.getBundle("com.calvovia.utils.lang/Lang", locale);
	}
	
	/**
	 * Resets accessCodeObtained and starts a ShakeAnimation on a new thread, starting from
	 * Submit's current location.
	 */
	final void shakeButton()
	{
		DebugLog.log(logSource, "shakeButton", "");
	
		accessCodeObtained =  false;
		
		// The start point is read at call time; populateFields calls this after construction, once
		// the layout has placed the button.
		Point originalPoint = submitButton.getLocation();
		
		ShakeAnimation shaker = new ShakeAnimation(this, originalPoint);
		Thread t = new Thread(shaker);
		t.start();
	}
	
	/**
	 * Posts a LocationSetter with the given point through SwingUtilities.invokeLater, so its work
	 * runs on the event dispatch thread; a background thread such as the shake thread should use
	 * this rather than touch Swing components directly.
	 */
	void shakeButtonAt(Point point)
	{
		SwingUtilities.invokeLater(new LocationSetter(this, point));
	}
	
}
