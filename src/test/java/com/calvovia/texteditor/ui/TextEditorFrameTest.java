/*
 * GUI tests of the text editor tool started through ToolTestSupport, each beginning with no file
 * open. Files are written to a temporary folder and opened through the OpenFile menu and the file
 * chooser, edited on the event thread, and then checked through the text area or by reading the
 * file back from disk. Menu clicks and button presses are queued with invokeLater followed by a
 * short pause, so a modal dialog they open does not block the test thread.
 */
package com.calvovia.texteditor.ui;

import static com.calvovia.tools.support.ToolTestSupport.*;
import static org.junit.Assert.*;

import java.awt.Container;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.calvovia.dialog.FindReplaceDialog;
import com.calvovia.dialog.XmlTreeDialog;
import com.calvovia.visualdiff.VisualDiffSettings;

public class TextEditorFrameTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private TextEditorFrame frame;

    @Before
    public void start() {
        frame = launch("TextEditor", TextEditorFrame.class);
    }

    @After
    public void stop() {
        tearDown();
    }

    private EditorTextArea area() {
        // currentEditor is the panel in focus, so after open this is the file just opened.
        return get(() -> frame.currentEditor.getTextArea());
    }

    private EditorTextArea open(String name, String text) throws Exception {
        File f = tmp.newFile(name);
        Files.write(f.toPath(), text.getBytes());
        menu(frame, "OpenFile");
        choose(f.getPath());
        return area();
    }

    private String read(String name) throws Exception {
        // Reads with the platform default charset, the same one open uses to write, so the bytes
        // compare as text.
        return new String(Files.readAllBytes(new File(tmp.getRoot(), name).toPath()));
    }

    @Test
    public void newDocumentSavedAs() throws Exception {
        menu(frame, "NewFile");
        edt(() -> area().setText("fresh text\n"));
        menu(frame, "SaveAsFile");
        choose(new File(tmp.getRoot(), "new.txt").getPath());
        assertEquals("fresh text\n", read("new.txt"));
        // A successful save clears the modified flag.
        assertFalse(get(() -> area().isModified()));
    }

    @Test
    public void openEditSave() throws Exception {
        EditorTextArea a = open("a.txt", "one\ntwo\n");
        edt(() -> a.insert("zero\n", 0));
        menu(frame, "SaveFile");
        assertEquals("zero\none\ntwo\n", read("a.txt"));
    }

    @Test
    public void undoRedo() throws Exception {
        EditorTextArea a = open("u.txt", "abc");
        // Offset 3 is the end of "abc", so this appends, and undo has exactly one edit to remove.
        edt(() -> a.insert("X", 3));
        menu(frame, "Undo");
        assertEquals("abc", get(a::getText));
        menu(frame, "Redo");
        assertEquals("abcX", get(a::getText));
    }

    @Test
    public void cutCopyPasteSelectAll() throws Exception {
        EditorTextArea a = open("c.txt", "hello world");
        // Offsets 0 to 6 cover "hello " with its space; after the cut, "world" is left and 5 is
        // its end, so the paste appends the space-ended word.
        edt(() -> a.select(0, 6));
        menu(frame, "Cut");
        assertEquals("world", get(a::getText));
        edt(() -> a.setCaretPosition(5));
        menu(frame, "Paste");
        assertEquals("worldhello ", get(a::getText));
        menu(frame, "SelectAll");
        menu(frame, "Copy");
        assertEquals("worldhello ", Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
        menu(frame, "UnselectAll");
        assertNull(get(a::getSelectedText));
    }

    @Test
    public void insertKeyTogglesOvertype() throws Exception {
        EditorTextArea a = open("o.txt", "abc");
        edt(() -> {
            // The Insert key's release switches to overtype, so typing at caret 1 with no
            // selection replaces "b", giving "aXc" where insert mode would give "aXbc".
            a.dispatchEvent(new KeyEvent(a, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_INSERT, KeyEvent.CHAR_UNDEFINED));
            a.setCaretPosition(1);
            a.replaceSelection("X");
        });
        assertEquals("aXc", get(a::getText));
    }

    @Test
    public void findAndReplaceAll() throws Exception {
        EditorTextArea a = open("f.txt", "red green red");
        edt(() -> a.setCaretPosition(0));
        menu(frame, "Replace");
        Window dialog = waitFor(w -> w instanceof FindReplaceDialog);
        // The indexes follow the dialog's component order.
        List<JTextField> fields = allOf((Container) dialog, JTextField.class);
        edt(() -> {
            fields.get(1).setText("red");
            fields.get(2).setText("blue");
        });
        press(dialog, "Replace All");
        // Replace All reports its result in a message box, which has to be closed before the text
        // is checked.
        press(optionPane(), "OK");
        assertEquals("blue green blue", get(a::getText));
    }

    @Test
    public void findAfterTickingCaseSensitiveAndWholeWordsAtTheSelectionEdge() throws Exception {
        EditorTextArea a = open("k.txt", "foo FOO");
        edt(() -> a.setCaretPosition(0));
        menu(frame, "Find");
        Window dialog = waitFor(w -> w instanceof FindReplaceDialog);
        JTextField what = allOf((Container) dialog, JTextField.class).get(0);
        edt(() -> what.setText("FOO"));
        // Without case sensitivity "FOO" matches "foo" at 0; after ticking the box, the next
        // search skips it and selects 4 to 7.
        press(dialog, "Find Next");
        assertEquals(0, (int) get(a::getSelectionStart));
        press(dialog, "Case sensitive");
        press(dialog, "Find Next");
        assertEquals(4, (int) get(a::getSelectionStart));
        assertEquals(7, (int) get(a::getSelectionEnd));
        // Close only hides the dialog; the second Find shows the same window again, which is why
        // dialog is pressed once more.
        press(dialog, "Close");
        edt(() -> {
            a.setText("foobar bar");
            // The selection covers "foo"; "bar" inside "foobar" is not a whole word, so whole-word
            // search skips it and selects 7 to 10.
            a.select(0, 3);
        });
        menu(frame, "Find");
        press(dialog, "Whole words only");
        edt(() -> what.setText("bar"));
        press(dialog, "Find Next");
        assertEquals(7, (int) get(a::getSelectionStart));
        assertEquals(10, (int) get(a::getSelectionEnd));
    }

    @Test
    public void xmlTreeAndFormattedXml() throws Exception {
        EditorTextArea a = open("x.xml", "<a><b>1</b></a>");
        menu(frame, "ShowXMLViewer");
        JDialog tree = (JDialog) waitFor(w -> w instanceof XmlTreeDialog);
        // The format command lives in the XML dialog's own menu bar, so it is found by its action
        // command there.
        JMenuItem format = get(() -> {
            for (java.awt.Component c : all(tree.getJMenuBar())) {
                if (c instanceof JMenuItem && "FormatXML".equals(((JMenuItem) c).getActionCommand())) {
                    return (JMenuItem) c;
                }
            }
            return null;
        });
        later(format::doClick);
        // Formatting rewrites the editor's text with two-space indentation; trim drops a trailing
        // line break.
        assertEquals("<a>\n  <b>1</b>\n</a>", get(a::getText).trim());
    }

    @Test
    public void closingATabThatIsNotFocusedAsksAboutItsOwnFile() throws Exception {
        EditorTextArea first = open("first.txt", "1");
        TextEditorPanel firstPanel = get(() -> frame.currentEditor);
        // The append makes the first file modified, which is what makes closing its tab ask before
        // it closes.
        edt(() -> first.append("2"));
        EditorTextArea second = open("second.txt", "x");
        closeTab(frame.dockControl, firstPanel);
        Window ask = optionPane();
        assertTrue(get(() -> find((Container) ask, JOptionPane.class, null).getMessage().toString()).startsWith("first.txt"));
        // Yes saves the first file before its tab closes, so the disk holds "12"; the second file
        // stays current.
        press(ask, "Yes");
        assertEquals("12", read("first.txt"));
        assertSame(second, area());
    }

    @Test
    public void wrapAndRecentFile() throws Exception {
        EditorTextArea a = open("r.txt", "r");
        menu(frame, "Wrap");
        assertTrue(get(a::getLineWrap));
        // With every file closed, RecentFile has to reopen r.txt from its stored path.
        menu(frame, "CloseAllFiles");
        menu(frame, "RecentFile");
        assertEquals(new File(tmp.getRoot(), "r.txt").getPath(), get(() -> area().getFilePath()));
    }

    @Test
    public void languageResetAboutHelpExit() {
        checkCommonJobs(frame, VisualDiffSettings.class, () -> frame.getJMenuBar());
    }
}
