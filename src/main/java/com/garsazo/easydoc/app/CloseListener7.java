/*
 * Closes the currency dialog by disposing the instance given at construction; CurrencyDialog
 * attaches it to its close button, so any event received closes the dialog.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener that closes the currency dialog.
 *
 */
final class CloseListener7 implements ActionListener {

	private CurrencyDialog dialog;

    CloseListener7(CurrencyDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {

		dialog.dispose();
	}
}
