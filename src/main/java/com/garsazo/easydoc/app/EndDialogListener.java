/*
 * When the unregistered-copy dialog's order button is pressed, opens the order page tagged
 * "end-dialog" and then disposes the dialog.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EndDialogListener implements ActionListener {

    private UnregisteredDialog dialog;

    EndDialogListener(UnregisteredDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent ev) {
        LicenseManager.openOrderPage("end-dialog");
        this.dialog.dispose();
    }
}
