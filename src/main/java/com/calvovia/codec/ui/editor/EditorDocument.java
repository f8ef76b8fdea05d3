package com.calvovia.codec.ui.editor;

import bibliothek.gui.dock.common.action.CButton;

import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.dialog.ConfirmDialog;
import com.calvovia.dialog.FindDialog;
import com.calvovia.dialog.InputDialog;
import com.calvovia.dialog.MessageDialog;

import java.awt.BorderLayout;
import java.awt.ComponentOrientation;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Window;
import java.awt.dnd.DragSource;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * One XML document being edited: the element tree on one side and the attributes of the selected
 * element on the other. It is used by the XML editor tool, one per tab, and by the message XML
 * dialog. The owner hands over its element and attribute menu items and buttons, which this
 * document enables to suit the selection.
 */
@SuppressWarnings("serial")
public class EditorDocument extends JPanel
{
	private final String logTag = "EditorDocument";

	/**
	 * The window that owns this document; dialogs opened from here belong to it.
	 */
	final Window parentComponent;
	ResourceBundle bundle;

	private Document document;
	private String filePath;
	private String fileName;
	/**
	 * Whether the text that was loaded began with an XML declaration; the content written back
	 * keeps it the same way.
	 */
	private boolean hasDeclaration = true;
	boolean modified = false;

	JTree tree;
	DefaultTreeModel treeModel;
	XmlTreeCellEditor cellEditor;
	private JTable table;
	private AttributeTableModel attributeModel;

	/**
	 * Set while a tree node is edited in place.
	 */
	Node editingNode;

	// Dragging an element onto another element moves it there.
	XmlTreeNode dragSource;
	XmlTreeNode dropTarget;
	Cursor dragCursor = DragSource.DefaultMoveDrop;
	Cursor noDropCursor = DragSource.DefaultMoveNoDrop;
	/**
	 * The drop target under the pointer, drawn highlighted by the tree renderer.
	 */
	Object highlightedNode;

	/**
	 * Shown on the attribute table.
	 */
	JPopupMenu contextMenu;
	/**
	 * Shown on the tree.
	 */
	JPopupMenu treePopupMenu;

	// Find state: the find dialog, its text and the nodes still to be searched.
	FindDialog searchState;
	String findText = "";
	Enumeration nodeEnumeration;

	// Controls of the owner: [0] add, [1] edit, [2] delete.
	private JMenuItem[] elementMenuItems;
	private CButton[] elementButtons;
	private JMenuItem[] elementPopupItems;
	private JMenuItem[] attributeMenuItems;
	private CButton[] attributeButtons;
	private JMenuItem[] elementPopupAttributeItems;
	private JMenuItem[] attributePopupItems;

	/**
	 * The question being asked, and the element and attribute it is about, while an input or
	 * confirm dialog is open.
	 */
	private Object pendingDialog;
	private XmlTreeNode pendingTreeNode;
	private String pendingAttribute;

	/**
	 * Document of the XML editor tool.
	 */
	public EditorDocument(JFrame owner)
	{
		super(new BorderLayout());
		this.parentComponent = owner;
		DebugLog.log(logTag, "<init>", "from JFrame");
		initCommon();
	}

	/**
	 * Document of the message XML dialog.
	 */
	public EditorDocument(JDialog owner)
	{
		super(new BorderLayout());
		this.parentComponent = owner;
		DebugLog.log(logTag, "<init>", "from JDialog");
		initCommon();
	}

