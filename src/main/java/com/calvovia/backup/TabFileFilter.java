/*
 * File-chooser filter that shows directories, so the user can browse, and any file whose name ends
 * in .tab, with letter case ignored.
 */
package com.calvovia.backup;

import java.io.File;

import javax.swing.filechooser.FileFilter;

class TabFileFilter extends FileFilter {

    final QMgrImporter owner;

    TabFileFilter(QMgrImporter owner) {
        super();
        this.owner = owner;
    }

    public boolean accept(File f) {
        String name = f.getName().toLowerCase();
        return (name.endsWith(".tab") || f.isDirectory());
    }

    public String getDescription() {
        return "*.tab";
    }
}
