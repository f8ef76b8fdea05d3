package com.calvovia.common.ui.util;

import java.awt.Desktop;
import java.io.File;
import java.net.URI;

/**
 * Hands a URL, a mailto address or a local file to the desktop browser or mail client.
 * Failures are logged and passed on to the caller unchecked.
 */
public class BrowserLauncher {

    public static void openUrl(String target) {
        DebugLog.log("BrowserLauncher", "openUrl", "" + target);
        if (target == null) {
            return;
        }
        try {
            Desktop desktop = Desktop.getDesktop();
            if (target.startsWith("mailto:")) {
                desktop.mail(new URI(target.replace(" ", "%20")));
            } else if (target.matches("^[a-zA-Z][a-zA-Z0-9+.-]+:.*") && !new File(target).exists()) {
                desktop.browse(new URI(target.replace(" ", "%20")));
            } else {
                desktop.open(new File(target));
            }
        } catch (Exception e) {
            DebugLog.log("BrowserLauncher", "openUrl", e.toString());
            // unchecked, so that the caller can tell the user
            throw (e instanceof RuntimeException) ? (RuntimeException) e : new IllegalStateException(e.getLocalizedMessage(), e);
        }
    }

    public static void openURL(String target) {
        openUrl(target);
    }

    public static void open(String target) {
        openUrl(target);
    }

    public static void openDocument(String target) {
        openUrl(target);
    }

    public static void launch(String target) {
        openUrl(target);
    }

    public static void openFile(String target) {
        openUrl(target);
    }

    public static void openMailTo(String target) {
        openUrl(target);
    }
}
