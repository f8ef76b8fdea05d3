/*
 * Shows the messages published to one topic in a table fed by a MessageFetcher subscriber, with a
 * numbered row header and, for names containing '#' or '+', colouring by the topic each message
 * came from. The constructor builds the table, renderer, row header and popup menu and creates the
 * fetcher; attachDockable starts the fetcher once the panel has its dock, and close cancels it.
 * Each incoming message goes through showMessage, which adds the row, rebuilds columns when the
 * column count changes, and defers selection restore and scrolling to the event thread. Several
 * overridden methods open topic dialogs (edit, XML, hex, backup, restore, forward, report,
 * export), whose callbacks are small action classes holding this panel.
 */
package com.calvovia.mqvb;

import bibliothek.gui.dock.common.DefaultMultipleCDockable;

import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.dialog.ConfirmDialog;
import com.calvovia.dialog.FileChooserDialog;
import com.calvovia.swing.MenuItemFactory;
import com.calvovia.preferences2.GuiPreferences;
import com.calvovia.common.gui.render.FixedWidthCellRenderer;
import com.calvovia.app.core.renderer.RowHeaderRenderer;
import com.calvovia.common.gui.render.TopicColorRenderer;
import com.calvovia.jms.QueueSettings;
import com.calvovia.attributes.OpenTopicAttributes;
import com.calvovia.backupdb.QMgrDatabase;
import com.calvovia.dialogs.BackupMessagesDialog;
import com.calvovia.dialogs.ExportMessageDialog;
import com.calvovia.dialogs.ImportFileDialog;
import com.calvovia.dialogs.InsertMessageDialog;
import com.calvovia.dialogs.ReportMessagesDialog;
import com.calvovia.dialogs.RestoreMessagesDialog;
import com.calvovia.messagedialog.toolbar.HexEditDialog;
import com.calvovia.messagedialog.toolbar.MessageEditDialog;
import com.calvovia.messagedialog.toolbar.XMLEditorDialog;
import com.calvovia.topiclist.ForwardMessageDialog;
import com.calvovia.searchmqmd.EditMDDialog;
import com.calvovia.mq.MessageDescriptorIds;
import com.calvovia.mq.tasks.RestoreTopicTask;
import com.calvovia.mq.tasks.TopicDuplicator;
import com.calvovia.mqcommon.messages.tasks.topic.TopicSortTask;
import com.calvovia.mq.model.MDTableModel;
import com.calvovia.mq.model.MessageTableModel;
import com.calvovia.mq.model.NamedPropertyModel;
import com.calvovia.preferences.MQCommonPreferences;
import com.calvovia.preferences.UserCommonPreferences;
import com.calvovia.mqvb.status.TopicStatusModel;
import com.calvovia.mqvb.topic.info.TopicInfo;
import com.calvovia.mqvb.topic.threads.subscriber.MessageFetcher;
import com.ibm.mq.MQException;
import com.ibm.mq.MQMessage;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.AbstractListModel;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * A panel to show a given topic contents
 */
public class TopicPanel extends AbstractMessageTablePanel implements ActionListener
{
    /**
     * Tag passed to every DebugLog call in this class.
     */
    private final String logTag = "MyJPForTopic";
    private ConfirmDialog detailTableModel;
    /**
     * MD and property editor opened by stopSearch.
     */
    private EditMDDialog propertiesDialog;
    /**
     * XML editor opened by previousSearchMatch.
     */
    private XMLEditorDialog copyDialog;
    /**
     * Hex editor opened by nextSearchMatch.
     */
    private HexEditDialog hexEditDialog;

    /**
     * Export dialog opened by selectFirstRow, with a FindCallback on this panel as its completion
     * listener.
     */
    ExportMessageDialog optionsDialog;

    /**
     * Forward dialog opened by resetSettings; forwardMessages reads its topic string and then sets
     * it to null, so forwardMessages must come after resetSettings each time.
     */
    private ForwardMessageDialog tempDialog;
    /**
     * Backup dialog opened by reload, completing through a BackupCallback on this panel.
     */
    BackupMessagesDialog backupDialog;
    /**
     * Restore dialog opened by disableControls; restoreMessages reads its file path and context
     * option and then sets it to null.
     */
    private RestoreMessagesDialog viewDialog;

    /**
     * Message edit dialog opened by clearFindState.
     */
    private MessageEditDialog editDialog;

    private FileChooserDialog infoDialog;
    /**
     * Report dialog opened by startSearch, with an OpenSelectedMessagesAction on this panel as its
     * listener.
     */
    ReportMessagesDialog confirmDialog;
    private ImportFileDialog promptDialog;
    private InsertMessageDialog helpDialog;

    /**
     * Restore task most recently started by restoreMessages.
     */
    private RestoreTopicTask exportDialog;
    /**
     * Publishing task most recently started by duplicateMessages or forwardMessages.
     */
    private TopicDuplicator printDialog;

