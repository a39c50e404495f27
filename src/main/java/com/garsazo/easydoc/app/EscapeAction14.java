/*
 * Bound to Escape on the dialog's root pane; like the Close button, it records the window size and
 * then disposes the dialog.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class EscapeAction14 extends AbstractAction {
    private SupplierDialog dialog;

    EscapeAction14(SupplierDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent ae) {
        this.dialog.saveWindowSize();
        this.dialog.dispose();
    }
}
