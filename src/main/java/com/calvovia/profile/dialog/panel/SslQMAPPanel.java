/*
 * Builds the Swing form for SSL/TLS connection settings: cipher spec, peer name, FIPS choice,
 * trust store and key store paths with passwords, and an LDAP server and port under a certificate
 * revocation heading. The caller fills it from a QueueSettings through setProfileValues, checks it
 * with validInput, and reads values back through getters that trim text fields but not passwords.
 * Each browse button opens a FileChooserDialog. TrustStoreBrowseListener or KeyStoreBrowseListener
 * then copies the chosen file into the matching path field through the package-private fields
 * trustedStore, keyStore and fileBrowser. Layout is MigLayout and follows the default locale's
 * text direction.
 */
package com.calvovia.profile.dialog.panel;

import com.calvovia.jms.QueueSettings;
import com.calvovia.dialog.FileChooserDialog;
import com.calvovia.dialog.MessageDialog;
import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.event.parsing.SslCipherTable;
import com.calvovia.swing.NonEditableComboBox;
import com.calvovia.swing.PanelUtil;

import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.io.File;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.border.Border;

import net.miginfocom.layout.AC;
import net.miginfocom.layout.LC;
import net.miginfocom.swing.MigLayout;

/**
 * Acts as the ActionListener for its text fields and both browse buttons, but only the browse
 * buttons lead to any work in actionPerformed.
 */
public class SslQMAPPanel extends JPanel implements ActionListener {
	
    /**
     * Tag passed as the first argument to every DebugLog call in this class, so log lines can be
     * traced to this panel.
     */
    private       final String            panelName = "SSLQMAPPanel";
	private       JComboBox               cipherSpec;
    private       JTextField              distinguishedName;
    private       JComboBox               fipsRequired;
    /**
     * Package-private so that TrustStoreBrowseListener can write the chosen trust store path into
     * it.
     */
    JTextField 	  trustedStore;
    private       JPasswordField          trustedStorePasswd;
    /**
     * Package-private so that KeyStoreBrowseListener can write the chosen key store path into it.
     */
    JTextField    keyStore;
    private       JPasswordField          keyStorePasswd;
    private       JTextField              ldapServer;
    private       JTextField              ldapServerPortNum;
    private       JButton                 trustedBrowseButton;
    private       JButton                 keyStoreBrowseButton;
    
    /**
     * Owner dialog, used as the parent of each FileChooserDialog that the browse buttons open.
     */
    private JDialog dialog;

    /**
     * Holds the chooser opened by the latest browse click. The browse listeners read
     * getSelectedFile from this field, so it is replaced on every click and refers to whichever
     * chooser was opened last.
     */
    FileChooserDialog fileBrowser;

    /**
     * The resource string bundle for I18N.
     */
    private ResourceBundle resourceBundle = null;
    