    private TopicSortTask sortDialog;

    // Threading
    MessageFetcher worker;

    /**
     * Status table model; updateDisplay gives it topicInfo and fires a data change.
     */
    private TopicStatusModel statusModel;

    /**
     * Dock set by attachDockable; while null, setTitles logs and skips the docking title.
     */
    private DefaultMultipleCDockable dockable = null;

    private String titleText = "";

    // Topic information
    private String topicString;
    /**
     * Topic information handed to the status model by updateDisplay.
     */
    TopicInfo topicInfo = new TopicInfo();

    // Flag to indicate if this panel is active
    private boolean active = true;

    // Table selected rows
    int[] selectedRows = null;

    // Hashtable of topic string to color index
    private Hashtable topicIndexes = new Hashtable();
    /**
     * Colour index given to the next topic string not yet in topicIndexes; it runs 0 to 14 and
     * then wraps to 0.
     */
    private int nextColorIndex = 0;

    // Auto-scroll to new messages
    private boolean autoRefresh = true;
    // Popup menu
    JPopupMenu popupMenu = new JPopupMenu();

    /**
     * Main listener that receives the popup menu commands and the callbacks of the restore and
     * publishing tasks.
     */
    private ActionListener actionListener;
    
    
    /**
     * Create a new topic panel
     * 
     * @param aota The attributes of the topic
     * @param aqma The attributes of the queue manager the topic is on
     * @param aoptionsDatabase The options DB
     * @param afrm Parent frame
     * @param adatamodel The search table model, to display search results
     * @param astatusModel The status model, to display topic information
     * @param afindDatamodel The find table model, to display topic information
     * @param aMessages The bundle
     * @param actionListener The main action listener
     */
    public TopicPanel(OpenTopicAttributes aota, QueueSettings aqma, 
    		QMgrDatabase aoptionsDatabase, JFrame afrm, MDTableModel adatamodel,
    		TopicStatusModel astatusModel, NamedPropertyModel afindDatamodel, ResourceBundle aMessages, ActionListener actionListener)
    {
        // Super of BorderLayout
        super(new BorderLayout());

        outboundTopicAttributes = aota;
        queueManagerAttributes = aqma;
        optionsHelper = aoptionsDatabase;
        frame = afrm;
        searchResultModel = adatamodel;
        statusModel = astatusModel;
        findResultModel = afindDatamodel;
        messages = aMessages;
        this.actionListener = actionListener;
            
        DebugLog.log(logTag, "<init>", "");
            
            // Set the panel usage
            panelUsageType = 'T' ;

            // Helpers etc
            dialogHelper = new GuiPreferences( MQVB.class ) ;
            // columnSizer supplies the stored column sizes, while columnChooser supplies
            // auto-scroll, the MQMD column set and whether new messages go on top.
            columnSizer = new UserCommonPreferences( MQVB.class ) ;
            columnChooser = new MQCommonPreferences( MQVB.class ) ;

            // Build popup menu
            buildPopupMenu();

            // Get scroll state
            autoRefresh = columnChooser.isAutoScrollTable();

            // Set the columns to be visible
            visibleColumns = columnChooser.getColumnMQMD();

            // Set the "long" title
            if ((aqma.password != null) && (!"".equals( aqma.password )))
            {
                // With a non-empty password the long title also carries it and the maximum message
                // length, giving "name <titleon> description @ password(maxMessageLength)".
                longTitle = aota.getTopicName() + " " + messages.getString( "jframe.titleon" ) + " " + aqma.description + " @ " + aqma.password + "(" + aqma.maxMessageLength + ")";
            }
            else
            {
                // Without a password the long title is only "name <titleon> description".
                longTitle = aota.getTopicName() + " " + messages.getString( "jframe.titleon" ) + " " + aqma.description;
            }

            // Set up the table
            messageModel = new MessageTableModel( new ArrayList<>(),
                                                         aqma.host,
                                                         mqmdShowing,
                                                         visibleColumns,
                                                         columnSizer.getColumnSize(),
                                                         aota.getEnabled(),
                                                        messages ) ;
            // Columns come from the model, so they follow the model's column count as messages
            // with more fields arrive.
            table = new JTable( messageModel ) ;
            table.setAutoCreateColumnsFromModel( true ) ;
            // Font name and size come from system properties; Integer.valueOf throws
            // NumberFormatException when the size property is missing or not a number, so both
            // must be set before a panel is built.
            table.setFont( new Font( System.getProperty( "Calvovia.Font.Fixed.Width.Name" ),
                                     Font.PLAIN,
                                     Integer.valueOf( System.getProperty( "Calvovia.Font.Fixed.Width.Size" )).intValue() ));
            // Auto resize is off so each column keeps its own width and the pane scrolls sideways
            // instead of squeezing columns.
            table.setAutoResizeMode( JTable.AUTO_RESIZE_OFF ) ;
            table.getTableHeader().setReorderingAllowed( false ) ;

            // Set up the custom renderer
            rowMarkers = null ;
            // Marker array sized to the table's current row count; showMessage adds entries as
            // messages arrive.
            rowMarkers = new int[ table.getRowCount() ];
            
            // A name with neither '#' nor '+' names a single topic and gets the fixed-width
            // renderer; any wildcard, as in "a/#" or "a/+/b", can mix topics in one table, so rows
            // are coloured per topic.
            if ((aota.getTopicName().indexOf( '#' ) == -1) && (aota.getTopicName().indexOf( '+' ) == -1))
            {
            	rowMarkerHandler = new FixedWidthCellRenderer( System.getProperty( "Calvovia.Font.Fixed.Width.Name" ),
                                              Integer.valueOf( System.getProperty( "Calvovia.Font.Fixed.Width.Size" )) );
            }
            else
            {
            	// Assume a wildcard topic, so can mix different topics on the line
            	rowMarkerHandler = new TopicColorRenderer();
            }

            // The renderer reads the same rowMarkers array that showMessage updates.
            rowMarkerHandler.setRowMarkers( rowMarkers );
            // Text alignment follows the default locale: left for left-to-right languages, right
            // otherwise.
            if (ComponentOrientation.getOrientation( Locale.getDefault() ).isLeftToRight())
            {
                rowMarkerHandler.setHorizontalAlignment( JLabel.LEFT );
            }
            else // assume Right-To_Left orientation
            {
                rowMarkerHandler.setHorizontalAlignment( JLabel.RIGHT );
            }
            // String and Object cells are both registered, so every cell type the model reports
            // uses the marker renderer.
            table.setDefaultRenderer( String.class, rowMarkerHandler );
            table.setDefaultRenderer( Object.class, rowMarkerHandler );
            
            // Header text centred horizontally
            ((DefaultTableCellRenderer)table.getTableHeader().getDefaultRenderer()).setHorizontalAlignment( JLabel.CENTER ) ;

            scrollPane = new JScrollPane( table ) ;
            add( scrollPane, BorderLayout.CENTER ) ;

            AbstractListModel rowheaderModel;
            // The header numbering must match the insertion order the model uses: new-at-top
            // counts down, otherwise up.
            if (columnChooser.isNewTopicMessageAtTop())
            {
        		rowheaderModel = new ReverseRowHeaderModel( this );
            }
            else
            {
        		rowheaderModel = new RowHeaderModel( this );
            }
            
            rowHeaderList = new JList( rowheaderModel );
            rowHeaderList.setBackground( Color.lightGray );
            // Fixed 50-pixel width; the cell height equals the table row height so each label
            // lines up with its row.
            rowHeaderList.setFixedCellWidth( 50 );
            rowHeaderList.setFixedCellHeight( table.getRowHeight() );
            // 'D' or 'A' is chosen by the same new-at-top setting as the header model, keeping
            // renderer and numbers in step.
            rowHeaderList.setCellRenderer( new RowHeaderRenderer( table, 
            		(columnChooser.isNewTopicMessageAtTop()) ? 
            				'D' : 
            				'A' ) );
            rowHeaderList.setFont( new Font( System.getProperty( "Calvovia.Font.Fixed.Width.Name" ),
                                             Font.PLAIN,
                                             Integer.valueOf( System.getProperty( "Calvovia.Font.Fixed.Width.Size" )).intValue() ));
            rowHeaderList.addMouseListener( new RowHeaderMouseListener( this ) );
            scrollPane.setRowHeaderView( rowHeaderList );
            
    		table.addMouseListener(new TableMouseListener(this));

            // Forces column creation on the first updateTableView, with no sizing pending yet
            // because the table is empty.
            doCreateDefaultColumns = true ;
            sizeColumnsPending = false ;
            updateTableView() ;

            // Table and scroll pane take the same orientation as the cell alignment chosen above.
            if (ComponentOrientation.getOrientation( Locale.getDefault() ).isLeftToRight())
            {
                table.applyComponentOrientation( ComponentOrientation.LEFT_TO_RIGHT );
                scrollPane.applyComponentOrientation( ComponentOrientation.LEFT_TO_RIGHT );
            }
            else // assume Right-To_Left orientation
            {
            	table.applyComponentOrientation( ComponentOrientation.RIGHT_TO_LEFT );
                scrollPane.applyComponentOrientation( ComponentOrientation.RIGHT_TO_LEFT );
            }
            
            // Set up the background threads; the subscriber starts in attachDockable, once the
            // panel has its dock.
            worker = new MessageFetcher( aqma, aota, this, messages, frame, new RefreshAction(this));
	}