	private void initCommon()
	{
		this.bundle = ResourceBundle.getBundle("com.calvovia.tools.lang/Lang", Locale.getDefault());

		this.treeModel = new DefaultTreeModel(null);
		this.tree = new JTree(this.treeModel);
		this.tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		this.tree.setShowsRootHandles(true);
		XmlTreeCellRenderer renderer = new XmlTreeCellRenderer(this);
		this.tree.setCellRenderer(renderer);
		this.cellEditor = new XmlTreeCellEditor(this, this.tree, renderer);
		// Added before the editor is installed, so the tree's own handler runs first and this
		// listener then puts the DOM node back as the tree node's user object.
		this.cellEditor.addCellEditorListener(new NodeEditListener(this));
		this.tree.setCellEditor(this.cellEditor);
		this.tree.setEditable(true);
		this.tree.addTreeSelectionListener(new XmlTreeSelectionListener(this));
		this.tree.addMouseListener(new XmlTreePopupListener(this));
		TreeDragHandler dragHandler = new TreeDragHandler(this);
		this.tree.addMouseListener(dragHandler);
		this.tree.addMouseMotionListener(dragHandler);

		this.attributeModel = new AttributeTableModel(this);
		this.table = new JTable(this.attributeModel);
		this.table.getTableHeader().setReorderingAllowed(false);
		this.table.setDefaultRenderer(Object.class, new XmlTableCellRenderer(this));
		this.table.getSelectionModel().addListSelectionListener(new XmlListSelectionListener(this));
		this.table.addMouseListener(new XmlTreeMouseListener(this));

		JScrollPane treeScroll = new JScrollPane(this.tree);
		JScrollPane tableScroll = new JScrollPane(this.table);
		tableScroll.getViewport().setBackground(this.table.getBackground());

		JSplitPane splitPane;
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
		{
			splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, treeScroll, tableScroll);
		}
		else
		{
			splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, tableScroll, treeScroll);
		}
		splitPane.setDividerLocation(350);
		splitPane.setResizeWeight(0.5);
		splitPane.setDividerSize(5);
		add(splitPane, BorderLayout.CENTER);
	}

	// ---------------------------------------------------------------- loading and saving

	/**
	 * Reads and shows an XML file; its path is kept for save.
	 */
	public void loadFile(String path) throws IOException, SAXException, ParserConfigurationException
	{
		DebugLog.log(logTag, "loadFile", path);

		setFileName(path);
		File file = new File(path);
		this.hasDeclaration = startsWithDeclaration(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
		showDocument(newBuilder().parse(file));
	}

	/**
	 * Shows the XML text of a message. A parse error is reported and leaves the tree empty.
	 */
	public void setData(StringBuffer data)
	{
		DebugLog.log(logTag, "setData", "");

		try
		{
			this.hasDeclaration = startsWithDeclaration(data.toString());
			showDocument(newBuilder().parse(new InputSource(new StringReader(data.toString()))));
		}
		catch (Exception e)
		{
			new MessageDialog(this.parentComponent, e.getLocalizedMessage(), this.bundle.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);
		}
	}

	private static boolean startsWithDeclaration(String text)
	{
		String s = text.trim();
		// A byte order mark may come first.
		if (s.length() > 0 && s.charAt(0) == '\uFEFF')
		{
			s = s.substring(1);
		}
		return s.startsWith("<?xml");
	}

	private DocumentBuilder newBuilder() throws ParserConfigurationException
	{
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setValidating(false);
		DocumentBuilder builder = factory.newDocumentBuilder();
		// A DTD named by the document is not fetched.
		builder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
		return builder;
	}

	private void showDocument(Document doc)
	{
		this.document = doc;
		this.document.setXmlStandalone(true);
		// Layout text between elements is dropped, so the tree holds only real content and the
		// saved document is laid out afresh.
		removeBlankText(this.document.getDocumentElement());

		XmlTreeNode root = buildTreeNode(this.document.getDocumentElement());
		this.treeModel.setRoot(root);
		this.modified = false;
		this.nodeEnumeration = null;
		this.tree.setSelectionRow(0);
		expandAll();
		showNode(getSelectedNode());
		refreshControls();
		refreshSearchControls();
	}

	private static void removeBlankText(Node node)
	{
		NodeList children = node.getChildNodes();
		for (int i = children.getLength() - 1; i >= 0; i--)
		{
			Node child = children.item(i);
			if (child.getNodeType() == Node.TEXT_NODE && child.getNodeValue().trim().length() == 0)
			{
				node.removeChild(child);
			}
			else if (child.getNodeType() == Node.ELEMENT_NODE)
			{
				removeBlankText(child);
			}
		}
	}

	/**
	 * Elements and text become tree nodes; comments and the like stay in the document only.
	 */
	private XmlTreeNode buildTreeNode(Node node)
	{
		XmlTreeNode treeNode = new XmlTreeNode(node, this.bundle);
		NodeList children = node.getChildNodes();
		for (int i = 0, count = children.getLength(); i < count; i++)
		{
			Node child = children.item(i);
			if (child.getNodeType() == Node.ELEMENT_NODE || child.getNodeType() == Node.TEXT_NODE)
			{
				treeNode.add(buildTreeNode(child));
			}
		}
		return treeNode;
	}

	/**
	 * The document as XML text; indented when formatted is true, else on one line as it stands.
	 */
	public StringBuffer getContent(boolean formatted)
	{
		DebugLog.log(logTag, "getContent", "formatted=" + formatted);

		StringWriter writer = new StringWriter();
		if (this.document != null)
		{
			try
			{
				Transformer transformer = TransformerFactory.newInstance().newTransformer();
				transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, this.hasDeclaration ? "no" : "yes");
				transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
				if (formatted)
				{
					transformer.setOutputProperty(OutputKeys.INDENT, "yes");
					transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
				}
				transformer.transform(new DOMSource(this.document), new StreamResult(writer));
			}
			catch (TransformerException e)
			{
				DebugLog.log(logTag, "getContent", e.toString());
			}
		}
		return writer.getBuffer();
	}

	/**
	 * Writes the document to its file as UTF-8 and clears the modified mark.
	 */
	public void save(boolean formatted)
	{
		DebugLog.log(logTag, "save", this.filePath);

		Writer writer = null;
		try
		{
			writer = new OutputStreamWriter(new FileOutputStream(this.filePath), "UTF-8");
			writer.write(getContent(formatted).toString());
			writer.close();
			writer = null;
			this.modified = false;
		}
		catch (IOException e)
		{
			new MessageDialog(this.parentComponent, e.getLocalizedMessage(), this.bundle.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);
		}
		finally
		{
			if (writer != null)
			{
				try
				{
					writer.close();
				}
				catch (IOException e)
				{
					DebugLog.log(logTag, "save", e.toString());
				}
			}
		}
	}

	public void setFileName(String path)
	{
		this.filePath = path;
		this.fileName = path.substring(path.lastIndexOf(System.getProperty("file.separator")) + 1);
	}

	public boolean isModified()
	{
		return this.modified;
	}

	/**
	 * The file name without its folder.
	 */
	@Override
	public String getName()
	{
		return (this.fileName == null) ? "" : this.fileName;
	}

	/**
	 * The full path of the file, shown as the window title.
	 */
	public String getDocumentTitle()
	{
		return (this.filePath == null) ? "" : this.filePath;
	}

	/**
	 * Name of a print job of this document.
	 */
	public String getTitle()
	{
		return (this.filePath == null) ? "XML" : this.filePath;
	}

	// ---------------------------------------------------------------- owner's controls

	public void setElementControls(JMenuItem[] menuItems, CButton[] buttons, JMenuItem[] popupItems)
	{
		this.elementMenuItems = menuItems;
		this.elementButtons = buttons;
		this.elementPopupItems = popupItems;
	}

	public void setAttributeControls(JMenuItem[] menuItems, CButton[] buttons, JMenuItem[] elementPopupItems, JMenuItem[] attributePopupItems)
	{
		this.attributeMenuItems = menuItems;
		this.attributeButtons = buttons;
		this.elementPopupAttributeItems = elementPopupItems;
		this.attributePopupItems = attributePopupItems;
	}

	/**
	 * The element popup shows on the tree and the attribute popup on the attribute table.
	 */
	public void setPopupMenus(JPopupMenu elementPopup, JPopupMenu attributePopup)
	{
		this.treePopupMenu = elementPopup;
		this.contextMenu = attributePopup;
	}

	/**
	 * Element controls: add needs a selected element, edit any selected node, delete a node that
	 * is not the root.
	 */
	void refreshControls()
	{
		XmlTreeNode treeNode = getSelectedTreeNode();
		Node node = (treeNode == null) ? null : treeNode.getNode();
		boolean isElement = node instanceof Element;
		boolean[] enabled = { isElement, node != null, node != null && treeNode.getParent() != null };

		for (int i = 0; i < enabled.length; i++)
		{
			enable(this.elementMenuItems, i, enabled[i]);
			enable(this.elementPopupItems, i, enabled[i]);
			if (this.elementButtons != null && i < this.elementButtons.length)
			{
				this.elementButtons[i].setEnabled(enabled[i]);
			}
		}
	}

	/**
	 * Attribute controls: add needs a selected element, edit and delete a selected attribute.
	 */
	void refreshSearchControls()
	{
		boolean isElement = getSelectedNode() instanceof Element;
		boolean attributeSelected = isElement && this.table.getSelectedRow() >= 0;
		boolean[] enabled = { isElement, attributeSelected, attributeSelected };

		for (int i = 0; i < enabled.length; i++)
		{
			enable(this.attributeMenuItems, i, enabled[i]);
			enable(this.elementPopupAttributeItems, i, enabled[i]);
			enable(this.attributePopupItems, i, enabled[i]);
			if (this.attributeButtons != null && i < this.attributeButtons.length)
			{
				this.attributeButtons[i].setEnabled(enabled[i]);
			}
		}
	}

	private static void enable(JMenuItem[] items, int i, boolean enabled)
	{
		if (items != null && i < items.length && items[i] != null)
		{
			items[i].setEnabled(enabled);
		}
	}

	/**
	 * Called when this document's tab becomes the current one again.
	 */
	public void refreshView()
	{
		this.tree.repaint();
		this.table.repaint();
	}

	/**
	 * Sets the owner's shared controls for this document's selection.
	 */
	public void refreshActions()
	{
		refreshControls();
		refreshSearchControls();
	}

	// ---------------------------------------------------------------- selection

	XmlTreeNode getSelectedTreeNode()
	{
		TreePath path = this.tree.getSelectionPath();
		if (path == null || !(path.getLastPathComponent() instanceof XmlTreeNode))
		{
			return null;
		}
		return (XmlTreeNode) path.getLastPathComponent();
	}

	Node getSelectedNode()
	{
		XmlTreeNode treeNode = getSelectedTreeNode();
		return (treeNode == null) ? null : treeNode.getNode();
	}

	/**
	 * Shows the attributes of the node in the table.
	 */
	void showNode(Node node)
	{
		this.attributeModel.setNode(node);
		this.attributeModel.fireTableDataChanged();
	}

	private void select(XmlTreeNode treeNode)
	{
		TreePath path = new TreePath(this.treeModel.getPathToRoot(treeNode));
		this.tree.scrollPathToVisible(path);
		this.tree.setSelectionPath(path);
	}

	/**
	 * Element name, or the text of a text node.
	 */
	public String getSelectedElementText()
	{
		Node node = getSelectedNode();
		if (node == null)
		{
			return "";
		}
		return (node.getNodeType() == Node.ELEMENT_NODE) ? node.getNodeName() : node.getNodeValue();
	}

	/**
	 * The selected attribute as name=value.
	 */
	public String getSelectedAttributeText()
	{
		int row = this.table.getSelectedRow();
		if (row < 0)
		{
			return "";
		}
		return this.attributeModel.getValueAt(row, AttributeTableModel.NAME_COLUMN) + "=" + this.attributeModel.getValueAt(row, AttributeTableModel.VALUE_COLUMN);
	}

	// ---------------------------------------------------------------- find

	/**
	 * Opens the find dialog. A new search (or one that ran through the tree) starts at the root;
	 * otherwise it goes on after the last node found.
	 */
	public void find(boolean newSearch)
	{
		DebugLog.log(logTag, "find", "");

		if (this.treeModel.getRoot() == null)
		{
			return;
		}
		if (newSearch || this.nodeEnumeration == null)
		{
			this.nodeEnumeration = ((XmlTreeNode) this.treeModel.getRoot()).preorderEnumeration();
		}
		if (this.parentComponent instanceof Frame)
		{
			this.searchState = new FindDialog((Frame) this.parentComponent, null);
		}
		else
		{
			this.searchState = new FindDialog((Dialog) this.parentComponent, null);
		}
		this.searchState.setSearchString(this.findText);
		this.searchState.setCallBackListener(new FindAction(this));
		this.searchState.setCancelCallBackListener(new ResetSearchAction(this));
		this.searchState.showDialog();
	}

	// ---------------------------------------------------------------- expand and collapse

	public void expandAll()
	{
		for (int row = 0; row < this.tree.getRowCount(); row++)
		{
			this.tree.expandRow(row);
		}
	}

	public void collapseAll()
	{
		for (int row = this.tree.getRowCount() - 1; row >= 0; row--)
		{
			this.tree.collapseRow(row);
		}
	}

	// ---------------------------------------------------------------- editing

	public void addElement()
	{
		if (!(getSelectedNode() instanceof Element))
		{
			return;
		}
		ask(EditorInputAction.ADD_ELEMENT, this.bundle.getString("menu.addelement"), this.bundle.getString("dialog.name") + ":", "");
	}

	public void editElement()
	{
		Node node = getSelectedNode();
		if (node == null)
		{
			return;
		}
		if (node instanceof Element)
		{
			ask(EditorInputAction.EDIT_ELEMENT, this.bundle.getString("menu.editelement"), this.bundle.getString("dialog.name") + ":", node.getNodeName());
		}
		else
		{
			ask(EditorInputAction.EDIT_ELEMENT, this.bundle.getString("menu.editelement"), this.bundle.getString("tbl.value") + ":", node.getNodeValue());
		}
	}

	public void deleteElement()
	{
		if (getSelectedNode() == null)
		{
			return;
		}
		confirm(EditorInputAction.DELETE_ELEMENT, this.bundle.getString("menu.deleteelement"), this.bundle.getString("popup.deleteelement") + "\n" + getSelectedElementText());
	}

	public void addAttribute()
	{
		if (!(getSelectedNode() instanceof Element))
		{
			return;
		}
		ask(EditorInputAction.ADD_ATTRIBUTE, this.bundle.getString("menu.addattribute"), this.bundle.getString("tbl.attribute") + ":", "");
	}

	public void editAttribute()
	{
		int row = this.table.getSelectedRow();
		if (row < 0)
		{
			return;
		}
		this.pendingTreeNode = getSelectedTreeNode();
		this.pendingAttribute = (String) this.attributeModel.getValueAt(row, AttributeTableModel.NAME_COLUMN);
		ask(EditorInputAction.ATTRIBUTE_VALUE, this.bundle.getString("menu.editattribute"), this.pendingAttribute + ":", (String) this.attributeModel.getValueAt(row, AttributeTableModel.VALUE_COLUMN));
	}

	public void deleteAttribute()
	{
		int row = this.table.getSelectedRow();
		if (row < 0)
		{
			return;
		}
		this.pendingAttribute = (String) this.attributeModel.getValueAt(row, AttributeTableModel.NAME_COLUMN);
		confirm(EditorInputAction.DELETE_ATTRIBUTE, this.bundle.getString("menu.deleteattribute"), this.bundle.getString("popup.deleteattribute") + "\n" + this.pendingAttribute);
	}

	private void ask(int mode, String title, String message, String initialValue)
	{
		if (mode != EditorInputAction.ATTRIBUTE_VALUE)
		{
			this.pendingTreeNode = getSelectedTreeNode();
		}
		EditorInputAction action = new EditorInputAction(this, mode);
		if (this.parentComponent instanceof JFrame)
		{
			this.pendingDialog = new InputDialog((JFrame) this.parentComponent, message, title, JOptionPane.QUESTION_MESSAGE, null, initialValue, action);
		}
		else
		{
			this.pendingDialog = new InputDialog((JDialog) this.parentComponent, message, title, JOptionPane.QUESTION_MESSAGE, null, initialValue, action);
		}
	}

	private void confirm(int mode, String title, String message)
	{
		this.pendingTreeNode = getSelectedTreeNode();
		EditorInputAction action = new EditorInputAction(this, mode);
		if (this.parentComponent instanceof JFrame)
		{
			this.pendingDialog = new ConfirmDialog((JFrame) this.parentComponent, message, title, JOptionPane.YES_NO_OPTION, action);
		}
		else
		{
			this.pendingDialog = new ConfirmDialog((JDialog) this.parentComponent, message, title, JOptionPane.YES_NO_OPTION, action);
		}
	}

	/**
	 * Carries out the question answered in the dialog of the given kind.
	 */
	void answer(int mode)
	{
		DebugLog.log(logTag, "answer", "mode=" + mode);

		XmlTreeNode treeNode = this.pendingTreeNode;
		String text = null;
		if (this.pendingDialog instanceof InputDialog)
		{
			InputDialog dialog = (InputDialog) this.pendingDialog;
			if (dialog.getResponse() != JOptionPane.OK_OPTION || dialog.getText() == null)
			{
				return;
			}
			text = dialog.getText();
		}
		else if (((ConfirmDialog) this.pendingDialog).getResponse() != JOptionPane.YES_OPTION)
		{
			return;
		}

		try
		{
			switch (mode)
			{
				case EditorInputAction.ADD_ELEMENT:
				{
					XmlTreeNode child = new XmlTreeNode(this.document.createElement(text.trim()), this.bundle);
					treeNode.addChild(child);
					this.treeModel.nodesWereInserted(treeNode, new int[] { treeNode.getIndex(child) });
					select(child);
					break;
				}
				case EditorInputAction.EDIT_ELEMENT:
				{
					Node node = treeNode.getNode();
					if (node instanceof Element)
					{
						treeNode.setUserObject(this.document.renameNode(node, null, text.trim()));
					}
					else
					{
						node.setNodeValue(text);
					}
					this.treeModel.nodeChanged(treeNode);
					break;
				}
				case EditorInputAction.DELETE_ELEMENT:
				{
					TreeNode parent = treeNode.getParent();
					treeNode.deleteNode();
					this.treeModel.nodeStructureChanged(parent);
					select((XmlTreeNode) parent);
					break;
				}
				case EditorInputAction.ADD_ATTRIBUTE:
				{
					// The name is checked now; the value is asked for next.
					this.document.createAttribute(text.trim());
					this.pendingAttribute = text.trim();
					ask(EditorInputAction.ATTRIBUTE_VALUE, this.bundle.getString("menu.addattribute"), this.pendingAttribute + ":", "");
					return;
				}
				case EditorInputAction.ATTRIBUTE_VALUE:
				{
					((Element) treeNode.getNode()).setAttribute(this.pendingAttribute, text);
					this.treeModel.nodeChanged(treeNode);
					break;
				}
				case EditorInputAction.DELETE_ATTRIBUTE:
				{
					((Element) treeNode.getNode()).removeAttribute(this.pendingAttribute);
					this.treeModel.nodeChanged(treeNode);
					break;
				}
				default:
					return;
			}
			this.modified = true;
		}
		catch (Exception e)
		{
			new MessageDialog(this.parentComponent, e.getLocalizedMessage(), this.bundle.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);
		}
		showNode(getSelectedNode());
		refreshControls();
		refreshSearchControls();
	}

	// ---------------------------------------------------------------- drag and drop

	/**
	 * The tree node under the mouse pointer, or null.
	 */
	XmlTreeNode getNodeAtMouse()
	{
		Point p = this.tree.getMousePosition();
		if (p == null)
		{
			return null;
		}
		TreePath path = this.tree.getPathForLocation(p.x, p.y);
		if (path == null || !(path.getLastPathComponent() instanceof XmlTreeNode))
		{
			return null;
		}
		return (XmlTreeNode) path.getLastPathComponent();
	}

	/**
	 * Whether the dragged element may be dropped on the node at this screen point: an element
	 * that is neither the dragged one nor inside it. That node becomes the drop target.
	 */
	boolean isDropTarget(int screenX, int screenY)
	{
		Point p = new Point(screenX, screenY);
		SwingUtilities.convertPointFromScreen(p, this.tree);
		TreePath path = this.tree.getPathForLocation(p.x, p.y);
		XmlTreeNode target = null;
		if (path != null && path.getLastPathComponent() instanceof XmlTreeNode)
		{
			target = (XmlTreeNode) path.getLastPathComponent();
			if (!(target.getNode() instanceof Element) || target.isNodeAncestor(this.dragSource))
			{
				target = null;
			}
		}
		if (target != this.highlightedNode)
		{
			this.highlightedNode = target;
			this.tree.repaint();
		}
		this.dropTarget = target;
		return target != null;
	}

	/**
	 * Moves the element to the end of the target element. Without a target nothing moves.
	 */
	void moveNode(XmlTreeNode source, XmlTreeNode target)
	{
		this.highlightedNode = null;
		if (target == null || source == target || target.isNodeAncestor(source))
		{
			return;
		}
		DebugLog.log(logTag, "moveNode", source + " -> " + target);

		try
		{
			TreeNode oldParent = source.getParent();
			source.deleteNode();
			target.addChild(source);
			this.treeModel.nodeStructureChanged(oldParent);
			this.treeModel.nodeStructureChanged(target);
			this.modified = true;
			select(source);
		}
		catch (Exception e)
		{
			new MessageDialog(this.parentComponent, e.getLocalizedMessage(), this.bundle.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);
		}
	}
}
