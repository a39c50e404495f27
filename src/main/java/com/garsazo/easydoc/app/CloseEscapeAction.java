/*
 * Escape-key action bound to a version view dialog; running it disposes that dialog, just as the
 * Close button does.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CloseEscapeAction extends AbstractAction {
    private VersionViewDialog dialog;

    CloseEscapeAction(VersionViewDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent actionevent) {
        this.dialog.dispose();
    }
}
