/*
 * Edits a semicolon-separated list of values in a dialog and hands the result back. The mapping
 * string is split into a DefaultListModel shown in a JList. Buttons and a right-click popup send
 * action commands to actionPerformed, which adds, edits, deletes or reorders entries. Add, edit
 * and delete open child dialogs whose callbacks (AddEditAction, DeleteAction) change the shared
 * listModel and call updateButtons. Save joins the entries back into result, fires the callback
 * and hides the dialog; the owner stays disabled until closeDialog re-enables it.
 */
package com.calvovia.dialog;

import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.common.gui.util.ButtonSizer;
import com.calvovia.swing.ImageButton;
import com.calvovia.swing.MenuItemFactory;
import com.calvovia.ui.focus.FocusRequestListener;

import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.miginfocom.layout.AC;
import net.miginfocom.layout.CC;
import net.miginfocom.layout.LC;
import net.miginfocom.swing.MigLayout;

/**
 * This is the dialog used in various places to maintain all value lists.
 */
public class UpdateListDialog extends JDialog implements ActionListener, ListSelectionListener
{
	private final String className = "UpdateListDialog";
	/**
	 * Set through setCallBackListener and notified only by Save, not by Cancel or by closing the
	 * window.
	 */
	private ActionListener callback = null;
	/**
	 * Package-private so the helper listeners and actions can read and change the list directly.
	 */
	DefaultListModel listModel;
	JList list;
	private JButton addButton;
	JButton editButton;
	JButton deleteButton;
	private JButton moveUpButton;
	private JButton moveDownButton;
	private JButton saveButton;
	private JButton cancelButton;
	private JMenuItem editMenuItem;
	private JMenuItem deleteMenuItem;
	private JMenuItem moveUpMenuItem;
	private JMenuItem moveDownMenuItem;
	/**
	 * Stays null until Save; Cancel or closing the window leave it as it was.
	 */
	private String result = null;
	JPopupMenu popupMenu;

	/**
	 * Each field holds a child dialog while it is open; its callback reads the response from that
	 * dialog and then sets the field back to null.
	 */
	ConfirmDialog deleteDialog;
	OptionDialog editDialog;

	private ResourceBundle bundle = null;

	/**
	 * Constructor for UpdateListDialog
	 * 
	 * @param mapping the data that should appear in the dialog
	 * @param title the title of the dialog
	 * @param field_def_name the label shown above the list
	 * @param parent the Frame that owns this dialog
	 */
	public UpdateListDialog(String mapping, String title, String field_def_name, Frame parent)
	{
		super(parent, false);
		DebugLog.debug(className, "<init>", "from Frame");
		initDialog(mapping, title, field_def_name);

		// The dialog is positioned once before pack and again after it, so the final centring uses
		// the packed size.
		if (parent != null)
		{
			setLocationRelativeTo(parent);
		}
		pack();
		if (parent != null)
		{
			setLocationRelativeTo(parent);
		}
		// Disables the owner so only this dialog takes input; closeDialog re-enables it.
		this.getOwner().setEnabled(false);
	}

	/**
	 * Constructor for UpdateListDialog
	 * 
	 * @param mapping the data that should appear in the dialog
	 * @param title the title of the dialog
	 * @param field_def_name the label shown above the list
	 * @param parent the JDialog that owns this dialog
	 */
	public UpdateListDialog(String mapping, String title, String field_def_name, JDialog parent)
	{
		super(parent, false);
		DebugLog.debug(className, "<init>", "from JDialog");
		initDialog(mapping, title, field_def_name);

		if (parent != null)
		{
			setLocationRelativeTo(parent);
		}
		pack();
		if (parent != null)
		{
			setLocationRelativeTo(parent);
		}
		// Same as the Frame constructor, except that the owner is checked for null first.
		if (this.getOwner() != null)
		{
			this.getOwner().setEnabled(false);
		}
	}

