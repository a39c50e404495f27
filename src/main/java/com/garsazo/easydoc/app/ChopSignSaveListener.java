/*
 * Runs the dialog's saveSettings on Save; the dialog closes itself only if saving completes
 * without an exception.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ChopSignSaveListener implements ActionListener {
	private ChopSignDialog dialog;
	ChopSignSaveListener(ChopSignDialog dialog) {
		this.dialog = dialog;
	}
	public final void actionPerformed(ActionEvent e) {
		dialog.saveSettings();
	}
}
