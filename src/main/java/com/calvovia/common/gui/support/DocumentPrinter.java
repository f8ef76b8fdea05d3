/*
 * Prints a fixed text by putting it into an off-screen text area in 10-point monospaced type and
 * letting Swing page it.
 */
package com.calvovia.common.gui.support;

import java.awt.print.PrinterException;

import javax.swing.JTextArea;

import com.calvovia.common.ui.util.DebugLog;

/**
 * Prints plain text through the system print dialog.
 */
public class DocumentPrinter {

    private final String text;

    public DocumentPrinter(String text) {
        this.text = text;
    }

    public void print(String jobTitle) {
        JTextArea area = new JTextArea(text);
        area.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 10));
        try {
            // The title is used as the page header, with a null title giving an empty one; printer
            // errors are only logged, so the caller never learns of them.
            area.print(new java.text.MessageFormat(jobTitle == null ? "" : jobTitle), null, true, null, null, true);
        } catch (PrinterException e) {
            DebugLog.log("DocumentPrinter", "print", e.toString());
        }
    }
}
