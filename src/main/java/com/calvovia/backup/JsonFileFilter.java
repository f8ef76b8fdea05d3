package com.calvovia.backup;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Shows .json files, matched without regard to case. Directories stay visible so the user can
 * browse into them.
 */
class JsonFileFilter extends FileFilter {

    final QMgrImporter owner;

    JsonFileFilter(QMgrImporter owner) {
        super();
        this.owner = owner;
    }

    public boolean accept(File f) {
        String name = f.getName().toLowerCase();
        return (name.endsWith(".json") || f.isDirectory());
    }

    public String getDescription() {
        return "*.json";
    }
}
