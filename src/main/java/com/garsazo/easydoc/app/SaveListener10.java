/*
 * Forwards a Save click to validateAndSave, which decides whether the dialog closes as confirmed
 * or stays open.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SaveListener10 implements ActionListener {
    private SalesDialog dialog;

    SaveListener10(final SalesDialog dialog) {
        this.dialog = dialog;
    }

    @Override
	public final void actionPerformed(final ActionEvent arg0) {
        this.dialog.validateAndSave();
    }
}
