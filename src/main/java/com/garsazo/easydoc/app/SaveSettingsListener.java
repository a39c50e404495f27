/*
 * Runs the dialog's saveSettings on click; the dialog is disposed only when every save, the commit
 * and the close all succeed.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SaveSettingsListener implements ActionListener {

	private QuickExportDialog dialog;

	SaveSettingsListener(QuickExportDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		dialog.saveSettings();

	}
}
