/*
 * Every press is passed on to PasswordDialog2.checkPassword, which does all of the checking and
 * closing; nothing else happens here.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The OK button of the document password dialog: checks the typed password, and the dialog closes
 * itself only when it matches.
 */
final class RunAction implements ActionListener {
    private PasswordDialog2 dialog;

    RunAction(PasswordDialog2 dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent ae) {
        dialog.checkPassword();
    }
}
