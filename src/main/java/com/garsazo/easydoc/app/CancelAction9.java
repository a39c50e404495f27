package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Triggered when someone clicks on the Cancel button.
 */
final class CancelAction9 extends AbstractAction {
    private CustomerDialog2 dialog;

    /**
     * Creates a new CancelAction9 object.
     *
     * @param dialog the customer dialog
     */
    CancelAction9(CustomerDialog2 dialog) {
        super();
        this.dialog = dialog;
    }

    /**
     * Cancels the current dialog.
     *
     * @param e the action event
     */
    @Override
    public final void actionPerformed(ActionEvent e) {

        // Save the preferences
        dialog.savePreferences();

        // Dispose the dialog
        dialog.dispose();
        // The flag is cleared after dispose, so a caller checking the result sees the dialog as
        // unsaved. Preferences are still stored first.
        dialog.saved = false;
    }
}
