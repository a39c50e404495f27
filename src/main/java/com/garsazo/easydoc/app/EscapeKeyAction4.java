/*
 * Escape-key action for the password dialog: it marks the dialog not confirmed and disposes it,
 * which ends the modal wait in showDialog.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class EscapeKeyAction4 extends AbstractAction {
    private PasswordDialog3 dialog;

    EscapeKeyAction4(PasswordDialog3 passworddialog) {
        this.dialog = passworddialog;
    }

    @Override
    public final void actionPerformed(ActionEvent actionevent) {
        this.dialog.confirmed = false;
        this.dialog.dispose();
    }
}
