/*
 * Key listener on each button-bar toggle that treats a typed Escape character (27) as Cancel,
 * reaching handleCancelButton through the panel's owning dialog.
 */
package com.calvovia.dialogs;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ButtonBarEscapeKeyAdapter extends KeyAdapter {
    final ButtonBarPanel panel;

    ButtonBarEscapeKeyAdapter(ButtonBarPanel panel) {
        this.panel = panel;
    }

    public void keyTyped(KeyEvent event) {
        if (event.getKeyChar() == 27) {
            this.panel.owner.handleCancelButton();
        }
    }
}
