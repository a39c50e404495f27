/*
 * Action bound to Escape in StartupDialog's constructor. It disposes the dialog without saving,
 * the same way Cancel does.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class StartupEscapeAction extends AbstractAction {
	private StartupDialog dialog;

	StartupEscapeAction(StartupDialog dialog) {
		this.dialog = dialog;
	}

	public final void actionPerformed(ActionEvent event) {
		this.dialog.dispose();
	}
}
