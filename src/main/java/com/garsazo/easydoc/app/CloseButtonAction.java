/*
 * Close-button listener that disposes the version view dialog it was built with and keeps no other
 * state.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseButtonAction implements ActionListener {
    private VersionViewDialog dialog;

    CloseButtonAction(VersionViewDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent actionevent) {
        this.dialog.dispose();
    }
}
