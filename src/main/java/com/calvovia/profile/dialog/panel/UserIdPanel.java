/*
 * Builds the Swing form for a user ID, a password, a prompt-for-password option and a
 * compatibility-mode option, with the action buttons panel placed by MigLayout. setProfileValues
 * fills the form from QueueSettings. When the ProxyList system property is set, the user ID field
 * is made read-only and may be filled from a proxy lookup instead. The getters read the values
 * back, and validInput limits the user ID to 12 characters. The prompt checkbox controls the
 * password field: while it is selected the field is disabled, both when settings are loaded and
 * when the box is clicked.
 */
package com.calvovia.profile.dialog.panel;

import com.calvovia.jms.QueueSettings;
import com.calvovia.dialog.MessageDialog;
import com.calvovia.common.ui.util.DebugLog;

import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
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
 * This panel class helps manage the UserId settings of the
 * Queue Manager Access Profiles.
 *
 */
public class UserIdPanel extends JPanel implements ActionListener {

	/**
	 * Tag passed as the first argument to every DebugLog call in this class.
	 */
	private final String panelName = "UserIdQMAPPanel";

	private JTextField userIdField;
	private JPasswordField passwordField;
	private JCheckBox promptForPasswordBox;
	private JCheckBox compatibilityModeBox;

	/**
	 * Owner dialog, used as the parent of the user ID length error.
	 */
	private JDialog dialog;

	/**
	 * The resource string bundle for I18N.
	 */
	private ResourceBundle resourceBundle = null;

	public UserIdPanel(JDialog diag, ResourceBundle resourceBundle, KeyListener keyListener) {
		super();

		this.dialog = diag;
		this.resourceBundle = resourceBundle;

		DebugLog.log(panelName, "<init>", "");

		// Picks the y position of the action buttons panel: 98% of the height on macOS and 96%
		// elsewhere.
		String OS = (System.getProperty("os.name")).toLowerCase();
		boolean isMac = OS.startsWith("mac");
		String cancelOkPos = "0.96al";
		if (isMac) {
			cancelOkPos = "0.98al";
		}

		Dimension buttonDimension = new Dimension();
		Dimension labelDimension = new Dimension();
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
		// Every component here ends its row with wrap, so labels and fields stack in a single
		// column.
		this.setLayout(new MigLayout(lc, columnConstraints, rowConstraints));

		Border blackline = BorderFactory.createTitledBorder(" " + resourceBundle.getString("dialog.userid") + " ");
		this.setBorder(blackline);

		this.add(new JLabel(resourceBundle.getString("dialog.useridlabel") + ": "), "wrap");
		userIdField = new JTextField("", 20);
		userIdField.addActionListener(this);
		this.add(userIdField, "wrap");

		this.add(new JLabel(resourceBundle.getString("pane.password") + ": "), "wrap");
		passwordField = new JPasswordField("", 20);
		passwordField.addActionListener(this);
		this.add(passwordField, "wrap");

		promptForPasswordBox = new JCheckBox(resourceBundle.getString("cb.promptforpassword"));
		promptForPasswordBox.addActionListener(this);
		this.add(promptForPasswordBox, "wrap para");

		// The label text is wrapped in an HTML div 500 pixels wide, so the long explanation breaks
		// over several lines instead of widening the dialog.
		String compatibilityText = String.format("<html><div WIDTH=%d>%s</div><html>", 500,
				resourceBundle.getString("lbl.compatibilitymodepreibmmq8"));
		this.add(new JLabel(compatibilityText), "wrap");
		compatibilityModeBox = new JCheckBox(resourceBundle.getString("cb.useridcompatibilitymode"));
		compatibilityModeBox.addActionListener(this);
		this.add(compatibilityModeBox, "wrap");

		// The buttons panel goes to the right edge for left-to-right locales and to the left edge
		// otherwise, as a MigLayout absolute pos in alignment units.
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) {
			this.add(new ActionButtonsPanel(diag, this, resourceBundle, keyListener), "pos 1.0al " + cancelOkPos);
		} else {
			this.add(new ActionButtonsPanel(diag, this, resourceBundle, keyListener), "pos 0.0al " + cancelOkPos);
		}

