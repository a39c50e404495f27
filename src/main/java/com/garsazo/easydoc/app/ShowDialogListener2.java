package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Event handler for handling the event of a mouse click on the
 * OK button.
 */
final class ShowDialogListener2 implements ActionListener {
    /**
     * The saved flag is set only after save() returns, so an exception thrown while saving leaves
     * the flag unset.
     */
    private CustomerDialog2 dialog;

    /**
     * Creates a new ShowDialogListener2 object.
     *
     * @param dialog the customer dialog
     */
    ShowDialogListener2(CustomerDialog2 dialog) {
        this.dialog = dialog;
    }

    /**
     * Triggered when someone clicks on the OK button.
     *
     * @param e the action event
     */
    @Override
    public final void actionPerformed(ActionEvent e) {

        // Catch the data from the dialog
        dialog.save();

        // and mark the dialog as saved
        dialog.saved = true;
    }
}
