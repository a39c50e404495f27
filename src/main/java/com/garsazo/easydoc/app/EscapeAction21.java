/*
 * Gives the Escape key the same effect as the Cancel listener: it disposes the activation dialog
 * and marks it not activated.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Bound to Escape; closes without saving, like Cancel.
 */
final class EscapeAction21 extends AbstractAction {
	private CustomizationActivationDialog dialog;

	EscapeAction21(CustomizationActivationDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		this.dialog.dispose();
		this.dialog.activated = false;
	}
}