		// hook up the key listeners
		userIdField.addKeyListener(keyListener);
		// The caller's key listener is attached to all four inputs and is also passed to the
		// buttons panel.
		passwordField.addKeyListener(keyListener);
		promptForPasswordBox.addKeyListener(keyListener);
		compatibilityModeBox.addKeyListener(keyListener);

		// Runs after all components are added, because applyComponentOrientation only reaches
		// components already in the tree.
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) {
			this.applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		} else {
			this.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		}
	}

	/**
	 * This method sets all the values on the panel based on the profile class
	 * settings.
	 * 
	 * @param settings
	 *            qmgr profile properties to use
	 * 
	 * @see com.calvovia.jms.QueueSettings
	 */
	public void setProfileValues(QueueSettings settings) {
		DebugLog.log(panelName, "setQMgrProfileValues", "");

		// When the ProxyList system property exists, the user ID field becomes read-only, whatever
		// the settings hold.
		if (System.getProperty("ProxyList") != null) {
			userIdField.setEditable(false);

			com.calvovia.backup.ProxyListHandler plu = new com.calvovia.backup.ProxyListHandler();
			// The ID for the current OS user is filled in only when the handler reports the list
			// as set and its file as found. Otherwise the field keeps its current text and stays
			// read-only.
			if (plu.isProxyListSet() && plu.isProxyListFileFound()) {
				String proxyUserID = plu.getProxyUserID(System.getProperty("user.name"));

				userIdField.setText(proxyUserID);
			}
		} else {
			userIdField.setText(settings.channelName);
		}

		passwordField.setText(settings.channelDefinition);
		promptForPasswordBox.setSelected(settings.useSsl);
		// The password field is disabled while prompting is selected, the same rule
		// actionPerformed applies when the box is clicked.
		if (settings.useSsl == true) {
			passwordField.setEnabled(false);
		}
		compatibilityModeBox.setSelected(settings.autoConnect);
	}

	/*
	 * gets the user ID
	 */
	public String getUserId() {
		DebugLog.log(panelName, "getUserId", "");
		return this.userIdField.getText().trim();
	}

	/*
	 * gets the password
	 */
	public String getPassword() {
		DebugLog.log(panelName, "getPassword", "");
		// Built from the char array returned by getPassword and not trimmed, unlike getUserId.
		return new String(this.passwordField.getPassword());
	}

	/*
	 * Should we prompt for a password
	 */
	public boolean isPromptForPassword() {
		DebugLog.log(panelName, "isPromptForPassword", "");
		return this.promptForPasswordBox.isSelected();
	}

	/*
	 * Should we use the user id compatibility mode
	 */
	public boolean isCompatibilityMode() {
		DebugLog.log(panelName, "isCompatibilityMode", "");
		return this.compatibilityModeBox.isSelected();
	}

	/**
	 * This method checks the input contents of the various fields to make sure
	 * they are useable.
	 * 
	 * @return true if valid entries
	 */
	public boolean validInput() {
		DebugLog.log(panelName, "validInput", "");

		boolean retCode = true;

		String userid = userIdField.getText().trim();
		// A blank ID passes. Otherwise an ID longer than 12 characters after trimming fails: a
		// 13-character ID shows the length error and returns false, while exactly 12 passes.
		if (!"".equals(userid) && userid != null) {

			if (userid.length() > 12) {
				retCode = false;

				new MessageDialog(dialog, resourceBundle.getString("popup.invaliduseridlength"),
						resourceBundle.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);
			}
		}
		return retCode;
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		Object source = ae.getSource();
		String actionCmd = ae.getActionCommand();

		DebugLog.log(panelName, "actionPerformed", "actionCmd=" + actionCmd);

		// Only the prompt checkbox has a handler. Checking it disables the password field and
		// unchecking it enables the field again; other events are only logged.
		if (source == promptForPasswordBox) {
			if (promptForPasswordBox.isSelected()) {
				passwordField.setEnabled(false);
			} else {
				passwordField.setEnabled(true);
			}
		}
	}
}
