/*
 * Closes the license details dialog when its close button is pressed, by disposing the dialog it
 * was built with.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelDialogListener4 implements ActionListener {

    private LicenseDetailsDialog dialog;

    CancelDialogListener4(LicenseDetailsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent ev) {
        this.dialog.dispose();
    }
}