    public SslQMAPPanel(JDialog diag, ResourceBundle resourceBundle, KeyListener keyListener) {
    	super();

    	this.dialog = diag;
    	this.resourceBundle = resourceBundle;

        DebugLog.log(panelName, "<init>", "");
        
        // On macOS the action buttons panel is placed at 98% of the panel height instead of 96%.
        // The value becomes the y part of a MigLayout pos constraint further down.
        String OS = (System.getProperty("os.name")).toLowerCase();
        boolean isMac = OS.startsWith("mac");
        String cancelOkPos = "0.96al";
        if (isMac) {
        	cancelOkPos = "0.98al";
        }
        
        Dimension buttonDimension = new Dimension(); 
        Dimension labelDimension = new Dimension();
        // The width chosen here, 70 pixels for English and 80 for any other language, is applied
        // to both browse buttons as their preferred size.
        if ("en".equals(System.getProperty("user.language"))) {
        	buttonDimension.setSize(70, 25);
        	labelDimension.setSize(85, 25);
        } else {
        	buttonDimension.setSize(80, 25);
        	labelDimension.setSize(110, 25);
        }
                
        // create the main panel
        LC lc = new LC();
    	AC columnConstraints = new AC();
    	AC rowConstraints = new AC();
    	// The layout, column and row constraints are all empty, so rows and spans come entirely
    	// from the per-component strings such as span, wrap and wrap para.
    	this.setLayout(new MigLayout(lc, columnConstraints, rowConstraints));
    	
		Border blackline = BorderFactory.createTitledBorder(" " + resourceBundle.getString("dialog.ssltls") + " ");
		this.setBorder(blackline);
		
		// Add section header
		PanelUtil.addSectionHeader(this, resourceBundle.getString("dialog.ssloptions"));

		// Add cipher spec bits
		this.add(new JLabel(resourceBundle.getString("dialog.cipherspecname") + ": "));
		// The items are the names from SslCipherTable in table order, so a combo index equals an
		// index into getCipherSpecNames. getCipherSpecIndex relies on this.
		cipherSpec = new NonEditableComboBox(SslCipherTable.getCipherSpecNames(), this, 0);
		this.add(cipherSpec, "span 2, wrap");

		// Add peer name bits
		this.add(new JLabel(resourceBundle.getString("dialog.peername") + ": "));
		distinguishedName = new JTextField("", 36);
		distinguishedName.addActionListener(this);
		// The peer name field spans four cells and grows horizontally, which makes it the widest
		// row.
		this.add(distinguishedName, "span 4, growx, wrap");

		// Add FIPS bits
		this.add(new JLabel(resourceBundle.getString("dialog.fipsrequired") + ": "));
		// Yes is index 0 and No is index 1. isFipsRequired and setProfileValues both depend on
		// this order.
		fipsRequired = new NonEditableComboBox(
				new String[] {resourceBundle.getString("button.yes"), resourceBundle.getString("button.no")}, this, 1);
		// wrap para ends the row and adds a paragraph-sized gap, separating the SSL options from
		// the trust store section.
		this.add(fipsRequired, "wrap para");

		// Add trusted certificate stuff
		PanelUtil.addSectionHeader(this, resourceBundle.getString("dialog.trustedcertstore")); 

		this.add(new JLabel(resourceBundle.getString("dialog.storename") +": "));
		trustedStore = new JTextField("", 24);
		trustedStore.addActionListener(this);
		// The path field takes two cells, and the browse button takes the next cell in the same
		// row before the wrap.
		this.add(trustedStore, "span 2, growx");
	            
		this.trustedBrowseButton = new JButton(resourceBundle.getString("button.browse"));
	    this.trustedBrowseButton.setToolTipText(resourceBundle.getString("button.browse"));
	    this.trustedBrowseButton.setPreferredSize(buttonDimension);
	    // Clicks reach actionPerformed, which opens a file chooser wired to
	    // TrustStoreBrowseListener.
	    this.trustedBrowseButton.addActionListener(this);
	    this.add(trustedBrowseButton, "wrap");

	    this.add(new JLabel(resourceBundle.getString("pane.password") + ": "));
	    // Password fields get a fixed 12-column width and, unlike the text fields, are not trimmed
	    // when read back.
	    this.trustedStorePasswd = new JPasswordField("", 12);
	    this.trustedStorePasswd.addActionListener(this);
	    this.add(trustedStorePasswd, "wrap para");

		// Add personal certificate stuff
		PanelUtil.addSectionHeader(this, resourceBundle.getString("dialog.personalcertstore")); 

		this.add(new JLabel(resourceBundle.getString("dialog.storename") + ": "));
		keyStore = new JTextField("", 25);
		keyStore.addActionListener(this);
		this.add(keyStore, "span 2, growx");
		
		this.keyStoreBrowseButton = new JButton(resourceBundle.getString("button.browse"));
	    this.keyStoreBrowseButton.setToolTipText(resourceBundle.getString("button.browse"));
	    this.keyStoreBrowseButton.setPreferredSize(buttonDimension);
	    // Clicks reach actionPerformed, which opens a file chooser wired to
	    // KeyStoreBrowseListener.
	    this.keyStoreBrowseButton.addActionListener(this);
	    this.add(keyStoreBrowseButton, "wrap");

	    this.add(new JLabel(resourceBundle.getString("pane.password") + ": "));
	    this.keyStorePasswd = new JPasswordField("", 12);
	    this.keyStorePasswd.addActionListener(this);
	    this.add(keyStorePasswd, "wrap para");
            
		// Add LDAP server bits
		PanelUtil.addSectionHeader(this, resourceBundle.getString("dialog.certrevocationlist"));

		this.add(new JLabel(resourceBundle.getString("dialog.ldapserver") + ": "));
		ldapServer = new JTextField("", 36);
		ldapServer.addActionListener(this);
		this.add(ldapServer, "growx, wrap");

		this.add(new JLabel(resourceBundle.getString("dialog.ldapserverportnum") + ": "));
		// Five columns are enough for any port number up to 65535.
		ldapServerPortNum = new JTextField("", 5);
		ldapServerPortNum.addActionListener(this);
		this.add(ldapServerPortNum, "wrap");
		
	    // MigLayout pos places the buttons panel absolutely. On the x axis 1.0al aligns it to the
	    // right edge for left-to-right locales and 0.0al to the left edge otherwise, and y comes
	    // from cancelOkPos; on a left-to-right non-Mac system this gives pos 1.0al 0.96al.
	    if(ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) {
			this.add(new ActionButtonsPanel(diag, this, resourceBundle, keyListener), "pos 1.0al " + cancelOkPos);    	
	    } else {
			this.add(new ActionButtonsPanel(diag, this, resourceBundle, keyListener), "pos 0.0al " + cancelOkPos);    	   	
	    }	    	
	    
		// hook up the key listeners
        cipherSpec.addKeyListener(keyListener);
        // The same caller-supplied key listener goes on every input component and is also passed
        // to the buttons panel, so key presses in any field reach one handler.
        distinguishedName.addKeyListener(keyListener);
        fipsRequired.addKeyListener(keyListener);
        trustedStore.addKeyListener(keyListener);
        trustedStorePasswd.addKeyListener(keyListener);
        keyStore.addKeyListener(keyListener);
        keyStorePasswd.addKeyListener(keyListener);
        ldapServer.addKeyListener(keyListener);
        ldapServerPortNum.addKeyListener(keyListener);
        trustedBrowseButton.addKeyListener(keyListener);
        keyStoreBrowseButton.addKeyListener(keyListener);

        // Runs after every component has been added, because applyComponentOrientation walks the
        // component tree as it stands at the call. Anything added later would keep its own
        // orientation.
        if(ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) {
        	this.applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
        } else {
        	this.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        }
    }

