/*
 * Closes the load dialog from its cancel button and clears confirmed, so
 * LoadFileDialog.isConfirmed returns false to the caller.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The cancel button listener for load file dialog.
 *
 */
final class LoadDialogCancelListener implements ActionListener {
    /** The load dialog parent. */
    private LoadFileDialog dialog;

    /**
     * Constructor.
     * @param dialog The dialog
     */
    LoadDialogCancelListener(LoadFileDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Dispose the dialog.
     */
    @Override
    public final void actionPerformed(ActionEvent evt) {
        dialog.dispose();
        dialog.confirmed = false;
    }
}
