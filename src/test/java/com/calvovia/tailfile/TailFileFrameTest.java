/*
 * GUI tests of the tail-file tool started through ToolTestSupport. Before each test a two-line log
 * is written to a temporary folder and opened through the OpenFile menu and the file chooser. The
 * tests then append bytes to the file and wait, toggle follow and wrap, change the font, search,
 * open an unreadable path, close tabs and reopen the recent file. Every read of the text area goes
 * through get, so it runs on the event thread.
 */
package com.calvovia.tailfile;

import static com.calvovia.tools.support.ToolTestSupport.*;
import static org.junit.Assert.*;

import java.awt.Container;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

import javax.swing.JList;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.calvovia.dialog.FindDialog;
import com.calvovia.visualdiff.VisualDiffPrefs;
import com.calvovia.visualdiff.font.FontDialog;

public class TailFileFrameTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private TailFileFrame frame;
    private File log;

    @Before
    public void start() throws Exception {
        log = tmp.newFile("app.log");
        Files.write(log.toPath(), "line 1 start\nline 2 ready\n".getBytes());
        frame = launch("TailFile", TailFileFrame.class);
        menu(frame, "OpenFile");
        choose(log.getPath());
    }

    @After
    public void stop() {
        tearDown();
    }

    private TailFileTextArea area() {
        // The area is looked up on each call, so it follows whichever panel is current after tabs
        // open or close.
        return get(() -> frame.editor.getTailArea());
    }

    private void append(String text) throws Exception {
        // APPEND keeps the existing content; idle sleeps and then flushes the event queue, giving
        // the tool time to read the new bytes.
        Files.write(log.toPath(), text.getBytes(), StandardOpenOption.APPEND);
        idle(1500);
    }

    @Test
    public void appendedLinesAreShown() throws Exception {
        assertEquals("line 1 start\nline 2 ready\n", get(() -> area().getText()));
        append("line 3 later\n");
        assertTrue(get(() -> area().getText()).endsWith("line 3 later\n"));
    }

    @Test
    public void followOffKeepsTheSelectionWhileReading() throws Exception {
        // Follow is on after opening, so a single toggle turns it off, as the next line asserts.
        menu(frame, "FollowFile");
        assertFalse(get(() -> area().isFollowFile()));
        menu(frame, "SelectAll");
        // Waits long enough for the tool to read while the selection is held; the copied text
        // proves the selection survived.
        idle(1200);
        menu(frame, "Copy");
        assertEquals("line 1 start\nline 2 ready\n", Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
        append("line 3 later\n");
        assertTrue(get(() -> area().getText()).endsWith("line 3 later\n"));
    }

    @Test
    public void wrapAndFont() {
        menu(frame, "Wrap");
        assertTrue(get(() -> area().getLineWrap()));
        menu(frame, "Font");
        Window dialog = waitFor(w -> w instanceof FontDialog);
        // The second list in the font dialog is the one whose values include "18"; the last assert
        // checks that size reached the area.
        edt(() -> allOf((Container) dialog, JList.class).get(1).setSelectedValue("18", true));
        press(dialog, "OK");
        assertEquals(18, (int) get(() -> area().getFont().getSize()));
    }

    @Test
    public void findAndFindNext() {
        edt(() -> area().setCaretPosition(0));
        menu(frame, "Find");
        Window dialog = waitFor(w -> w instanceof FindDialog);
        edt(() -> find((Container) dialog, JTextField.class, null).setText("line"));
        press(dialog, "Find");
        assertEquals(0, (int) get(() -> area().getSelectionStart()));
        press(waitFor(w -> w instanceof FindDialog), "Cancel");
        menu(frame, "FindNext");
        press(waitFor(w -> w instanceof FindDialog), "Find");
        // The caret sits after the first match at offsets 0 to 4, so the next "line" is found at
        // 13, the start of the second line.
        assertEquals(13, (int) get(() -> area().getSelectionStart()));
    }

    @Test
    public void caseInsensitiveFindInTextThatGrowsWhenUpperCased() throws Exception {
        // "ß" upper-cases to "SS", one character longer: x sits at 33 in the text (26 for the
        // first two lines plus 7 for "Straße "), but at 34 in an upper-cased copy, so the
        // selection must still land on x.
        append("Stra\u00dfe x\n");
        edt(() -> area().setCaretPosition(0));
        menu(frame, "Find");
        Window dialog = waitFor(w -> w instanceof FindDialog);
        edt(() -> find((Container) dialog, JTextField.class, null).setText("X"));
        press(dialog, "Find");
        assertEquals("x", get(() -> area().getSelectedText()));
    }

    @Test
    public void characterSplitBetweenReadsStaysWhole() throws Exception {
        File big = tmp.newFile("big.log");
        // With a UTF-8 default charset, the two bytes of "é" sit at offsets 10239 and 10240, so a
        // read ending after 10240 bytes would split the character.
        byte[] bytes = ("a".repeat(10239) + "\u00e9\n").getBytes();
        Files.write(big.toPath(), bytes);
        menu(frame, "OpenFile");
        choose(big.getPath());
        assertEquals(new String(bytes), get(() -> area().getText()));
    }

    @Test
    public void aPathThatCannotBeReadClosesCleanly() throws Exception {
        File dir = tmp.newFolder("logs");
        menu(frame, "OpenFile");
        // A directory cannot be read as a log, so the tool shows a message box, which OK closes
        // before the tab is closed.
        choose(dir.getPath());
        press(optionPane(), "OK");
        TailFilePanel panel = get(() -> frame.editor);
        closeTab(frame.control, panel);
        assertNotSame(panel, get(() -> frame.editor));
    }

    @Test
    public void closingATabThatIsNotFocusedStopsOnlyItsOwnFile() throws Exception {
        // The first file's area and panel are captured before the second open makes another panel
        // current.
        TailFileTextArea first = area();
        TailFilePanel firstPanel = get(() -> frame.editor);
        File other = tmp.newFile("other.log");
        menu(frame, "OpenFile");
        choose(other.getPath());
        TailFileTextArea second = area();
        assertNotSame(first, second);
        // the tab's close button hides its dockable
        closeTab(frame.control, firstPanel);
        // Only the closed tab's area has stopped; the second file keeps being read and stays
        // current.
        assertTrue(first.stopped);
        assertFalse(second.stopped);
        assertSame(second, area());
    }

    @Test
    public void recentFileAndCloseAll() {
        // With every file closed, no panel is current.
        menu(frame, "CloseAllFiles");
        assertNull(get(() -> frame.editor));
        menu(frame, "RecentFile");
        assertEquals(log.getPath(), get(() -> area().getCompleteFileName()));
    }

    @Test
    public void languageResetAboutHelpExit() {
        // The menu bar is the probe, because the language switch rebuilds the frame and replaces
        // it.
        checkCommonJobs(frame, VisualDiffPrefs.class, () -> frame.getJMenuBar());
    }
}