    /**
     * This method sets all the values on the panel based on the profile class
     * settings.
     * 
     * @param settings qmgr profile properties to use
     * 
     * @see com.calvovia.jms.QueueSettings
     */
    public void setProfileValues(QueueSettings settings) {
    	DebugLog.log(panelName, "setQMgrProfileValues", "");
    	
		// A name missing from the cipher table, or a null name, resolves to index 0 in
		// getCipherSpecIndex, so the first entry is selected.
		int cipherSpecIndex = getCipherSpecIndex(settings.sslCipherSpec);
		this.cipherSpec.setSelectedIndex(cipherSpecIndex);

		this.distinguishedName.setText(settings.sslPeerName);
		
		// True maps to index 0 (Yes) and false to index 1 (No), the same order isFipsRequired
		// reads back.
		if (settings.sslFips) {
		    this.fipsRequired.setSelectedIndex(0);
			
		} else {
			this.fipsRequired.setSelectedIndex(1);
		}
			
		this.trustedStore.setText(settings.keyStorePath);
		this.trustedStorePasswd.setText(settings.trustStorePath);
		this.keyStore.setText(settings.keyStorePassword);
		this.keyStorePasswd.setText(settings.trustStorePassword);
		this.ldapServer.setText(settings.label);
		// Zero is shown as an empty field rather than "0". getLdapServerPort turns an empty field
		// back into 0, so the number round-trips.
		if (settings.timeout == 0) {
			this.ldapServerPortNum.setText("");			
			
		} else {
			this.ldapServerPortNum.setText(Integer.toString(settings.timeout));
		}    
	}
    
    /**
     * Returns the cipher spec name for the queue manager.
     * 
     * This method will return the full cipher spec name.
     *    
     * @return the selected cipher spec name
     */
    public String getCipherSpec() {
    	DebugLog.log(panelName, "getCipherSpec", "");
    	// The cast relies on the combo holding the String names from getCipherSpecNames. The name
    	// is trimmed before it is returned.
    	return ((String)this.cipherSpec.getSelectedItem()).trim();
    }

    /**
     * Returns the distinguished name.
     * 
     * @return The distinguishedName
     */
    public String getDistinguishedName() {
    	DebugLog.log(panelName, "getDistinguishedName", "");
    	return this.distinguishedName.getText().trim();
    }
    
    /**
     * Is FIPS required getter.
     * 
     * @return true if FIPS is required
     */
    public boolean isFipsRequired() {
    	DebugLog.log(panelName, "getFIPSRequired", "");

    	// Index 0 is the Yes entry added in the constructor. No, or no selection (index -1),
    	// returns false.
    	if (this.fipsRequired.getSelectedIndex() == 0) {
    	    return true;
    		
    	} else {
    		return false;
    	}
    }
    
