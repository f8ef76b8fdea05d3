package com.calvovia.dialog;

import com.calvovia.swing.ColorSquareIcon;
import com.calvovia.common.ui.util.BrowserLauncher;
import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.common.gui.support.XmlFormatter;
import com.calvovia.csv.viewer.XmlViewerPanel;
import com.calvovia.swing.ImageRolloverButton;
import com.calvovia.swing.MenuItemFactory;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

/**
 * This dialog shows XML data as a tree.
 *
 */
public class XmlTreeDialog extends JDialog implements ClipboardOwner, ActionListener
{
	/**
	 * A compile-time constant, so it already holds its value when dialogInit runs from inside the
	 * superclass constructor.
	 */
	private final String logTag = "XMLTreeDialog";
	/**
	 * Fields set in dialogInit carry no initializer here: dialogInit runs inside super(), and any
	 * initializer would run afterwards and overwrite what it stored.
	 */
	private JToolBar toolBar;
	/**
	 * Holds the caller's buffer itself, not a copy, so later edits to that buffer change what
	 * getFormattedXML formats.
	 */
	private StringBuffer	xmlData;
	private XmlViewerPanel	treePanel;
	private JPopupMenu popupMenu;
	private JPopupMenu attributePopupMenu;
	private ActionListener	callBackListener;
	/**
	 * This initializer runs after super() returns, so the clipboard is still null while dialogInit
	 * runs; only actionPerformed reads it.
	 */
	private Clipboard clipboard = getToolkit().getSystemClipboard();
	private ResourceBundle bundle;
	
	/**
	 * Constructor - constructs a JDialog with a JFrame as a parent.
	 * @param frame the parent of the dialog
	 * @param title the title of the dialog
	 */
	public XmlTreeDialog(JFrame frame, String title)
	{
		// The superclass constructor calls dialogInit, which builds the whole UI before the rest
		// of this constructor runs.
		super(frame, title, false);
		DebugLog.trace(logTag, "<init>", "");
		// Fetches the bundle again after dialogInit loaded it; the title argument is then replaced
		// by the localized viewer title.
		loadBundle(Locale.getDefault());
		setTitle(bundle.getString("dialog.xmlviewer"));

		// Runs after dialogInit has set the size to 700x700, so the placement relative to the
		// frame uses that size.
		if (frame != null)
		{
            setLocationRelativeTo(frame);
        }
	}

	/**
	 * Constructor - constructs a JDialog with a JDialog as a parent.
	 * @param dialog the parent of the dialog
	 * @param title the title of the dialog
	 */
	public XmlTreeDialog(JDialog dialog, String title)
	{
		super(dialog, title, false);
		DebugLog.trace(logTag, "<init>", "");
		loadBundle(Locale.getDefault());
		setTitle(bundle.getString("dialog.xmlviewer"));

		// Same placement as the frame constructor, relative to the parent dialog.
		if (dialog != null)
		{
            setLocationRelativeTo(dialog);
        }
	}
	
	/**
	 * Loads the data into the tree panel.
	 * @param data a StringBuffer which contains the XML data to be shown
	 */
	public void setData(StringBuffer data)
	{
		DebugLog.trace(logTag, "setData", "");
		this.xmlData = data;
		// treePanel is never null here, because dialogInit created it during construction.
		this.treePanel.loadXml(data);
	}
	
	/** 
	 * The setCallBackListener() method accepts an ActionListener which
	 * will be called when the user selects the "Format XML" action. 
	 * @param actionListener an object which subclasses ActionListener
	 */
	public void setCallBackListener(ActionListener actionListener)
	{
		DebugLog.trace(logTag, "setCallBackListener", "");
		this.callBackListener = actionListener;
	}
	
