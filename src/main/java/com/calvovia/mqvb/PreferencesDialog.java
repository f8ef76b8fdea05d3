/*
 * Builds a modal dialog with one tab per group of preferences and fills each tab with a labelled
 * field per preference. The constructor alternates page() and add() calls: page() opens a new tab,
 * and each add() reads the current value through its getter into a check box or text field. The
 * resulting Entry list keeps every entry in order across all tabs. On OK, applyValues() parses
 * every field and, only if all parse, passes each value to its setter and sets applied; Cancel
 * just closes.
 */
package com.calvovia.mqvb;

import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.dialog.MessageDialog;
import com.calvovia.diff.StringUtils;
import com.calvovia.mqvb.dock.DockPreferences;
import com.calvovia.preferences.MQCommonPreferences;
import com.calvovia.preferences.UserCommonPreferences;
import com.calvovia.preferences2.FormatPreferences;
import com.calvovia.preferences2.GuiPreferences;
import com.calvovia.preferences2.ProxyPreferences;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

/**
 * The preferences dialog: one page per group of the preferences the start-up log lists, each
 * value edited in place and stored through its own setter when OK is pressed.
 */
public class PreferencesDialog extends JDialog implements ActionListener
{
	/**
	 * Source name passed to DebugLog for each message this dialog logs.
	 */
	private static final String logSource = "PreferencesDialog";

	/**
	 * Kind codes for Entry.kind: they choose the component in add (a check box for BOOL, a text
	 * field otherwise) and the conversion in parse, whose default branch returns the text as typed
	 * for TEXT.
	 */
	private static final char BOOL = 'B';
	private static final char TEXT = 'S';
	private static final char INT  = 'I';
	private static final char BYTE = 'X';
	private static final char CHAR = 'C';

	/** One edited preference: its label key, its kind, how to read it and how to store it. */
	static class Entry
	{
		final String key;
		final char kind;
		/**
		 * Read only once, in add, to fill the field, so a value changed elsewhere while the dialog
		 * is open is not shown.
		 */
		final Supplier<Object> getter;
		/**
		 * Called only from applyValues with the object parse returned, whose type matches the cast
		 * inside each setter lambda (Boolean, String, Integer, Byte or Character).
		 */
		final Consumer<Object> setter;
		/**
		 * The component add created: a JCheckBox for BOOL, a JTextField for every other kind;
		 * parse casts it back on the same rule.
		 */
		JComponent field;

		Entry(String key, char kind, Supplier<Object> getter, Consumer<Object> setter)
		{
			this.key = key;
			this.kind = kind;
			this.getter = getter;
			this.setter = setter;
		}
	}

	final ResourceBundle bundle;
	/**
	 * Every entry across all tabs in the order add was called; applyValues relies on this order to
	 * pair each parsed value with its setter by index.
	 */
	final ArrayList<Entry> entries = new ArrayList<Entry>();
	/** True once OK has stored the values. */
	boolean applied;
	/**
	 * Gets one tab per page call, in call order.
	 */
	final JTabbedPane tabs = new JTabbedPane();
	/**
	 * Entries of the tab being built; only its size is used, as the grid row of the next entry,
	 * and each page call replaces it.
	 */
	private ArrayList<Entry> page;
	/**
	 * Grid of the tab being built; add places its label and field here, so add must not run before
	 * the first page call.
	 */
	private JPanel pagePanel;

