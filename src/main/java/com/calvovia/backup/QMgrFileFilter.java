/*
 * File-chooser filter that shows directories for browsing plus the files named
 * CommProfileDB.properties and QMgrInfo.db. Names are matched whole, with letter case ignored.
 */
package com.calvovia.backup;

import java.io.File;

import javax.swing.filechooser.FileFilter;

class QMgrFileFilter extends FileFilter {

    final QMgrImporter owner;

    QMgrFileFilter(QMgrImporter owner) {
        super();
        this.owner = owner;
    }

    public boolean accept(File f) {
        String name = f.getName().toLowerCase();
        return (name.equals("CommProfileDB.properties".toLowerCase()) || name.equals("QMgrInfo.db".toLowerCase()) || f.isDirectory());
    }

    public String getDescription() {
        return "CommProfileDB.properties | QMgrInfo.db";
    }
}