	/** 
	 * The getFormattedXML() method returns the formatted XML.
     *   
     * @return  the formatted XML if valid XML or a zero length string if invalid XML
	 */
	public String getFormattedXML()
	{
		DebugLog.trace(logTag, "getFormattedXML", "");
		// Stays empty when formatting fails, so an empty result means the XML could not be
		// formatted.
		String xml = "";
		try
		{
			XmlFormatter	formatter = new XmlFormatter();
			
			xml = formatter.format(xmlData.toString());
		}
		catch (Exception e)
		{
			// Any failure, including a null xmlData before setData has run, shows an error dialog
			// and leaves the result empty.
			new MessageDialog(this, e.getLocalizedMessage(), bundle.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);
		}
		return xml;			
	}

	/**
	 * Adds a component to the content pane at the given grid cell.
	 */
	private void addToContent(Component component, GridBagConstraints gbc, int x, int y, int w, int h)
	{
		// Overwrites position and span on the shared constraints; GridBagLayout stores its own
		// copy on add, so callers may reuse gbc.
		gbc.gridx = x;
		gbc.gridy = y;
		gbc.gridwidth = w;
		gbc.gridheight = h;
		getContentPane().add(component, gbc);
	}
	
	/**
	 * This method is the override of the JDialog dialogInit().  It
	 * creates the menu bar, tool bar and popup menu.
	 */
	@Override
    protected void dialogInit()
	{
		super.dialogInit();
		DebugLog.trace(logTag, "dialogInit", "");
		// dialogInit runs from super() before either constructor loads the bundle, so the menus
		// below need it fetched here first.
		if (bundle == null)
		{
			loadBundle(Locale.getDefault());
		}
		setSize(700, 700);
		GridBagConstraints	gbc = new GridBagConstraints();
		getContentPane().setLayout(new GridBagLayout());

		// The menus and toolbar read bundle strings, so they must follow the bundle load above.
		createMenuBar();
		createToolBar(); // this uses GridBagLayout
		createPopupMenus();
		
		gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.CENTER;
		// Weights of 1 give the tree all spare space; the toolbar row above has weighty 0 and
		// keeps its height.
		gbc.weightx = 1.0D;
		gbc.weighty = 1.0D;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(0, 0, 0, 0);
		this.treePanel = new XmlViewerPanel(this, this);
		// Row 1, directly under the toolbar in row 0.
		addToContent(treePanel, gbc, 0, 1, 1, 1);

		// Add window listener for this dialog
		this.addWindowListener(new XmlTreeWindowListener(this));
		
		// The owner stays disabled from construction until closeDialog re-enables it, even before
		// this dialog is shown.
		getOwner().setEnabled(false);
	}
	
