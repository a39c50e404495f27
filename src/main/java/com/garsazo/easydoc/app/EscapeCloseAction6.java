/*
 * Closes the license details dialog by disposing it; the dialog binds this action to the Escape
 * key in its root pane.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class EscapeCloseAction6 extends AbstractAction {

    private LicenseDetailsDialog dialog;

    EscapeCloseAction6(LicenseDetailsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent ev) {
        this.dialog.dispose();
    }
}
