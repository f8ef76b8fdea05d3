/*
 * Filters a Swing file chooser down to COBOL copybook files, and labels the filter with text from
 * the owning dialog's resource bundle.
 */
package com.calvovia.c.c.d.b.columndialog;

import java.io.File;

import javax.swing.filechooser.FileFilter;

class CopybookFileFilter extends FileFilter
{
    final ImportCobolCopybookDialog dialog;

    CopybookFileFilter(ImportCobolCopybookDialog dialog)
    {
        this.dialog = dialog;
    }

    public boolean accept(File file)
    {
        String filename = file.getName().toLowerCase();
        // Lowercasing the name first lets "PROG.CBL" match as well, and directories are accepted
        // so the user can still move between folders.
        return filename.endsWith(".cob") || filename.endsWith(".cbl") || filename.endsWith(".cpy") || filename.endsWith(".ccp") || file.isDirectory();
    }

    public String getDescription()
    {
        return dialog.resources.getString("lbl.cobolcopybook") + " (*.cob | *.cbl | *.cpy | *.ccp)";
    }
}
