/*
 * Escape-key action bound in SalesDialog's constructor; like the Cancel button, it marks the
 * dialog unconfirmed and closes it, ending the modal open() call.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class EscapeAction13 extends AbstractAction {
    private SalesDialog dialog;

    EscapeAction13(final SalesDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
	public final void actionPerformed(final ActionEvent e) {
        this.dialog.confirmed = false;
        this.dialog.dispose();
    }
}
