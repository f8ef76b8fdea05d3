package com.calvovia.mqvb;

import bibliothek.gui.dock.common.DefaultMultipleCDockable;

import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.common.gui.render.FixedWidthCellRenderer;
import com.calvovia.app.core.renderer.RowHeaderRenderer;
import com.calvovia.swing.MenuItemFactory;
import com.calvovia.preferences2.GuiPreferences;
import com.calvovia.jms.QueueSettings;
import com.calvovia.attributes.OpenQueueAttributes;
import com.calvovia.backupdb.QMgrDatabase;
import com.calvovia.dialog.ColumnHeaderSelectorDialog;
import com.calvovia.dialog.MessageDialog;
import com.calvovia.dialogs.ExportMessageDialog;
import com.calvovia.dialogs.ReportMessagesDialog;
import com.calvovia.diff.StringUtils;
import com.calvovia.event.parsing.EventMessageParser;
import com.calvovia.messagedialog.toolbar.HexEditDialog;
import com.calvovia.messagedialog.toolbar.MessageEditDialog;
import com.calvovia.messagedialog.toolbar.XMLEditorDialog;
import com.calvovia.mq.EventMessage;
import com.calvovia.mq.MessageDescriptorColumns;
import com.calvovia.mq.MessageDescriptorIds;
import com.calvovia.mq.ParsedPcfMessage;
import com.calvovia.mq.model.MDTableModel;
import com.calvovia.mq.model.MessageTableModel;
import com.calvovia.mq.model.NamedPropertyModel;
import com.calvovia.mq.model.PCFMessageModel;
import com.calvovia.mqvb.status.QueueStatusModel;
import com.calvovia.preferences.LastAccessPreferences;
import com.calvovia.preferences.MQCommonPreferences;
import com.calvovia.preferences.UserCommonPreferences;
import com.calvovia.searchmqmd.EditMDDialog;
import com.calvovia.searchmqmd.SearchMQMDDialog;
import com.calvovia.searchmqmd.SearchMQMDObject;
import com.ibm.mq.MQMessage;
import com.ibm.mq.constants.CMQC;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.AbstractListModel;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * A panel to show the messages of a queue: they are browsed into the table (the range and the
 * maximum count of the open attributes), the MQMD and named-property docks follow the selected
 * row, and the status dock shows the queue's attributes, read again at the preference's rate.
 * Queues of PCF or event messages are shown parsed.
 */
public class QueuePanel extends AbstractMessageTablePanel implements ActionListener
{
	private final String logTag = "MyJPForQ";

	// What is open
	OpenQueueAttributes queueAttributes;

	// Status: the inquirer reads the queue's attributes, InquireAttributesHandler stores them
	QueueStatusInquirer inquirer;
	Object[][] inquiredAttributes;
	// true: the status is read again and again; false: once
	boolean autoRefresh = true;
	private QueueStatusModel statusModel;

	// Browse
	private QueueBrowseThread browser;
	private boolean eventMessages = false;

	// Dialogs
	ExportMessageDialog exportDialog;
	ReportMessagesDialog reportDialog;
	MessageEditDialog editDialog;
	XMLEditorDialog xmlDialog;
	HexEditDialog hexDialog;
	EditMDDialog mdDialog;
	SearchMQMDDialog searchDialog;
	ColumnHeaderSelectorDialog columnDialog;

	// Search by MQMD: what, and the row the next search starts at
	SearchMQMDObject searchObject;
	int searchRow = 0;

	private DefaultMultipleCDockable dockable = null;

	// Auto-scroll to the last row after a browse
	private boolean followTable = false;

	JPopupMenu popupMenu = new JPopupMenu();

	/**
	 * Receives every popup menu command
	 */
	private ActionListener actionListener;

