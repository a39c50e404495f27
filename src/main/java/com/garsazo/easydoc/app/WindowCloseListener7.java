/*
 * Records the dialog's size in pick mode when the window is closed from its frame; the close
 * itself follows the window's default close operation.
 */
package com.garsazo.easydoc.app;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowCloseListener7 extends WindowAdapter {
    private SupplierDialog dialog;

    WindowCloseListener7(SupplierDialog dialog) {
        this.dialog = dialog;
    }

    public final void windowClosing(WindowEvent event) {
        this.dialog.saveWindowSize();
    }
}
