package com.calvovia.swing;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.UIManager;

/**
 * Starts a new group on a MigLayout panel: a title label followed by a separator line across the
 * rest of the row. The names are one operation under the names the panels use.
 */
public class PanelUtil {

    public static void addSeparator(JPanel panel, String title) {
        JLabel label = new JLabel(title);
        Color color = UIManager.getColor("TitledBorder.titleColor");
        if (color != null) {
            label.setForeground(color);
        }
        panel.add(label, "gapbottom 1, span, split 2, aligny center");
        panel.add(new JSeparator(), "gapleft rel, growx, wrap");
    }

    public static void setTitle(JPanel panel, String title) { addSeparator(panel, title); }
    public static void setPanelTitle(JPanel panel, String title) { addSeparator(panel, title); }
    public static void addSectionHeader(JPanel panel, String title) { addSeparator(panel, title); }
    public static void setTitledBorder(JPanel panel, String title) { addSeparator(panel, title); }
    public static void addHeading(JPanel panel, String title) { addSeparator(panel, title); }
    public static void addTitle(JPanel panel, String title) { addSeparator(panel, title); }
    public static void addTitledBorder(JPanel panel, String title) { addSeparator(panel, title); }
}
