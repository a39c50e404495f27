/*
 * Escape-key action for TermEditDialog: like the Cancel button, it closes the dialog and clears
 * confirmed, so the caller saves nothing.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class EscapeCancelAction2 extends AbstractAction {

    private TermEditDialog dialog;

    EscapeCancelAction2(TermEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        this.dialog.dispose();
        this.dialog.confirmed = false;
    }
}
