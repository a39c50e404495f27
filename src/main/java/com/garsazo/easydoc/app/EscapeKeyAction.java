/*
 * Keeps one dialog and disposes it each time the action fires; SignatureDialog binds it to Escape
 * on its root pane.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JDialog;

/**
 * Escape closes the dialog without saving anything.
 */
final class EscapeKeyAction extends AbstractAction {
	
	private JDialog dialog;

	EscapeKeyAction(JDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		// Disposing a modal dialog ends its blocking setVisible call.
		dialog.dispose();
	}

}
