/*
 * Closes the sales dialog without saving; clearing confirmed makes isConfirmed() false once the
 * modal open() call returns to its caller.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelListener13 implements ActionListener {
    private SalesDialog dialog;

    CancelListener13(final SalesDialog dialog) {
        this.dialog = dialog;
    }

    @Override
	public final void actionPerformed(final ActionEvent arg0) {
        this.dialog.dispose();
        this.dialog.confirmed = false;
    }
}