    /**
     * Clears the menu first, so calling this again does not duplicate items; every item sends its
     * command string, such as CopyMsg, EditHexMsg or CloseQ, to actionListener, which must
     * therefore be set before this runs, as the constructor does.
     */
    private void buildPopupMenu()
    {
        popupMenu.removeAll();

        popupMenu.add( MenuItemFactory.createMenuItemWithIcon
                ( messages.getString( "menu.copymsg" ),
                  "images/16/copy.png",
                  actionListener,
                  "CopyMsg",
                  KeyEvent.VK_UNDEFINED, 0,
                  true ) );
        popupMenu.addSeparator();

        popupMenu.add( MenuItemFactory.createMenuItemWithIcon
                ( messages.getString( "menu.editmsg" ) + "...",
                  "images/16/edit.png",
                  actionListener,
                  "EditMsg",
                  KeyEvent.VK_UNDEFINED, 0,
                  true ) );
        popupMenu.add( MenuItemFactory.createMenuItemWithIcon
                ( messages.getString( "menu.editmsgxml" ) + "...",
                  "images/16/xmleditor.gif",
                  actionListener,
                  "EditXmlMsg",
                  KeyEvent.VK_UNDEFINED, 0,
                  true ) );
        // The hex edit and find-next items have no icon.
        popupMenu.add( MenuItemFactory.createMenuItemWithIcon
                ( messages.getString( "menu.editmsghex" ) + "...",
                  null,
                  actionListener,
                  "EditHexMsg",
                  KeyEvent.VK_UNDEFINED, 0,
                  true ) );
        popupMenu.addSeparator();

        popupMenu.add( MenuItemFactory.createMenuItemWithIcon
                ( messages.getString( "menu.find" ) + "...",
                  "images/16/find.gif",
                  actionListener,
                  "Find",
                  KeyEvent.VK_UNDEFINED, 0,
                  true ) );
        popupMenu.add( MenuItemFactory.createMenuItemWithIcon
                ( messages.getString( "menu.findnext" ) + "...",
                  null,
                  actionListener,
                  "FindNext",
                  KeyEvent.VK_UNDEFINED, 0,
                  true ) );
        popupMenu.addSeparator();

        popupMenu.add( MenuItemFactory.createMenuItemWithIcon
                ( messages.getString( "menu.selectall" ),
                  "images/16/select_all.gif",
                  actionListener,
                  "SelectAll",
                  KeyEvent.VK_UNDEFINED, 0,
                  true ) );
        popupMenu.add( MenuItemFactory.createMenuItemWithIcon
                ( messages.getString( "menu.unselectall" ),
                  "images/16/unselect_all.gif",
                  actionListener,
                  "UnselectAll",
                  KeyEvent.VK_UNDEFINED, 0,
                  true ) );
        popupMenu.addSeparator();
        popupMenu.add( MenuItemFactory.createMenuItemWithIcon
                ( messages.getString( "menu.closetopic" ),
                  "images/16/closetopic.png",
                  actionListener,
                  "CloseQ",
                  KeyEvent.VK_UNDEFINED, 0,
                  true ) );

        // Orientation is applied after all items are added so each item follows it.
        if (ComponentOrientation.getOrientation( Locale.getDefault() ).isLeftToRight())
        {
            popupMenu.applyComponentOrientation( ComponentOrientation.LEFT_TO_RIGHT );
        }
        else // assume Right-To-Left orientation
        {
            popupMenu.applyComponentOrientation( ComponentOrientation.RIGHT_TO_LEFT );
        }
    }
    
