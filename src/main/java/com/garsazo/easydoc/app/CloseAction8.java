package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Keyboard action that closes the currency dialog on Escape key press.
 *
 */
final class CloseAction8 extends AbstractAction {

	private CurrencyDialog dialog;

	CloseAction8(CurrencyDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * Disposes the dialog rather than hiding it, so Escape releases its window resources.
	 */
	@Override
	public final void actionPerformed(ActionEvent e) {

		dialog.dispose();
	}
}
