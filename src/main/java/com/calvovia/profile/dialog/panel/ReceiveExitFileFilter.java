package com.calvovia.profile.dialog.panel;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Shows .jar files for the receive exit, matched without regard to case. Directories stay visible
 * so the user can browse into them.
 */
class ReceiveExitFileFilter extends FileFilter {

    final ExitPanel owner;

    ReceiveExitFileFilter(ExitPanel owner) {
        super();
        this.owner = owner;
    }

    public boolean accept(File f) {
        String name = f.getName().toLowerCase();
        return (name.endsWith(".jar") || f.isDirectory());
    }

    public String getDescription() {
        return "*.jar";
    }
}