	/**
	 * Force an update of the conversation display on the main frame
	 */
	@Override
	public void refresh() 
	{
        // Guards calls made before the constructor has built the table.
        if (table != null)
        {
		    // update search tab - first one only
		    if( searchResultModel != null )
		    {
			    // Only the first selected row feeds the search tab; with no selection the tab is
			    // cleared.
			    int[] rows = table.getSelectedRows();
			    if( rows.length > 0 )
			    {
				    searchResultModel.setTableData( messageModel.getMessage( rows[0] ),
                                                         queueManagerAttributes.host );
			    }
			    else
			    {
				    searchResultModel.clear() ;
			    }
			    // Fired in both branches so the view also redraws after a clear.
			    searchResultModel.fireTableDataChanged() ;
		    }            
		    // update find tab - first one only
		    if( findResultModel != null )
		    {
			    int[] rows = table.getSelectedRows();
			    if( rows.length > 0 )
			    { 
				    // Named properties of the first selected row fill the find tab, or it is
				    // cleared when nothing is selected.
				    findResultModel.loadFromMessage( messageModel.getMessage( rows[0]) ) ;
			    }
			    else
			    {
				    findResultModel.clear();
			    }
			    findResultModel.fireTableDataChanged();
		    }
        }

		// The status tab is refreshed on every refresh, selection or not.
		updateDisplay() ;
	}

