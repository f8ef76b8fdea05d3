/*
 * Keeps the dock's folds in step with the queue manager database by tearing them down and
 * rebuilding them after each change. Each rebuild restores the open fold and the selected profile
 * from the settings' last accessed values. Commands that need input go through a callback: askName
 * and confirm record the command in pendingCommand and open a dialog given this dock as listener.
 * The answer returns to actionPerformed as SHOWINPUTDIALOG or SHOWCONFIRMDIALOG, which completes
 * the pending command; the profile dialog reports back as QMgrAccessProfileDialog. selectedQMgr
 * and selectedGroup are the state every command acts on, and the rebuilding flag keeps a rebuild's
 * own selections from being stored or reported.
 */
package com.calvovia.profile;

import com.calvovia.backup.QMgrImporter;
import com.calvovia.backupdb.QMgrDatabase;
import com.calvovia.common.LabelledCode;
import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.connection.test.CmdServerStatus;
import com.calvovia.connection.test.QMgrTester;
import com.calvovia.dialog.ConfirmDialog;
import com.calvovia.dialog.InputDialog;
import com.calvovia.dialog.MessageDialog;
import com.calvovia.dialogs.QMgrAccessProfileDialog;
import com.calvovia.docking.fold.FoldContainer;
import com.calvovia.docking.fold.FoldPanel;
import com.calvovia.jms.QueueSettings;
import com.calvovia.preferences.MQCommonPreferences;
import com.calvovia.preferences.UserCommonPreferences;
import com.calvovia.preferences2.GuiPreferences;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Content of the queue manager dock: one FoldPanel per group of the queue manager database, each
 * holding the list of that group's profiles. It carries out the profile and group commands
 * (AddQMgr, Edit, Rename, Delete, AddGroup, RenameGroup, DeleteGroup, MoveTo, Test,
 * CmdServerStatus, the Import* commands and RebuildQMgrDock) given to actionPerformed, from its
 * own popup menu or forwarded by the main window. A selection change is passed on to the main
 * window listener as "QMgrSelectionChanged" with this object as source.
 */
public class QMgrDock implements ActionListener
{
	private final String logTag = "QMgrDock";

	private final QMgrDatabase database;
	private final MQCommonPreferences settings;
	private final GuiPreferences guiPrefs;
	private final UserCommonPreferences userPrefs;
	private final Class prefsClass;
	private final ResourceBundle bundle;
	private final JFrame frame;
	private final ActionListener listener;

	private final FoldContainer foldContainer;
	private final JScrollPane scrollPane;
	/**
	 * Rebuilt together with the folds, in group order; selectQMgr uses it to clear the selection
	 * of every list except the one clicked.
	 */
	private final ArrayList<JList> lists = new ArrayList<JList>();
	private final JPopupMenu popupMenu;

	/**
	 * The profile object as the list holds it; getSelectedQMgr looks it up again by name in the
	 * database instead of returning this object.
	 */
	private QueueSettings selectedQMgr = null;
	/**
	 * The group that group commands and a new profile act on; set by title clicks, popups, profile
	 * selections and rebuild, and saveProfile falls back to the default group when it is null.
	 */
	private String selectedGroup = QMgrDatabase.DEFAULT_GROUP_NAME;
	/**
	 * True while rebuild restores the last selection, so selectQMgr neither stores that selection
	 * nor tells the listener.
	 */
	private boolean rebuilding = false;

	// dialog in progress and the command it answers
	private QMgrAccessProfileDialog profileDialog = null;
	/**
	 * Tells saveProfile whether the dialog's answer is added as a new profile or updates an
	 * existing one.
	 */
	private boolean createProfile = false;
	private InputDialog inputDialog = null;
	private ConfirmDialog confirmDialog = null;
	/**
	 * The command that an open input or confirm dialog answers; read when that dialog's callback
	 * arrives.
	 */
	private String pendingCommand = null;

