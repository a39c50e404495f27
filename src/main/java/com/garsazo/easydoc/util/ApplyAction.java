package com.garsazo.easydoc.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener that computes the date of the DateDiffDialog and closes the dialog
 * when its input is valid.
 */
final class ApplyAction implements ActionListener {

    private DateDiffDialog dialog;

    /**
     * Constructor for the ApplyAction object.
     *
     * @param pDialog the dialog whose input is applied
     */
    ApplyAction(DateDiffDialog pDialog) {
        this.dialog = pDialog;
    }

    @Override
    public final void actionPerformed(ActionEvent pE) {
        dialog.computeDate();
        // The dialog closes only if inputValid is true after computeDate; otherwise it stays open
        // so the input can be corrected.
        if (dialog.inputValid) {
            dialog.dispose();
        }
    }
}
