/*
 * Panel that parses XML text into a DOM and shows it as a tree of element and text nodes beside a
 * table of the selected node's attributes. loadXml builds XmlElementNode wrappers with
 * buildTreeNode, keeping only nodes that canDisplayNode accepts, and swaps them in as the tree
 * model's root. A selection change goes through TreeSelectionHandler to setNodeToTable, which
 * feeds AttributeTableModel. A search begins in startFind, which stores a breadth-first
 * enumeration and a FindDialog in package fields that FindNextAction and CancelFindAction then
 * read and reset. The resource bundle must load before menus or the placeholder root are built,
 * because both read labels from it.
 */
package com.calvovia.csv.viewer;

import com.calvovia.dialog.FindDialog;
import com.calvovia.dialog.MessageDialog;
import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.swing.MenuItemFactory;
import com.calvovia.docking.toolbar.ToolbarButton;

import java.awt.BorderLayout;
import java.awt.ComponentOrientation;
import java.awt.Cursor;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlViewerPanel extends JPanel 
                                 implements ClipboardOwner,
                                 ActionListener
{
   private final String logName = "XmlViewerPanel";
   /**
    * Parent window for the find and message dialogs.
    */
   JDialog              owner;
   private ActionListener menuListener;

   protected JTree               tree;
   protected DefaultTreeModel    treeModel;
   protected JTable              table;
   protected AttributeTableModel tableModel;
   JPopupMenu                    treePopup;
   JPopupMenu                    tablePopup;
   /**
    * findDialog, findText and nodeEnumeration hold search state shared with the find callbacks;
    * all are null or stale until startFind runs.
    */
   FindDialog                    findDialog;
   String                        findText;
   Enumeration                   nodeEnumeration;
   /**
    * Keeps repeated loadXml calls from stacking extra mouse listeners, which would open each popup
    * more than once.
    */
   private boolean               mouseListenersInstalled = false;

   /**
    * System clipboard used by the Copy and CopyAttribute commands; this panel registers itself as
    * owner.
    */
   private Clipboard clipboard = getToolkit().getSystemClipboard();
   ResourceBundle bundle = null;

   /**
    * Builds the tree and the attribute table views.
    *
    * @param console owning dialog
    * @param menuListener listener for the close menu item
    */
   public XmlViewerPanel(JDialog console, ActionListener menuListener)
   {
      super();

      this.owner = console;
      this.menuListener = menuListener;

      DebugLog.log(logName, "<init>", "");

      // Must run before createPopupMenus and the placeholder root, both of which read bundle
      // strings.
      loadBundle(Locale.getDefault());

      setLayout(new BorderLayout());

      createPopupMenus();      

      // The placeholder root is a plain DefaultMutableTreeNode, so getSelectedTreeNode returns
      // null for it and Find does nothing before XML is loaded.
      DefaultMutableTreeNode root = new DefaultMutableTreeNode(bundle.getString("popup.noxmlloaded"));

      // Create a tree that allows one selection at a time.
      treeModel = new DefaultTreeModel(root);
      tree = new JTree(treeModel);
      // Single selection means getSelectionPath describes the one node shown in the table.
      tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
      tree.setShowsRootHandles(true);
      tree.setEditable(false);
      NodeCellRenderer renderer = new NodeCellRenderer(this);
      tree.setCellRenderer(renderer);

      // Create a table.
      tableModel = new AttributeTableModel(this);
      table = new JTable(tableModel);
      // Column dragging is off so the name column always stays first and the value column second.
      table.getTableHeader().setReorderingAllowed(false);

      alignColumns(table);

      JScrollPane scrollPaneForTree = new JScrollPane(tree);
      JScrollPane scrollPaneForTable = new JScrollPane(table);
      // The viewport takes the table's background so the space below the last row matches the
      // rows.
      scrollPaneForTable.getViewport().setBackground(table.getBackground());

      //Add the scroll panes to a split pane.
      JSplitPane splitPane = null;
      // Right-to-left locales put the table on the left and the tree on the right, and the divider
      // starts at 300 pixels instead of 400.
      if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
      {
         splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
                                                    scrollPaneForTree, scrollPaneForTable);
         splitPane.setDividerLocation(400);
      }
      else
      {
         splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
                                                    scrollPaneForTable, scrollPaneForTree);
         splitPane.setDividerLocation(300);
      }

      splitPane.setDividerSize(5);

      add(splitPane, BorderLayout.CENTER);

      // This listener is the only path by which the attribute table follows the tree selection.
      TreeSelectionHandler tsh = new TreeSelectionHandler(this);
      tree.addTreeSelectionListener(tsh);

      // add the component orientation
       if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
       {
          // applyComponentOrientation walks all child components, so the split pane, tree and
          // table all take the locale's direction.
          applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
       }
       else
       {
          applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
       }
   }

   /**
    * One shared renderer serves both columns, and the header's default renderer gets the same
    * alignment so titles line up with the cells.
    */
   private void alignColumns(JTable table)
   {
      DebugLog.log(logName, "handleSimpleTableColumnAligment", "");

      // align the columns
      DefaultTableCellRenderer dtcr = new AlignedTableCellRenderer(this);
      if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
      {
         dtcr.setHorizontalAlignment(DefaultTableCellRenderer.LEFT);
         ((DefaultTableCellRenderer)(table.getTableHeader().getDefaultRenderer())).
                                              setHorizontalAlignment(DefaultTableCellRenderer.LEFT);
      }
      else
      {
         dtcr.setHorizontalAlignment(DefaultTableCellRenderer.RIGHT);
         ((DefaultTableCellRenderer)(table.getTableHeader().getDefaultRenderer())).
                                              setHorizontalAlignment(DefaultTableCellRenderer.RIGHT);
      }

      TableColumnModel tcm = table.getColumnModel();
      tcm.getColumn(0).setCellRenderer(dtcr);
      tcm.getColumn(1).setCellRenderer(dtcr);
  }

   /**
    * Parses the XML text and shows it in the tree.
    *
    * @param xml XML text to parse
    */
   public void loadXml(StringBuffer xml)
   {
      DebugLog.log(logName, "readXml", "");

      // The wait cursor is reset after the try block, so it is restored on both success and
      // failure.
      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      try
      {
         // Create a builder factory
         DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
         factory.setValidating(false);

         // Create the builder and parse the text
         DocumentBuilder builder = factory.newDocumentBuilder();
         // The builder asks this resolver for external entities such as DTD references while it
         // parses.
         DtdEntityResolver binDtdEntityResolver = new DtdEntityResolver(this);
         builder.setEntityResolver(binDtdEntityResolver);
         StringReader sr = new StringReader(xml.toString());
         Document doc = builder.parse(new org.xml.sax.InputSource(sr));
         Element curElement = doc.getDocumentElement();
         // Normalizing merges adjacent text nodes, so each run of text shows as one tree node.
         curElement.normalize();

         // The document element is always an element node, so canDisplayNode accepts it and the
         // root is never null here.
         DefaultMutableTreeNode root = buildTreeNode(curElement);
         treeModel.setRoot(root);
         tree.treeDidChange();
         // The old node belongs to the previous document, so the table is cleared.
         setNodeToTable(null);
      }
      catch (RuntimeException e)
      {
         String msg = this.bundle.getString("popup.errorreadingorparsing") + " : " + e.getLocalizedMessage();
         showError(e, msg);
      }
      catch (Exception e)
      {
         String msg = this.bundle.getString("popup.errorreadingorparsing") + " : " + e.getLocalizedMessage();
         showError(e, msg);
      }
      setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

      // Selecting row 0 (the root) fires the selection listener, so the root element's attributes
      // fill the table.
      tree.setSelectionInterval(0, 0);

      if (!mouseListenersInstalled)
      {
         // install the mouse listener on the TREE
         tree.addMouseListener(new TreePopupMouseAdapter(this));

         // install the mouse listener on the PROPERTY TABLE
         table.addMouseListener(new TableContextMouseAdapter(this));
         mouseListenersInstalled = true;
      }
   }

   /**
    * An element gives its tag name and a text node its content: for <item id="3">abc</item> the
    * element gives "item" and its text child gives "abc". No selection gives "".
    */
   public String getSelectedItemText()
   {
      DebugLog.log(logName, "getSelectedItem", "");

      String text = "";

      Node node = getSelectedNode();
      if (node == null)
      {
         return "";
      }

      switch (node.getNodeType())
      {
         case Node.ELEMENT_NODE:
            text = node.getNodeName();
            break;

         case Node.TEXT_NODE:
            text = node.getNodeValue();
            break;
      }//end switch

      return text;
   }

   /**
    * Formats the first selected attribute row as name=value, for example "id=3", or returns ""
    * when no row is selected.
    */
   public String getSelectedAttributeText()
   {
      DebugLog.log(logName, "getSelectedAttribute", "");

      String data = "";
      int    row = table.getSelectedRow();
      if (row >= 0) 
      {
         // The selected view row is used directly as a model row; with no sorter installed, the
         // two are the same.
         data = (String)tableModel.getValueAt(row, 0) + "=" + (String)tableModel.getValueAt(row, 1);
      }

      return data;
   }

   /**
    * Each call restarts the search from the root and opens a new dialog that FindNextAction and
    * CancelFindAction drive.
    */
   public void startFind(boolean reset)
   {
      DebugLog.log(logName, "handleFindText", "");

      // Selecting the root first lets getSelectedTreeNode return the top of the tree to enumerate
      // from.
      tree.setSelectionInterval(0, 0);
      XmlElementNode root = getSelectedTreeNode();
      if (root == null)
      {
         // The placeholder root before any load is not an XmlElementNode, so no search starts.
         return;
      }
      // Breadth-first order visits the root, then all its children, then all grandchildren, and so
      // on.
      nodeEnumeration = root.breadthFirstEnumeration();

      findDialog = new FindDialog(owner, null);
      // The previous search text pre-fills the dialog; before any search it is null.
      findDialog.setSearchString(findText);
      findDialog.setCallBackListener(new FindNextAction(this));
      findDialog.setCancelCallBackListener(new CancelFindAction(this));
      findDialog.showDialog();
   } //startFind
   
   /**
    * Handles the Copy, Find and CopyAttribute popup commands; the Close item goes to the caller's
    * menuListener instead.
    */
   @Override
   public void actionPerformed(ActionEvent ae)
   {
      Object  source = ae.getSource();
      String  actionCmd = ae.getActionCommand();

      if (source instanceof ToolbarButton)
      {
         // A toolbar button's own command overrides the one in the event.
         actionCmd = ((ToolbarButton) source).getActionCommand();
      }

      DebugLog.log(logName, "actionPerformed", "actionCmd="+actionCmd);

      if (actionCmd.equals("Copy"))
      {
         StringSelection data = new StringSelection(getSelectedItemText());
         clipboard.setContents(data, this);
      }
      else
      if (actionCmd.equals("Find"))
      {
         startFind(true);
      }
      else
      if (actionCmd.equals("CopyAttribute"))
      {
         // Each selected row becomes "name value" and rows are joined by newlines: rows id=3 and
         // type=x give "id 3\ntype x". This differs from the name=value form of
         // getSelectedAttributeText.
         StringBuffer data = new StringBuffer();
         int[] rowList = table.getSelectedRows();
         for (int i = 0; i < rowList.length; i++)
         {
            int rowNum = rowList[i];
            if (i > 0)
            {
               data.append("\n");
            }
            data.append((String)tableModel.getValueAt(rowNum, 0) + " ");
            data.append((String)tableModel.getValueAt(rowNum, 1));
         }
         StringSelection sdata = new StringSelection(data.toString());
         clipboard.setContents(sdata, this);
      }
   }

   /**
    * Builds the tree and attribute table popup menus.
    */
   private void createPopupMenus()
   {
      DebugLog.log(logName, "addPopup", "");

      treePopup = new JPopupMenu();
      treePopup.add(MenuItemFactory.createMenuItemWithIcon(bundle.getString("menu.copy"), 
                                                      "images/16/copy.png", this, "Copy",
                                                      0, 0, true));

      treePopup.addSeparator();
      treePopup.add(MenuItemFactory.createMenuItemWithIcon(bundle.getString("menu.find"), 
                                                      "images/16/find.gif", this, "Find",
                                                      0, 0, true));

      treePopup.addSeparator();
      // With no icon path, Close reports "CloseCmd" to the listener passed to the constructor, not
      // to this panel.
      treePopup.add(MenuItemFactory.createMenuItemWithIcon(bundle.getString("menu.close"), 
                                                      null, menuListener, "CloseCmd",
                                                      0, 0, true));

      if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
      {
         treePopup.applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
      }
      else
      {
         treePopup.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
      }

      // add the component orientation
      if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
      {
         treePopup.applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
      }
      else
      {
         treePopup.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
      }


      // ATTRIBUTE TABLE POPUP
      tablePopup = new JPopupMenu();
      tablePopup.add(MenuItemFactory.createMenuItemWithIcon(bundle.getString("menu.copy"), 
                                                      "images/16/copy.gif", this, "CopyAttribute",
                                                      0, 0, true));

      // add the component orientation
      if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
      {
         tablePopup.applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
      }
      else
      {
         tablePopup.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
      }

      // add the component orientation
      if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
      {
         tablePopup.applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
      }
      else
      {
         tablePopup.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
      }
   }//addPopup


   public void expandTree()
   {
      DebugLog.log(logName, "expandTree", "");

      if (tree != null)
      {
         expandAll(tree);
      }
   }

   /**
    * Starts from the root's path and expands every branch below it.
    */
   private static void expandAll(JTree tree)
   {
      TreeNode root = (TreeNode)tree.getModel().getRoot();
      TreePath path = new TreePath(root);
      for (int i = 0, count = root.getChildCount(); i < count; i++)
         expandNode(tree, path, root.getChildAt(i));
   }

   private static void expandNode(JTree tree, TreePath path, TreeNode treeNode) 
   {
      if (path == null || treeNode == null) 
      {
         return;
      }
      // Each parent path is expanded before its children are visited, so ancestors open from the
      // top down; leaves need no expansion of their own.
      tree.expandPath(path);
      TreePath newPath = path.pathByAddingChild(treeNode);
      for (int i = 0, count = treeNode.getChildCount(); i < count; i++) 
      {
         TreeNode child = treeNode.getChildAt(i);
         if (child != null) 
         {
             expandNode(tree, newPath, child);
         }
      }
   }

   public void collapseTree()
   {
      DebugLog.log(logName, "collapseTree", "");

      if (tree != null)
      {
         collapseAll(tree);
      }
   }

   /**
    * Collapses every branch under the root, the root's own path included.
    */
   private static void collapseAll(JTree tree)
   {
      TreeNode root = (TreeNode)tree.getModel().getRoot();
      TreePath path = new TreePath(root);
      for (int i = 0, count = root.getChildCount(); i < count; i++)
         collapseNode(tree, path, root.getChildAt(i));
   }

   private static void collapseNode(JTree tree, TreePath path, TreeNode treeNode) 
   {
      if (path == null || treeNode == null) 
      {
         return;
      }

      // Children are collapsed before their parent, so inner branches are closed too rather than
      // only hidden under a closed ancestor.
      TreePath newPath = path.pathByAddingChild(treeNode);
      for (int i = 0, count = treeNode.getChildCount(); i < count; i++) 
      {
         TreeNode child = treeNode.getChildAt(i);
         if (child != null) 
         {
             collapseNode(tree, newPath, child);
         }
      }
      tree.collapsePath(path);
   }

   /**
    * Recursively wraps the DOM subtree in XmlElementNode objects; a node rejected by
    * canDisplayNode returns null and is left out by its parent together with its whole subtree.
    */
   protected DefaultMutableTreeNode buildTreeNode(Node curNode)
   {
     DebugLog.log(logName, "createTreeNode", "");

      if (!canDisplayNode(curNode)) 
      {
          return null;
      }

      XmlElementNode treeNode = new XmlElementNode(curNode);
      NodeList children = curNode.getChildNodes();
      for (int i = 0, count = children.getLength(); i < count; i++) 
      {
         DefaultMutableTreeNode mutableTreeNode = buildTreeNode(children.item(i));
         if (mutableTreeNode != null) 
         {
            treeNode.add(mutableTreeNode);
         }
      }
      return(treeNode);
   }

   /**
    * Accepts element nodes and text nodes with any non-whitespace content; comments, processing
    * instructions and CDATA sections are different node types and fall to the default branch.
    */
   protected boolean canDisplayNode(Node curNode) 
   {
     DebugLog.log(logName, "canDisplayNode", "");

      switch (curNode.getNodeType()) 
      {
         case Node.ELEMENT_NODE:
             return true;
         case Node.TEXT_NODE:
         {
             // Indentation text such as "\n    " trims to "" and is hidden, so pretty-printed XML
             // shows no blank nodes.
             String nodeValue = curNode.getNodeValue().trim();
             return (!(nodeValue.equals("") || nodeValue.equals("\n") || nodeValue.equals("\r\n")));
         }
         default:
           return false;
      }
   }

   /**
    * Returns null when nothing is selected or when the selection is the placeholder root, which is
    * not an XmlElementNode.
    */
   public XmlElementNode getSelectedTreeNode()
   {
      DebugLog.log(logName, "getSelectedTreeNode", "");

      //get the last selected item from the tree
      TreePath path = tree.getSelectionPath();
      if (path == null)
      {
         return null;
      }

        Object node = path.getLastPathComponent();
        if (!(node instanceof XmlElementNode))
        {
           return null;
        }

        return (XmlElementNode)node;
   }

   /**
    * Returns the current selection as a node.  Returns null if there
    * is no selection or the selection is not a node.
    */
   public Node getSelectedNode() 
   {
      DebugLog.log(logName, "getSelectedNode", "");

      XmlElementNode node = getSelectedTreeNode();
      if (node == null)
      {
         return null;
      }

      return (Node)node.getNode();
   }

   /**
    * Passing null empties the table; the change event goes straight to the table so it recounts
    * rows and repaints.
    */
   public void setNodeToTable(Node node) 
   {
      DebugLog.log(logName, "setNodeToTable", "");

      tableModel.setNode(node);
      table.tableChanged(new TableModelEvent(tableModel));
   }

   /**
   * Error function that displays the problem in a dialog
   *
   * @param we problem that was encountered
   * @param error message that is displayed
   */
   public void showError(Exception we, String error)
   {
      DebugLog.log(logName, "showError", "");

      new MessageDialog(owner,
                        error,
                        "XML Viewer",
                        JOptionPane.WARNING_MESSAGE,
                        null);
   }//showError

   /**
    * Nothing is held once another owner replaces the clipboard contents, so nothing needs to
    * happen here.
    */
   @Override
   public void lostOwnership(Clipboard clipboard, Transferable contents)
   {
   } // lostOwnership

   /**
    * Load the language bundle
    */
   private void loadBundle(Locale locale)
   {
      // Setting the default locale affects every later Locale.getDefault() check in this panel,
      // including the orientation and alignment choices.
      Locale.setDefault(locale);
      bundle = ResourceBundle.getBundle ("com.calvovia.utils.lang/Lang", locale);

   }//loadBundle

}//XmlViewerPanel
