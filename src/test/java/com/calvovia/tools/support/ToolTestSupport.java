package com.calvovia.tools.support;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import com.calvovia.dialog.FileChooserDialog;

/**
 * Starts the tools the way the Tools menu does (ToolLauncher, in this JVM) and drives them the way
 * a user's clicks reach them: menu items, dialog buttons and file choosers.
 */
public final class ToolTestSupport {

    private static final Locale START_LOCALE = Locale.getDefault();

    private ToolTestSupport() {
    }

    /** Starts a tool by its Tools-menu command and returns its frame. */
    public static <T extends JFrame> T launch(String command, Class<T> frameClass) {
        // MQVB sets these at start-up; the tools read them.
        System.setProperty("Calvovia.Font.Fixed.Width.Name", "Monospaced");
        System.setProperty("Calvovia.Font.Fixed.Width.Size", "12");
        edt(() -> ToolLauncher.launch(false, command));
        return frameClass.cast(waitFor(w -> frameClass.isInstance(w)));
    }

    /** Disposes every window and puts the default locale back. */
    public static void tearDown() {
        edt(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
        Locale.setDefault(START_LOCALE);
    }

    public static void edt(Runnable r) {
        get(() -> {
            r.run();
            return null;
        });
    }

    public static <T> T get(Callable<T> c) {
        AtomicReference<T> ref = new AtomicReference<>();
        try {
            if (SwingUtilities.isEventDispatchThread()) {
                return c.call();
            }
            SwingUtilities.invokeAndWait(() -> {
                try {
                    ref.set(c.call());
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return ref.get();
    }

    /** Runs r later on the event thread (it may open a modal dialog) and waits a little. */
    public static void later(Runnable r) {
        SwingUtilities.invokeLater(r);
        idle(300);
    }

    public static void idle(int ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        edt(() -> { });
    }

    /** Waits up to 5 s for a showing window that matches. */
    public static Window waitFor(java.util.function.Predicate<Window> match) {
        for (int i = 0; i < 50; i++) {
            Window found = get(() -> {
                for (Window w : Window.getWindows()) {
                    if (w.isShowing() && match.test(w)) {
                        return w;
                    }
                }
                return null;
            });
            if (found != null) {
                return found;
            }
            idle(100);
        }
        throw new AssertionError("window did not show");
    }

    /** The showing message/confirm box (a JOptionPane dialog). */
    public static Window optionPane() {
        return waitFor(w -> w instanceof JDialog && find((Container) w, JOptionPane.class, null) != null);
    }

    private static boolean hasCommand(JFrame frame, String command) {
        return get(() -> {
            for (Component c : all(frame.getJMenuBar())) {
                if (c instanceof JMenuItem && command.equals(((JMenuItem) c).getActionCommand())) {
                    return true;
                }
            }
            return false;
        });
    }

    /** Clicks the menu item of the frame's menu bar that carries this action command. */
    public static void menu(JFrame frame, String command) {
        JMenuItem item = get(() -> {
            for (Component c : all(frame.getJMenuBar())) {
                if (c instanceof JMenuItem && !(c instanceof JMenu) && command.equals(((JMenuItem) c).getActionCommand())) {
                    return (JMenuItem) c;
                }
            }
            return null;
        });
        if (item == null) {
            throw new AssertionError("no menu item " + command);
        }
        later(item::doClick);
    }

    /** Clicks the button with this text in the window. */
    public static void press(Window w, String text) {
        AbstractButton b = find((Container) w, AbstractButton.class, text);
        if (b == null) {
            throw new AssertionError("no button " + text);
        }
        later(b::doClick);
    }

    /** Picks the file in the file chooser dialog that is showing. */
    public static void choose(String path) {
        Window w = waitFor(x -> x instanceof FileChooserDialog);
        JFileChooser fc = find((Container) w, JFileChooser.class, null);
        later(() -> {
            fc.setSelectedFile(new File(path));
            fc.approveSelection();
        });
    }

    /**
     * The jobs every tool has: switch language (a Languages item, kept in the tool's settings
     * node), reset view (when the tool has it), About, Help and Exit. probe returns a component
     * that a rebuild replaces.
     */
    public static void checkCommonJobs(JFrame frame, Class<?> prefsNode, Callable<Object> probe) {
        Object before = get(probe);
        JMenuItem french = get(() -> {
            for (Component c : all(frame.getJMenuBar())) {
                if (c instanceof JMenuItem && Locale.FRENCH.getDisplayName().equals(((JMenuItem) c).getText())) {
                    return (JMenuItem) c;
                }
            }
            return null;
        });
        later(french::doClick);
        idle(300);
        org.junit.Assert.assertEquals("fr", Locale.getDefault().getLanguage());
        org.junit.Assert.assertNotSame("the frame was rebuilt for the new language", before, get(probe));
        com.calvovia.preferences2.GuiPreferences settings = new com.calvovia.preferences2.GuiPreferences(prefsNode);
        org.junit.Assert.assertEquals("fr", settings.getLocale().toString());
        if (hasCommand(frame, "ResetView")) {
            menu(frame, "ResetView");
            press(optionPane(), "OK");
            org.junit.Assert.assertNull(settings.get2("Locale", null));
        }
        settings.remove("Locale");
        menu(frame, "About");
        press(waitFor(w -> w instanceof com.calvovia.dialog.AboutDialog), "Close");
        System.setProperty("Calvovia.User.Guide", new java.io.File("MQVB_User_Guide.pdf").getAbsolutePath());
        menu(frame, "Help");
        // no PDF viewer for the tests: the user is told so
        press(optionPane(), "OK");
        menu(frame, "Exit");
        org.junit.Assert.assertFalse(get(frame::isDisplayable));
    }

    /** Closes the tab that shows this panel, as its close button does (it may ask first). */
    public static void closeTab(bibliothek.gui.dock.common.CControl control, Component panel) {
        bibliothek.gui.dock.common.intern.CDockable tab = get(() -> {
            for (int i = 0; i < control.getCDockableCount(); i++) {
                bibliothek.gui.dock.common.intern.CDockable d = control.getCDockable(i);
                if (d instanceof bibliothek.gui.dock.common.DefaultMultipleCDockable
                        && ((bibliothek.gui.dock.common.DefaultMultipleCDockable) d).getContentPane().getComponent(0) == panel) {
                    return d;
                }
            }
            return null;
        });
        later(() -> tab.setVisible(false));
    }

    public static <T> T find(Container root, Class<T> type, String text) {
        return get(() -> {
            for (Component c : all(root)) {
                if (type.isInstance(c) && (text == null || (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())))) {
                    return type.cast(c);
                }
            }
            return null;
        });
    }

    public static List<Component> all(Container c) {
        List<Component> list = new ArrayList<>();
        Component[] children = (c instanceof JMenu) ? ((JMenu) c).getMenuComponents() : c.getComponents();
        for (Component x : children) {
            list.add(x);
            if (x instanceof Container) {
                list.addAll(all((Container) x));
            }
        }
        return list;
    }

    public static <T> List<T> allOf(Container root, Class<T> type) {
        return get(() -> {
            List<T> list = new ArrayList<>();
            for (Component c : all(root)) {
                if (type.isInstance(c)) {
                    list.add(type.cast(c));
                }
            }
            return list;
        });
    }
}
