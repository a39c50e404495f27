/*
 * Close button action for the status dialog. It disposes the dialog; nothing is stored.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class StatusCloseListener implements ActionListener {
	private StatusDialog dialog;

	StatusCloseListener(StatusDialog dialog) {
		this.dialog = dialog;
	}

	public final void actionPerformed(ActionEvent event) {
		this.dialog.dispose();
	}
}