	/**
	 * Create the menu bar for this dialog.
	 */
	private void createMenuBar()
	{
		DebugLog.trace(logTag, "menuBar", "");
		JMenuBar menubar = new JMenuBar();
		setJMenuBar(menubar);

		JMenu menu = new JMenu(bundle.getString("menu.file"));
		menubar.add(menu);
		JMenu menuEdit = new JMenu(bundle.getString("menu.edit"));
		menubar.add(menuEdit);
		JMenu menuView = new JMenu(bundle.getString("menu.view"));
		menubar.add(menuView);
		JMenu menuHelp = new JMenu(bundle.getString("menu.help"));
		menubar.add(menuHelp);
		
		// ===========================
		// FILE MENU
		// ===========================
		// =========> CLOSE
		JMenuItem menuItem = MenuItemFactory.createMenuItemWithIcon(bundle.getString("menu.close"),
			"images/16/exit.gif", this, "CloseCmd", 0, 0, true);
		menu.add(menuItem);
		
		// ===========================
		// EDIT MENU
		// ===========================
		// =========> COPY
		menuItem = MenuItemFactory.createMenuItemWithIcon(bundle.getString("menu.copy"),
			"images/16/copy.gif", this, "Copy", 0, KeyEvent.VK_C, true);
		menuEdit.add(menuItem);

		// separator
		menuEdit.addSeparator();
		
		// =========> FIND
		menuItem = MenuItemFactory.createMenuItemWithIcon(bundle.getString("menu.find") + "...",
				"images/16/find.gif", this, "Find", 0, KeyEvent.VK_F, true);
		menuEdit.add(menuItem);
		
		// ===========================
		// VIEW MENU
		// ===========================
		// =========> FORMAT XML
		menuItem = MenuItemFactory.createMenuItemWithIcon(bundle.getString("menu.formatxml"),
			"images/16/format.gif", this, "FormatXML", 0, 0, true);
		menuView.add(menuItem);

		// separator
		menuView.addSeparator();

		// =========> Expand All
		menuItem = MenuItemFactory.createMenuItemWithIcon(bundle.getString("menu.expandall"),
				"images/16/expandall.gif", this, "ExpandAll", 0, 0, true);
		menuView.add(menuItem);
				
		// =========> Collapse All
		menuItem = MenuItemFactory.createMenuItemWithIcon(bundle.getString("menu.collapseall"),
				"images/16/collapseall.gif", this, "CollapseAll", 0, 0, true);
		menuView.add(menuItem);

		// ===========================
		// HELP MENU
		// ===========================
		// =========> HELP
		menuItem = MenuItemFactory.createMenuItemWithIcon(bundle.getString("menu.help") + "...",
				"images/16/help.gif", this, "Help", 0, 0, true);
		menuHelp.add(menuItem);
		
		// menuItem now refers to the Help item, so F1 with no modifier triggers the Help command.
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));
	}

	/**
	 * Create the tool bar for this dialog.
	 */
	private void createToolBar()
	{
		DebugLog.trace(logTag, "addToolBar", "");
		Dimension size = new Dimension(24,24);
		Dimension sepsize = new Dimension();
		ImageRolloverButton button;
		JLabel dummy;
		
		sepsize.setSize(1,1);
		
		this.toolBar = new JToolBar();
		// A left-aligned FlowLayout replaces the toolbar's own layout, so the buttons line up from
		// the left edge.
		this.toolBar.setLayout(new FlowLayout(FlowLayout.LEFT));
		this.toolBar.setBorder(BorderFactory.createEtchedBorder());
		
		// COPY
		button = new ImageRolloverButton(
			"images/16/copy.gif",
			bundle.getString("menu.copy"),
			"Copy",
			this,
			true,
			size);
		this.toolBar.add(button);
		
		// FIND
		button = new ImageRolloverButton(
				"images/16/find.gif",
				bundle.getString("menu.find"),
				"Find",
				this,
				true,
				size);
		this.toolBar.add(button);

		// FORMAT XML
		button = new ImageRolloverButton(
			"images/16/format.gif",
			bundle.getString("menu.formatxml"),
			"FormatXML",
			this,
			true,
			size);
		this.toolBar.add(button);

		// Expand All
		button = new ImageRolloverButton(
				"images/16/expandall.gif",
				bundle.getString("menu.expandall"),
				"ExpandAll",
				this,
				true,
				size);
		this.toolBar.add(button);

		// Collapse All
		button = new ImageRolloverButton(
				"images/16/collapseall.gif",
				bundle.getString("menu.collapseall"),
				"CollapseAll",
				this,
				true,
				size);
		this.toolBar.add(button);
		
		dummy = new JLabel(new ColorSquareIcon(null, 16));
		this.toolBar.add(dummy);
		
		dummy = new JLabel(new ColorSquareIcon(null, 16));
		this.toolBar.add(dummy);
		
        GridBagConstraints	gbc = new GridBagConstraints();
		gbc.insets = new Insets(0, 0, 0, 0);
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0D;
		gbc.weighty = 0.0D;
		this.toolBar.setFloatable(false);
		// Fixed in place and put in row 0, above the tree.
		addToContent(this.toolBar, gbc, 0, 0, 1, 1);
	}

	/**
	 * Creates the reusable popup menus.
	 */
	private void createPopupMenus() 
	{
		DebugLog.trace(logTag, "addPopup", "");

		this.popupMenu = new JPopupMenu();

		// ===========================
		// POPUP MENU
		// ===========================

		// COPY
		JMenuItem menuItem = MenuItemFactory.createMenuItemWithIcon(bundle.getString("menu.copy"),
			"images/16/copy.gif", this, "Copy", 0, 0, true);
		this.popupMenu.add(menuItem);
		
		// separator
		this.popupMenu.addSeparator();
		
		// FIND
		menuItem = MenuItemFactory.createMenuItemWithIcon(bundle.getString("menu.find"),
				"images/16/find.gif", this, "Find", 0, 0, true);
		this.popupMenu.add(menuItem);

		this.popupMenu.addSeparator();

		// CLOSE
		menuItem = MenuItemFactory.createMenuItemWithIcon(bundle.getString("menu.close"),
				null, this, "CloseCmd", 0, 0, true);
		this.popupMenu.add(menuItem);

		
		// ===========================
		// ATTRIBUTE POPUP MENU
		// ===========================
		this.attributePopupMenu = new JPopupMenu();
		
		// COPY
		menuItem = MenuItemFactory.createMenuItemWithIcon(bundle.getString("menu.copy"),
			"images/16/copy.gif", this, "CopyAttribute", 0, 0, true);
		this.attributePopupMenu.add(menuItem);
		
	}

	/**
	 * This method is required because this dialog implements the ActionListener 
	 * interface.
	 */
	@Override
    public void actionPerformed(ActionEvent event)
	{
		String	actionCmd = event.getActionCommand();
		DebugLog.trace(logTag, "actionPerformed", "actionCmd="+actionCmd);
		
		if (actionCmd.equals("Copy"))
		{
			StringSelection stringSelection = new StringSelection(this.treePanel.getSelectedItemText());
			// This dialog is registered as the owner, so lostOwnership is called when another
			// program takes the clipboard.
			clipboard.setContents(stringSelection, this);
		}
		else if (actionCmd.equals("Find"))
		{
			this.treePanel.startFind(true);
		}
		else if (actionCmd.equals("CloseCmd"))
		{
			closeDialog();
		}
		else if (actionCmd.equals("FormatXML"))
		{
			// Closing first hides the dialog and re-enables the owner before the callback runs.
			closeDialog();
			// Without a registered listener, Format XML only closes the dialog.
			if (this.callBackListener != null)
			{
				// Id 1001 is ActionEvent.ACTION_PERFORMED; the source is this dialog, so the
				// listener can call getFormattedXML on it.
				this.callBackListener.actionPerformed(new ActionEvent(this, 1001, "FormattedXML"));				
			}
		}
		else if (actionCmd.equals("ExpandAll"))
		{
			this.treePanel.expandTree();
		}
		else if (actionCmd.equals("CollapseAll"))
		{
			this.treePanel.collapseTree();
		}
		else if (actionCmd.equals("Help"))
		{
		     try
		     {
				// The property may be unset, giving null; any exception from opening the guide is
				// printed and shown in an error dialog.
				String programLocation = System.getProperty("Calvovia.User.Guide");
				BrowserLauncher.openDocument(programLocation);
		     }
			catch (Exception e)
		     {
		    	 e.printStackTrace();
		    	 new MessageDialog(this, e.getLocalizedMessage(), bundle.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);
		     }
		}
	}

    /**
     * This routine cleans up things and hides the dialog.
     */
    final void closeDialog() 
    {
    	DebugLog.trace(logTag, "dialogCleanUp", "");

    	// re-enable parent dialog/frame
    	getOwner().setEnabled(true);
		
		// The owner is enabled before hiding so it can take the focus back; the dialog is hidden,
		// not disposed, so the instance keeps its data.
		setVisible(false);
	}

	/**
	 *  The lostOwnership() is required method because this dialog implements the 
	 *  ClipboardOwner interface. Nothing is done when ownership is lost.
	 *   
	 *   @param  clipboard  The system clipboard (paste buffer).
	 *   @param  contents   Contains the contents of the system clipboard (paste buffer).
	 */
	@Override
    public void lostOwnership(Clipboard clipboard, Transferable contents)
	{
	    //Do nothing (nop)
	}
    
    /**
     * The loadBundle() method loads the correct ResourceBundle.
     * 
     */
    private void loadBundle(Locale locale)
    {
  	   //create the ResourceBundle that will be used by the application
 	   this.bundle = ResourceBundle.getBundle("com.calvovia.utils.lang/Lang", locale);
   }
}