    /**
     * Returns the trusted certificate store filename.
     * 
     * @return the trusted certificate store filename
     */
    public String getTrustedStore() {
    	DebugLog.log(panelName, "getTrustedStore", "");
    	return this.trustedStore.getText().trim();
    }
    
    /**
     * Returns the trusted certificate store password.
     * 
     * @return the trusted certificate store password
     */
    public String getTrustedStorePasswd() {
    	DebugLog.log(panelName, "getTrustedStorePasswd", "");
    	// Built from the char array returned by getPassword and not trimmed, unlike the text
    	// getters, so leading or trailing spaces stay part of the password.
    	return new String(this.trustedStorePasswd.getPassword());
    }
    
    /**
     * Returns the personal certificate store filename.
     * 
     * @return the personal certificate store filename
     */
    public String getKeyStore() {
    	DebugLog.log(panelName, "getKeyStore", "");
    	return this.keyStore.getText().trim();
    }
    
    /**
     * Returns the personal certificate store password.
     * 
     * @return the personal certificate store password
     */
    public String getKeyStorePasswd() {
    	DebugLog.log(panelName, "getKeyStorePasswd", "");
    	// Untrimmed, like getTrustedStorePasswd.
    	return new String(this.keyStorePasswd.getPassword());
    }
    
    /**
     * Returns the LDAP server property for CRL checking.
     * 
     * @return the LDAP server
     */
    public String getLdapServer() {
    	DebugLog.log(panelName, "getLdapServer", "");
    	return this.ldapServer.getText().trim();
    }
    
    /**
     * Returns the LDAP server port number for CRL checking.
     * 
     * @return ldapServerPortNum
     */
    public String getLdapServerPortNum() {
    	DebugLog.log(panelName, "getLdapServerPortNum", "");
    	// Returns the raw trimmed text; getLdapServerPort gives the parsed number.
    	return this.ldapServerPortNum.getText().trim();
    }
    
    /**
     * Returns the LDAP server port number for CRL checking.
     * 
     * @return ldapServerPort, or 0 if none is entered
     */
    public int getLdapServerPort() {
    	int ldapServerPort = 0;
    	
    	DebugLog.log(panelName, "getLdapServerPort", "");
    	// A null field or blank text yields 0. Otherwise the trimmed text is parsed: " 389 " gives
    	// 389, while text such as "abc" makes Integer.parseInt throw NumberFormatException to the
    	// caller.
    	if (this.ldapServerPortNum == null || 
    		("".equals(this.ldapServerPortNum.getText().trim()))) {
    		ldapServerPort = 0;
    		
    	} else {
    		ldapServerPort = Integer.parseInt(this.ldapServerPortNum.getText().trim());
    	}
    	
    	return ldapServerPort;
    }
    
    /**
     * Maps a cipher spec name to its position in SslCipherTable.getCipherSpecNames, which is also
     * its index in the combo.
     */
    private int getCipherSpecIndex(String cipherSpecName) {
    	DebugLog.log(panelName, "getCipherSpecIndex", "");

	    // Default when nothing matches, including a null name, since equalsIgnoreCase(null)
	    // returns false.
	    int rc = 0;  // first one in the table
	    
	    String[] cipherSpec = SslCipherTable.getCipherSpecNames();
	    for (int i = 0; i < cipherSpec.length; i++) {
	    	// The match is case-insensitive and the first match wins. For example, if the second
	    	// table entry equals the name in any letter case, index 1 is returned.
	    	if (cipherSpec[i].equalsIgnoreCase(cipherSpecName)) {
	    		rc = i;
	    		break;
	    	}
	    }
	    
		return rc;
	}