	/**
	 * Create a new queue panel. Nothing is browsed until attachDockable.
	 *
	 * @param aoqa The attributes of the queue
	 * @param aqma The attributes of the queue manager the queue is on
	 * @param aoptionsDatabase The options DB
	 * @param afrm Parent frame, the main frame (an ActionListener: it gets "ActionQueueStatus")
	 * @param adatamodel The MD dock model
	 * @param astatusModel The status dock model
	 * @param afindDatamodel The named-property dock model
	 * @param aMessages The bundle
	 * @param actionListener The main action listener
	 */
	public QueuePanel(OpenQueueAttributes aoqa, QueueSettings aqma,
			QMgrDatabase aoptionsDatabase, JFrame afrm, MDTableModel adatamodel,
			QueueStatusModel astatusModel, NamedPropertyModel afindDatamodel, ResourceBundle aMessages, ActionListener actionListener)
	{
		super(new BorderLayout());

		queueAttributes = aoqa;
		queueManagerAttributes = aqma;
		optionsHelper = aoptionsDatabase;
		frame = afrm;
		searchResultModel = adatamodel;
		statusModel = astatusModel;
		findResultModel = afindDatamodel;
		messages = aMessages;
		this.actionListener = actionListener;

		DebugLog.log(logTag, "<init>", "queue=" + aoqa.getQueueName());

		panelUsageType = 'Q';

		dialogHelper = new GuiPreferences(MQVB.class);
		columnSizer = new UserCommonPreferences(MQVB.class);
		columnChooser = new MQCommonPreferences(MQVB.class);

		buildPopupMenu();

		followTable = columnChooser.isAutoScrollTable();
		visibleColumns = columnChooser.getColumnMQMD();

		setTitles(aoqa.getQueueName());

		messageModel = new MessageTableModel(new ArrayList(), aqma.host, mqmdShowing, visibleColumns,
				columnSizer.getColumnSize(), aoqa.getEnabled(), messages);
		table = new JTable(messageModel);
		table.setAutoCreateColumnsFromModel(true);
		Font fixedFont = new Font(System.getProperty("Calvovia.Font.Fixed.Width.Name", Font.MONOSPACED), Font.PLAIN,
				Integer.valueOf(System.getProperty("Calvovia.Font.Fixed.Width.Size", "12")).intValue());
		table.setFont(fixedFont);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.getTableHeader().setReorderingAllowed(false);
		table.setColumnSelectionAllowed(true);

		rowMarkers = new int[0];
		rowMarkerHandler = new FixedWidthCellRenderer(fixedFont.getName(), Integer.valueOf(fixedFont.getSize()));
		rowMarkerHandler.setRowMarkers(rowMarkers);
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
		{
			rowMarkerHandler.setHorizontalAlignment(JLabel.LEFT);
		}
		else
		{
			rowMarkerHandler.setHorizontalAlignment(JLabel.RIGHT);
		}
		table.setDefaultRenderer(String.class, rowMarkerHandler);
		table.setDefaultRenderer(Object.class, rowMarkerHandler);
		((DefaultTableCellRenderer) table.getTableHeader().getDefaultRenderer()).setHorizontalAlignment(JLabel.CENTER);

		scrollPane = new JScrollPane(table);
		add(scrollPane, BorderLayout.CENTER);

		// Row numbers count the messages from the first of the range
		rowHeaderList = new JList(new AbstractListModel()
		{
			public int getSize()
			{
				return messageModel.getRowCount();
			}

			public Object getElementAt(int i)
			{
				int first = (queueAttributes.getStartMsgNumber() < 1) ? 1 : queueAttributes.getStartMsgNumber();
				return Integer.toString(i + first);
			}
		});
		rowHeaderList.setBackground(Color.lightGray);
		rowHeaderList.setFixedCellWidth(50);
		rowHeaderList.setFixedCellHeight(table.getRowHeight());
		rowHeaderList.setCellRenderer(new RowHeaderRenderer(table, 'A'));
		rowHeaderList.setFont(fixedFont);
		rowHeaderList.addMouseListener(new MouseAdapter()
		{
			public void mouseReleased(MouseEvent e)
			{
				int row = rowHeaderList.getSelectedIndex();
				if (row >= 0)
				{
					table.setRowSelectionInterval(row, row);
					table.setColumnSelectionInterval(0, Math.max(0, table.getColumnCount() - 1));
					refresh();
				}
				if (e.isPopupTrigger() || (e.getButton() == MouseEvent.BUTTON3))
				{
					popupMenu.show(e.getComponent(), e.getX(), e.getY());
				}
			}
		});
		scrollPane.setRowHeaderView(rowHeaderList);

		table.addMouseListener(new MouseAdapter()
		{
			public void mouseReleased(MouseEvent e)
			{
				refresh();
				if (e.isPopupTrigger() || (e.getButton() == MouseEvent.BUTTON3))
				{
					popupMenu.show(e.getComponent(), e.getX(), e.getY());
				}
			}

			public void mouseClicked(MouseEvent e)
			{
				if ((e.getClickCount() == 2) && (e.getButton() == MouseEvent.BUTTON1))
				{
					clearFindState();
				}
			}
		});
		table.getSelectionModel().addListSelectionListener(new javax.swing.event.ListSelectionListener()
		{
			public void valueChanged(javax.swing.event.ListSelectionEvent e)
			{
				if (!e.getValueIsAdjusting())
				{
					refresh();
				}
			}
		});

		doCreateDefaultColumns = true;
		sizeColumnsPending = false;
		updateTableView();

		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
		{
			table.applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
			scrollPane.applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		}
		else
		{
			table.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
			scrollPane.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		}
	}