	/**
	 * Force an update of the status display on the main frame
	 */
	@Override
	public void updateDisplay() 
	{
		// update status tab
		if( (statusModel != null) &&
                (topicInfo != null) &&
                (outboundTopicAttributes != null) )
		{
			DebugLog.log(logTag, "updateStatusView", "ota.getTopicString=" + outboundTopicAttributes.getTopicName() + " : ita.getTopicString=" + topicInfo.getTopicString());
			// Needs the status model, topicInfo and the topic attributes all non-null; otherwise
			// the status tab is left as it is.
			statusModel.setTopicInfo( topicInfo ) ;
			statusModel.fireTableDataChanged() ;
		}
	}

	/**
	 * Return true if the topic can be closed
	 * 
	 * @return boolean true if OK to close
	 */
	@Override
	public boolean canClose() 
	{
		// Closing is allowed exactly when the topic attributes' selected flag is set.
		return outboundTopicAttributes.getSelected() ;
	}

    @Override
    public void attachDockable( DefaultMultipleCDockable dockable )
    {
	    this.dockable = dockable ;
	    // Records the access time on each attach, before the subscriber is started.
	    recordLastAccess();
	    // Subscribes now, before the caller goes on, so every message published from here on
	    // reaches the panel.
	    if ((worker != null) && (worker.getState() == Thread.State.NEW))
	    {
	    	// Started only from the NEW state: Thread.start on a thread already started throws
	    	// IllegalThreadStateException, so a second attach leaves the running subscriber alone.
	    	worker.start();
	    }
    }

    public void setTitles( String title )
    {
    	// First is the docking title
        if (dockable != null)
        {
            // Docking title is "title / description", e.g. "Prices / QM1".
            dockable.setTitleText( title + " / " + queueManagerAttributes.description );
        }
        else
        {
            DebugLog.log(logTag, "setMyTitles", "Oops: myDmcd is null.");
        }
        
        // and also the non-docking title
		if ((queueManagerAttributes.password != null) && (!"".equals( queueManagerAttributes.password )))
		{
    		// Same long-title shape as the constructor, built from the given title instead of the
    		// topic name.
    		longTitle = title + " " + messages.getString( "jframe.titleon" )  + " " + queueManagerAttributes.description + " @ " + queueManagerAttributes.password + "(" + queueManagerAttributes.maxMessageLength + ")";
		}
		else
		{
			longTitle = title + " " + messages.getString( "jframe.titleon" )  + " " + queueManagerAttributes.description;
		}
        if (frame != null)
        {
            // The frame title shows the long title whenever a frame was supplied.
            frame.setTitle( longTitle );
        }
    }

    /**
     * Tell a topic to close
     */
	@Override
	public void close()
    {
        // Cancel the current tasks
        active = false;
        // The fetcher is cancelled but not replaced, and attachDockable starts it only from NEW,
        // so a closed panel receives no more messages.
        if (worker != null)
        {
        	worker.cancel(); 
        }
    }

    /**
     * Show a message on the panel
     * 
     * @param message The new message
     */
    @Override
    public void showMessage( MQMessage message )
    {
    	// Called for each message the subscriber delivers; the selection is saved before the model
    	// changes so it can be restored afterwards.
    	DebugLog.log(logTag, "addTopicMessage", "");

        // Save the row selection if any
        selectedRows = table.getSelectedRows();
        
		// Save the current model size
		int oldColumnCount;
		// With rows already present the existing columns are kept; the first message sets up full
		// column creation and sizing.
		if (messageModel.getRowCount() > 0)
		{
			doCreateDefaultColumns = false;
		}
		else // go ahead and resize all columns
		{
			doCreateDefaultColumns = true;
			sizeColumnsPending = true;
		} 
		// Column count before the add, compared afterwards to spot messages that bring new fields.
		oldColumnCount = messageModel.getColumnCount();
		
        // For wildcard names each row's marker is the colour index of the message's topic.
        if (rowMarkerHandler instanceof TopicColorRenderer)
        {
        	int topicIndex = getTopicIndex( message );
        	growRowMarkers( 1, topicIndex );                	
        }
        else
        {
        	// need to worry about changes in topic, so reset all markers to the current value
        	updateRowMarkers( 0 );
        	growRowMarkers( 1, 1 );                	
        }
        
    	// Add message to the display
		messageModel.addRowToTableData( message, columnChooser.isNewTopicMessageAtTop() );
		
		// Refresh the display
		messageModel.fireTableDataChanged();
		
		// Scroll to show the latest message
		if (!columnChooser.isNewTopicMessageAtTop())
		{
        	// When messages are appended at the bottom, the last row is scrolled into view
        	// straight away.
        	table.scrollRectToVisible( table.getCellRect( table.getRowCount()-1, 0, true ));
		}
        DebugLog.log(logTag, "addTopicMessage", "oldColumnCount=" + oldColumnCount + " : model2.getColumnCount()=" + messageModel.getColumnCount() );

		// A message with more fields widens the model, say from 12 to 14 columns, so columns are
		// recreated and resized even when rows already exist.
		if (oldColumnCount != messageModel.getColumnCount() )
		{
			doCreateDefaultColumns = true;
			sizeColumnsPending = true;
		}

		// Applies the creation and sizing flags set above.
		updateTableView();

        // Reselect the lines that were already selected before refreshing.
        // Only if any line was actually selected.
        if ((selectedRows != null) && 
                (selectedRows.length > 0))
        {
            // Deferred so it runs after the table has been updated
    		SwingUtilities.invokeLater( new RestoreSelectionTask( this ) );
        }

        // Scroll to the newest message if auto-scroll is on
		if (autoRefresh)
		{
			// Deferred like the selection restore so it runs after the table has processed the
			// data change.
			SwingUtilities.invokeLater( new ScrollToBottomTask( this ) );
		}
	}

