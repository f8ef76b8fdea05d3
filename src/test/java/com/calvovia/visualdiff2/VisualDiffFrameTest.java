/*
 * Tests VisualDiffFrame started through the CompareFileToFile command, with the ToolTestSupport
 * helpers launch, choose, get, edt and idle. Each test writes two temporary files and passes their
 * paths in order, left then right, with choose. It then inspects the two JLists in the frame. A
 * line's kind is read from the colour in element 1 of each list entry. The scroll test checks that
 * moving the right list moves the left one with it.
 */
package com.calvovia.visualdiff2;

import static com.calvovia.tools.support.ToolTestSupport.*;
import static org.junit.Assert.*;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class VisualDiffFrameTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private VisualDiffFrame frame;

    @Before
    public void start() {
        // from the Tools menu the frame asks for the first file at once
        frame = launch("CompareFileToFile", VisualDiffFrame.class);
    }

    @After
    public void stop() {
        tearDown();
    }

    /**
     * Returns all JLists under the content pane. The tests expect two, with the left list first.
     */
    private List<JList> compare(String left, String right) throws Exception {
        File a = tmp.newFile();
        File b = tmp.newFile();
        Files.write(a.toPath(), left.getBytes());
        Files.write(b.toPath(), right.getBytes());
        choose(a.getPath());
        choose(b.getPath());
        return allOf(frame.getContentPane(), JList.class);
    }

    /** One letter a line: . same, A added, D deleted, C changed. */
    private static String marks(JList<?> list) {
        return get(() -> {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < list.getModel().getSize(); i++) {
                // Each list entry is an Object array: index 1 holds the line colour, and index 3
                // holds the shown text.
                Color c = (Color) ((Object[]) list.getModel().getElementAt(i))[1];
                // Any colour other than black, blue or red counts as added.
                sb.append(Color.black.equals(c) ? '.' : Color.blue.equals(c) ? 'C' : Color.red.equals(c) ? 'D' : 'A');
            }
            return sb.toString();
        });
    }

    @Test
    public void marksAddedDeletedAndChangedLines() throws Exception {
        // Left is a to f; right is new, a, b, C, d, f. On the left, c is changed and e deleted,
        // giving "..C.D."; on the right, new is added and C changed, giving "A..C..".
        List<JList> lists = compare("a\nb\nc\nd\ne\nf\n", "new\na\nb\nC\nd\nf\n");
        assertEquals(2, lists.size());
        assertEquals("..C.D.", marks(lists.get(0)));
        assertEquals("A..C..", marks(lists.get(1)));
        // The right text carries a three-digit line number counted from zero, so the added first
        // line shows as "000: new".
        assertEquals("000: new", ((Object[]) lists.get(1).getModel().getElementAt(0))[3]);
    }

    @Test
    public void leftSideScrollsWithTheRightSide() throws Exception {
        StringBuilder left = new StringBuilder();
        StringBuilder right = new StringBuilder();
        for (int i = 0; i < 300; i++) {
            left.append("line ").append(i).append('\n');
            right.append(i == 5 ? "changed\n" : "line " + i + "\n");
        }
        List<JList> lists = compare(left.toString(), right.toString());
        JScrollPane l = (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, lists.get(0));
        JScrollPane r = (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, lists.get(1));
        // Moves the right bar to half its maximum. After a 200 ms pause, the left bar must have
        // left 0.
        edt(() -> r.getVerticalScrollBar().setValue(r.getVerticalScrollBar().getMaximum() / 2));
        idle(200);
        assertTrue(get(() -> l.getVerticalScrollBar().getValue()) > 0);
        // in step: both lists show the same first line (not a page apart)
        int lf = get(() -> lists.get(0).getFirstVisibleIndex());
        int rf = get(() -> lists.get(1).getFirstVisibleIndex());
        assertTrue(lf + " vs " + rf, Math.abs(lf - rf) <= 1);
    }

    @Test
    public void languageAboutHelpExit() throws Exception {
        compare("x\n", "y\n");
        // The shared language, about, help and exit checks take VisualDiffConstants and the
        // frame's first content component.
        checkCommonJobs(frame, com.calvovia.visualdiff.VisualDiffConstants.class, () -> frame.getContentPane().getComponent(0));
    }
}
