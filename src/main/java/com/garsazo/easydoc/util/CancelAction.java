package com.garsazo.easydoc.util;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action that closes the DateDiffDialog and marks its input as not valid.
 */
final class CancelAction extends AbstractAction {

    private DateDiffDialog dialog;

    /**
     * Constructor for the CancelAction object.
     *
     * @param pDialog the dialog to close
     */
    CancelAction(DateDiffDialog pDialog) {
        this.dialog = pDialog;
    }

    @Override
    public final void actionPerformed(ActionEvent pE) {
        // The flag is cleared after dispose; code running inside dispose still sees the earlier
        // value.
        dialog.dispose();
        dialog.inputValid = false;
    }
}
