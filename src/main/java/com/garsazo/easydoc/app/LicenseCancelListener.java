/*
 * Handles the license dialog's cancel action: it records that the license was not accepted, then
 * closes the dialog.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class LicenseCancelListener implements ActionListener
{
    private LicenseDialog dialog;

    LicenseCancelListener(LicenseDialog dialog)
    {
        this.dialog = dialog;
    }

    public final void actionPerformed( ActionEvent e)
    {
        // Cleared before dispose, so the flag already reads false once the dialog has closed.
        this.dialog.accepted = false;
        this.dialog.dispose();
    }
}
