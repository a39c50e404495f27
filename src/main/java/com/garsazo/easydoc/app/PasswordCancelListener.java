/*
 * Cancel-button listener for the password dialog; it clears confirmed before disposing, so
 * isConfirmed reports false once showDialog returns.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PasswordCancelListener implements ActionListener {
    private PasswordDialog3 dialog;

    PasswordCancelListener(PasswordDialog3 passworddialog) {
        this.dialog = passworddialog;
    }

    @Override
    public final void actionPerformed(ActionEvent actionevent) {
        this.dialog.confirmed = false;
        this.dialog.dispose();
    }
}
