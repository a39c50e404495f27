/*
 * Cancel-button handler for TermEditDialog: it closes the dialog and clears confirmed, so a caller
 * reading isConfirmed after the modal dialog returns saves nothing.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelListener16 implements ActionListener {
    private TermEditDialog dialog;

    CancelListener16(TermEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        this.dialog.dispose();
        this.dialog.confirmed = false;
    }

}
