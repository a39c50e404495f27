/*
 * Disposes the given ParentDialog when the action fires; ParentDialog binds it to the Escape key
 * of its root pane.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class EscapeCloseAction7 extends AbstractAction {
	private ParentDialog dialog;

	EscapeCloseAction7(final ParentDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {

		dialog.dispose();

	}
}
