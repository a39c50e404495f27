/*
 * Stores the dialog's width and height when the user closes it from the window frame, so the next
 * opening can restore that size.
 */
package com.garsazo.easydoc.app;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class DialogWindowListener extends WindowAdapter {
    private SupplierEditDialog dialog;

    DialogWindowListener(SupplierEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void windowClosing(WindowEvent e) {
        this.dialog.saveWindowSize();
    }
}
