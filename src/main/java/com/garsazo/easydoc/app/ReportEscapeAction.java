/*
 * Bound to Escape in the report dialog; it disposes the dialog and leaves the static table
 * settings as they are.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ReportEscapeAction extends AbstractAction {
	private ReportDialog dialog;

	ReportEscapeAction(ReportDialog dialog) {
		this.dialog = dialog;
	}

	public final void actionPerformed(ActionEvent e) {
		dialog.dispose();
	}
}