	private void buildPopupMenu()
	{
		popupMenu.removeAll();

		popupMenu.add(MenuItemFactory.createMenuItemWithIcon(messages.getString("menu.copymsg"), "images/16/copy.png", actionListener, "CopyMsg", KeyEvent.VK_UNDEFINED, 0, true));
		popupMenu.addSeparator();
		popupMenu.add(MenuItemFactory.createMenuItemWithIcon(messages.getString("menu.editmsg") + "...", "images/16/edit.png", actionListener, "EditMsg", KeyEvent.VK_UNDEFINED, 0, true));
		popupMenu.add(MenuItemFactory.createMenuItemWithIcon(messages.getString("menu.editmsgxml") + "...", "images/16/xmleditor.gif", actionListener, "EditXmlMsg", KeyEvent.VK_UNDEFINED, 0, true));
		popupMenu.add(MenuItemFactory.createMenuItemWithIcon(messages.getString("menu.editmsghex") + "...", null, actionListener, "EditHexMsg", KeyEvent.VK_UNDEFINED, 0, true));
		popupMenu.addSeparator();
		popupMenu.add(MenuItemFactory.createMenuItemWithIcon(messages.getString("menu.find") + "...", "images/16/find.gif", actionListener, "Find", KeyEvent.VK_UNDEFINED, 0, true));
		popupMenu.add(MenuItemFactory.createMenuItemWithIcon(messages.getString("menu.findnext") + "...", null, actionListener, "FindNext", KeyEvent.VK_UNDEFINED, 0, true));
		popupMenu.addSeparator();
		popupMenu.add(MenuItemFactory.createMenuItemWithIcon(messages.getString("menu.selectall"), null, actionListener, "SelectAll", KeyEvent.VK_UNDEFINED, 0, true));
		popupMenu.add(MenuItemFactory.createMenuItemWithIcon(messages.getString("menu.unselectall"), null, actionListener, "UnselectAll", KeyEvent.VK_UNDEFINED, 0, true));
		popupMenu.addSeparator();
		popupMenu.add(MenuItemFactory.createMenuItemWithIcon(messages.getString("button.refresh"), "images/16/refreshq.png", actionListener, "RefreshQ", KeyEvent.VK_UNDEFINED, 0, true));
		popupMenu.add(MenuItemFactory.createMenuItemWithIcon(messages.getString("menu.close"), "images/16/exit.gif", actionListener, "CloseQ", KeyEvent.VK_UNDEFINED, 0, true));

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
	 * The open attributes of the queue shown.
	 */
	public OpenQueueAttributes getQueueAttributes()
	{
		return queueAttributes;
	}

	/**
	 * The profile of the queue manager the queue is on.
	 */
	public QueueSettings getQueueSettings()
	{
		return queueManagerAttributes;
	}

	/**
	 * Browses the queue again; the status is read again as well.
	 */
	public void refreshQueue()
	{
		DebugLog.log(logTag, "handleRefreshQ", "");

		if (browser != null)
		{
			browser.cancel();
		}
		browser = new QueueBrowseThread(queueManagerAttributes, queueAttributes, columnChooser.getQueueMaxNumberOfMsg(),
				messages, frame, this);
		browser.start();

		startInquirer();
	}

	private void startInquirer()
	{
		if (inquirer != null)
		{
			inquirer.cancel();
		}
		inquirer = new QueueStatusInquirer(queueManagerAttributes, queueAttributes.getQueueName(),
				columnChooser.getMainWindowStatusRefreshRate(), messages, frame, new InquireAttributesHandler(this));
		inquirer.start();
	}

	/**
	 * The browse thread reports here.
	 */
	@Override
	public void actionPerformed(ActionEvent ae)
	{
		String action = ae.getActionCommand();
		DebugLog.log(logTag, "actionPerformed", action);

		if ("ActionBrowseMessagesDone".equals(action) && (ae.getSource() == browser))
		{
			showMessages(browser.getMQMessages());
		}
		else if ("ActionImportMessagesDone".equals(action) || "ActionRestoreQueueDone".equals(action))
		{
			// a message job changed the queue
			refreshQueue();
		}
	}

	/**
	 * Puts the browsed messages in the table. When every message is a PCF command or event
	 * message they are shown parsed.
	 */
	void showMessages(ArrayList list)
	{
		DebugLog.log(logTag, "showMessages", "count=" + list.size());

		eventMessages = isEventQueue(list);
		int oldColumnCount = messageModel.getColumnCount();
		if (eventMessages)
		{
			ArrayList events = new ArrayList();
			for (int i = 0; i < list.size(); i++)
			{
				MQMessage message = (MQMessage) list.get(i);
				events.add(new EventMessage(parseEvent(message), message));
			}
			messageModel = new PCFMessageModel(events, queueManagerAttributes.host, mqmdShowing, visibleColumns,
					columnSizer.getColumnSize(), queueAttributes.getEnabled(), messages);
			table.setModel(messageModel);
		}
		else
		{
			if (!(messageModel instanceof MessageTableModel))
			{
				messageModel = new MessageTableModel(new ArrayList(), queueManagerAttributes.host, mqmdShowing, visibleColumns,
						columnSizer.getColumnSize(), queueAttributes.getEnabled(), messages);
				table.setModel(messageModel);
			}
			messageModel.setTableData(list, mqmdShowing, visibleColumns, columnSizer.getColumnSize());
		}
		messageModel.fireTableStructureChanged();

		rowMarkers = new int[0];
		growRowMarkers(messageModel.getRowCount(), 0);

		doCreateDefaultColumns = true;
		sizeColumnsPending = (oldColumnCount != messageModel.getColumnCount()) || (messageModel.getRowCount() > 0);
		updateTableView();

		if (followTable && (table.getRowCount() > 0))
		{
			table.scrollRectToVisible(table.getCellRect(table.getRowCount() - 1, 0, true));
		}
		refresh();
	}

	private boolean isEventQueue(ArrayList list)
	{
		if (list.isEmpty())
		{
			return false;
		}
		for (int i = 0; i < list.size(); i++)
		{
			String format = ((MQMessage) list.get(i)).format;
			if (!CMQC.MQFMT_ADMIN.equals(format) && !CMQC.MQFMT_EVENT.equals(format) && !CMQC.MQFMT_PCF.equals(format))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * One line for the table: the command or event name and its parameters.
	 */
	private String parseEvent(MQMessage message)
	{
		StringBuffer text = new StringBuffer();
		try
		{
			message.seek(0);
			EventMessageParser parser = new EventMessageParser(messages, queueManagerAttributes.host, MQVB.class);
			parser.parse(message);
			ParsedPcfMessage parsed = parser.getParsedMessage();
			if (parsed != null)
			{
				text.append(parsed.getCommandName());
				String[][] pairs = parsed.getParameterPairs();
				for (int i = 0; i < pairs.length; i++)
				{
					text.append((i == 0) ? ": " : ", ");
					text.append(pairs[i][0]).append("=").append(pairs[i][1]);
				}
			}
			message.seek(0);
		}
		catch (Exception e)
		{
			DebugLog.log(logTag, "parseEvent", "Exception: " + e.getMessage());
		}
		return text.toString();
	}

	/**
	 * Loads the selected row into the MD and named-property docks, then the status dock
	 */
	@Override
	public void refresh()
	{
		if (table != null)
		{
			int[] rows = table.getSelectedRows();
			if (searchResultModel != null)
			{
				if (rows.length > 0)
				{
					searchResultModel.setTableData(messageModel.getMessage(rows[0]), queueManagerAttributes.host);
				}
				else
				{
					searchResultModel.clear();
				}
				searchResultModel.fireTableDataChanged();
			}
			if (findResultModel != null)
			{
				if (rows.length > 0)
				{
					findResultModel.loadFromMessage(messageModel.getMessage(rows[0]));
				}
				else
				{
					findResultModel.clear();
				}
				findResultModel.fireTableDataChanged();
			}
		}
		updateDisplay();
	}

	/**
	 * Fills the status dock with the attributes the inquirer read last
	 */
	@Override
	public void updateDisplay()
	{
		if ((statusModel != null) && (inquiredAttributes != null))
		{
			statusModel.setAttributes(inquiredAttributes);
			statusModel.fireTableDataChanged();
		}
	}

	/**
	 * Returns the read-only flag of the open queue
	 */
	@Override
	public boolean canClose()
	{
		return queueAttributes.getSelected();
	}

	/**
	 * Keeps the dock, records the queue as last accessed and starts browsing
	 */
	@Override
	public void attachDockable(DefaultMultipleCDockable dockable)
	{
		this.dockable = dockable;
		setTitles(queueAttributes.getQueueName());
		recordLastAccess();
		refreshQueue();
	}

	/**
	 * Puts the queue first in the list of last queues opened (at most 10, no duplicates)
	 */
	@Override
	public void recordLastAccess()
	{
		LastAccessPreferences lap = new LastAccessPreferences(queueManagerAttributes.name, MQVB.class);
		OpenQueueAttributes[] old = lap.getLastAccessedQueues();
		ArrayList list = new ArrayList();
		list.add(queueAttributes);
		for (int i = 0; (old != null) && (i < old.length) && (list.size() < 10); i++)
		{
			if ((old[i] != null) && (old[i].getQueueName() != null) && !"".equals(old[i].getQueueName())
					&& !old[i].getQueueName().equals(queueAttributes.getQueueName()))
			{
				list.add(old[i]);
			}
		}
		lap.setLastAccessedQueues((OpenQueueAttributes[]) list.toArray(new OpenQueueAttributes[list.size()]));
	}

	public void setTitles(String title)
	{
		if (dockable != null)
		{
			dockable.setTitleText(title + " / " + queueManagerAttributes.description);
		}
		if ((queueManagerAttributes.password != null) && (!"".equals(queueManagerAttributes.password)))
		{
			longTitle = title + " " + messages.getString("jframe.titleon") + " " + queueManagerAttributes.description + " @ " + queueManagerAttributes.password + "(" + queueManagerAttributes.maxMessageLength + ")";
		}
		else
		{
			longTitle = title + " " + messages.getString("jframe.titleon") + " " + queueManagerAttributes.description;
		}
	}

	/**
	 * "AddFavorite": adds the queue to the favourites, under its queue manager's id
	 */
	@Override
	public void addToFavorites()
	{
		DebugLog.log(logTag, "addToFavorites", "");
		queueAttributes.setOpenOptions(optionsHelper.getQMgrId(queueManagerAttributes.name));
		optionsHelper.addFavorite(queueAttributes);
	}

	/**
	 * This panel's status dock rows
	 */
	public QueueStatusModel getStatusModel()
	{
		return statusModel;
	}

	public String getLongTitle()
	{
		return longTitle;
	}

	/**
	 * Stops browsing and the status readings ("CloseQ", or the dock closed)
	 */
	@Override
	public void close()
	{
		DebugLog.log(logTag, "close", "");
		if (browser != null)
		{
			browser.cancel();
		}
		if (inquirer != null)
		{
			inquirer.cancel();
			inquirer = null;
		}
	}

	/**
	 * Adds one message at the end of the table
	 */
	@Override
	public void showMessage(MQMessage message)
	{
		int oldColumnCount = messageModel.getColumnCount();
		growRowMarkers(1, 0);
		messageModel.addRowToTableData(message, false);
		messageModel.fireTableDataChanged();
		doCreateDefaultColumns = (oldColumnCount != messageModel.getColumnCount());
		sizeColumnsPending = doCreateDefaultColumns;
		updateTableView();
	}

	/**
	 * "Backup"
	 */
	@Override
	public void reload()
	{
		DebugLog.log(logTag, "handleBackup", "");
		new BackupMessagesAction(this).actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Backup"));
	}

	/**
	 * "InsertMsg"
	 */
	@Override
	public void initialize()
	{
		new InsertMessageAction(this).actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "InsertMsg"));
	}

	/**
	 * "DeleteMsg"
	 */
	@Override
	public void clearTable()
	{
		new DeleteRowAction(this).actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "DeleteMsg"));
	}

	/**
	 * "ImportMsg"
	 */
	@Override
	public void enableControls()
	{
		new ImportFileAction(this).actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "ImportMsg"));
	}

	/**
	 * "Restore"
	 */
	@Override
	public void disableControls()
	{
		new RestoreMessagesAction(this).actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Restore"));
	}

	private int firstSelectedRow()
	{
		int[] rows = table.getSelectedRows();
		if (rows.length == 0)
		{
			new MessageDialog(frame, messages.getString("popup.selectitem"), messages.getString("popup.warning"), JOptionPane.INFORMATION_MESSAGE, null);
			return -1;
		}
		return rows[0];
	}

	/**
	 * "EditMsg": opens the message edit dialog on the first selected row; saving puts it back
	 * (EditMessageAction) unless the queue is open read-only.
	 */
	@Override
	public void clearFindState()
	{
		int row = firstSelectedRow();
		if (row < 0)
		{
			return;
		}
		searchFilters = new MessageDescriptorIds[] { messageModel.getMessageIds(row) };

		editDialog = new MessageEditDialog(queueAttributes.getSelected(), MQVB.class, messages, frame, null);
		editDialog.setMessage(messageModel.getMessage(row));
		editDialog.setQueueSettings(queueManagerAttributes);
		editDialog.setQueueAttributes(queueAttributes);
		editDialog.setActionListener(new EditMessageAction(this, row));
		editDialog.setVisible(true);
		editDialog.loadMessage();
	}

	/**
	 * "EditXmlMsg": opens the first selected row in the XML editor
	 */
	@Override
	public void previousSearchMatch()
	{
		int row = firstSelectedRow();
		if (row < 0)
		{
			return;
		}
		searchFilters = new MessageDescriptorIds[] { messageModel.getMessageIds(row) };
		searchFilter = messageModel.getMessageView(row);
		copiedMessages = messageModel.getFieldValues(row);

		xmlDialog = new XMLEditorDialog(queueAttributes.getSelected(), MQVB.class, messages, frame, null);
		xmlDialog.setReadOnly(queueAttributes.getSelected());
		xmlDialog.setCallbackListener(new XmlEditAction(this, row));
		xmlDialog.setXmlData(new StringBuffer(messageModel.getTextData(row)));
		xmlDialog.addDocks();
		xmlDialog.setVisible(true);
	}

	/**
	 * "EditHexMsg": opens the first selected row in the hex editor
	 */
	@Override
	public void nextSearchMatch()
	{
		int row = firstSelectedRow();
		if (row < 0)
		{
			return;
		}
		searchFilters = new MessageDescriptorIds[] { messageModel.getMessageIds(row) };
		searchFilter = messageModel.getMessageView(row);
		copiedMessages = messageModel.getFieldValues(row);

		hexDialog = new HexEditDialog(queueAttributes.getSelected(), MQVB.class, messages, frame, null);
		hexDialog.setQueueAttributes(queueAttributes);
		hexDialog.setExportListener(new HexEditAction(this, row));
		hexDialog.setMessageData(messageModel.getByteData(row));
		hexDialog.addDocksToArea();
		hexDialog.setVisible(true);
	}

	/**
	 * "CustomizeMQMD": chooses the MQMD columns shown
	 */
	@Override
	public void showColumnsDialog()
	{
		customizeColumns();
	}

	/**
	 * "ShowToggleMQMD": shows or hides the MQMD columns
	 */
	@Override
	public void hideColumnsDialog()
	{
		toggleMQMD();
	}

	/**
	 * "CutMsg"
	 */
	@Override
	public void loadSettings()
	{
		new CopyRowAction(this).actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "CutMsg"));
	}

	/**
	 * "PasteMsg"
	 */
	@Override
	public void applySettings()
	{
		new PasteRowAction(this).actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "PasteMsg"));
	}

	/**
	 * "ForwardMsg"
	 */
	@Override
	public void resetSettings()
	{
		new ForwardMessagesAction(this).actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "ForwardMsg"));
	}

	/**
	 * "SearchNextMQMD"
	 */
	@Override
	public void stopFind()
	{
		searchNextMQMD();
	}

	/**
	 * "SearchMQMD"
	 */
	@Override
	public void startFind()
	{
		searchMQMD();
	}

	/**
	 * "Report": opens the report dialog; ReportMessageAction runs on completion
	 */
	@Override
	public void startSearch()
	{
		reportDialog = new ReportMessagesDialog(false, MQVB.class, queueManagerAttributes.description,
				queueAttributes.getQueueName(), messages, frame, null);
		reportDialog.setListener(new ReportMessageAction(this));
		reportDialog.setVisible(true);
	}

	/**
	 * "RefreshQ": browses the queue again
	 */
	@Override
	public void refreshView()
	{
		refreshQueue();
	}

	/**
	 * "CopyMsg"
	 */
	@Override
	public void saveState()
	{
		new CopyRowAction(this).actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "CopyMsg"));
	}

	/**
	 * "ExportMsg": opens the export dialog; OkExportMessageAction runs on completion
	 */
	@Override
	public void selectFirstRow()
	{
		exportDialog = new ExportMessageDialog(false, MQVB.class, messages, frame, null);
		exportDialog.setCompletionListener(new OkExportMessageAction(this));
		exportDialog.setVisible(true);
	}

	/**
	 * "EditMQMD": opens the MQMD of the first selected row
	 */
	@Override
	public void stopSearch()
	{
		int row = firstSelectedRow();
		if (row < 0)
		{
			return;
		}
		searchFilters = new MessageDescriptorIds[] { messageModel.getMessageIds(row) };
		searchFilter = messageModel.getMessageView(row);
		copiedMessages = messageModel.getFieldValues(row);
		pendingText = messageModel.getTextData(row);

		mdDialog = new EditMDDialog(queueAttributes.getSelected(), MQVB.class, messages, frame, null);
		mdDialog.setReadOnly(queueAttributes.getSelected());
		mdDialog.setQueueFlag(true);
		mdDialog.setMDOnly(searchFilter, queueManagerAttributes.host);
		mdDialog.setNPData(copiedMessages);
		mdDialog.setCallBackListener(new ConfirmEditMqmdAction(this, row));
		mdDialog.addDocksToCWArea();
		mdDialog.setVisible(true);
	}

	@Override
	public boolean hasMessages()
	{
		return followTable;
	}

	@Override
	public void setActive(boolean activate)
	{
		followTable = activate;
	}

	/**
	 * Shows or hides the MQMD columns
	 */
	public void toggleMQMD()
	{
		mqmdShowing = !mqmdShowing;
		applyColumns(visibleColumns);
	}

	/**
	 * Shows the given MQMD columns (when MQMD columns are shown)
	 */
	public void applyColumns(int[] columns)
	{
		visibleColumns = columns;
		messageModel.setMQMDStatus(mqmdShowing, visibleColumns);
		messageModel.fireTableStructureChanged();
		doCreateDefaultColumns = true;
		sizeColumnsPending = true;
		updateTableView();
	}

	/**
	 * Chooses the MQMD columns; they are saved in the preferences and shown
	 */
	public void customizeColumns()
	{
		columnDialog = new ColumnHeaderSelectorDialog(frame, null, MQVB.class);
		columnDialog.setColumnHeaderData(new MessageDescriptorColumns(messages).getColumns(), visibleColumns);
		columnDialog.setCallbackListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				int[] columns = columnDialog.getColumnHeaders();
				columnChooser.setColumnMQMD(columns);
				applyColumns(columns);
			}
		});
		columnDialog.setVisible(true);
	}

	/**
	 * Asks for the MQMD fields to look for, then searches from the top
	 */
	public void searchMQMD()
	{
		searchDialog = new SearchMQMDDialog(MQVB.class, messages, frame, null);
		searchDialog.setSearchMQMDObject(searchObject);
		searchDialog.setCallBackListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				searchObject = searchDialog.getSearchMQMDObject();
				searchRow = 0;
				searchNextMQMD();
			}
		});
		searchDialog.setVisible(true);
	}

	/**
	 * Selects the next row whose MQMD matches; without a search it asks first
	 */
	public void searchNextMQMD()
	{
		if (searchObject == null)
		{
			searchMQMD();
			return;
		}
		for (int row = searchRow; row < messageModel.getRowCount(); row++)
		{
			if (matches(messageModel.getMessage(row), searchObject))
			{
				table.changeSelection(row, 0, false, false);
				scrollToCenter(row, 0);
				searchRow = row + 1;
				return;
			}
		}
		searchRow = 0;
		new MessageDialog(frame, messages.getString("popup.bottomreachnotfound"), messages.getString("popup.findnofoundtitle"), JOptionPane.INFORMATION_MESSAGE, null);
	}

	/**
	 * True when every field chosen is found in the message's MQMD. Ids are compared as hex text.
	 */
	static boolean matches(MQMessage message, SearchMQMDObject so)
	{
		boolean cs = so.caseSensitive;
		return (!so.msgIdSelected || contains(StringUtils.toHex(message.messageId), so.msgIdHex, false))
				&& (!so.correlIdSelected || contains(StringUtils.toHex(message.correlationId), so.correlIdHex, false))
				&& (!so.groupIdSelected || contains(StringUtils.toHex(message.groupId), so.groupIdHex, false))
				&& (!so.userIdSelected || contains(message.userId, so.userId, cs))
				&& (!so.applIdDataSelected || contains(message.applicationIdData, so.applIdData, cs))
				&& (!so.applOriginDataSelected || contains(message.applicationOriginData, so.applOriginData, cs))
				&& (!so.formatSelected || contains(message.format, so.format, cs));
	}

	private static boolean contains(String field, String text, boolean caseSensitive)
	{
		if (field == null)
		{
			field = "";
		}
		if (text == null)
		{
			text = "";
		}
		text = text.trim();
		if (!caseSensitive)
		{
			return field.toUpperCase().indexOf(text.toUpperCase()) != -1;
		}
		return field.indexOf(text) != -1;
	}
}
