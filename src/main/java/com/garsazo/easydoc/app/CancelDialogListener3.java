/*
 * Closes the export dialog without calling saveSettings, so edits held in its fields are dropped
 * and AppSettings keeps its values.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelDialogListener3 implements ActionListener {

	private QuickExportDialog dialog;

	CancelDialogListener3(QuickExportDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		dialog.dispose();
	}
}
