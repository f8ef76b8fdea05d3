package com.calvovia.mqvb;

import bibliothek.gui.dock.common.DefaultMultipleCDockable;

import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.common.gui.render.FixedWidthCellRenderer;
import com.calvovia.common.gui.util.ButtonSizer;
import com.calvovia.dialog.FindDialog;
import com.calvovia.jms.QueueSettings;
import com.calvovia.attributes.OpenTopicAttributes;
import com.calvovia.backupdb.QMgrDatabase;
import com.calvovia.mq.MessageDescriptorIds;
import com.calvovia.mq.MessageDescriptorOnly;
import com.calvovia.mq.model.AbstractMessageTableModel;
import com.calvovia.mq.model.MDTableModel;
import com.calvovia.mq.model.NamedPropertyModel;
import com.calvovia.preferences.LastAccessPreferences;
import com.calvovia.preferences.MQCommonPreferences;
import com.calvovia.preferences.UserCommonPreferences;
import com.calvovia.preferences2.GuiPreferences;
import com.ibm.mq.MQMessage;

import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * The common part of the panels that show messages in a table, one per dock: TopicPanel and
 * QueuePanel. The main window works on the current panel through this type.
 * <p>
 * The names of several abstract methods do not say what the panels do in them:
 * clearFindState edits the selected message, previousSearchMatch opens it in the XML editor,
 * nextSearchMatch in the hex editor, stopSearch opens its MQMD, startSearch the report dialog,
 * selectFirstRow the export dialog, reload the backup dialog, hasMessages/setActive get and set
 * the auto-scroll flag, refresh loads the selected row into the MD and property docks, updateDisplay
 * fills the status dock and canClose returns the read-only flag.
 */
public abstract class AbstractMessageTablePanel extends JPanel
{
	private final String logTag = "MyJPanelAbstract";

	// Attributes of what is shown and where
	OpenTopicAttributes outboundTopicAttributes;
	QueueSettings queueManagerAttributes;
	QMgrDatabase optionsHelper;
	JFrame frame;

	// Models of the docks on the main frame (MD and named properties)
	MDTableModel searchResultModel;
	NamedPropertyModel findResultModel;

	ResourceBundle messages;

	// 'Q' for a queue, 'T' for a topic
	char panelUsageType = ' ';

	// Helpers
	GuiPreferences dialogHelper;
	UserCommonPreferences columnSizer;
	MQCommonPreferences columnChooser;

	// MQMD columns shown before the data columns
	int[] visibleColumns = {};
	boolean mqmdShowing = false;

	String longTitle = "";

	// The table
	AbstractMessageTableModel messageModel;
	JTable table;
	int[] rowMarkers = {};
	FixedWidthCellRenderer rowMarkerHandler;
	JScrollPane scrollPane;
	JList rowHeaderList;
	boolean doCreateDefaultColumns = true;
	boolean sizeColumnsPending = false;

	// The row(s) an edit, view or search works on
	MessageDescriptorIds[] searchFilters;
	MessageDescriptorOnly searchFilter;
	ArrayList copiedMessages;
	String pendingText;

	// Find: the dialog, its text and the place the next search resumes (row, column)
	FindDialog findDialog;
	String findText = "";
	int findDialogWidth = 0;
	int findDialogHeight = 0;

	public AbstractMessageTablePanel(LayoutManager layout)
	{
		super(layout);
	}

	/**
	 * Recreates the columns from the model when doCreateDefaultColumns is set, sizes them when
	 * sizeColumnsPending is set, and brings the row header up to date.
	 */
	public void updateTableView()
	{
		DebugLog.log(logTag, "updateTableView", "doCreateDefaultColumns=" + doCreateDefaultColumns + " : sizeColumnsPending=" + sizeColumnsPending);

		if (table == null)
		{
			return;
		}
		if (doCreateDefaultColumns)
		{
			table.createDefaultColumnsFromModel();
		}
		if (sizeColumnsPending)
		{
			TableColumnModel tcm = table.getColumnModel();
			for (int col = 0; col < tcm.getColumnCount(); col++)
			{
				sizeColumn(tcm.getColumn(col), col);
			}
			sizeColumnsPending = false;
		}
		if (rowHeaderList != null)
		{
			rowHeaderList.setFixedCellHeight(table.getRowHeight());
			rowHeaderList.setModel(rowHeaderList.getModel());
			rowHeaderList.revalidate();
			rowHeaderList.repaint();
		}
		table.revalidate();
		table.repaint();
	}

