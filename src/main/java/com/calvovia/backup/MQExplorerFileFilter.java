package com.calvovia.backup;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Shows .xml files, matched without regard to case. Directories stay visible so the user can
 * browse into them.
 */
class MQExplorerFileFilter extends FileFilter {

    final QMgrImporter owner;

    MQExplorerFileFilter(QMgrImporter owner) {
        super();
        this.owner = owner;
    }

    public boolean accept(File f) {
        String name = f.getName().toLowerCase();
        return (name.endsWith(".xml") || f.isDirectory());
    }

    public String getDescription() {
        return "*.xml";
    }
}
