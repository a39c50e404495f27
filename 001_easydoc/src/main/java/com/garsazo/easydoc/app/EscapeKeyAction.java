package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Escape closes the dialog without saving anything.
 */
final class EscapeKeyAction extends AbstractAction {
	
	private SignatureDialog dialog;

	EscapeKeyAction(SignatureDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		dialog.dispose();
	}

}
