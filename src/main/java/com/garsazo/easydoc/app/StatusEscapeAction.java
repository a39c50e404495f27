/*
 * Action bound to Escape in StatusDialog's constructor. It disposes the dialog the same way Close
 * does.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class StatusEscapeAction extends AbstractAction {
	private StatusDialog dialog;

	StatusEscapeAction(StatusDialog dialog) {
		this.dialog = dialog;
	}

	public final void actionPerformed(ActionEvent event) {
		this.dialog.dispose();
	}
}
