/*
 * Runs the same cancel steps as CloseDialogAction4, but clears the dialog's saved flag after
 * dispose rather than before; the window size is still stored first.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseDialogListener2 implements ActionListener {
    private ItemEditDialog dialog;

    CloseDialogListener2(ItemEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        // Cancel keeps the current window size, closes the dialog and reports it as not saved.
        this.dialog.saveWindowSize();
        this.dialog.dispose();
        this.dialog.saved = false;
    }
}
