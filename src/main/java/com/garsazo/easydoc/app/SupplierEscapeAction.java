/*
 * Closes the supplier edit dialog without saving when Escape is pressed: it records the window
 * size, marks the dialog unsaved and disposes it.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class SupplierEscapeAction
extends AbstractAction {
    private SupplierEditDialog dialog;

    SupplierEscapeAction(SupplierEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        this.dialog.saveWindowSize();
        this.dialog.saved = false;
        this.dialog.dispose();
    }
}
