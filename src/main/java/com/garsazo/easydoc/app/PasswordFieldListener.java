package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shares verifyPassword with OK, so a wrong entry leaves the dialog open.
 */
final class PasswordFieldListener implements ActionListener {
    private PasswordDialog3 dialog;

    PasswordFieldListener(PasswordDialog3 passworddialog) {
        this.dialog = passworddialog;
    }

    // Enter in the password field acts like the OK button
    @Override
    public final void actionPerformed(ActionEvent actionevent) {
        this.dialog.verifyPassword();
    }
}
