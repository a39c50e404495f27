/*
 * Closes the supplier edit dialog without saving when Cancel is pressed: it records the window
 * size, disposes the dialog and marks it unsaved, so isSaved() reports false.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SupplierCancelListener implements ActionListener {
    private SupplierEditDialog dialog;

    SupplierCancelListener(SupplierEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        this.dialog.saveWindowSize();
        this.dialog.dispose();
        this.dialog.saved = false;
    }
}
