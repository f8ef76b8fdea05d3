/*
 * Builds a non-modal About box that still blocks its owner window. The constructor loads the
 * default-locale resource bundle, then lays out a two-column MigLayout grid: the product image is
 * on the left and all text rows are on the right. It adds two clickable link labels handled by
 * HomepageClickListener and EmailClickListener. A Close button and AboutWindowListener both route
 * to closeDialog. The constructor disables the owner as its last step, and closeDialog is the only
 * code here that enables it again.
 */
package com.calvovia.dialog;

import com.calvovia.AppResources;
import com.calvovia.common.gui.util.ButtonSizer;
import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.swing.ImageButton;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

import net.miginfocom.layout.AC;
import net.miginfocom.layout.LC;
import net.miginfocom.swing.MigLayout;

/**
 * This is the About dialog for this program.
 *  
 */
public class AboutDialog extends JDialog
{
	/**
	 * Tag passed to every DebugLog.trace call made by this dialog.
	 */
	private final String logTag = "AboutBoxDialog";
	/** product name */
	String			productName = "";
	/**
	 * Light blue used for link text only when the panel background is exactly black, so the links
	 * stay readable.
	 */
	private final Color linkColor = new Color(114, 176, 234);
	/**
	 * Stays null until loadBundle runs; every getString call in the constructor depends on it
	 * being set first.
	 */
	private ResourceBundle bundle = null;
	
