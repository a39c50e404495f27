package com.garsazo.easydoc.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener that marks the input of the DateDiffDialog as not valid and closes
 * the dialog.
 */
final class CloseAction implements ActionListener {

    private DateDiffDialog dialog;

    /**
     * Constructor for the CloseAction object.
     *
     * @param pDialog the dialog to close
     */
    CloseAction(DateDiffDialog pDialog) {
        this.dialog = pDialog;
    }

    @Override
    public final void actionPerformed(ActionEvent pE) {
        // The flag is cleared before dispose, so it already reads false while the dialog closes.
        dialog.inputValid = false;
        dialog.dispose();
    }
}
