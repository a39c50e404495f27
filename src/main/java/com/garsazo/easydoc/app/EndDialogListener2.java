/*
 * When the trial-end dialog's order button fires, opens the order page with the "end-dialog" tag
 * and then disposes that dialog.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EndDialogListener2 implements ActionListener {

    private TrialEndDialog dialog;

    EndDialogListener2(TrialEndDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent ev) {
        LicenseManager.openOrderPage("end-dialog");
        this.dialog.dispose();
    }
}