	// Returns a color index for the topic string of the message
	private int getTopicIndex(MQMessage message)
	{
		// 0 is returned when the message has no topic string or reading it fails.
		int result = 0;
		String topicString = null;
        Object columnData = null;
        
        try
        {
			// "mqps.Top" is read as the message's topic string.
			topicString = message.getStringProperty( "mqps.Top" );
		}
        catch (MQException e)
		{
			topicString = null;
			e.printStackTrace();
		}
        if (topicString != null)
        {
        	// A topic already seen keeps its colour index, so all its rows share one colour.
        	if (topicIndexes.get( topicString ) != null)
        	{
        		result = ((Integer)topicIndexes.get( topicString )).intValue();
        	}
        	else
        	{
        		// Save a topic color index
        		result = nextColorIndex;
        		// Example: with nextColorIndex at 14 a new topic gets 14 and the counter wraps to
        		// 0, so the 16th distinct topic shares the first topic's colour.
        		topicIndexes.put( topicString, Integer.valueOf( result ) );
        		nextColorIndex++;
        		if (nextColorIndex >= 15)
        		{
        			nextColorIndex = 0;
        		}
        	}
        }

        return result;
	}
	
    /**
     * Handles action events; none are defined for topics
     * 
     * @param ae The event to react to
     */
	@Override
	public void actionPerformed( ActionEvent ae )
	{
        // No command is handled here; each is only logged.
        String action = ae.getActionCommand();
        DebugLog.log(logTag, "actionPerformed", action + " - NOT defined!!!");
    }

	/**
	 * Show the backup dialog for this topic
	 */
	@Override
	public void reload()
	{
		DebugLog.log(logTag, "handleBackup", "");
		// Backup dialog for this topic on this queue manager, titled with the backup-topic menu
		// text.
		backupDialog = new BackupMessagesDialog( true, MQVB.class, false, queueManagerAttributes.description, outboundTopicAttributes.getTopicName(), messages, frame, messages.getString( "menu.backuptopic" ) ) ;
		// BackupCallback is notified when the dialog completes.
		backupDialog.setCompletionListener( new BackupCallback( this) );
		backupDialog.setVisible( true ) ;
	}

	@Override
	public void initialize()
	{
	}

	@Override
	public void clearTable()
	{
	}

	@Override
	public void enableControls()
	{
	}

	/**
	 * Show the restore dialog: a backup is published to this topic
	 */
	@Override
	public void disableControls()
	{
		DebugLog.log(logTag, "handleRestore", "");
		// The dialog is kept in viewDialog so restoreMessages can read the chosen file and context
		// option.
		viewDialog = new RestoreMessagesDialog( false, MQVB.class, false, "", messages, frame, null );
		viewDialog.setListener( new ApplyFilterAction( this ) );
		viewDialog.setVisible( true );
	}

	/**
	 * Publishes the messages of the backup chosen in the restore dialog to this topic
	 */
	void restoreMessages()
	{
		DebugLog.log(logTag, "restoreMessages", "");
		// A new attribute set copies this topic's open options, name, string, label, enabled and
		// selected values and takes the context option from the dialog, so the panel's own
		// attributes stay unchanged.
		OpenTopicAttributes target = new OpenTopicAttributes( outboundTopicAttributes.getOpenOptions(), outboundTopicAttributes.getTopicName(),
				outboundTopicAttributes.getTopicString(), outboundTopicAttributes.getLabel(), outboundTopicAttributes.getEnabled(),
				outboundTopicAttributes.getSelected(), viewDialog.getContextOption() );
		// viewDialog must still be set here; after this call it is null, so a second call without
		// reopening the dialog throws NullPointerException.
		exportDialog = new RestoreTopicTask( queueManagerAttributes, target, viewDialog.getFilePath(), messages, frame, actionListener );
		exportDialog.start();
		viewDialog = null;
	}