	/**
	 * A column is as wide as its header or its widest cell among the first rows, whichever is wider.
	 */
	private void sizeColumn(TableColumn column, int col)
	{
		int width = ButtonSizer.getTextWidth(table.getModel().getColumnName(column.getModelIndex()), table.getTableHeader());
		int rows = Math.min(table.getRowCount(), 50);
		for (int row = 0; row < rows; row++)
		{
			Object value = table.getValueAt(row, col);
			if (value != null)
			{
				int w = ButtonSizer.getTextWidth(value.toString(), table);
				if (w > width)
				{
					width = w;
				}
			}
		}
		column.setPreferredWidth(width + 16);
	}

	/**
	 * Adds count markers of the given value, one per new row. When new messages go on top the
	 * markers go first, so each marker stays on its row.
	 */
	public void growRowMarkers(int count, int value)
	{
		int[] grown = new int[rowMarkers.length + count];
		if ((columnChooser != null) && columnChooser.isNewTopicMessageAtTop() && (panelUsageType == 'T'))
		{
			for (int i = 0; i < count; i++)
			{
				grown[i] = value;
			}
			System.arraycopy(rowMarkers, 0, grown, count, rowMarkers.length);
		}
		else
		{
			System.arraycopy(rowMarkers, 0, grown, 0, rowMarkers.length);
			for (int i = rowMarkers.length; i < grown.length; i++)
			{
				grown[i] = value;
			}
		}
		rowMarkers = grown;
		if (rowMarkerHandler != null)
		{
			rowMarkerHandler.setRowMarkers(rowMarkers);
		}
	}

	/**
	 * Sets every row marker to the given value.
	 */
	public void updateRowMarkers(int value)
	{
		for (int i = 0; i < rowMarkers.length; i++)
		{
			rowMarkers[i] = value;
		}
		if (rowMarkerHandler != null)
		{
			rowMarkerHandler.setRowMarkers(rowMarkers);
		}
	}

	/**
	 * Scrolls so the cell at row and col ends up near the middle of the viewport.
	 */
	public void scrollToCenter(int row, int col)
	{
		DebugLog.log(logTag, "scrollToCenter", "");

		JViewport viewport = scrollPane.getViewport();
		Rectangle rect = table.getCellRect(row, col, true);
		Rectangle viewRect = viewport.getViewRect();
		rect.setLocation(rect.x - viewRect.x, rect.y - viewRect.y);

		int centerX = (viewRect.width - rect.width) / 2;
		int centerY = (viewRect.height - rect.height) / 2;
		if (rect.x < centerX)
		{
			centerX = -centerX;
		}
		if (rect.y < centerY)
		{
			centerY = -centerY;
		}
		rect.translate(centerX, centerY);
		viewport.scrollRectToVisible(rect);
	}

	/**
	 * "Find": asks for the text to find in the table; FindNextAction looks for it from the top.
	 */
	public void find()
	{
		DebugLog.log(logTag, "handleFind", "");

		findDialogWidth = 0;
		findDialogHeight = 0;
		findDialog = new FindDialog(frame, null);
		findDialog.setSearchString(findText);
		findDialog.setCallBackListener(new FindNextAction(this));
		findDialog.setCancelCallBackListener(new CancelFindAction(this));
		findDialog.showDialog();
	}

	/**
	 * "FindNext": looks for the last text again from where the last match was; without one it
	 * starts a find.
	 */
	public void findNext()
	{
		DebugLog.log(logTag, "handleFindNext", "");

		if (findDialog == null)
		{
			find();
		}
		else
		{
			new FindNextAction(this).actionPerformed(null);
		}
	}

	/**
	 * "SelectAll"
	 */
	public void selectAll()
	{
		table.selectAll();
		refresh();
	}

