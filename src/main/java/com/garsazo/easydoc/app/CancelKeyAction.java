/*
 * Escape-key action for PaperSettingsDialog. It clears the confirmed flag and closes the dialog,
 * just as the Cancel button does.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CancelKeyAction extends AbstractAction {
    private PaperSettingsDialog owner;

    CancelKeyAction(PaperSettingsDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        this.owner.confirmed = false;
        this.owner.dispose();
    }
}