	/**
	 * Publishes the selected messages to this topic again
	 */
	public void duplicateMessages()
	{
		DebugLog.log(logTag, "handleDuplicate", "");
		// Only selected rows are taken; with nothing selected there is no fallback to all rows.
		ArrayList list = selectedMessages( false );
		// An empty selection starts no task.
		if (list.size() > 0)
		{
			// Republished to this panel's own topic; actionListener gets the task's callback.
			printDialog = new TopicDuplicator( queueManagerAttributes, outboundTopicAttributes, list, MQVB.class, messages, frame );
			printDialog.setCallBackListener( actionListener );
			printDialog.start();
		}
	}

	/**
	 * Publishes the selected messages to the topic chosen in the forward dialog
	 */
	void forwardMessages()
	{
		DebugLog.log(logTag, "forwardMessages", "");
		// No empty check here: resetSettings opens the forward dialog only when rows are selected,
		// and the target topic string comes from that dialog.
		printDialog = new TopicDuplicator( queueManagerAttributes, tempDialog.getTopicString(), selectedMessages( false ), MQVB.class, messages, frame );
		printDialog.setCallBackListener( actionListener );
		printDialog.start();
		tempDialog = null;
	}

	/**
	 * The messages of the selected rows; with none selected, all rows when allWhenNone is set
	 */
	ArrayList selectedMessages( boolean allWhenNone )
	{
		// Example: nothing selected, allWhenNone true, 3 rows gives indices [0, 1, 2]; with
		// allWhenNone false the list is empty.
		int[] rows = table.getSelectedRows();
		if ((rows.length == 0) && allWhenNone)
		{
			rows = new int[ table.getRowCount() ];
			for (int i = 0; i < rows.length; i++)
			{
				rows[i] = i;
			}
		}
		ArrayList list = new ArrayList();
		for (int i = 0; i < rows.length; i++)
		{
			// Messages are listed in the order of the row indices.
			list.add( messageModel.getMessage( rows[i] ) );
		}
		return list;
	}

	@Override
	public void clearFindState()
	{
        int[] rows = table.getSelectedRows();
		// At least one row must be selected; with none, rows[0] throws
		// ArrayIndexOutOfBoundsException.
		int row = rows[0];

        searchFilters = new MessageDescriptorIds[ 1 ] ;
        // searchFilters becomes a one-element array holding the ids of the first selected row.
        searchFilters[0] = messageModel.getMessageIds( row ) ;
 
        // Edit dialog for the first selected row, given the queue manager and topic attributes;
        // loadMessage is called after it is made visible.
        editDialog = new MessageEditDialog( true, MQVB.class, messages, frame, null ) ;
        editDialog.setMessage( messageModel.getMessage( row ) ) ;
        editDialog.setQueueSettings( queueManagerAttributes ) ;
        editDialog.setTopicAttributes( outboundTopicAttributes ) ;
        editDialog.setVisible( true ) ;
        editDialog.loadMessage() ;
	}

	@Override
	public void previousSearchMatch()
	{
        // Needs a selected row, as rows[0] fails on an empty selection.
        int[] rows = table.getSelectedRows();
		int row = rows[0];

        searchFilters = new MessageDescriptorIds[ 1 ] ;
        searchFilters[0] = messageModel.getMessageIds( row ) ;
        // The row's view and field values are kept in the panel fields for the dialog's later use.
        searchFilter = messageModel.getMessageView( row )  ;
        copiedMessages = messageModel.getFieldValues( row ) ;
        copyDialog = new XMLEditorDialog( true, MQVB.class, messages, frame, null );
        // Read-only when the topic was opened read-only.
        copyDialog.setReadOnly( outboundTopicAttributes.getSelected() );
        // Text data of the row, wrapped in a new StringBuffer for the editor.
        copyDialog.setXmlData( new StringBuffer( messageModel.getTextData( row ) ) ) ;
        copyDialog.addDocks() ;
        copyDialog.setVisible( true ) ;
	}

	@Override
	public void nextSearchMatch()
	{
        int[] rows = table.getSelectedRows();
		// Needs a selected row, as rows[0] fails on an empty selection.
		int row = rows[0];

        searchFilters = new MessageDescriptorIds[ 1 ] ;
        searchFilters[0] = messageModel.getMessageIds( row ) ;
        searchFilter = messageModel.getMessageView( row )  ;
        copiedMessages = messageModel.getFieldValues( row ) ;

        hexEditDialog = new HexEditDialog( true, MQVB.class, messages, frame, null ) ;
        // Raw bytes of the first selected row go to the hex editor.
        hexEditDialog.setMessageData( messageModel.getByteData( row ) ) ;
        hexEditDialog.addDocksToArea() ;
        hexEditDialog.setVisible( true ) ;
	}

