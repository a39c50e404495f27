/*
 * Swing action that disposes the template dialog it was built with; bound to the Escape key there.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CloseAction5 extends AbstractAction {
	private TemplateDialog3 dialog;

	CloseAction5(final TemplateDialog3 parent) {
		dialog = parent;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		dialog.dispose();
	}
}