	//===========================================================================
	/**
	 * Constructor - initializes the dialog box.
	 * 
	 * @param frame
	 *            the parent for this dialog
	 * @param productName
	 *            the product name
	 * @param version
	 *            the release version
	 * @param released
	 *            the release date text
	 * @param copyright
	 *            the copyright text
	 * @param imagePath
	 *            the resource path of the product image
	 * @param settingsPath
	 *            the settings directory, or null if none is shown
	 */
	public AboutDialog(Frame frame,
					   String productName,
					   String version,
					   String released,
					   String copyright,
					   String imagePath,
					   String settingsPath)
	{
		super(frame, false);
		
		// Kept in the field so EmailClickListener can read it later for its mail subject line.
		this.productName = productName;

		DebugLog.trace(logTag, "<init>", "");
		// Must come before setTitle and every label below; a missing key makes getString throw
		// MissingResourceException and abort construction.
		loadBundle(Locale.getDefault());
		setTitle(bundle.getString("menu.about"));
		
		LC flow = new LC();
		AC col = new AC();
		AC row = new AC();
		
		getContentPane().setLayout( new MigLayout( flow, col, row ) );
		
		// The path is resolved by Class.getResource relative to AppResources, so a relative
		// imagePath is looked up in that class's package.
		ImageIcon icon = new ImageIcon(AppResources.class.getResource(imagePath));
		JLabel iconLabel = new JLabel(icon);
		
		
		JPanel jp1 = new JPanel();
		BevelBorder etched = new BevelBorder(BevelBorder.LOWERED);
		EmptyBorder empty = new EmptyBorder(5,5,5,5);
		
		iconLabel.setBorder(new CompoundBorder(etched, empty));
		
		jp1.add(iconLabel);
		
		add(jp1, "spany 3");
		JLabel productLabel = new JLabel(productName);
		productLabel.setFont(new Font("Helvetica", Font.BOLD, 12));
		add(productLabel, "wrap");
		
		String strVersion = bundle.getString("dialog.version") + ": " + version;
		JLabel versionLabel = new JLabel(strVersion);   
		versionLabel.setFont(new Font("Helvetica", Font.BOLD, 12));
		add(versionLabel, "wrap");
		
		String strReleased = bundle.getString("dialog.released") + ": " + released;
		JLabel releasedLabel = new JLabel(strReleased);   
		releasedLabel.setFont(new Font("Helvetica", Font.PLAIN, 12));
		add(releasedLabel, "wrap");
		
		String strCopyright = bundle.getString("dialog.copyright") + ": " + copyright;
		JLabel copyrightLabel = new JLabel(strCopyright);   
		copyrightLabel.setFont(new Font("Helvetica", Font.PLAIN, 12));
		// "wrap para" ends the row with MigLayout's paragraph gap, separating the product block
		// from the contact block.
		add(copyrightLabel, "skip, wrap para");
		
		JLabel companyLabel = new JLabel("Example Software Inc.");   
		companyLabel.setFont(new Font("Helvetica", Font.PLAIN, 12));
		add(companyLabel, "skip, wrap");

		JLabel addresslabelLine3 = new JLabel("Suite 100, 123 Main Street");   
		addresslabelLine3.setFont(new Font("Helvetica", Font.PLAIN, 12));
		add(addresslabelLine3, "skip, wrap");
		
		JLabel addresslabelLine4 = new JLabel("Anytown, Province A1A1A1");   
		addresslabelLine4.setFont(new Font("Helvetica", Font.PLAIN, 12));
		add(addresslabelLine4, "skip, wrap");
		
		// link to the vendor website
		JLabel homepageLabel = new JLabel("https://www.vendor.example");   
		homepageLabel.setFont(new Font("Helvetica", Font.PLAIN, 12));
		// Reads the look-and-feel panel background once; the email link below reuses the same
		// check.
		Color bg = UIManager.getColor("Panel.background");
		// Only an exact match with Color.BLACK picks the light link colour; any other background,
		// including a very dark grey, gets darkened blue.
		if (Color.BLACK.equals(bg))
		{
			homepageLabel.setForeground(this.linkColor);
		}
		else
		{
			homepageLabel.setForeground(Color.BLUE.darker());			
		}
		homepageLabel.setToolTipText("https://www.vendor.example");
		// Gives the label a predefined cursor to mark it as clickable, since a JLabel has no link
		// behaviour of its own.
		homepageLabel.setCursor(Cursor.getPredefinedCursor(12));
		// The click action lives in HomepageClickListener; the label only displays the text and
		// the tooltip.
		homepageLabel.addMouseListener(new HomepageClickListener(this));
		ImageIcon homepageicon = new ImageIcon(AppResources.class.getResource("images/16/homepage.png"));  
		homepageLabel.setIcon(homepageicon);
		add(homepageLabel, "skip, wrap para");
		
		String strSupport = bundle.getString("dialog.support") + ": ";
		JLabel supportLabel = new JLabel(strSupport);   
		supportLabel.setFont(new Font("Helvetica", Font.BOLD, 12));
		add(supportLabel, "skip, wrap");
		
		JLabel email = new JLabel("support@vendor.example");   
		email.setFont(new Font("Helvetica", Font.PLAIN, 12));
		if (Color.BLACK.equals(bg))
		{
			email.setForeground(this.linkColor);
		}
		else
		{
			email.setForeground(Color.BLUE.darker());			
		}
		email.setToolTipText("mailto:support@vendor.example");
		email.setCursor(Cursor.getPredefinedCursor(12));
		// EmailClickListener builds the mailto request, including the product name kept in
		// productName.
		email.addMouseListener(new EmailClickListener(this));
		ImageIcon emailicon = new ImageIcon(AppResources.class.getResource("images/16/email-go.png"));  
		email.setIcon(emailicon);
		add(email, "skip, wrap para");
		
		
		String jvmVersion = bundle.getString("sys.jvmversion") + " " + System.getProperty("java.version");
		JLabel jvmVersionLabel = new JLabel(jvmVersion);
		jvmVersionLabel.setFont(new Font("Helvetica", Font.PLAIN, 12));
		add(jvmVersionLabel, "skip, wrap");
		
		String vendor = bundle.getString("dialog.by") + " " + System.getProperty("java.vendor");
		JLabel vendorLabel = new JLabel(vendor);
		vendorLabel.setFont(new Font("Helvetica", Font.PLAIN, 12));
		add(vendorLabel, "skip, wrap para");
		
		// System.getProperty returns null for an unset key, and string concatenation then shows
		// the word "null" in the label.
		String userInfo = "user.name=" + System.getProperty("user.name"); 
		JLabel userInfoLabel = new JLabel(userInfo);
		userInfoLabel.setFont(new Font("Helvetica", Font.PLAIN, 12));
		add(userInfoLabel, "skip, wrap");
		
		userInfo = "user.home=" + System.getProperty("user.home");
		userInfoLabel = new JLabel(userInfo);
		userInfoLabel.setFont(new Font("Helvetica", Font.PLAIN, 12));
		add(userInfoLabel, "skip, wrap");
		
		// These host properties are not set in this dialog; if the program never sets them, the
		// row shows "=null".
		String hostName = bundle.getString("sys.hostname") + "=" + System.getProperty("Calvovia.Program.Hostname"); 
		JLabel hostNameLabel = new JLabel(hostName);
		hostNameLabel.setFont(new Font("Helvetica", Font.PLAIN, 12));
		add(hostNameLabel, "skip, wrap");
		
		String hostCanonicalName = bundle.getString("sys.canonicalhostname") + "=" + System.getProperty("Calvovia.Program.Canonical.Hostname"); 
		JLabel hostCanonicalNameLabel = new JLabel(hostCanonicalName);
		hostCanonicalNameLabel.setFont(new Font("Helvetica", Font.PLAIN, 12));
		// Whichever row comes last in the system block gets the paragraph gap. Without a settings
		// path that is the canonical host row; otherwise the settings directory row is added below
		// it and takes the gap.
		if (settingsPath == null)
		{
			add(hostCanonicalNameLabel, "skip, wrap para");
		}
		else
		{
			add(hostCanonicalNameLabel, "skip, wrap");

			String settingsDir = bundle.getString("dialog.settingsdirectory") + "=" + settingsPath; 
			JLabel settingsDirLabel = new JLabel(settingsDir);
			settingsDirLabel.setFont(new Font("Helvetica", Font.PLAIN, 12));
			add(settingsDirLabel, "skip, wrap para");
		}

		// Button width is the measured text width plus 55 for icon and padding, with a floor of
		// 90. For example, text 30 px wide gives 85, which is raised to 90; text 60 px wide gives
		// 115. Height stays 25.
		int closeButtonWidth = ButtonSizer.getTextWidth(bundle.getString("button.close"), new JButton());
		closeButtonWidth += 55;
		if (closeButtonWidth < 90)
		{
			closeButtonWidth = 90;
		}
		Dimension	size = new Dimension(closeButtonWidth, 25);
		JButton okayButton = new JButton(bundle.getString("button.ok"));
		AboutCloseListener closeButtonListener = new AboutCloseListener(this);
		okayButton.addActionListener(closeButtonListener);
		ImageButton close = new ImageButton(
			bundle.getString("button.close"),
			closeButtonListener,
			"images/16/document-close-3.png",
			size,
			true, "CloseCmd");
		// Spans both columns so the button centres under the whole dialog rather than under the
		// text column.
		add(close, "span 2, align center, wrap");
		// Sends the title-bar close through closeDialog as well, so the owner is enabled again
		// however the dialog is dismissed.
		this.addWindowListener(new AboutWindowListener(this));

		// pack() at the end recomputes the size from the layout's preferred sizes.
		setSize(400, 600);
		setResizable(false);
		if (frame != null)
		{
            setLocationRelativeTo(frame);
        }
		// Orientation follows the default locale and is applied to every child before pack, so
		// right-to-left locales mirror the whole grid.
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
		{
			applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		}
		else
		{
			applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		}
		pack();
		
		// Blocks input to the owner while this dialog is up. Without this the non-modal dialog
		// would let the owner keep receiving input.
		getOwner().setEnabled(false);
	} 

	/**
	 * This routine cleans up things and hides the dialog.
	 */
	final void closeDialog() 
	{
		// Only hides the dialog and does not dispose it, so the same instance can be shown again.
		DebugLog.trace(logTag, "dialogCleanUp", "");
		
		// re-enable parent dialog/frame
		getOwner().setEnabled(true);
		
		setVisible(false);
	} 

	/**
	 * The loadBundle() method loads the correct ResourceBundle.
	 * 
	 */
	private void loadBundle(Locale locale)
	{
		// create the ResourceBundle that will be used by the application
		this.bundle = 
			ResourceBundle.getBundle("com.calvovia.utils.lang/Lang", locale);
	}
}
