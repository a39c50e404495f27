/*
 * Starts the dialog's save when Save is pressed, then sets the dialog's saved flag to true.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SupplierSaveListener implements ActionListener {
    private SupplierEditDialog dialog;

    SupplierSaveListener(SupplierEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        this.dialog.save();
        this.dialog.saved = true;
    }
}
