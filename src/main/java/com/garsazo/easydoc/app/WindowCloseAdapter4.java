/*
 * Saves the item edit dialog's window size when it is closed from the window frame.
 */
package com.garsazo.easydoc.app;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowCloseAdapter4 extends WindowAdapter {
    private ItemEditDialog dialog;

    WindowCloseAdapter4(ItemEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void windowClosing(WindowEvent e) {
        this.dialog.saveWindowSize();
    }
}
