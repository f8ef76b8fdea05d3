/*
 * GUI tests of the hex converter tool started through ToolTestSupport. convert picks a conversion
 * type in the frame's combo box, types into the first text field, presses Convert and returns the
 * second field's text. Type 0 turns hex pairs into characters with or without colon separators,
 * type 1 turns characters into hex, and the Edit menu's copy and paste move text between the
 * output, the clipboard and the input.
 */
package com.calvovia.tools.hexconverter;

import static com.calvovia.tools.support.ToolTestSupport.*;
import static org.junit.Assert.assertEquals;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.calvovia.visualdiff.VisualDiffDefaults;

public class HexConverterFrameTest {

    private HexConverterFrame frame;

    @Before
    public void start() {
        frame = launch("HexConverter", HexConverterFrame.class);
    }

    @After
    public void stop() {
        tearDown();
    }

    private List<JTextField> fields() {
        return allOf(frame.getContentPane(), JTextField.class);
    }

    /**
     * Index 0 turns hex into characters and index 1 turns characters into hex, as the tests below
     * show.
     */
    private String convert(int type, String input) {
        JComboBox<?> types = find(frame.getContentPane(), JComboBox.class, null);
        edt(() -> {
            types.setSelectedIndex(type);
            fields().get(0).setText(input);
        });
        press(frame, "Convert");
        return get(() -> fields().get(1).getText());
    }

    @Test
    public void hexPairsBecomeCharacters() {
        assertEquals("Hello", convert(0, "48:65:6C:6C:6F"));
        assertEquals("AB", convert(0, "4142"));
    }

    @Test
    public void charactersBecomeHex() {
        assertEquals("4142", convert(1, "AB"));
    }

    @Test
    public void copyOutputAndPasteIntoInput() throws Exception {
        convert(1, "Hi");
        // Edit menu: copy from the output, paste into the input
        JMenuItem copy = get(() -> frame.getJMenuBar().getMenu(1).getItem(0));
        JMenuItem paste = get(() -> frame.getJMenuBar().getMenu(1).getItem(1));
        later(copy::doClick);
        assertEquals("4869", Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
        // The input is cleared first, so the pasted value is the field's whole text.
        edt(() -> fields().get(0).setText(""));
        later(paste::doClick);
        assertEquals("4869", get(() -> fields().get(0).getText()));
    }

    @Test
    public void languageResetAboutHelpExit() {
        // The first text field is the probe, since the language switch rebuilds the frame and
        // replaces it.
        checkCommonJobs(frame, VisualDiffDefaults.class, () -> fields().get(0));
    }
}
