/*
 * The dialog binds this action to ESC; it disposes the dialog without saving, just as the cancel
 * button does.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class EscapeCloseAction4 extends AbstractAction {

	private QuickExportDialog dialog;

	EscapeCloseAction4(QuickExportDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		dialog.dispose();
	}
}
