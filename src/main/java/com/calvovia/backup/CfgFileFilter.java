/*
 * File-chooser filter that shows directories, so the user can browse, and any file whose name ends
 * in .cfg, with letter case ignored.
 */
package com.calvovia.backup;

import java.io.File;

import javax.swing.filechooser.FileFilter;

class CfgFileFilter extends FileFilter {

    final QMgrImporter owner;

    CfgFileFilter(QMgrImporter owner) {
        super();
        this.owner = owner;
    }

    public boolean accept(File f) {
        String name = f.getName().toLowerCase();
        return (name.endsWith(".cfg") || f.isDirectory());
    }

    public String getDescription() {
        return "*.cfg";
    }
}
