/*
 * Bound to the Escape key of the license dialog. It closes the dialog and marks it not accepted,
 * which has the same result as pressing cancel.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class EscapeKeyAction2 extends AbstractAction
{
    private LicenseDialog dialog;

    EscapeKeyAction2(LicenseDialog dialog)
    {
        super();

        this.dialog = dialog;
    }

    public final void actionPerformed( ActionEvent e)
    {
        this.dialog.dispose();
        this.dialog.accepted = false;
    }
}
