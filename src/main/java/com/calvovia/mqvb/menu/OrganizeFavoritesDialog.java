/*
 * Shows a modal list of the stored favourites, each wrapped in an Entry built from one row of
 * QMgrDatabase.getFavorites, and lets the user reorder or drop them with buttons whose commands
 * all come back to actionPerformed. Nothing reaches the database until Save. Save copies the rows
 * out of the list model in their current order, passes them to saveAllFavorites, closes the dialog
 * and then sends the listener a "RefreshFavorites" event. Cancel closes without writing, so the
 * stored list stays as it was.
 */
package com.calvovia.mqvb.menu;

import com.calvovia.attributes.OpenQueueAttributes;
import com.calvovia.attributes.OpenTopicAttributes;
import com.calvovia.backupdb.QMgrDatabase;
import com.calvovia.common.ui.util.DebugLog;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Organizes the favourites: lists them, removes and reorders them. Save writes the list back with
 * QMgrDatabase.saveAllFavorites and tells the listener ("RefreshFavorites"), which rebuilds the
 * Favorites menu.
 */
public class OrganizeFavoritesDialog extends JDialog implements ActionListener
{
	private final String logTag = "OrganizeFavoritesDialog";

	private QMgrDatabase database;
	private ActionListener listener;
	/**
	 * Holds only Entry objects; save casts every element back to Entry.
	 */
	private DefaultListModel listModel = new DefaultListModel();
	public JList list;

	/**
	 * One list entry: the favourite's row as getFavorites returns it.
	 */
	static class Entry
	{
		/**
		 * The row as the database gave it: index 1 holds the open queue or topic attributes and
		 * index 2 is shown in brackets after the name; save hands this same array back to the
		 * database.
		 */
		final Object[] row;

		Entry(Object[] row)
		{
			this.row = row;
		}

		@Override
		public String toString()
		{
			// Any value at index 1 that is not OpenQueueAttributes is read as OpenTopicAttributes;
			// for a queue Q1 whose row[2] is "QM1" the list shows "Q1 (QM1)".
			String name = (row[1] instanceof OpenQueueAttributes) ? ((OpenQueueAttributes) row[1]).getQueueName()
					: ((OpenTopicAttributes) row[1]).getTopicName();
			return name + " (" + row[2] + ")";
		}
	}

	public OrganizeFavoritesDialog(JFrame owner, QMgrDatabase database, ResourceBundle bundle, ActionListener listener)
	{
		// The third argument true makes the dialog modal.
		super(owner, bundle.getString("menu.organizefavorites"), true);
		DebugLog.log(logTag, "<init>", "");

		this.database = database;
		this.listener = listener;

		Object[][] favorites = database.getFavorites();
		for (int i = 0; i < favorites.length; i++)
		{
			listModel.addElement(new Entry(favorites[i]));
		}

		list = new JList(listModel);
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Preselecting the first entry lets the buttons act at once; with no favourites the
		// selected index stays -1 and Move Up, Move Down and Remove do nothing.
		if (listModel.size() > 0)
		{
			list.setSelectedIndex(0);
		}

		JPanel buttons = new JPanel(new GridLayout(0, 1, 5, 5));
		buttons.add(button(bundle.getString("button.moveup"), "MoveUp"));
		buttons.add(button(bundle.getString("button.movedown"), "MoveDown"));
		buttons.add(button(bundle.getString("button.remove"), "Remove"));
		buttons.add(button(bundle.getString("button.save"), "Save"));
		buttons.add(button(bundle.getString("button.cancel"), "Cancel"));
		JPanel east = new JPanel(new BorderLayout());
		east.add(buttons, BorderLayout.NORTH);

		JPanel content = new JPanel(new BorderLayout(10, 10));
		content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		content.add(new JScrollPane(list), BorderLayout.CENTER);
		content.add(east, BorderLayout.EAST);
		setContentPane(content);
		setSize(500, 300);
		setLocationRelativeTo(owner);
	}

	/**
	 * Every button reports to this dialog's actionPerformed, which tells them apart only by the
	 * command string.
	 */
	private JButton button(String text, String command)
	{
		JButton b = new JButton(text);
		b.setActionCommand(command);
		b.addActionListener(this);
		return b;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		String cmd = e.getActionCommand();
		DebugLog.log(logTag, "actionPerformed", cmd);

		// This is -1 when nothing is selected. Each branch checks its own bound, so an
		// out-of-range command, such as MoveUp at index 0, falls through every branch and does
		// nothing.
		int i = list.getSelectedIndex();
		if ("MoveUp".equals(cmd) && (i > 0))
		{
			// Removing and reinserting one place earlier swaps the entry with its neighbour; with
			// i = 2 the entry moves to index 1 and stays selected there.
			Object o = listModel.remove(i);
			listModel.add(i - 1, o);
			list.setSelectedIndex(i - 1);
		}
		else if ("MoveDown".equals(cmd) && (i >= 0) && (i < listModel.size() - 1))
		{
			// The upper bound keeps the last entry from moving past the end; with 4 entries, i may
			// be at most 2.
			Object o = listModel.remove(i);
			listModel.add(i + 1, o);
			list.setSelectedIndex(i + 1);
		}
		else if ("Remove".equals(cmd) && (i >= 0))
		{
			listModel.remove(i);
			if (listModel.size() > 0)
			{
				// Keeps the selection at the same position, or moves it to the new last entry;
				// removing index 3 of 4 selects index 2.
				list.setSelectedIndex(Math.min(i, listModel.size() - 1));
			}
		}
		else if ("Save".equals(cmd))
		{
			// The database is written before the listener hears of it, so a menu rebuilt on
			// RefreshFavorites reads the saved order.
			save();
			setVisible(false);
			dispose();
			if (listener != null)
			{
				listener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "RefreshFavorites"));
			}
		}
		else if ("Cancel".equals(cmd))
		{
			setVisible(false);
			dispose();
		}
	}

	/**
	 * Writes the favourites back in the order shown.
	 */
	void save()
	{
		Object[][] rows = new Object[listModel.size()][];
		for (int i = 0; i < rows.length; i++)
		{
			// Each entry's original row array is reused, so only the order and the set of rows
			// change.
			rows[i] = ((Entry) listModel.get(i)).row;
		}
		database.saveAllFavorites(rows);
	}
}