	public QMgrDock(QMgrDatabase database, MQCommonPreferences settings, GuiPreferences guiPrefs, UserCommonPreferences userPrefs,
					Class prefsClass, ResourceBundle bundle, JFrame frame, ActionListener listener)
	{
		DebugLog.log(logTag, "<init>", "");
		this.database = database;
		this.settings = settings;
		this.guiPrefs = guiPrefs;
		this.userPrefs = userPrefs;
		this.prefsClass = prefsClass;
		this.bundle = bundle;
		this.frame = frame;
		this.listener = listener;

		foldContainer = new FoldContainer();
		scrollPane = new JScrollPane(foldContainer);
		popupMenu = new JPopupMenu();
		addMenuItem("menu.addqmgr", "AddQMgr");
		addMenuItem("menu.editqmgr", "Edit");
		addMenuItem("menu.renameqmgr", "Rename");
		addMenuItem("menu.deleteqmgr", "Delete");
		addMenuItem("menu.moveto", "MoveTo");
		popupMenu.addSeparator();
		addMenuItem("menu.testqmgr", "Test");
		addMenuItem("menu.cmdserverstatus", "CmdServerStatus");
		popupMenu.addSeparator();
		addMenuItem("menu.addgroup", "AddGroup");
		addMenuItem("menu.renamegroup", "RenameGroup");
		addMenuItem("menu.deletegroup", "DeleteGroup");

		// Fills the folds at once, so getComponent shows the groups before any command runs.
		rebuild();
	}

	private void addMenuItem(String key, String command)
	{
		JMenuItem item = new JMenuItem(bundle.getString(key));
		item.setActionCommand(command);
		item.addActionListener(this);
		popupMenu.add(item);
	}

	/**
	 * The component to put in the dock.
	 */
	public JComponent getComponent()
	{
		return scrollPane;
	}

	/**
	 * The selected profile as stored in the database, or null.
	 */
	public QueueSettings getSelectedQMgr()
	{
		DebugLog.log(logTag, "getSelectedQMgr", "");
		if (selectedQMgr == null)
		{
			return null;
		}
		// Looked up by name in the database rather than returned straight from the list's object.
		return database.getQMgr(selectedQMgr.name);
	}

	public String getSelectedGroup()
	{
		return selectedGroup;
	}

