/*
 * Cancel-button handler for PaperSettingsDialog. It closes the dialog and clears its confirmed
 * flag, so the caller treats the edit as cancelled.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelButtonListener2 implements ActionListener {
    private PaperSettingsDialog owner;

    CancelButtonListener2(PaperSettingsDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent aIgnored) {
        this.owner.dispose();
        this.owner.confirmed = false;
    }
}
