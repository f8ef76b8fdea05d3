/*
 * Turns the rows of a finished queue query into the visible queue list: it builds a
 * QueueListTableModel and row sorter, creates the JTable with its key, mouse and header helpers,
 * wraps it in a scroll pane and shows it in a docking panel. Every result lands in fields of the
 * owning QueueListDialog, and the listeners created here and RefreshQueueListAction later read
 * those fields back.
 */
package com.calvovia.clearqueue.dialog;

import bibliothek.gui.dock.common.DefaultMultipleCDockable;
import bibliothek.gui.dock.common.action.CAction;

import com.calvovia.AppResources;
import com.calvovia.mq.model.QueueListTableModel;
import com.calvovia.app.core.renderer.AlignedCellRenderer;
import com.calvovia.app.core.renderer.HeaderCellRenderer;
import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.dialog.MessageDialog;

import java.awt.ComponentOrientation;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableRowSorter;

class CreateQueueListTableAction extends AbstractAction
{
	final QueueListDialog queueDialog;

	CreateQueueListTableAction(QueueListDialog queueDialog)
	{
		this.queueDialog = queueDialog;
	}

	public void actionPerformed(ActionEvent event)
	{
		DebugLog.log("ListOfQueuesDialog", "CreateQueueListTable:actionPerformed", "");

		this.queueDialog.addPopupMenu();
		
		// With no open listener, the file menu's open item is removed and the field set to null,
		// so a later run finds it null and skips this.
		if (this.queueDialog.openListener == null && this.queueDialog.openItem != null)
		{
			this.queueDialog.fileMenu.remove(this.queueDialog.openItem);
			this.queueDialog.openItem = null;
		}
	
		try
		{
			// Model and sorter setup sit in the try block so that a failing query result ends the
			// action with an error dialog before any table is built.
			this.queueDialog.tableModel = new QueueListTableModel(this.queueDialog.queueListThread.getTableData(), this.queueDialog.messages);
			this.queueDialog.rowSorter = new TableRowSorter<QueueListTableModel>(this.queueDialog.tableModel);
			List<RowSorter.SortKey> sortKeys = new ArrayList<RowSorter.SortKey>();
			sortKeys.add(new RowSorter.SortKey(0, SortOrder.ASCENDING));
			this.queueDialog.rowSorter.setSortKeys(sortKeys);
			this.queueDialog.rowSorter.setSortsOnUpdates(true);		
			// Header clicks keep at most three sort keys, with the newest first.
			this.queueDialog.rowSorter.setMaxSortKeys(3);
			// The listener is added after the initial keys are set, so that first sort does not
			// touch the sort menu items.
			this.queueDialog.rowSorter.addRowSorterListener(new TableSortOrderListener(this));
		}
		catch(Exception e)
		{
			DebugLog.log("ListOfQueuesDialog", "CreateQueueListTable:actionPerformed", "Exception: " + e.getMessage());
			e.printStackTrace();
			new MessageDialog(this.queueDialog, e.getLocalizedMessage(), this.queueDialog.messages.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);
			// Returning here leaves queueTable and queueDockable unset, while the popup menu added
			// above stays in place.
			return;
		}

		this.queueDialog.queueTable = new JTable(this.queueDialog.tableModel);
		Font headerFont = this.queueDialog.queueTable.getTableHeader().getFont();
		
		this.queueDialog.queueTable.setRowSorter(this.queueDialog.rowSorter);
		
		this.queueDialog.queueTable.addMouseListener(new QueueTableMouseListener(this));

		QueueTableKeyListener keyListener = new QueueTableKeyListener(this);
		this.queueDialog.queueTable.addKeyListener(keyListener);
		this.queueDialog.queueTable.getTableHeader().setReorderingAllowed(false);
		this.queueDialog.queueTable.getTableHeader().setDefaultRenderer(new HeaderCellRenderer());
		// The cast requires HeaderCellRenderer to be a DefaultTableCellRenderer; the centering
		// then applies to every header cell.
		DefaultTableCellRenderer headerRenderer = (DefaultTableCellRenderer)this.queueDialog.queueTable.getTableHeader().getDefaultRenderer();
		headerRenderer.setHorizontalAlignment(SwingConstants.CENTER);
		this.queueDialog.queueTable.setDefaultRenderer(Integer.class, new AlignedCellRenderer());
		this.queueDialog.queueTable.setDefaultRenderer(Object.class, new AlignedCellRenderer());
		this.queueDialog.queueTable.setDefaultRenderer(String.class, new AlignedCellRenderer());

		// 20 and 30 are the ScrollPaneConstants as-needed policies for the vertical and horizontal
		// scroll bars.
		JScrollPane scrollPane = new JScrollPane(this.queueDialog.queueTable, 20, 30);
		// The static spacing sets the header height that HeaderViewport reports; with a 12 point
		// header font it becomes 24, and it has to be set before the scroll pane is laid out.
		QueueListDialog.spacing = headerFont.getSize() + 12;
		// The table puts its header into this viewport when it is added to a displayed scroll
		// pane, so the header row takes that fixed height.
		scrollPane.setColumnHeader(new HeaderViewport(this));

		this.queueDialog.queueTable.requestFocus();

		// Selecting view row 0 highlights the first row after sorting; an empty result leaves no
		// selection.
		if (this.queueDialog.queueTable.getRowCount() > 0)
		{
			this.queueDialog.queueTable.changeSelection(0, 0, false, false);
		}
		
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
		{
			scrollPane.applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		}
		else
		{
			scrollPane.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		}
		
		this.queueDialog.sizeColumns();
		
		// The docking panel has no factory and no extra actions, and the flags below keep the user
		// from closing, externalizing, minimizing or maximizing it.
		this.queueDialog.queueDockable = new DefaultMultipleCDockable(null, new CAction[0]);
		this.queueDialog.queueDockable.setTitleIcon(new ImageIcon(AppResources.class.getResource("images/16/listq.png")));
		this.queueDialog.queueDockable.setTitleText(this.queueDialog.messages.getString("dialog.queues"));
		this.queueDialog.queueDockable.setCloseable(false);
		this.queueDialog.queueDockable.setExternalizable(false);
		this.queueDialog.queueDockable.setRemoveOnClose(true);
		this.queueDialog.queueDockable.setMinimizable(false);
		this.queueDialog.queueDockable.setMaximizable(false);
		this.queueDialog.queueDockable.add(scrollPane);

		QueueListDialog.workingArea.show(this.queueDialog.queueDockable);
		this.queueDialog.queueDockable.toFront();
	}
}
