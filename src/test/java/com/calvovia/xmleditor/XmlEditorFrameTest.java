/*
 * Drives XmlEditorFrame through its menu commands, using ToolTestSupport helpers for dialogs and
 * event-thread access. start writes orders.xml to a temporary folder and opens it through the
 * OpenFile menu and choose. It then keeps the current document's first JTree and JTable: the
 * element tree and the attributes of the selected element. Tests change the document through
 * menus, input and confirm dialogs, in-place editors or a Robot drag. They then save with SaveFile
 * and search the written text. The last tests cover closing tabs, a file that fails to parse, the
 * recent file menu and where the chosen language is stored.
 */
package com.calvovia.xmleditor;

import static com.calvovia.tools.support.ToolTestSupport.*;
import static org.junit.Assert.*;

import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.InputEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.calvovia.dialog.ConfirmDialog;
import com.calvovia.dialog.FindDialog;
import com.calvovia.dialog.InputDialog;
import com.calvovia.preferences2.GuiPreferences;
import com.calvovia.visualdiff.VisualDiffStrings;

public class XmlEditorFrameTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private XmlEditorFrame frame;
    private File file;
    private JTree tree;
    private JTable table;

    @Before
    public void start() throws Exception {
        file = tmp.newFile("orders.xml");
        // The root orders has two order children. The first has id and type attributes and an item
        // with the text apple; the second has only id and an item with pear.
        Files.write(file.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<orders region=\"north\">\n"
                + "  <order id=\"1\" type=\"retail\"><item>apple</item></order>\n  <order id=\"2\"><item>pear</item></order>\n</orders>\n").getBytes());
        frame = launch("XMLEditor", XmlEditorFrame.class);
        menu(frame, "OpenFile");
        choose(file.getPath());
        // Read after the file opens, since both views belong to the current document.
        tree = allOf(frame.currentDocument, JTree.class).get(0);
        table = allOf(frame.currentDocument, JTable.class).get(0);
    }

    @After
    public void stop() {
        tearDown();
    }

    /** Selects the tree node at this path of child indexes below the root. */
    private void select(int... indexes) {
        edt(() -> {
            // Starts from the model root, so select(1, 0) reaches the item of the second order and
            // select(0, 0, 0) reaches the apple text.
            TreeNode node = (TreeNode) tree.getModel().getRoot();
            TreePath path = new TreePath(node);
            for (int i : indexes) {
                node = node.getChildAt(i);
                path = path.pathByAddingChild(node);
            }
            tree.setSelectionPath(path);
        });
    }

    private String selected() {
        // The label of the selected node: an element name, or the text of a text node such as
        // pear.
        return get(() -> tree.getSelectionPath().getLastPathComponent().toString());
    }

    private void answer(String text) {
        // Waits for the next InputDialog, types into the text field find returns and presses OK.
        // AddAttribute needs two calls, first the name and then the value.
        Window dialog = waitFor(w -> w instanceof InputDialog);
        edt(() -> find((Container) dialog, JTextField.class, null).setText(text));
        press(dialog, "OK");
    }

    private String saved() throws Exception {
        // Saves through the menu and reads the file back as UTF-8, so each check sees what was
        // written, not what the view holds.
        menu(frame, "SaveFile");
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    @Test
    public void treeAndAttributesOfTheSelectedElement() {
        // After opening, the root is selected, and row 0 of the table shows its attribute region
        // with the value north in column 1.
        assertEquals("orders", selected());
        assertEquals("north", get(() -> table.getValueAt(0, 1)));
        select(0);
        // The first order has two attributes, with id in row 0.
        assertEquals(2, (int) get(table::getRowCount));
        assertEquals("id", get(() -> table.getValueAt(0, 0)));
    }

    @Test
    public void addedElementIsSaved() throws Exception {
        // AddElement on the second order adds note, which then becomes the selection.
        select(1);
        menu(frame, "AddElement");
        answer("note");
        assertEquals("note", selected());
        assertTrue(saved().contains("<note/>"));
        // Saving clears the document's modified flag.
        assertFalse(get(frame.currentDocument::isModified));
    }

    @Test
    public void renameAndDeleteElement() throws Exception {
        // Renames the item of the second order to product, then deletes the whole first order
        // after answering Yes.
        select(1, 0);
        menu(frame, "EditElement");
        answer("product");
        select(0);
        menu(frame, "DeleteElement");
        press(waitFor(w -> w instanceof ConfirmDialog), "Yes");
        String xml = saved();
        assertTrue(xml.contains("<product>pear</product>"));
        assertFalse(xml.contains("apple"));
    }

    @Test
    public void addEditDeleteAttributes() throws Exception {
        select(1);
        // Row 0 of the second order is id, which the edit changes to 2b.
        edt(() -> table.setRowSelectionInterval(0, 0));
        menu(frame, "EditAttribute");
        answer("2b");
        menu(frame, "AddAttribute");
        answer("status");
        answer("open");
        assertTrue(saved().contains("<order id=\"2b\" status=\"open\">"));
        // The new status attribute sits in row 1, after id, so this row is the one deleted.
        edt(() -> table.setRowSelectionInterval(1, 1));
        menu(frame, "DeleteAttribute");
        press(waitFor(w -> w instanceof ConfirmDialog), "Yes");
        assertFalse(saved().contains("status"));
    }

    @Test
    public void editInPlace() throws Exception {
        select(0, 0, 0);
        // Edits the apple text node in place and makes it melon.
        edt(() -> tree.startEditingAtPath(tree.getSelectionPath()));
        edt(() -> {
            find(tree, JTextField.class, null).setText("melon");
            tree.stopEditing();
        });
        select(0);
        edt(() -> {
            // Row 1 of the first order is type; its value column becomes trade.
            table.editCellAt(1, 1);
            ((JTextField) table.getEditorComponent()).setText("trade");
            table.getCellEditor().stopCellEditing();
        });
        String xml = saved();
        assertTrue(xml.contains("<item>melon</item>"));
        assertTrue(xml.contains("type=\"trade\""));
    }

    @Test
    public void dragMovesAnElementIntoAnother() throws Exception {
        // Uses real mouse events, so the test needs a screen. With the tree as opened, row 4 is
        // the second order and row 1 the first order.
        Robot robot = new Robot();
        Rectangle from = get(() -> tree.getRowBounds(4));
        Rectangle to = get(() -> tree.getRowBounds(1));
        Point at = get(tree::getLocationOnScreen);
        // The pointer is 8 pixels into the row and at its vertical middle, offset by the tree's
        // position on screen.
        robot.mouseMove(at.x + from.x + 8, at.y + from.y + from.height / 2);
        idle(200);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        for (int i = 1; i <= 8; i++) {
            // Each of the eight steps covers one eighth of the distance from row 4 to row 1.
            robot.mouseMove(at.x + from.x + 8, at.y + from.y + from.height / 2 + (to.y - from.y) * i / 8);
            idle(40);
        }
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        idle(300);
        // After the drop, the root has one child. The second order follows apple's item inside the
        // first order, compared with all whitespace removed.
        assertEquals(1, (int) get(() -> ((TreeNode) tree.getModel().getRoot()).getChildCount()));
        assertTrue(saved().replaceAll("\\s", "").contains("<item>apple</item><orderid=\"2\"><item>pear</item></order></order>"));
    }

    @Test
    public void expandCollapseCopyAndFind() throws Exception {
        menu(frame, "CollapseAll");
        // CollapseAll leaves only the root row. ExpandAll shows seven: orders, two orders, two
        // items and two texts.
        assertEquals(1, (int) get(tree::getRowCount));
        menu(frame, "ExpandAll");
        assertEquals(7, (int) get(tree::getRowCount));
        menu(frame, "Find");
        Window dialog = waitFor(w -> w instanceof FindDialog);
        // Searching for PEAR finds the text pear, so the search ignores case.
        edt(() -> find((Container) dialog, JTextField.class, null).setText("PEAR"));
        press(dialog, "Find");
        assertEquals("pear", selected());
        // The find dialog is still open after a search and is closed with Cancel.
        press(waitFor(w -> w instanceof FindDialog), "Cancel");
        menu(frame, "Copy");
        // Copy puts the selected node's text on the system clipboard.
        assertEquals("pear", Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
        select(0);
        edt(() -> table.setRowSelectionInterval(1, 1));
        // Row 1 of the first order is type, and its selected text reads name=value.
        assertEquals("type=retail", get(frame.currentDocument::getSelectedAttributeText));
    }

    @Test
    public void saveAsOverAnExistingFileAsksFirst() throws Exception {
        // newFile has already created other.xml, so Save As must ask before writing over it.
        File other = tmp.newFile("other.xml");
        menu(frame, "SaveAsFile");
        choose(other.getPath());
        press(waitFor(w -> w instanceof ConfirmDialog), "Yes");
        assertTrue(new String(Files.readAllBytes(other.toPath())).contains("<item>pear</item>"));
        // After Save As, the frame title ends with the new file name.
        assertTrue(get(frame::getTitle).endsWith("other.xml"));
    }

    @Test
    public void closingATabThatIsNotFocusedAsksAboutItsOwnDocument() throws Exception {
        // Setting region to south leaves orders.xml modified before b.xml opens in a second tab.
        edt(() -> table.getModel().setValueAt("south", 0, 1));
        Object first = get(() -> frame.currentDocument);
        File other = tmp.newFile("b.xml");
        Files.write(other.toPath(), "<b/>".getBytes());
        menu(frame, "OpenFile");
        choose(other.getPath());
        // Closes the orders.xml tab while b.xml is current. The question must name orders.xml, and
        // Yes saves that document, not the current one.
        closeTab(frame.dockControl, (java.awt.Component) first);
        Window ask = optionPane();
        assertTrue(get(() -> find((Container) ask, javax.swing.JOptionPane.class, null).getMessage().toString()).startsWith("orders.xml"));
        press(ask, "Yes");
        assertTrue(new String(Files.readAllBytes(file.toPath())).contains("south"));
        // b.xml stays the current document after the other tab closes.
        assertEquals("b.xml", get(() -> frame.currentDocument.getName()));
    }

    @Test
    public void aFileThatIsNotWellFormedLeavesNoTab() throws Exception {
        edt(() -> table.getModel().setValueAt("south", 0, 1));
        File bad = tmp.newFile("bad.xml");
        Files.write(bad.toPath(), "<a>".getBytes());
        menu(frame, "OpenFile");
        choose(bad.getPath());
        // The parse error appears in a message that is dismissed with OK.
        press(optionPane(), "OK");
        // Counts the dockables in the frame's working area: only the orders.xml tab may remain.
        assertEquals(1, (int) get(() -> {
            int tabs = 0;
            for (int i = 0; i < frame.dockControl.getCDockableCount(); i++) {
                tabs += frame.dockControl.getCDockable(i).getWorkingArea() == frame.workingArea ? 1 : 0;
            }
            return tabs;
        }));
        // The unsaved south edit survives the failed open and can still be saved.
        assertTrue(saved().contains("south"));
    }

    @Test
    public void recentFileReopens() {
        // With every file closed, RecentFile reopens orders.xml, and getDocumentTitle returns its
        // full path.
        menu(frame, "CloseAllFiles");
        menu(frame, "RecentFile");
        assertEquals(file.getPath(), get(() -> frame.currentDocument.getDocumentTitle()));
    }

    @Test
    public void languageResetAboutHelpExit() {
        // Preferences built from VisualDiffStrings: after the common checks, no Locale entry may
        // be left there.
        GuiPreferences own = new GuiPreferences(VisualDiffStrings.class);
        checkCommonJobs(frame, VisualDiffStrings.class, () -> frame.getJMenuBar());
        assertNull(own.get2("Locale", null));
    }

    @Test
    public void chosenLanguageIsKeptInTheEditorsOwnSettings() {
        edt(() -> {
            // Matches the item whose text is German as named in the default locale, and clicks it.
            for (java.awt.Component c : all(frame.getJMenuBar())) {
                if (c instanceof javax.swing.JMenuItem && java.util.Locale.GERMAN.getDisplayName().equals(((javax.swing.JMenuItem) c).getText())) {
                    ((javax.swing.JMenuItem) c).doClick();
                }
            }
        });
        idle(300);
        GuiPreferences own = new GuiPreferences(VisualDiffStrings.class);
        // The choice is stored as de in the preferences built from VisualDiffStrings. The entry is
        // then removed so later runs start without it.
        assertEquals("de", own.getLocale().toString());
        own.remove("Locale");
    }
}