	/**
	 * Rebuilds the folds from the database; the last accessed group is open and the last
	 * accessed profile selected.
	 */
	public void rebuild()
	{
		DebugLog.log(logTag, "rebuild", "");
		// Set first, since the setSelectedIndex calls below fire selection events that must not be
		// stored or passed on.
		rebuilding = true;
		FoldPanel[] old = foldContainer.getFoldPanels();
		for (int i = 0; i < old.length; i++)
		{
			foldContainer.removeFoldPanel(old[i]);
		}
		lists.clear();
		// Cleared because the lists are replaced; the selection events of the restore below set it
		// again.
		selectedQMgr = null;

		String lastGroup = settings.getLastAccessedFoldPanel();
		String lastQMgr = settings.getLastAccessedQMgrProfile();
		LabelledCode[] groups = database.getGroups();
		for (int i = 0; i < groups.length; i++)
		{
			final String groupName = groups[i].label;
			ArrayList qmgrs = database.getQMgrsInGroup(groupName);

			final JList list = new JList(qmgrs.toArray());
			list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			list.setCellRenderer(new QMgrListRenderer());
			// At least one row tall, so an empty group's fold still shows a list.
			list.setVisibleRowCount(Math.max(1, qmgrs.size()));
			list.addListSelectionListener(new ListSelectionListener()
			{
				public void valueChanged(ListSelectionEvent e)
				{
					// Skips the in-between events of a drag and the event that clearSelection
					// fires, which leaves the selected value null.
					if (!e.getValueIsAdjusting() && list.getSelectedValue() != null)
					{
						selectQMgr(list, groupName, (QueueSettings) list.getSelectedValue());
					}
				}
			});
			list.addMouseListener(new MouseAdapter()
			{
				public void mousePressed(MouseEvent e)
				{
					showPopup(e);
				}

				public void mouseReleased(MouseEvent e)
				{
					showPopup(e);
				}

				private void showPopup(MouseEvent e)
				{
					if (e.isPopupTrigger())
					{
						// Right-clicking a row selects it first, so the popup's commands act on
						// that row; locationToIndex gives -1 only for an empty list, where the
						// selection is left as it was.
						int row = list.locationToIndex(e.getPoint());
						if (row != -1)
						{
							list.setSelectedIndex(row);
						}
						// The popup's group commands act on the fold it was opened in.
						selectedGroup = groupName;
						popupMenu.show(list, e.getX(), e.getY());
					}
				}
			});
			lists.add(list);

			FoldPanel foldPanel = new FoldPanel(FoldPanel.STYLE_CLASSIC);
			foldPanel.getTitle().setTitleString(groupName);
			foldPanel.setContent(list);
			foldPanel.addTitleMouseListener(new MouseAdapter()
			{
				public void mouseClicked(MouseEvent e)
				{
					selectedGroup = groupName;
				}

				public void mousePressed(MouseEvent e)
				{
					if (e.isPopupTrigger())
					{
						selectedGroup = groupName;
						popupMenu.show(e.getComponent(), e.getX(), e.getY());
					}
				}

				public void mouseReleased(MouseEvent e)
				{
					// The popup trigger comes on press on some platforms and on release on others,
					// so both events go through the same check.
					mousePressed(e);
				}
			});
			foldContainer.addFoldPanel(foldPanel);
			// Only the last accessed group stays unfolded; if that group no longer exists, every
			// fold is closed.
			if (!groupName.equals(lastGroup))
			{
				foldPanel.setFolded(true);
			}

			for (int j = 0; j < qmgrs.size(); j++)
			{
				// Restores the last selection; with rebuilding set, the selection event this fires
				// only records the profile in selectedQMgr and clears the other lists.
				if (((QueueSettings) qmgrs.get(j)).name.equals(lastQMgr))
				{
					list.setSelectedIndex(j);
				}
			}
		}
		// Set after the loop because, while rebuilding, the restored selection does not set it.
		selectedGroup = lastGroup;
		rebuilding = false;
		scrollPane.revalidate();
		scrollPane.repaint();
	}