	private void initDialog(String mapping, String title, String field_def_name)
	{
		DebugLog.debug(className, "initCommon", "");

		// Every label and title below is read from this bundle, so it has to be loaded before any
		// component is built.
		loadBundle(Locale.getDefault());

		LC lc = new LC();
		AC colsAC = new AC();
		AC rowsAC = new AC();
		setLayout(new MigLayout(lc, colsAC, rowsAC));

		// Each width comes from the localized label, so the shared button size fits the longest
		// translation.
		int addWidth = ButtonSizer.computeWidth(bundle.getString("button.add"), new JButton());
		int editWidth = ButtonSizer.computeWidth(bundle.getString("button.edit"), new JButton());
		int deleteWidth = ButtonSizer.computeWidth(bundle.getString("button.delete"), new JButton());
		int saveWidth = ButtonSizer.computeWidth(bundle.getString("button.save"), new JButton());
		int cancelWidth = ButtonSizer.computeWidth(bundle.getString("button.cancel"), new JButton());
		int upWidth = ButtonSizer.computeWidth(bundle.getString("button.moveup"), new JButton());
		int downWidth = ButtonSizer.computeWidth(bundle.getString("button.movedown"), new JButton());

		int max_button_size = 0;

		if (editWidth > addWidth)
		{
			max_button_size = editWidth;
		}
		else
		{
			max_button_size = addWidth;
		}
		if (deleteWidth > max_button_size)
		{
			max_button_size = deleteWidth;
		}
		if (saveWidth > max_button_size)
		{
			max_button_size = saveWidth;
		}
		if (cancelWidth > max_button_size)
		{
			max_button_size = cancelWidth;
		}
		if (upWidth > max_button_size)
		{
			max_button_size = upWidth;
		}
		if (downWidth > max_button_size)
		{
			max_button_size = downWidth;
		}
		// Pads the widest label by 55 and keeps a floor of 110. A widest label of 40 gives 95,
		// which is raised to 110; a widest label of 80 gives 135.
		max_button_size += 55;
		if (max_button_size < 110)
		{
			max_button_size = 110;
		}
		Dimension button_dim = new Dimension(max_button_size, 25);

		setTitle(title);
		// The label and the list both skip the first two cells, so they sit in the same column.
		add(new JLabel(field_def_name + ":"), "skip 2,wrap");

		listModel = new DefaultListModel();
		list = new JList(listModel);
		JScrollPane scrollPane = new JScrollPane(list, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		list.addListSelectionListener(this);
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// The list spans the rows taken by the button column and grows vertically, with a minimum
		// size of 310 by 400.
		add(scrollPane, (new CC()).spanY().growY().minWidth("310").minHeight("400").skip(2));
		// Runs after listModel is created above, so createList refills the model the JList is
		// bound to instead of making a new one.
		createList(mapping);

		addButton = new ImageButton(bundle.getString("button.add"), this, "images/16/user-new.png", button_dim, true, "AddRow");
		add(addButton, "gaptop 40, alignx center, wrap");
		editButton = new ImageButton(bundle.getString("button.edit"), this, "images/16/edit-2.png", button_dim, false, "EditRow");
		add(editButton, "skip 2, alignx center, wrap");
		deleteButton = new ImageButton(bundle.getString("button.delete"), this, "images/16/dialog-cancel-4.png", button_dim, false, "DeleteRow");
		add(deleteButton, "skip 2, alignx center, wrap");
		moveUpButton = new ImageButton(bundle.getString("button.moveup"), this, "images/16/up_arrow.gif", button_dim, false, "MoveUp");
		add(moveUpButton, "skip 2, gaptop 20, alignx center, wrap");
		moveDownButton = new ImageButton(bundle.getString("button.movedown"), this, "images/16/down_arrow.gif", button_dim, false, "MoveDown");
		add(moveDownButton, "skip 2, aligny top, alignx center, wrap");
		saveButton = new ImageButton(bundle.getString("button.save"), this, "images/16/dialog-apply.png", button_dim, true, "SaveFile");
		add(saveButton, "skip 2, gaptop 20, alignx center, wrap");
		cancelButton = new ImageButton(bundle.getString("button.cancel"), this, "images/16/dialog-disable.png", button_dim, true, "Cancel");
		add(cancelButton, "skip 2, aligny top, alignx center");

		list.addMouseListener(new ListMouseListener(this));
		addWindowListener(new UpdateListWindowListener(this));
		setSize(400, 350);
		setResizable(false);
		// Has to come before updateButtons, which enables and disables the popup menu items
		// created here.
		createPopup();
		// Selecting the first entry lets updateButtons turn on Move Down when there are two or
		// more values.
		if (listModel.getSize() > 0)
		{
			list.setSelectedIndex(0);
		}
		updateButtons();
		// Applied after every component is added, because applyComponentOrientation sets the
		// orientation of the current children recursively.
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
		{
			applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		}
		else
		{
			applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		}
		// Packing after setSize lets the MigLayout minimum sizes decide the final size.
		pack();
		if (this.getOwner() != null)
		{
			this.getOwner().setEnabled(false);
		}
	}

	private void createPopup()
	{
		DebugLog.debug(className, "addPopup", "");

		popupMenu = new JPopupMenu();
		// Each menu item reuses the matching button's action command, so menu and buttons share
		// one branch in actionPerformed.
		popupMenu.add(MenuItemFactory.createMenuItemWithIcon(bundle.getString("button.add"), "images/16/user-new.png", this, "AddRow", 0, 0, true));
		editMenuItem = MenuItemFactory.createMenuItemWithIcon(bundle.getString("button.edit"), "images/16/edit-2.png", this, "EditRow", 0, 0, true);
		popupMenu.add(editMenuItem);
		deleteMenuItem = MenuItemFactory.createMenuItemWithIcon(bundle.getString("button.delete"), "images/16/dialog-cancel-4.png", this, "DeleteRow", 0, 0, true);
		popupMenu.add(deleteMenuItem);
		popupMenu.addSeparator();
		moveUpMenuItem = MenuItemFactory.createMenuItemWithIcon(bundle.getString("button.moveup"), "images/16/up_arrow.gif", this, "MoveUp", 0, 0, true);
		popupMenu.add(moveUpMenuItem);
		moveDownMenuItem = MenuItemFactory.createMenuItemWithIcon(bundle.getString("button.movedown"), "images/16/down_arrow.gif", this, "MoveDown", 0, 0, true);
		popupMenu.add(moveDownMenuItem);
		// The popup is not a child of the dialog, so it needs its own orientation call.
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
		{
			popupMenu.applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		}
		else
		{
			popupMenu.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		}
	}

	/**
	 * Set the callback to this listener.
	 * 
	 * @param al the class to receive the callback when this frame has
	 * completed.
	 */
	public void setCallBackListener(ActionListener al)
	{
		DebugLog.debug(className, "addCallBackListener", "");

		callback = al;
	}

	@Override
	public void actionPerformed(ActionEvent evt)
	{
		// Dispatches on the command string set on the buttons and popup items; an unknown command
		// does nothing.
		String action_cmd = evt.getActionCommand();
		DebugLog.debug(className, "actionPerformed", "actionCmd=" + action_cmd);

		if (action_cmd.equals("AddRow"))
		{
			handleAddEdit(false);
		}
		else if (action_cmd.equals("EditRow"))
		{
			handleAddEdit(true);
		}
		else if (action_cmd.equals("DeleteRow"))
		{
			handleDelete();
		}
		else if (action_cmd.equals("MoveUp"))
		{
			// Swaps the selected entry with the one above by removing it and reinserting it one
			// place higher. With [a, b, c] and index 2 this gives [a, c, b], with 1 selected.
			int index = list.getSelectedIndex();
			if (index > 0)
			{
				String value = (String) list.getModel().getElementAt(index);
				listModel.remove(index);
				listModel.add(index - 1, value);
				list.setSelectedIndex(index - 1);
			}
			updateButtons();
		}
		else if (action_cmd.equals("MoveDown"))
		{
			int index = list.getSelectedIndex();
			// Only an entry above the last one can move down, and -1 (no selection) fails the
			// first test.
			if (index >= 0 && index < listModel.getSize() - 1)
			{
				String value = (String) list.getModel().getElementAt(index);
				listModel.remove(index);
				listModel.add(index + 1, value);
				list.setSelectedIndex(index + 1);
			}
			updateButtons();
		}
		else if (action_cmd.equals("SaveFile"))
		{
			handleSave();
		}
		else if (action_cmd.equals("Cancel"))
		{
			closeDialog();
		}
	}

	/**
	 * Move Up and Move Down need at least two entries and are off at the top and bottom rows
	 * respectively; Edit and Delete need at least one entry. Example: with 3 entries and index 2
	 * selected, 2 + 1 equals 3, so only Move Up is on.
	 */
	final void updateButtons()
	{
		DebugLog.debug(className, "setButtonsAndItems", "");

		if (listModel.getSize() < 2)
		{
			moveUpButton.setEnabled(false);
			moveDownButton.setEnabled(false);
			moveUpMenuItem.setEnabled(false);
			moveDownMenuItem.setEnabled(false);
		}
		else // there are 2 or more records
		{
			if (list.getSelectedIndex() == 0)
			{
				moveUpButton.setEnabled(false);
				moveDownButton.setEnabled(true);
				moveUpMenuItem.setEnabled(false);
				moveDownMenuItem.setEnabled(true);
			}
			else if ((list.getSelectedIndex() + 1) == listModel.getSize())
			{
				moveUpButton.setEnabled(true);
				moveDownButton.setEnabled(false);
				moveUpMenuItem.setEnabled(true);
				moveDownMenuItem.setEnabled(false);
			}
			else
			{
				moveUpButton.setEnabled(true);
				moveDownButton.setEnabled(true);
				moveUpMenuItem.setEnabled(true);
				moveDownMenuItem.setEnabled(true);
			}
		}
		if (listModel.getSize() == 0)
		{
			editButton.setEnabled(false);
			deleteButton.setEnabled(false);
			editMenuItem.setEnabled(false);
			deleteMenuItem.setEnabled(false);
		}
		else
		{
			editButton.setEnabled(true);
			deleteButton.setEnabled(true);
			editMenuItem.setEnabled(true);
			deleteMenuItem.setEnabled(true);
		}
	}

	private void createList(String mapping)
	{
		DebugLog.debug(className, "createList", "");

		// StringTokenizer skips empty tokens, so "a;;b" gives two entries and an empty mapping
		// gives an empty list.
		StringTokenizer st = new StringTokenizer(mapping, ";");
		ArrayList a1 = new ArrayList();
		while (st.hasMoreTokens())
		{
			String value = st.nextToken();
			a1.add(value);
		}
		// Refills the existing model so the JList bound to it shows the new entries.
		if (listModel == null)
		{
			listModel = new DefaultListModel();
		}
		else
		{
			listModel.removeAllElements();
		}
		for (int i = 0; i < a1.size(); i++)
		{
			listModel.addElement(a1.get(i));
		}
	}

	/**
	 * Builds a one-field panel and opens a non-modal OptionDialog; AddEditAction applies the
	 * change later, when the dialog reports its answer. An edit pre-fills the field with the
	 * selected entry; an add starts empty and uses a different title.
	 */
	void handleAddEdit(boolean edit_flag)
	{
		DebugLog.debug(className, "handleAddEdit", "");

		String title = bundle.getString("popup.updatethevalue");
		JPanel panel = new JPanel(new MigLayout());
		panel.add(new JLabel(bundle.getString("tbl.value") + ": "), "skip");
		JTextField valueTextField = new JTextField(23);
		valueTextField.setEditable(true);
		panel.add(valueTextField, "wrap");
		int index = list.getSelectedIndex();
		if (edit_flag == true)
		{
			// An edit with no selection opens nothing.
			if (index == -1)
			{
				return;
			}
			valueTextField.setText((String) listModel.get(index));
		}
		else
		{
			String value = "";
			title = bundle.getString("popup.specifyanewvalue");
		}
		valueTextField.addAncestorListener(new FocusRequestListener());
		// OptionDialog disables this dialog while it is open, so the captured index still points
		// at the same row when AddEditAction applies the edit.
		editDialog = new OptionDialog(this, panel, title, JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, new AddEditAction(this, edit_flag, valueTextField, index));

		editDialog.toFront();
	}

	private void handleDelete()
	{
		DebugLog.debug(className, "handleDelete", "");

		int index = list.getSelectedIndex();
		// Nothing happens without a selection. The confirmation text names the selected entry, and
		// DeleteAction removes the entry by the index captured here.
		if (index != -1)
		{
			deleteDialog = new ConfirmDialog(this, bundle.getString("button.delete") + " '" + (String) listModel.get(index) + "' ?", bundle.getString("button.delete"),
					JOptionPane.YES_NO_OPTION, new DeleteAction(this, index));
		}
	}

	/**
	 * Joins the entries with semicolons and drops the trailing one: [a, b] gives "a;b", and an
	 * empty list gives an empty string rather than null.
	 */
	private void handleSave()
	{
		DebugLog.debug(className, "handleSave", "");
		StringBuilder sb = new StringBuilder();
		int size = listModel.size();
		for (int i = 0; i < size; i++)
		{
			sb.append(listModel.get(i) + ";");
		}
		if (sb.length() > 0)
		{
			sb.deleteCharAt(sb.length() - 1);
		}
		result = sb.toString();
		// result is set before the callback runs, so the listener can read getListValues straight
		// away.
		if (callback != null)
		{
			callback.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "UpdateListDialog-Done"));
		}
		closeDialog();
	}

	@Override
	public void valueChanged(ListSelectionEvent evt)
	{
		DebugLog.debug(className, "valueChanged", "");

		// Ignores intermediate events while a selection is still changing; only the final
		// selection refreshes the buttons.
		if (evt.getValueIsAdjusting() == true)
		{
			return;
		}
		updateButtons();
	}

	/**
	 * Copies every entry, appends the value and refills the model, leaving the new value last;
	 * duplicates are kept.
	 */
	final void addItem(String value)
	{
		DebugLog.debug(className, "rebuildListBox", "");

		ArrayList data_list = new ArrayList();
		if (listModel != null)
		{
			int size = listModel.size();
			for (int i = 0; i < size; i++)
			{
				data_list.add((String) listModel.get(i));
			}
		}
		data_list.add(value);
		if (listModel == null)
		{
			listModel = new DefaultListModel();
		}
		else
		{
			listModel.removeAllElements();
		}
		for (int i = 0; i < data_list.size(); i++)
		{
			listModel.addElement(data_list.get(i));
		}
	}

	/**
	 * Method to get the saved list values
	 * 
	 * @return String the values separated by semicolons, or null if not saved
	 */
	public String getListValues()
	{
		DebugLog.debug(className, "getListValues", "");

		return result;
	}

	/**
	 * Used by Cancel, Save and the window close button. It re-enables the owner and then hides the
	 * dialog without disposing it.
	 */
	final void closeDialog()
	{
		DebugLog.debug(className, "dialogCleanUp", "");

		// cleanup
		if (this.getOwner() != null)
		{
			this.getOwner().setEnabled(true);
		}
		setVisible(false);
	}

	private void loadBundle(Locale locale)
	{
		// ResourceBundle.getBundle throws MissingResourceException when no bundle of this name can
		// be found.
		bundle = ResourceBundle.getBundle("com.calvovia.utils.lang/Lang", locale);
	}
}
