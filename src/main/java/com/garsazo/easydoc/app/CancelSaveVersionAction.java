/*
 * Cancel-button listener for the save-version dialog: it disposes the dialog and clears its saved
 * flag, so isSaved reports false to the caller.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelSaveVersionAction implements ActionListener {
    private SaveVersionDialog dialog;

    CancelSaveVersionAction(SaveVersionDialog savedialog) {
        this.dialog = savedialog;
    }

    @Override
    public final void actionPerformed(ActionEvent actionevent) {
        this.dialog.dispose();
        this.dialog.saved = false;
    }
}