	private void selectQMgr(JList list, String groupName, QueueSettings qm)
	{
		DebugLog.log(logTag, "selectQMgr", "profile=" + qm.name + " group=" + groupName);
		// one selection across all the groups
		for (int i = 0; i < lists.size(); i++)
		{
			if (lists.get(i) != list)
			{
				lists.get(i).clearSelection();
			}
		}
		selectedQMgr = qm;
		if (!rebuilding)
		{
			selectedGroup = groupName;
			settings.setLastAccessedQMgrProfile(qm.name);
			settings.setLastAccessedFoldPanel(groupName);
			if (listener != null)
			{
				listener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "QMgrSelectionChanged"));
			}
		}
	}

	public void actionPerformed(ActionEvent e)
	{
		// Commands come from the popup, from the main window, from the importers built below and
		// from the dialog callbacks at the end.
		String cmd = e.getActionCommand();
		DebugLog.log(logTag, "actionPerformed", "cmd=" + cmd);

		if ("AddQMgr".equals(cmd))
		{
			askName(cmd, bundle.getString("menu.addqmgr"), bundle.getString("dialog.qmgrprofilename"), null, "");
		}
		else if ("Edit".equals(cmd))
		{
			QueueSettings qm = getSelectedQMgr();
			if (qm != null)
			{
				openProfileDialog(qm, false);
			}
		}
		else if ("Rename".equals(cmd))
		{
			if (selectedQMgr != null)
			{
				// Rename starts from the current name; clashes are checked in nameEntered once the
				// answer arrives.
				askName(cmd, bundle.getString("menu.renameqmgr"), bundle.getString("dialog.qmgrprofilename"), null, selectedQMgr.name);
			}
		}
		else if ("Delete".equals(cmd))
		{
			if (selectedQMgr != null)
			{
				confirm(cmd, MessageFormat.format(bundle.getString("dialog.confirmdeleteqmgr"), selectedQMgr.name));
			}
		}
		else if ("MoveTo".equals(cmd))
		{
			if (selectedQMgr != null)
			{
				// Offers every group except the current one; with a single group there is nowhere
				// to move, so no dialog opens.
				LabelledCode[] groups = database.getGroups();
				ArrayList<String> names = new ArrayList<String>();
				for (int i = 0; i < groups.length; i++)
				{
					if (!groups[i].label.equals(selectedGroup))
					{
						names.add(groups[i].label);
					}
				}
				if (names.size() > 0)
				{
					askName(cmd, bundle.getString("menu.moveto"), bundle.getString("dialog.selectgroup"), names.toArray(), names.get(0));
				}
			}
		}
		else if ("AddGroup".equals(cmd))
		{
			askName(cmd, bundle.getString("menu.addgroup"), bundle.getString("dialog.groupname"), null, "");
		}
		else if ("RenameGroup".equals(cmd) || "DeleteGroup".equals(cmd))
		{
			// The default group can be neither renamed nor deleted; it also receives the profiles
			// of a deleted group.
			if (QMgrDatabase.DEFAULT_GROUP_NAME.equals(selectedGroup))
			{
				new MessageDialog(frame, bundle.getString("popup.defaultgroup"), bundle.getString("popup.warning"), JOptionPane.WARNING_MESSAGE, null);
			}
			else if ("RenameGroup".equals(cmd))
			{
				askName(cmd, bundle.getString("menu.renamegroup"), bundle.getString("dialog.groupname"), null, selectedGroup);
			}
			else
			{
				confirm(cmd, MessageFormat.format(bundle.getString("dialog.confirmdeletegroup"), selectedGroup));
			}
		}
		else if ("Test".equals(cmd))
		{
			QueueSettings qm = getSelectedQMgr();
			if (qm != null)
			{
				QMgrTester tester = new QMgrTester(qm, bundle, frame);
				tester.testConnection();
			}
		}
		else if ("CmdServerStatus".equals(cmd))
		{
			QueueSettings qm = getSelectedQMgr();
			if (qm != null)
			{
				showCmdServerStatus(qm);
			}
		}
		else if ("ImportLocalQMgrs".equals(cmd))
		{
			// Each importer is passed this dock as its listener, the same actionPerformed that
			// handles RebuildQMgrDock.
			new QMgrImporter(database, guiPrefs, userPrefs, bundle, frame, this).importFromLocalOS();
		}
		else if ("ImportMQExplorer".equals(cmd))
		{
			new QMgrImporter(database, guiPrefs, userPrefs, bundle, frame, this).importFromMQExplorer();
		}
		else if ("ImportCCDTBinary".equals(cmd))
		{
			new QMgrImporter(database, guiPrefs, userPrefs, bundle, frame, this).importFromCCDTBinaryFile();
		}
		else if ("ImportCCDTJson".equals(cmd))
		{
			new QMgrImporter(database, guiPrefs, userPrefs, bundle, frame, this).importFromCCDTJsonFile();
		}
		else if ("ImportMO71".equals(cmd))
		{
			new QMgrImporter(database, guiPrefs, userPrefs, bundle, frame, this).importFromMO71();
		}
		else if ("ImportMQ_VE".equals(cmd))
		{
			new QMgrImporter(database, guiPrefs, userPrefs, bundle, frame, this).importFromMQVE();
		}
		else if ("RebuildQMgrDock".equals(cmd))
		{
			rebuild();
		}
		else if ("QMgrAccessProfileDialog".equals(cmd))
		{
			saveProfile();
		}
		else if ("SHOWINPUTDIALOG".equals(cmd))
		{
			// Only an OK answer with text goes on, trimmed; the dialog reference is dropped
			// whatever the answer.
			if (inputDialog != null && inputDialog.getResponse() == JOptionPane.OK_OPTION && inputDialog.getText() != null)
			{
				nameEntered(pendingCommand, inputDialog.getText().trim());
			}
			inputDialog = null;
		}
		else if ("SHOWCONFIRMDIALOG".equals(cmd))
		{
			if (confirmDialog != null && confirmDialog.getResponse() == JOptionPane.YES_OPTION)
			{
				// pendingCommand was set by confirm and still names the command this answer
				// belongs to.
				confirmed(pendingCommand);
			}
			confirmDialog = null;
		}
	}

	/**
	 * Starts the two-step input; the dialog gets this dock as its callback, and its answer is
	 * matched to cmd through pendingCommand.
	 */
	private void askName(String cmd, String title, String message, Object[] choices, String initial)
	{
		pendingCommand = cmd;
		inputDialog = new InputDialog(frame, message, title, JOptionPane.QUESTION_MESSAGE, choices, initial, this);
	}

	private void confirm(String cmd, String message)
	{
		pendingCommand = cmd;
		confirmDialog = new ConfirmDialog(frame, message, bundle.getString("dialog.title.delete"), JOptionPane.YES_NO_OPTION, this);
	}

	private void nameEntered(String cmd, String name)
	{
		DebugLog.log(logTag, "nameEntered", "cmd=" + cmd + " name=" + name);
		// An empty or all-blank entry, already trimmed, ends the command without a message.
		if ("".equals(name))
		{
			return;
		}
		if ("AddQMgr".equals(cmd) || "Rename".equals(cmd))
		{
			// A name already in the database is refused with a warning for Add and Rename alike,
			// so renaming a profile to its own name is refused as well.
			if (database.doesQMgrExist(name))
			{
				new MessageDialog(frame, MessageFormat.format(bundle.getString("popup.nameexists"), name), bundle.getString("popup.warning"), JOptionPane.WARNING_MESSAGE, null);
			}
			else if ("AddQMgr".equals(cmd))
			{
				QueueSettings qm = new QueueSettings();
				qm.name = name;
				// Add writes nothing yet; the profile dialog opens with only the name filled in,
				// and saveProfile adds the profile when the dialog reports back.
				openProfileDialog(qm, true);
			}
			else
			{
				QueueSettings qm = getSelectedQMgr();
				if (qm != null)
				{
					qm.name = name;
					// renameQMgr gets the old name from selectedQMgr and the new one inside qm;
					// storing the new name as last accessed makes rebuild select the profile under
					// it.
					database.renameQMgr(selectedQMgr.name, qm);
					settings.setLastAccessedQMgrProfile(name);
					rebuild();
				}
			}
		}
		else if ("AddGroup".equals(cmd) || "RenameGroup".equals(cmd))
		{
			// -1 means no group has that name yet.
			if (database.getGroupId(name) != -1)
			{
				new MessageDialog(frame, MessageFormat.format(bundle.getString("popup.nameexists"), name), bundle.getString("popup.warning"), JOptionPane.WARNING_MESSAGE, null);
			}
			else
			{
				if ("AddGroup".equals(cmd))
				{
					database.addGroup(name);
				}
				else
				{
					database.renameGroup(selectedGroup, name);
				}
				// The new or renamed group becomes the open fold after rebuild.
				settings.setLastAccessedFoldPanel(name);
				rebuild();
			}
		}
		else if ("MoveTo".equals(cmd))
		{
			QueueSettings qm = getSelectedQMgr();
			if (qm != null)
			{
				// selectedGroup is the source group here, since MoveTo offered only the other
				// groups.
				database.moveQMgrToNewGroup(qm, selectedGroup, name);
				settings.setLastAccessedFoldPanel(name);
				rebuild();
			}
		}
	}

	private void confirmed(String cmd)
	{
		DebugLog.log(logTag, "confirmed", "cmd=" + cmd);
		if ("Delete".equals(cmd))
		{
			QueueSettings qm = getSelectedQMgr();
			if (qm != null)
			{
				database.deleteQMgr(qm);
				rebuild();
			}
		}
		else if ("DeleteGroup".equals(cmd))
		{
			// the group's profiles go to the default group
			database.moveQMgrsToNewGroup(selectedGroup, QMgrDatabase.DEFAULT_GROUP_NAME);
			// The profiles are moved out before the group is deleted, so none is left in a group
			// that no longer exists.
			database.deleteGroup(selectedGroup);
			settings.setLastAccessedFoldPanel(QMgrDatabase.DEFAULT_GROUP_NAME);
			rebuild();
		}
	}

	private void openProfileDialog(QueueSettings qm, boolean create)
	{
		DebugLog.log(logTag, "openProfileDialog", "profile=" + qm.name + " create=" + create);
		createProfile = create;
		// A new dialog each time; its callback, received as QMgrAccessProfileDialog, leads to
		// saveProfile.
		profileDialog = new QMgrAccessProfileDialog(prefsClass, bundle, frame, "");
		profileDialog.setCallBackListener(this);
		profileDialog.setCreateQMgrProfile(create);
		profileDialog.setQMgrProfileName(qm.name);
		profileDialog.setQMgrProfileValues(qm);
		profileDialog.setVisible(true);
	}

	private void saveProfile()
	{
		// A callback with no dialog open is ignored.
		if (profileDialog == null)
		{
			return;
		}
		QueueSettings qm = profileDialog.getQMgrProfileValues();
		DebugLog.log(logTag, "saveProfile", "profile=" + qm.name + " create=" + createProfile);
		if (createProfile)
		{
			// A new profile goes into the group selected when it is saved, or into the default
			// group when none is selected.
			database.addQMgr(qm, selectedGroup == null ? QMgrDatabase.DEFAULT_GROUP_NAME : selectedGroup);
			if (selectedGroup != null)
			{
				settings.setLastAccessedFoldPanel(selectedGroup);
			}
		}
		else
		{
			database.updateQMgr(qm);
		}
		// Storing the name as last accessed makes rebuild select the saved profile.
		settings.setLastAccessedQMgrProfile(qm.name);
		profileDialog.dispose();
		profileDialog = null;
		// profileDialog was set to null above, so a repeated callback now does nothing.
		rebuild();
	}

	private void showCmdServerStatus(QueueSettings qm)
	{
		CmdServerStatus status = new CmdServerStatus(qm, bundle, frame);
		boolean running = false;
		try
		{
			// isCmdServerRunning connects with the profile; its answer is shown only when the
			// check below finds a connection made without a reason code.
			running = status.isCmdServerRunning();
		}
		catch (IllegalArgumentException e)
		{
			// an exit or key store of the profile that cannot be loaded, as the connection test reports it
			DebugLog.log(logTag, "showCmdServerStatus", "Error: " + e.getMessage());
			new MessageDialog(frame, e.getLocalizedMessage(), bundle.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);
			return;
		}
		// a failed connection has already been reported with its reason code, a cancelled
		// password prompt made no connection
		if (status.getLastReasonCode() == 0 && status.queueManager != null)
		{
			// A running command server is shown as information and one that is not running as a
			// warning, with the profile's description in the text.
			new MessageDialog(frame,
					MessageFormat.format(bundle.getString(running ? "popup.cmdserverrunning" : "popup.cmdservernotrunning"), qm.description),
					bundle.getString("popup.information"),
					running ? JOptionPane.INFORMATION_MESSAGE : JOptionPane.WARNING_MESSAGE,
					null);
		}
	}
}
