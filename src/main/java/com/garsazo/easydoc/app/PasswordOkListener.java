/*
 * OK-button listener for the password dialog; it passes the click to verifyPassword, which closes
 * the dialog only on a match.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PasswordOkListener implements ActionListener {
    private PasswordDialog3 dialog;

    PasswordOkListener(PasswordDialog3 passworddialog) {
        this.dialog = passworddialog;
    }

    @Override
    public final void actionPerformed(ActionEvent actionevent) {
        this.dialog.verifyPassword();
    }
}
