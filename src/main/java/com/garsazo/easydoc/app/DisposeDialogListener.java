/*
 * Handles the Close button by recording the window size (stored only in pick mode) and then
 * disposing the dialog.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DisposeDialogListener implements ActionListener {
    private SupplierDialog dialog;

    DisposeDialogListener(SupplierDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent ae) {
        this.dialog.saveWindowSize();
        this.dialog.dispose();
    }
}
