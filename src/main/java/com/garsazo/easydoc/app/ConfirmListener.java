/*
 * Closes the load dialog from its load button and raises the confirmed flag that
 * LoadFileDialog.isConfirmed reports to the caller.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The confirm button listener for load file dialog.
 *
 */
final class ConfirmListener implements ActionListener {
    /** The load dialog parent. */
    private LoadFileDialog dialog;

    /**
     * Constructor.
     * @param dialog The dialog
     */
    ConfirmListener(LoadFileDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Dispose the dialog.
     */
    @Override
    public final void actionPerformed(ActionEvent evt) {
        dialog.dispose();
        // The cancel and Escape handlers reset this same flag to false.
        dialog.confirmed = true;
    }
}
