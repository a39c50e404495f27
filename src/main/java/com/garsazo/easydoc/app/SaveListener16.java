/*
 * Checks the typed activation code against the expected code for the dialog's customization: on a
 * mismatch it shows a message and keeps the dialog open; on a match it saves and marks the dialog
 * activated.
 */
package com.garsazo.easydoc.app;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.easydoc.report.ActivationCodes;
import com.garsazo.easydoc.util.ConfigStore;

final class SaveListener16 implements ActionListener {
	private CustomizationActivationDialog dialog;

	SaveListener16(CustomizationActivationDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent ae) {
		// Exact, case-sensitive comparison with no trimming, so surrounding spaces make a code
		// fail.
		if (!this.dialog.codeField.getText().equals(ActivationCodes.codes[this.dialog.customizationId])) {
			String[] options = { this.dialog.messages.translate("customizationFrame.invalidActivationCode") };
			ConfigStore.showMessage(this.dialog, this.dialog.messages.translate("customizationFrame.activationCode"), this.dialog.messages.translate("customizationFrame.activationCode"), options, null);
			// Restores the default cursor and leaves the dialog open for another attempt.
			this.dialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return;
		}
		// Only reached with a matching code.
		this.dialog.saveActivation();
		this.dialog.activated = true;
	}
}
