/*
 * Stores the string "false", not a boolean, as the dialog's overwrite setting; buildUi maps it to
 * the new-name button and saveSettings saves it as QUICK_EXPORT_OVERWRITE.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class NewNameSelectedListener implements ItemListener {

	private QuickExportDialog dialog;

	NewNameSelectedListener(QuickExportDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void itemStateChanged(ItemEvent e) {
		dialog.overwriteSetting = "false";
	}
}