	public PreferencesDialog(JFrame owner, ResourceBundle bundle, final MQCommonPreferences mq, final UserCommonPreferences user,
	                         final GuiPreferences gui, final FormatPreferences format, final ProxyPreferences proxy, final DockPreferences dock)
	{
		// The third argument makes the dialog modal, so setVisible(true) blocks the caller until
		// actionPerformed hides it.
		super(owner, bundle.getString("menu.preferences"), true);
		DebugLog.log(logSource, "<init>", "");
		this.bundle = bundle;

		// The add calls after each page call land on that tab until the next page call.
		page("pref.general");
		add("pref.separatejvm", BOOL, () -> user.isSeparateJVM(), v -> user.setSeparateJVM((Boolean) v));
		add("pref.settingsdir", TEXT, () -> user.getSettingsDirectory(), v -> user.setSettingsDirectory((String) v));
		add("pref.datepattern", TEXT, () -> gui.getDatePattern(), v -> gui.setDatePattern((String) v));
		add("pref.timepattern", TEXT, () -> gui.getTimePattern(), v -> gui.setTimePattern((String) v));
		add("pref.fontfixedsize", INT, () -> gui.getFontFixedWidthSize(), v -> gui.setFontFixedWidthSize((Integer) v));
		add("pref.fontvariablesize", INT, () -> gui.getFontVariableWidthSize(), v -> gui.setFontVariableWidthSize((Integer) v));
		add("pref.proxyenabled", BOOL, () -> proxy.isProxyEnabled(), v -> proxy.setProxyEnabled((Boolean) v));
		add("pref.proxyserver", TEXT, () -> proxy.getProxyServer(), v -> proxy.setProxyServer((String) v));
		add("pref.proxyport", INT, () -> proxy.getProxyPort(), v -> proxy.setProxyPort((Integer) v));

		page("pref.mainwindow");
		add("pref.toolbarposition", INT, () -> gui.getMainToolbarPosition(), v -> gui.setMainToolbarPosition((Integer) v));
		add("pref.columnsize", INT, () -> user.getColumnSize(), v -> user.setColumnSize((Integer) v));
		add("pref.showqmgrdock", BOOL, () -> dock.isShowQMgrDock(), v -> dock.setShowQMgrDock((Boolean) v));
		add("pref.showstatusdock", BOOL, () -> dock.isShowStatusDock(), v -> dock.setShowStatusDock((Boolean) v));
		add("pref.showmddock", BOOL, () -> dock.isShowMdDock(), v -> dock.setShowMdDock((Boolean) v));
		add("pref.shownpdock", BOOL, () -> dock.isShowNpDock(), v -> dock.setShowNpDock((Boolean) v));
		add("pref.qmgrdockposition", INT, () -> dock.getQMgrDockPosition(), v -> dock.setQMgrDockPosition((Integer) v));
		add("pref.statusdockposition", INT, () -> dock.getStatusDockPosition(), v -> dock.setStatusDockPosition((Integer) v));
		add("pref.mddockposition", INT, () -> dock.getMdDockPosition(), v -> dock.setMdDockPosition((Integer) v));
		add("pref.npdockposition", INT, () -> dock.getNpDockPosition(), v -> dock.setNpDockPosition((Integer) v));

		page("pref.editwindow");
		add("pref.wraptext", BOOL, () -> user.isWrapTextInMsgEdit(), v -> user.setWrapTextInMsgEdit((Boolean) v));
		add("pref.showlinenumbers", BOOL, () -> user.isShowGutterInMsgEdit(), v -> user.setShowGutterInMsgEdit((Boolean) v));
		add("pref.csvfirstrow", BOOL, () -> format.getCsvUseFirstRow(), v -> format.setCsvUseFirstRow((Boolean) v));
		add("pref.csvfielddelimiter", BYTE, () -> format.getCsvFieldDelimiter(), v -> format.setCsvFieldDelimiter((Byte) v));
		add("pref.csvrecordseparator", BYTE, () -> format.getCsvRecordSeparator(), v -> format.setCsvRecordSeparator((Byte) v));
		add("pref.fixfirstrow", BOOL, () -> format.getFixUseFirstRow(), v -> format.setFixUseFirstRow((Boolean) v));
		add("pref.fixfielddelimiter", BYTE, () -> format.getFixFieldDelimiter(), v -> format.setFixFieldDelimiter((Byte) v));
		add("pref.fixrecordseparator", BYTE, () -> format.getFixRecordSeparator(), v -> format.setFixRecordSeparator((Byte) v));

		page("pref.mqgeneral");
		add("pref.messageproperties", BOOL, () -> mq.isHandlingMessageProperties(), v -> mq.setHandlingMessageProperties((Boolean) v));
		add("pref.qmrefreshrate", INT, () -> mq.getQMRefreshRate(), v -> mq.setQMRefreshRate((Integer) v));
		add("pref.statusrefreshrate", INT, () -> mq.getMainWindowStatusRefreshRate(), v -> mq.setMainWindowStatusRefreshRate((Integer) v));
		add("pref.separatefile", BOOL, () -> mq.isEachMessageSeparateFile(), v -> mq.setEachMessageSeparateFile((Boolean) v));
		add("pref.appendtrailer", BOOL, () -> mq.isAppendTrailerText(), v -> mq.setAppendTrailerText((Boolean) v));
		add("pref.trailertext", TEXT, () -> mq.getTrailerText(), v -> mq.setTrailerText((String) v));

		page("pref.mqqueue");
		add("pref.warnonempty", BOOL, () -> user.isWarnOnEmpty(), v -> user.setWarnOnEmpty((Boolean) v));
		add("pref.autoretrieve", BOOL, () -> mq.isAutoRetrieveMsg(), v -> mq.setAutoRetrieveMsg((Boolean) v));
		add("pref.showsystemqueues", BOOL, () -> mq.isShowSystemQueues(), v -> mq.setShowSystemQueues((Boolean) v));
		add("pref.showtempqueues", BOOL, () -> mq.isShowTemporaryQueues(), v -> mq.setShowTemporaryQueues((Boolean) v));
		add("pref.queuemask", TEXT, () -> mq.getQueueMask(), v -> mq.setQueueMask((String) v));
		add("pref.queuetype", INT, () -> mq.getQueueType(), v -> mq.setQueueType((Integer) v));
		add("pref.queueprefix", TEXT, () -> mq.getQueuePrefix(), v -> mq.setQueuePrefix((String) v));
		add("pref.convertonget", BOOL, () -> mq.isQueueConvertOnGet(), v -> mq.setQueueConvertOnGet((Boolean) v));
		add("pref.maxmsgsize", INT, () -> mq.getQueueMaxMsgSize(), v -> mq.setQueueMaxMsgSize((Integer) v));
		add("pref.maxnumberofmsg", INT, () -> mq.getQueueMaxNumberOfMsg(), v -> mq.setQueueMaxNumberOfMsg((Integer) v));
		add("pref.context", INT, () -> mq.getQueueContext(), v -> mq.setQueueContext((Integer) v));
		add("pref.backupfileformat", CHAR, () -> mq.getQueueBackupFileFormat(), v -> mq.setQueueBackupFileFormat((Character) v));
		add("pref.backupnewfile", BOOL, () -> mq.isQueueBackupNewFile(), v -> mq.setQueueBackupNewFile((Boolean) v));
		add("pref.restorecontext", INT, () -> mq.getQueueContextRQ(), v -> mq.setQueueContextRQ((Integer) v));

		page("pref.mqtopic");
		add("pref.autoscroll", BOOL, () -> mq.isAutoScrollTable(), v -> mq.setAutoScrollTable((Boolean) v));
		add("pref.newattop", BOOL, () -> mq.isNewTopicMessageAtTop(), v -> mq.setNewTopicMessageAtTop((Boolean) v));
		add("pref.showsystemtopics", BOOL, () -> mq.isShowSystemTopics(), v -> mq.setShowSystemTopics((Boolean) v));
		add("pref.topicmask", TEXT, () -> mq.getTopicMask(), v -> mq.setTopicMask((String) v));
		// These reuse the queue tab's label keys but are separate entries with their own getters
		// and setters; an invalid-number message names only the label, so it reads the same for
		// either tab.
		add("pref.convertonget", BOOL, () -> mq.isTopicConvertOnGet(), v -> mq.setTopicConvertOnGet((Boolean) v));
		add("pref.maxmsgsize", INT, () -> mq.getTopicMaxMsgSize(), v -> mq.setTopicMaxMsgSize((Integer) v));
		add("pref.context", INT, () -> mq.getTopicContext(), v -> mq.setTopicContext((Integer) v));
		add("pref.backupfileformat", CHAR, () -> mq.getTopicBackupFileFormat(), v -> mq.setTopicBackupFileFormat((Character) v));
		add("pref.backupnewfile", BOOL, () -> mq.isTopicBackupNewFile(), v -> mq.setTopicBackupNewFile((Boolean) v));
		add("pref.restorecontext", INT, () -> mq.getTopicContextRT(), v -> mq.setTopicContextRT((Integer) v));

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton ok = new JButton(bundle.getString("button.ok"));
		ok.setActionCommand("Ok");
		ok.addActionListener(this);
		JButton cancel = new JButton(bundle.getString("button.cancel"));
		cancel.setActionCommand("Cancel");
		cancel.addActionListener(this);
		buttons.add(ok);
		buttons.add(cancel);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(tabs, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		// Enter in any field triggers OK, running the same validation as a click.
		getRootPane().setDefaultButton(ok);
		// Sizing comes first so setLocationRelativeTo can centre the final size over the owner.
		pack();
		setLocationRelativeTo(owner);
	}

	private void page(String key)
	{
		// The grid sits at NORTH of a BorderLayout so the rows stay at the top of the tab instead
		// of being centred in spare height; the scroll pane scrolls a tab taller than the dialog.
		pagePanel = new JPanel(new GridBagLayout());
		JPanel top = new JPanel(new BorderLayout());
		top.add(pagePanel, BorderLayout.NORTH);
		tabs.addTab(bundle.getString(key), new JScrollPane(top));
		page = new ArrayList<Entry>();
	}

	private void add(String key, char kind, Supplier<Object> getter, Consumer<Object> setter)
	{
		Entry entry = new Entry(key, kind, getter, setter);
		Object value = getter.get();
		if (kind == BOOL)
		{
			entry.field = new JCheckBox("", (Boolean) value);
		}
		else if (kind == BYTE)
		{
			// Byte values are shown through StringUtils.toHexByte in a 4-column field; parse reads
			// them back as base 16, and the label gets a " (0x)" suffix to say so.
			entry.field = new JTextField(StringUtils.toHexByte((Byte) value), 4);
		}
		else
		{
			// INT, CHAR and TEXT show String.valueOf of the value; TEXT fields get 24 columns, the
			// others 8.
			entry.field = new JTextField(String.valueOf(value), kind == TEXT ? 24 : 8);
		}
		GridBagConstraints c = new GridBagConstraints();
		// Row within the current tab: its first entry goes to row 0, the second to row 1, and so
		// on.
		c.gridy = page.size();
		c.insets = new Insets(3, 6, 3, 6);
		c.anchor = GridBagConstraints.WEST;
		c.gridx = 0;
		pagePanel.add(new JLabel(bundle.getString(key) + (kind == BYTE ? " (0x)" : "")), c);
		c.gridx = 1;
		// Only the field column takes extra width; the label column keeps its preferred size.
		c.weightx = 1;
		pagePanel.add(entry.field, c);
		page.add(entry);
		entries.add(entry);
	}

	/** The value typed for an entry, in the type its setter takes; NumberFormatException if not valid. */
	static Object parse(Entry entry)
	{
		// A check box cannot hold an invalid value, so BOOL never throws.
		if (entry.kind == BOOL)
			return ((JCheckBox) entry.field).isSelected();
		String text = ((JTextField) entry.field).getText();
		switch (entry.kind)
		{
			case INT:
				// Surrounding blanks are ignored: " 42 " gives 42, while "4.2" or an empty field
				// throws NumberFormatException.
				return Integer.parseInt(text.trim());
			case BYTE:
				// Read as base 16 and narrowed to byte, keeping only the low 8 bits: "2C" gives
				// 44, "FF" gives 255, which wraps to -1, and "1FF" gives 511, which also wraps to
				// -1.
				return (byte) Integer.parseInt(text.trim(), 16);
			case CHAR:
				// After trimming, exactly one character must remain; "" or "AB" throw the same
				// exception as a bad number, so applyValues reports them the same way.
				if (text.trim().length() != 1)
					throw new NumberFormatException(text);
				return text.trim().charAt(0);
			default:
				// TEXT is returned untrimmed, so leading or trailing blanks are stored as typed.
				return text;
		}
	}

	/** Stores every value through its setter; false (nothing stored) when a number is not valid. */
	boolean applyValues()
	{
		// Two passes: every entry is parsed before any setter runs, so one invalid field means
		// nothing is stored at all.
		ArrayList<Object> values = new ArrayList<Object>();
		for (Entry entry : entries)
		{
			try
			{
				values.add(parse(entry));
			}
			catch (NumberFormatException x)
			{
				// Names the label of the first entry that failed; the entries after it are not
				// checked.
				new MessageDialog(this, bundle.getString("popup.invalidnumber") + " " + bundle.getString(entry.key),
				                  bundle.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);
				return false;
			}
		}
		for (int i = 0; i < entries.size(); i++)
		{
			// Index i matches because values was filled in entries order with no entry skipped.
			entries.get(i).setter.accept(values.get(i));
		}
		return true;
	}

	public void actionPerformed(ActionEvent e)
	{
		DebugLog.log(logSource, "actionPerformed", "cmd=" + e.getActionCommand());
		// Any other command, that is Cancel, skips storing and leaves applied false.
		if ("Ok".equals(e.getActionCommand()))
		{
			if (!applyValues())
			{
				// An invalid value keeps the dialog open so the user can correct it.
				return;
			}
			applied = true;
		}
		// Hiding ends the modal wait in the caller, and dispose releases the window's native
		// resources.
		setVisible(false);
		dispose();
	}
}
