/*
 * Shows a byte array as a Swing hex table that can copy selected cells to the system clipboard and
 * search the bytes for text. setByteData must run before the table is used: it wraps the array in
 * a plain or translated HexDocument, builds the HexTable with its renderers, popup and model
 * listeners, and adds it in a scroll pane. Copy and Find arrive through actionPerformed; Find
 * opens a FindDialog whose OK and cancel actions call back into findTextInData and restore colours
 * through package-private fields shared with those helper classes.
 */
package com.calvovia.codec.ui.editor;

import com.calvovia.dialog.FindDialog;
import com.calvovia.dialog.MessageDialog;
import com.calvovia.diff.ByteArrayHexDocument;
import com.calvovia.diff.HexDocument;
import com.calvovia.diff.TranslatedByteArrayHexDocument;
import com.calvovia.docking.toolbar.ToolbarButton;
import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.common.gui.util.HexTable;
import com.calvovia.diff.StringUtils;
import com.calvovia.swing.MenuItemFactory;
import com.calvovia.ui.table.HexByteTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Rectangle;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Panel that shows byte data as a hex table with copy and find support.
 * 
 */
public class HexEditorPanel extends JPanel implements ClipboardOwner, ActionListener 
{	
	private final String logTag = "HexEditorPanel";
	
    /**
     * Hosting dialog; it parents the find and message dialogs and is handed to the table model.
     */
    private JDialog   owner;
    /**
     * Receives the Close menu command and the EnableSaveQ notice that HexTableModelListener sends
     * after an edit.
     */
    ActionListener    commandListener;
    
    /**
     * The array given to setByteData; searches decode this field directly and getByteData returns
     * it as stored.
     */
    private byte      data[];
    private HexDocument     model;
    /**
     * Null until setByteData runs, so Copy, Find and isModified all need that call first.
     */
    JTable            table;
    
    private JScrollPane scrollPane;

    // Pop-up menu
    JPopupMenu popupMenu;
    
    private ResourceBundle messages;

    private Clipboard clipboard = getToolkit().getSystemClipboard();
    
    /**
     * Last text accepted in the find dialog, used to prefill the next dialog.
     */
    String findText;
    /**
     * Offset of the last match, or -1 after a miss; the next search starts one past it unless
     * findFromStart is set.
     */
    private int    matchIndex     = 0;
    private boolean findFromStart = true;
    
    /**
     * Selection colours saved by startFind and restored by CancelFindAction.
     */
    Color        savedForeground;
    Color        savedBackground;
    FindDialog   findDialog;
    
    /**
     * Set true by HexTableModelListener on any table edit; no code here sets it back to false.
     */
    boolean modified = false;
    
