package com.calvovia.common.ui.util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.ResourceBundle;

/**
 * The application-wide text log. Each entry is "source, method, message". Until open() is called
 * entries are dropped.
 */
public class DebugLog {

    private static PrintWriter out;
    private static final SimpleDateFormat STAMP = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

    // Creates the settings directory when it is missing and opens the log file in it. The bundle
    // may still be null at this point of the start-up.
    public static synchronized void open(String fileName, String dir, boolean append, ResourceBundle messages) {
        try {
            File folder = new File(dir);
            folder.mkdirs();
            out = new PrintWriter(new FileWriter(new File(folder, fileName), append), true);
        } catch (IOException e) {
            System.err.println((messages == null ? "Cannot open log: " : messages.getString("popup.error") + ": ") + e.getMessage());
        }
    }

    public static synchronized void log(String source, String method, String message) {
        if (out != null) {
            out.println(STAMP.format(new Date()) + " [" + Thread.currentThread().getName() + "] " + source + "." + method + " " + message);
        }
    }

    public static void log(String message) {
        log("", "", message);
    }

    public static void trace(String source, String method, String message) {
        log(source, method, message);
    }

    public static void debug(String source, String method, String message) {
        log(source, method, message);
    }

    public static void write(String source, String method, String message) {
        log(source, method, message);
    }

    public static void entry(String source, String method, String message) {
        log(source, method, message);
    }

    public static synchronized void flush() {
        if (out != null) {
            out.flush();
        }
    }
}