	 @Override
	 public void showColumnsDialog()
	 {
		 // Only sets the column flags, as showMessage does; nothing is rebuilt until
		 // updateTableView runs.
		 if (messageModel.getRowCount() > 0)
		 {
			 doCreateDefaultColumns = false;
		 }
		 else // go ahead and resize all columns
		 {
			 doCreateDefaultColumns = true;
			 sizeColumnsPending = true;
		 }
	 }

	 @Override
	 public void hideColumnsDialog()
	 {
	 }

	@Override
	public void loadSettings()
	{
	}

	@Override
	public void applySettings()
	{
	}

	/**
	 * Show the forward dialog: the selected messages go to another topic
	 */
	@Override
	public void resetSettings()
	{
		DebugLog.log(logTag, "handleForward", "");
		// Without a selected row nothing opens, which protects forwardMessages from an empty list.
		if (table.getSelectedRowCount() > 0)
		{
			tempDialog = new ForwardMessageDialog( MQVB.class, messages, frame, null );
			tempDialog.setQMgrProfileParameters( queueManagerAttributes );
			// The dialog calls back through a ShowPreferencesAction on this panel.
			tempDialog.setCallBackListener( new ShowPreferencesAction( this ) );
			tempDialog.setVisible( true );
		}
	}

	@Override
	public void stopFind()
	{
		// do nothing
	}

	@Override
	public void startFind()
	{
		// do nothing
	}

	@Override
	public void startSearch()
	{
		// Report dialog for this topic on this queue manager.
		confirmDialog = new ReportMessagesDialog( true,
                                                      MQVB.class,
                                                      queueManagerAttributes.description,
                                                      outboundTopicAttributes.getTopicName(),
                                                      messages,
                                                      frame,
                                                      null);
        confirmDialog.setListener( new OpenSelectedMessagesAction( this ) ) ;
	    confirmDialog.setVisible( true ) ;
	}

	@Override
	public void refreshView()
	{
		// Same flag rule as showColumnsDialog: keep columns when rows exist, otherwise recreate
		// and size them.
		if (messageModel.getRowCount() > 0)
		{
			doCreateDefaultColumns = false;
		}
		else // go ahead and resize all columns
		{
			doCreateDefaultColumns = true;
			sizeColumnsPending = true;
		}
	}

	/**
	 * "CopyMsg": the messages of the selected rows go to the message clipboard, to be pasted into
	 * a queue
	 */
	@Override
	public void saveState()
	{
		DebugLog.log(logTag, "handleCopy", "");
		if (table.getSelectedRowCount() > 0)
		{
			// The shared static clipboard is replaced by the selected messages; with no selection
			// its earlier contents stay.
			CopyRowAction.clipboard = selectedMessages( false );
		}
	}

	@Override
	public void selectFirstRow()
	{
		optionsDialog = new ExportMessageDialog( true,
                                                         MQVB.class,
                                                         messages,
                                                         frame,
                                                         null) ;
		// A FindCallback on this panel is notified when the export dialog completes.
		optionsDialog.setCompletionListener( new FindCallback( this )) ;
		optionsDialog.setVisible( true ) ;
	}

	@Override
	public void stopSearch()
	{
        int[] rows = table.getSelectedRows();
		// Needs a selected row, as rows[0] fails on an empty selection.
		int row = rows[0];

        searchFilter = messageModel.getMessageView( row )  ;
        copiedMessages = messageModel.getFieldValues( row ) ;
        // The row's text is kept in pendingText along with its view and field values.
        pendingText = messageModel.getTextData( row ) ;
        propertiesDialog = new EditMDDialog( true, MQVB.class, messages, frame, null );
        // Read-only follows the topic attributes' selected flag, as in the XML editor.
        propertiesDialog.setReadOnly( outboundTopicAttributes.getSelected() );
        propertiesDialog.setMDOnly( searchFilter, queueManagerAttributes.host );
        propertiesDialog.setNPData( copiedMessages ) ;
        // Set after the field values are loaded: the dialog shows a topic's message.
        propertiesDialog.setQueueFlag( false ) ;
        propertiesDialog.setVisible( true ) ;
        // Docks are added after the dialog is made visible.
        propertiesDialog.addDocksToCWArea() ;
	}

	@Override
	public boolean hasMessages() {
		// Returns the auto-scroll flag, which decides whether showMessage schedules a scroll to
		// the newest message.
		return autoRefresh;
	}

	@Override
	public void setActive(boolean activate) {
		// Changes only the auto-scroll flag; the active field that close clears is not touched.
		this.autoRefresh = activate;
	}
}
