/*
 * Escape-key action for the save-version dialog: it marks the dialog as not saved, then disposes
 * it, so isSaved reports false afterwards.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CancelEscapeAction extends AbstractAction {
    private SaveVersionDialog dialog;

    CancelEscapeAction(SaveVersionDialog savedialog) {
        this.dialog = savedialog;
    }

    @Override
    public final void actionPerformed(ActionEvent actionevent) {
        this.dialog.saved = false;
        this.dialog.dispose();
    }
}