    public HexEditorPanel(JDialog owner, ActionListener commandListener) {
        this.owner           = owner;
        this.commandListener = commandListener;
        DebugLog.log(this.logTag, "<init>", "");
        
        // Must precede addPopup, which reads the menu labels from messages.
        loadBundle(Locale.getDefault());
        
        this.setLayout(new BorderLayout());
        addPopup();
		
		// Orientation follows the default locale; applyComponentOrientation reaches only
		// components present now, so the scroll pane added later by setByteData does not get it
		// through this call.
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) {
			this.applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		}
		else {
			this.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		}
    }

    /**
     * Copy and Find items send their commands to this panel's actionPerformed, while Close sends
     * CloseCmd to the external command listener.
     */
    private void addPopup() {
    	DebugLog.log(this.logTag, "addPopup", "");
        String imageFolder = "images/16/";

        this.popupMenu = new JPopupMenu();
        JMenuItem menuItem = MenuItemFactory.createMenuItemWithIcon(messages.getString("menu.copy"), imageFolder + "copy.png",
  			  this, "Copy", 0, 0, true);
  	    popupMenu.add(menuItem);
        popupMenu.addSeparator();
        menuItem = MenuItemFactory.createMenuItemWithIcon(messages.getString("menu.find"), imageFolder + "find.gif",
        		this, "Find", 0, 0, true);
        popupMenu.add(menuItem);
        popupMenu.addSeparator();
        menuItem = MenuItemFactory.createMenuItemWithIcon(messages.getString("menu.close"), null,
      		  this.commandListener, "CloseCmd", 0, 0, true);
        popupMenu.add(menuItem);
		
		// This sets the orientation of the panel, not of the popup menu just built.
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) {
			this.applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		}
		else {
			this.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		}
    }

    /**
     * translated picks TranslatedByteArrayHexDocument over ByteArrayHexDocument. Each call builds
     * a new table and scroll pane and adds it at the centre; components from an earlier call are
     * not removed here.
     */
    public void setByteData(byte[] data, boolean translated) {
    	DebugLog.log(this.logTag, "setByteData", "");
        this.data  = data;
        if (translated) {
        	this.model = new TranslatedByteArrayHexDocument(this.data);
        }
        else {
        	this.model = new ByteArrayHexDocument(this.data);
        }
        this.table = new HexTable(new HexByteTableModel(this.model, this.owner));
        this.table.getTableHeader().setReorderingAllowed(false);
        // Single-interval cell selection keeps the selection a rectangle, which is what the Copy
        // loop walks.
        this.table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        this.table.setCellSelectionEnabled(true);
        // Relies on the model having at least 18 columns.
        configureRenderers(this.table);
        
        DefaultTableCellRenderer hr = (DefaultTableCellRenderer) this.table.getTableHeader().getDefaultRenderer();
        hr.setHorizontalAlignment(DefaultTableCellRenderer.CENTER);
        
        // add right click popup menu
        this.table.addMouseListener(new HexPopupListener(this));

        // add model listener
        TableModel tblEditModel = table.getModel();
        // Attached after the table is built, so only edits made from now on set modified.
        tblEditModel.addTableModelListener(new HexTableModelListener(this));

        this.scrollPane = new JScrollPane(this.table);
        add("Center", this.scrollPane);
    }
    
    /**
     * Column 0 and column 17 get the offset renderer, aligned to the side where reading starts for
     * the default locale, and columns 1 to 16 the centred byte renderer; a model with fewer than
     * 18 columns makes getColumn fail.
     */
    private void configureRenderers(JTable table) {
    	HexOffsetRenderer rendererLeft  = new HexOffsetRenderer(this);
    	HexByteRenderer   rendererRight = new HexByteRenderer(this);
    	
    	if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) {
    		rendererLeft.setHorizontalAlignment(DefaultTableCellRenderer.LEFT);
    	}
    	else {
    		rendererLeft.setHorizontalAlignment(DefaultTableCellRenderer.RIGHT);
    	}
    	rendererRight.setHorizontalAlignment(DefaultTableCellRenderer.CENTER);
    	
        DefaultTableCellRenderer hr = (DefaultTableCellRenderer) table.getTableHeader().getDefaultRenderer();
        hr.setHorizontalAlignment(DefaultTableCellRenderer.CENTER);
        
        TableColumnModel tcm = table.getColumnModel();
        tcm.getColumn(0).setCellRenderer(rendererLeft);
        tcm.getColumn(17).setCellRenderer(rendererLeft);
        for (int idx = 1; idx < 17; idx++) {
        	tcm.getColumn(idx).setCellRenderer(rendererRight);
        }
    }

    public byte[] getByteData(){
        return this.data;
    }

    /**
     * Returns whether the table or the document was modified.
     */
    public boolean isModified() {
        // The non-short-circuit | reads model.isModified even when modified is already true, so
        // model must exist.
        return this.modified | this.model.isModified();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
    	Object source = e.getSource();

		String actionCmd = e.getActionCommand();
		
		// For toolbar buttons, take the command from the button.
		if (source instanceof ToolbarButton) {
			actionCmd = ((ToolbarButton) source).getActionCommand();
		}
	    DebugLog.log(this.logTag, "actionPerformed", "actionCmd=" + actionCmd);
	    
		// Copy walks the box from the lowest selected row and column to the highest, appending
		// each selected cell's text and a space, then a newline per row; cells (1,2) to (2,3)
		// holding a, b, c, d give "a b \nc d \n". Values are cast to String, so the model must
		// return strings. With no selection every bound is -1, no cell matches, and a lone newline
		// is copied.
		if (actionCmd.equals("Copy")) {
			StringBuilder builder = new StringBuilder();
			int rowStart = table.getSelectedRow();
			int rowEnd = table.getSelectionModel().getMaxSelectionIndex();
			int colStart = table.getSelectedColumn();
			int colEnd = table.getColumnModel().getSelectionModel().getMaxSelectionIndex();
			for (int r = rowStart; r <= rowEnd; r++) {
				for (int c = colStart; c <= colEnd; c++) {
					if (table.isCellSelected(r, c)) {
						builder.append((String)table.getValueAt(r, c));
						builder.append(" ");
					}
				}
				builder.append("\n");
			}
			StringSelection selection = new StringSelection(builder.toString());
			clipboard.setContents(selection, this);        				
		}
		else if (actionCmd.equals("Find")) {
			// The menu always starts a new search from offset 0; later hits are reached through
			// the dialog that findTextInData reopens.
			startFind(true);
		}
    }
    
	/**
	 * With newFind the search restarts at offset 0. It saves the current selection colours,
	 * switches selection to black on yellow so the hit stands out, and opens a new FindDialog
	 * prefilled with the last text whose OK and cancel actions call back into this panel.
	 */
	private void startFind(boolean newFind) {
	    DebugLog.log(this.logTag, "handleFindText", "");
	    
	    if (newFind) {
		    this.findFromStart = true;
		    this.matchIndex     = 0;
	    }
        
        table.clearSelection();
        this.savedForeground = table.getSelectionForeground();
        this.savedBackground = table.getSelectionBackground();
        table.setSelectionBackground(Color.YELLOW);
        table.setSelectionForeground(Color.BLACK);
        // Allowing rows and columns together selects single cells, so changeSelection below marks
        // just the matched cell.
        table.setColumnSelectionAllowed(true);
        table.setRowSelectionAllowed(true);

        this.findDialog = new FindDialog(this.owner, null);
        this.findDialog.setSearchString(this.findText);
        this.findDialog.setCallBackListener(new OkFindAction(this));                   
        this.findDialog.setCancelCallBackListener(new CancelFindAction(this));                   
        this.findDialog.showDialog();
	}
	
	/**
	 * The whole array is decoded to text on every search. For case-insensitive search case is
	 * ignored char by char.
	 */
	void findTextInData(String searchString, boolean caseSensitive) {
		DebugLog.log(this.logTag, "findTextonHexDataTab", "");

		int     start = 0;
        boolean toggle = false;
        boolean extend = false;
        String  allText;
        
        // Repeated OKs step through hits: with matches at 3 and 40 the results are 3, then 40
        // (start 4), then -1 (start 41). After a miss matchIndex is -1, so the next search starts
        // again at 0.
        if (!this.findFromStart) {
        	start = this.matchIndex + 1;
        }
        
        allText = new String(this.data, StandardCharsets.ISO_8859_1);
        // The typed text is matched as the bytes it has in the platform charset.
        searchString = new String(searchString.getBytes(), StandardCharsets.ISO_8859_1);
        
        // A result of exactly -1 counts as not found; any value of 0 or more counts as a hit.
        this.matchIndex = caseSensitive ? allText.indexOf(searchString, start) : StringUtils.indexOfIgnoreCase(allText, searchString, start);
        if (this.matchIndex >= 0) {
    		// ISO-8859-1 gives one char per byte, so the index is the byte offset; it is divided
    		// by 16 to get the row: a match at offset 35 selects row 2, column 17.
    		int row = this.matchIndex/16;
    		// toggle and extend false replace the selection with this one cell; the view is then
    		// centred on the row at column 0.
    		this.table.changeSelection(row, 17, toggle, extend);
    		scrollToCenter(this.scrollPane, this.table, row, 0);
        }
        // Cleared even on a miss, so the start offset always comes from matchIndex from now on
        // until startFind(true) runs.
        this.findFromStart = false;
        if (this.matchIndex == -1) {  
			// On a miss a message reports that the end was reached and the find dialog is not
			// shown again; choosing Find again restarts from offset 0.
			new MessageDialog(
					this.owner, 
					this.messages.getString("popup.bottomreachnotfound"), 
					this.messages.getString("popup.findnofoundtitle"), 
					JOptionPane.INFORMATION_MESSAGE, 
					null);
		}
		else {
			// After a hit the same dialog is shown again, so its OK continues from the next
			// offset.
			this.findDialog.showDialog();
        }
	}
    
	/**
	 * Scrolls so the given cell sits near the middle of the visible area, by moving the cell
	 * rectangle into viewport coordinates and then pushing it half the free space further in the
	 * scroll direction.
	 */
	private void scrollToCenter(JScrollPane scrollPane, JTable table, int row, int col) {
	    DebugLog.log(this.logTag, "scrollToCenter", "");
   
	    JViewport viewport = scrollPane.getViewport();

	    // This rectangle is relative to the table where the northwest corner of cell (0,0) is always (0,0).
	    Rectangle rect = table.getCellRect(row, col, true);

	    // The location of the view relative to the table
	    Rectangle viewRect = viewport.getViewRect();

	    // Translate the cell location so that it is relative to the view, assuming the northwest corner of the
	    // view is (0,0).
	    rect.setLocation(rect.x-viewRect.x, rect.y-viewRect.y);

	    // Calculate location of rect if it were at the center of view
	    int centerX = (viewRect.width-rect.width)/2;
	    // Example: a 400-high view and a 20-high cell give centerY 190; a cell 500 below the view
	    // top is pushed to 690, and making 690 to 710 visible scrolls by 310, leaving the real
	    // cell at 190, the middle.
	    int centerY = (viewRect.height-rect.height)/2;

	    // Fake the location of the cell so that scrollRectToVisible will move the cell to the center
	    if (rect.x < centerX) {
	    	centerX = -centerX;
	    }

	    if (rect.y < centerY) {
	    	centerY = -centerY;
	    }
	    rect.translate(centerX, centerY);

	    // Scroll the area into view.
	    viewport.scrollRectToVisible(rect);
	    repaint();
	}

	/*
	 * @see java.awt.datatransfer.ClipboardOwner#lostOwnership(java.awt.datatransfer.Clipboard, java.awt.datatransfer.Transferable)
	 */
	@Override
	public void lostOwnership(Clipboard clipboard, Transferable contents) {
	}
    
	/**
	 * Loads the language resource bundle for the given locale.
	 *
	 */
    private void loadBundle(Locale locale) {
        // getBundle throws MissingResourceException if no bundle is found, which would stop the
        // constructor.
        this.messages = ResourceBundle.getBundle("com.calvovia.utils.lang/Lang", locale);
    }
}
