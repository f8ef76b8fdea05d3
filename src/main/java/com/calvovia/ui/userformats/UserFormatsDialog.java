/*
 * Modeless dialog for editing user-defined formats, backed by a database at the given path. Both
 * constructors share initCommon, which loads localized text, sizes the window, opens the database
 * and builds the fixed-width, CSV and format panels, then adds the button bar panel that switches
 * between them. The owner window is disabled while the dialog is open; close closes the database,
 * re-enables the owner, hides the dialog and notifies an optional close listener.
 */
package com.calvovia.ui.userformats;

import com.calvovia.userformats.UserFormatsDatabase;
import com.calvovia.dialog.MessageDialog;
import com.calvovia.c.c.d.b.formats.CsvFormatPanel;
import com.calvovia.c.c.d.b.formats.FixedWidthFormatPanel;
import com.calvovia.c.c.d.b.formats.FormatPanel;
import com.calvovia.preferences2.GuiPreferences;
import com.calvovia.common.ui.util.DebugLog;
import com.l2fprod.common.swing.JButtonBar;
import com.l2fprod.common.swing.plaf.blue.BlueishButtonBarUI;

import java.awt.BorderLayout;
import java.awt.ComponentOrientation;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;

@SuppressWarnings("serial")
public class UserFormatsDialog extends JDialog implements ActionListener {
	private final String logSource = "UserFormatsDialog";
	private ActionListener closeListener;
	private String databasePath = null;
	private GuiPreferences preferences;

	private UserFormatsDatabase database = null;
    FixedWidthFormatPanel fixedWidthPanel;
    CsvFormatPanel csvPanel;
    FormatPanel fixPanel;

	ResourceBundle bundle = null;

	public UserFormatsDialog(String databasePath, GuiPreferences prefs, Dialog parent) {
		// The false argument makes the dialog modeless; the owner is blocked by disabling it in
		// initCommon instead.
		super(parent, null, false);
		this.databasePath = databasePath;
		this.preferences = prefs;
		DebugLog.log(logSource, "<init>", "");

		initCommon();

		if (parent != null)
			setLocationRelativeTo(parent);
	}

	public UserFormatsDialog(String databasePath, GuiPreferences prefs, Frame parent) {
		super(parent, null, false);
		this.databasePath = databasePath;
		this.preferences = prefs;
		DebugLog.log(logSource, "<init>", "");

		initCommon();

		if (parent != null)
			setLocationRelativeTo(parent);
	}

	/**
	 * Initialization common to both constructors.
	 */
	private void initCommon() {
		DebugLog.log(logSource, "initCommon", "");

		loadBundle(Locale.getDefault());

		boolean onMac = System.getProperty("os.name").toLowerCase().startsWith("mac");

		setTitle(bundle.getString("menu.userformats"));

		addKeyListener(new EscapeKeyListener(this));

		int offset = 0;
		// Minimum height is 625, plus 25 with large fonts; width is 675 for the ja_JP locale and
		// 650 otherwise, so a large-font Japanese setup gets 675 by 650.
		if (preferences.isLargeFont()) {
			offset = 25;
		}
		
		if ("ja_JP".equalsIgnoreCase(preferences.getLocale().toString())) {
			setMinimumSize(new Dimension(675, 625 + offset));
		}
		else {
			setMinimumSize(new Dimension(650, 625 + offset));
		}

		getContentPane().setLayout(new BorderLayout());

		// If the database fails to open or throws, the three panel fields stay null, an error
		// popup is shown and the dialog is left without its panels.
		try {
			database = new UserFormatsDatabase(databasePath);
			if (database.openDatabase()) {
		        fixedWidthPanel = new FixedWidthFormatPanel(database, preferences, this, this.bundle);
		        csvPanel = new CsvFormatPanel(database, preferences, this, this.bundle);
		        fixPanel = new FormatPanel(database, preferences, this, this.bundle);
			}
			else {
				DebugLog.log(logSource, "initCommon", "Error: Cannot open 'UserFormatsDB' SQLite database. '" + database.getDatabasePath() + "'");
				new MessageDialog(this, bundle.getString("popup.error.cannotopensqlitedatabase"),
						bundle.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);
			}
		} catch (SQLException e) {
			DebugLog.log(logSource, "initCommon", "Error: " + e.getMessage());
			new MessageDialog(this, e.getLocalizedMessage(),
					bundle.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);
		} catch (ClassNotFoundException e) {
			DebugLog.log(logSource, "initCommon", "Error: " + e.getMessage());
			new MessageDialog(this, e.getLocalizedMessage(),
					bundle.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);
		}
		

		JButtonBar bar = new JButtonBar(SwingConstants.VERTICAL);
		if (onMac) {
			bar.setUI(new BlueishButtonBarUI());
		}
		// The panels exist only after a successful open; without them no button bar is added and
		// the dialog shows an empty content pane.
		if (fixedWidthPanel != null) {
			add("Center", new ButtonBarPanel(this, this, bar));
		}

		addWindowListener(new WindowCloseListener(this));

		// The owner stays disabled until close re-enables it, so every way of dismissing the
		// dialog must go through close.
		getOwner().setEnabled(false);
		pack();

		// Select proper dialog orientation.
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
			applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		else
			applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
	}

	public void setCloseListener(ActionListener listener) {
		this.closeListener = listener;
	}

	@Override
	public void actionPerformed(ActionEvent ev) {
		String command = ev.getActionCommand();

		// Only the CloseCmd command is handled; any other command is just logged.
		if (command.equals("CloseCmd")) {
			close();
		} else {
			DebugLog.log(logSource, "actionPerformed", "PreferencesDialog: actionCmd=" + command);
		}
	}

	final void close() {
		// The database stays null if its constructor threw, so it is closed only when present.
		if (database != null)
			database.closeDatabase();
		
		getOwner().setEnabled(true);
		setVisible(false);

		// The listener is notified with the same CloseCmd command that this dialog itself accepts.
		if (closeListener != null)
			closeListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "CloseCmd"));
	}

	private void loadBundle(Locale locale) {
		// Text comes from the Lang bundle for the JVM default locale, not from the locale in the
		// preferences.
		bundle = ResourceBundle.getBundle("com.calvovia.utils.lang/Lang", locale);
	}
}
