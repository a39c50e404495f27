/*
 * Closes a PasswordDialog2 as rejected: accepted is set to false before dispose, so code reading
 * the flag afterwards sees a cancel.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseListener implements ActionListener {
    private PasswordDialog2 dialog;

    CloseListener(PasswordDialog2 dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent ae) {
        dialog.accepted = false;
        dialog.dispose();
    }
}
