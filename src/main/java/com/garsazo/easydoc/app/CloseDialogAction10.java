/*
 * Disposes the AccountDialog it was built with each time the action fires, which closes that
 * dialog and releases its window.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

// close the dialog
final class CloseDialogAction10 extends AbstractAction {
	private AccountDialog dialog;

	CloseDialogAction10(AccountDialog dialog) {
		this.dialog = dialog;
	}// CloseDialogAction10

	@Override
	public final void actionPerformed(ActionEvent e) {
		dialog.dispose();
	}// actionPerformed
}// CloseDialogAction10
