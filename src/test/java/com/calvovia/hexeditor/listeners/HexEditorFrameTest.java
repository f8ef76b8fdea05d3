package com.calvovia.hexeditor.listeners;

import static com.calvovia.tools.support.ToolTestSupport.*;
import static org.junit.Assert.*;

import java.awt.Container;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.calvovia.dialog.ConfirmDialog;
import com.calvovia.dialog.FindDialog;
import com.calvovia.dialog.MessageDialog;
import com.calvovia.visualdiff.VisualDiffOptions;

public class HexEditorFrameTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private HexEditorFrame frame;
    private File file;

    @Before
    public void start() throws Exception {
        file = tmp.newFile("data.bin");
        Files.write(file.toPath(), "Hello World, a hex editor test.\u0001\u0002".getBytes("ISO-8859-1"));
        frame = launch("HexEditor", HexEditorFrame.class);
        menu(frame, "OpenFile");
        choose(file.getPath());
    }

    @After
    public void stop() {
        tearDown();
    }

    @Test
    public void openShowsSixteenBytesARow() {
        assertEquals(3, (int) get(() -> frame.table.getRowCount()));
        assertEquals("48", get(() -> frame.table.getValueAt(0, 1)));
        assertEquals("65", get(() -> frame.table.getValueAt(1, 1)));
    }

    @Test
    public void recentFileReopens() {
        menu(frame, "CloseFile");
        assertNull(get(() -> frame.hexFile));
        menu(frame, "RecentFile");
        assertEquals(file.getPath(), get(() -> frame.hexFile.getPath()));
    }

    @Test
    public void editedByteIsSavedAndModifiedMarkCleared() throws Exception {
        // the cell editor hands the typed text to the model
        edt(() -> frame.table.setValueAt("5A", 0, 1));
        assertTrue(get(() -> frame.hexFile.isModified()));
        // an invalid byte is refused, and its closed message box no longer keeps the program alive
        later(() -> frame.table.setValueAt("ZZ", 0, 1));
        Window error = optionPane();
        press(error, "OK");
        assertFalse(get(error::isDisplayable));
        menu(frame, "SaveFile");
        assertEquals(0x5A, Files.readAllBytes(file.toPath())[0]);
        assertFalse(get(() -> frame.hexFile.isModified()));
    }

    @Test
    public void saveAsOverAnExistingFileAsksFirst() throws Exception {
        File other = tmp.newFile("other.bin");
        edt(() -> frame.table.setValueAt("41", 0, 2));
        menu(frame, "SaveAsFile");
        choose(other.getPath());
        press(waitFor(w -> w instanceof ConfirmDialog), "Yes");
        assertEquals(0x41, Files.readAllBytes(other.toPath())[1]);
        assertTrue(get(frame::getTitle).contains(other.getPath()));
    }

    @Test
    public void closingAModifiedFileOffersToSaveIt() throws Exception {
        edt(() -> frame.table.setValueAt("42", 0, 3));
        menu(frame, "CloseFile");
        press(optionPane(), "Yes");
        assertEquals(0x42, Files.readAllBytes(file.toPath())[2]);
        assertNull(get(() -> frame.hexFile));
    }

    @Test
    public void closeAllKeepsAFileWhoseSaveFailed() throws Exception {
        edt(() -> frame.table.setValueAt("42", 0, 3));
        // a folder takes the file's place, so the save fails
        Files.delete(file.toPath());
        Files.createDirectory(file.toPath());
        int docks = get(() -> frame.dockControl.getCDockableCount());
        menu(frame, "CloseAllFiles");
        press(optionPane(), "Yes");
        waitFor(w -> w instanceof MessageDialog);
        assertEquals(docks, (int) get(() -> frame.dockControl.getCDockableCount()));
        // it stays the current file, so once the folder is gone it can be saved
        Files.delete(file.toPath());
        menu(frame, "SaveFile");
        assertEquals(0x42, Files.readAllBytes(file.toPath())[2]);
    }

    @Test
    public void copyPutsSelectedCellsOnTheClipboard() throws Exception {
        edt(() -> {
            frame.table.changeSelection(0, 1, false, false);
            frame.table.changeSelection(0, 3, false, true);
        });
        menu(frame, "Copy");
        assertEquals("48 65 6C \n", Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
    }

    @Test
    public void findSelectsTheRowOfTheText() throws Exception {
        menu(frame, "Find");
        Window dialog = waitFor(w -> w instanceof FindDialog);
        edt(() -> find((Container) dialog, JTextField.class, null).setText("editor"));
        press(dialog, "Find");
        assertEquals(1, (int) get(() -> frame.table.getSelectedRow()));
        press(dialog, "Cancel");

        // the match is a byte offset: 16 two-byte chars put "editor" at byte 32, row 2
        menu(frame, "CloseFile");
        Files.write(file.toPath(), ("\u00e9".repeat(16) + "editor").getBytes(StandardCharsets.UTF_8));
        menu(frame, "OpenFile");
        choose(file.getPath());
        menu(frame, "Find");
        Window again = waitFor(w -> w instanceof FindDialog);
        edt(() -> find((Container) again, JTextField.class, null).setText("editor"));
        press(again, "Find");
        assertEquals(2, (int) get(() -> frame.table.getSelectedRow()));
        press(again, "Cancel");
        // the same with the case-sensitive box ticked
        menu(frame, "Find");
        Window sensitive = waitFor(w -> w instanceof FindDialog);
        edt(() -> find((Container) sensitive, JTextField.class, null).setText("editor"));
        edt(() -> find((Container) sensitive, JCheckBox.class, null).setSelected(true));
        press(sensitive, "Find");
        assertEquals(2, (int) get(() -> frame.table.getSelectedRow()));
    }

    @Test
    public void languageResetAboutHelpExit() {
        checkCommonJobs(frame, VisualDiffOptions.class, () -> frame.getJMenuBar());
    }
}
