/*
 * Routes keys typed on the copybook dialog to its handlers. Escape closes the dialog from any
 * component, and Enter closes, loads or browses depending on which component is the source. The
 * checks are independent ifs, not else-ifs.
 */
package com.calvovia.c.c.d.b.columndialog;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ImportCobolCopybookKeyAdapter extends KeyAdapter
{
    final ImportCobolCopybookDialog dialog;

    ImportCobolCopybookKeyAdapter(ImportCobolCopybookDialog dialog)
    {
        this.dialog = dialog;
    }

    public void keyTyped(KeyEvent e)
    {
        // Escape's key character is 27, the same value as VK_ESCAPE, so comparing the typed
        // character with it works.
        if (e.getKeyChar() == KeyEvent.VK_ESCAPE)
        {
            dialog.closeDialog();
        }
        if ((e.getSource() == dialog.cancelButton) && (e.getKeyChar() == '\n'))
        {
            dialog.closeDialog();
        }
        if (((e.getSource() == dialog.filenameField) || (e.getSource() == dialog.loadButton)) && (e.getKeyChar() == '\n'))
        {
            dialog.handleLoadButton();
        }
        if ((e.getSource() == dialog.browseButton) && (e.getKeyChar() == '\n'))
        {
            dialog.handleBrowseButton();
        }
    }
}