    /**
     * This method checks the input contents of the various fields
     * to make sure they are useable.
     * 
     * @return true if valid entries
     */
    public boolean validInput() {
        DebugLog.log(panelName, "validInput", "");

        boolean valid = true;
      
    	// A blank path skips the check, so leaving a store empty is accepted. A non-blank path
    	// must name an existing regular file that can be read.
    	if (trustedStore.getText() != null &&
    		!"".equals(trustedStore.getText().trim())) {
	    	try {
	    		File file = new File(trustedStore.getText().trim());
	    		// isFile is false both for a missing path and for a directory, so choosing a
	    		// folder reports that the file does not exist.
	    		if (!file.isFile()) {
	    	    	valid = false;
	    	    	DebugLog.log(panelName, "validInput", "File does not exist: " + trustedStore.getText().trim());
	    	        // Each failure shows its own error dialog, so if both stores are wrong the
	    	        // user sees two messages before false is returned.
	    	        new MessageDialog(this, resourceBundle.getString("popup.error.filedoesnotexist") + " : " + trustedStore.getText().trim(), 
	    	        		          resourceBundle.getString("popup.error"), 
	    	    			          JOptionPane.ERROR_MESSAGE, null);
	    			
	    		} else if (!file.canRead()) {
	    	    	valid = false;
	    	    	DebugLog.log(panelName, "validInput", "File cannot be opened: " + trustedStore.getText().trim());
	    	        new MessageDialog(this, resourceBundle.getString("popup.error.filecannotbeopened") + " : " + trustedStore.getText().trim(), 
		        		              resourceBundle.getString("popup.error"), 
		    			              JOptionPane.ERROR_MESSAGE, null);
	    		}
	    		
	    	} catch (Exception ex) {
		    	// Exceptions from the File checks are logged and then shown in a dialog with the
		    	// exception's localized message and the path.
		    	DebugLog.log(panelName, "validInput", "Exception: " + ex.getMessage() + " : " + trustedStore.getText().trim());
		        new MessageDialog(this, "Exception: " + ex.getLocalizedMessage() + " : " + trustedStore.getText().trim(), 
    		              resourceBundle.getString("popup.error"), 
			              JOptionPane.ERROR_MESSAGE, null);	    		
	    	}
    	}
    	// Applies the same checks and messages as the trust store block above, this time to the
    	// key store path.
    	if (keyStore.getText() != null &&
		    	   !"".equals(keyStore.getText().trim())) {
		    	try {
		    		File file = new File(keyStore.getText().trim());
		    		if (!file.isFile()) {
		    	    	valid = false;
		    	    	DebugLog.log(panelName, "validInput", "File does not exist: " + keyStore.getText().trim());
		    	        new MessageDialog(this, resourceBundle.getString("popup.error.filedoesnotexist") + " : " + keyStore.getText().trim(), 
		    	        		              resourceBundle.getString("popup.error"), 
		    	    			              JOptionPane.ERROR_MESSAGE, null);
		    			
		    		} else if (!file.canRead()) {
		    	    	valid = false;
		    	    	DebugLog.log(panelName, "validInput", "File cannot be opened: " + keyStore.getText().trim());
		    	        new MessageDialog(this, resourceBundle.getString("popup.error.filecannotbeopened") + " : " + keyStore.getText().trim(), 
			        		                  resourceBundle.getString("popup.error"), 
			    			                  JOptionPane.ERROR_MESSAGE, null);
		    		}
		    		
		    	} catch (Exception ex) {
			    	DebugLog.log(panelName, "validInput", "Exception: " + ex.getMessage() + " : " + keyStore.getText().trim());
			        new MessageDialog(this, "Exception: " + ex.getLocalizedMessage() + " : " + keyStore.getText().trim(), 
	    		                  resourceBundle.getString("popup.error"), 
				                  JOptionPane.ERROR_MESSAGE, null);	    		
		    	}    		
    	}
    	
    	// True unless a non-blank path failed the isFile or canRead check.
    	return valid;
    }
    
    @Override
    public void actionPerformed(ActionEvent ae) {
    	Object source    = ae.getSource();
        String actionCmd = ae.getActionCommand();
        
        DebugLog.log(panelName, "actionPerformed", "actionCmd=" + actionCmd);
    	
    	// The source is compared by identity with the two browse buttons. Enter in a text field
    	// and any other event only reach the log line above.
    	if(source == trustedBrowseButton) {
    		// A new chooser is created on each click and kept in fileBrowser, where
    		// TrustStoreBrowseListener reads the selected file. The start directory is the path
    		// currently typed in the field.
    		fileBrowser = new FileChooserDialog(dialog, new TrustStoreBrowseListener(this));
    		fileBrowser.setCurrentDirectory(new File(trustedStore.getText().trim()));
    		
    	} else if(source == keyStoreBrowseButton) {
    		// Same as the trust store branch, but wired to KeyStoreBrowseListener and seeded from
    		// the key store path.
    		fileBrowser = new FileChooserDialog(dialog, new KeyStoreBrowseListener(this));
    		fileBrowser.setCurrentDirectory(new File(keyStore.getText().trim()));    		
    	}
    }
}
