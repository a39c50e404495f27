/*
 * Save-button handler. It hands the click to the dialog's validateAndClose, which decides whether
 * the dialog closes as confirmed.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SaveActionListener2 implements ActionListener {
    private PaperSettingsDialog owner;

    SaveActionListener2(PaperSettingsDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent aIgnored) {
        this.owner.validateAndClose();
    }
}