	/**
	 * "UnselectAll"
	 */
	public void unselectAll()
	{
		table.clearSelection();
		refresh();
	}

	/**
	 * "CopyCell": puts the text of the selected cell on the clipboard.
	 */
	public void copyCell()
	{
		int row = table.getSelectedRow();
		int col = table.getSelectedColumn();
		if ((row >= 0) && (col >= 0))
		{
			Object value = table.getValueAt(row, col);
			StringSelection data = new StringSelection((value == null) ? "" : value.toString());
			Toolkit.getDefaultToolkit().getSystemClipboard().setContents(data, data);
		}
	}

	/**
	 * "AddFavorite": adds what is shown to the favourites, under its queue manager's id.
	 */
	public void addToFavorites()
	{
		DebugLog.log(logTag, "addToFavorites", "");
		outboundTopicAttributes.setOpenOptions(optionsHelper.getQMgrId(queueManagerAttributes.name));
		optionsHelper.addFavorite(outboundTopicAttributes);
	}

	/**
	 * Puts what is shown first in the list of last topics opened on its queue manager (at most
	 * 10, no duplicates).
	 */
	public void recordLastAccess()
	{
		LastAccessPreferences lap = new LastAccessPreferences(queueManagerAttributes.name, MQVB.class);
		OpenTopicAttributes[] old = lap.getLastAccessedTopics();
		ArrayList list = new ArrayList();
		list.add(outboundTopicAttributes);
		for (int i = 0; (old != null) && (i < old.length) && (list.size() < 10); i++)
		{
			if ((old[i] != null) && (old[i].getTopicName() != null) && !"".equals(old[i].getTopicName())
					&& !old[i].getTopicName().equals(outboundTopicAttributes.getTopicName()))
			{
				list.add(old[i]);
			}
		}
		lap.setLastAccessedTopics((OpenTopicAttributes[]) list.toArray(new OpenTopicAttributes[list.size()]));
	}

	/**
	 * Loads the selected row into the MD and named-property docks, then updates the status dock.
	 */
	public abstract void refresh();

	/**
	 * Fills the status dock.
	 */
	public abstract void updateDisplay();

	/**
	 * Returns the read-only flag of what is shown.
	 */
	public abstract boolean canClose();

	public abstract void attachDockable(DefaultMultipleCDockable dockable);

	/**
	 * Stops the panel's threads; called when its dock closes.
	 */
	public abstract void close();

	/**
	 * Adds one message to the table.
	 */
	public abstract void showMessage(MQMessage message);

	/**
	 * Opens the backup dialog ("Backup").
	 */
	public abstract void reload();

	public abstract void initialize();

	public abstract void clearTable();

	public abstract void enableControls();

	public abstract void disableControls();

	/**
	 * Opens the message edit dialog on the selected row ("EditMsg").
	 */
	public abstract void clearFindState();

	/**
	 * Opens the selected row in the XML editor ("EditXmlMsg").
	 */
	public abstract void previousSearchMatch();

	/**
	 * Opens the selected row in the hex editor ("EditHexMsg").
	 */
	public abstract void nextSearchMatch();

	/**
	 * Sets the column flags after the MQMD columns shown changed.
	 */
	public abstract void showColumnsDialog();

	public abstract void hideColumnsDialog();

	public abstract void loadSettings();

	public abstract void applySettings();

	public abstract void resetSettings();

	public abstract void stopFind();

	public abstract void startFind();

	/**
	 * Opens the report dialog ("Report").
	 */
	public abstract void startSearch();

	/**
	 * Sets the column flags before the table is redrawn.
	 */
	public abstract void refreshView();

	public abstract void saveState();

	/**
	 * Opens the export dialog ("ExportMsg").
	 */
	public abstract void selectFirstRow();

	/**
	 * Opens the MQMD of the selected row ("EditMQMD").
	 */
	public abstract void stopSearch();

	/**
	 * Returns the auto-scroll flag ("FollowTable").
	 */
	public abstract boolean hasMessages();

	/**
	 * Sets the auto-scroll flag ("FollowTable").
	 */
	public abstract void setActive(boolean activate);
}
