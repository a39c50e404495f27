package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Event handler for the event of a click on the close button.
 * Closes the dialog.
 */
final class CloseListener8 implements ActionListener {
    private CustomerDialog2 dialog;

    /**
     * Creates a new CloseListener8 object.
     *
     * @param dialog the customer dialog
     */
    CloseListener8(CustomerDialog2 dialog) {
        this.dialog = dialog;
    }

    /**
     * Closes the dialog.
     *
     * @param e the action event
     */
    @Override
    public final void actionPerformed(ActionEvent e) {

        // Save the preferences
        dialog.savePreferences();

        // Dispose the dialogue
        dialog.dispose();
        // The flag is cleared after dispose, so a caller checking the result sees the dialog as
        // unsaved. Preferences are still stored before closing.
        dialog.saved = false;
    }
}
