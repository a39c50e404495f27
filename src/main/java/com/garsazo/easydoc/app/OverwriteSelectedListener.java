/*
 * Stores the string "true" as the dialog's overwrite setting; buildUi selects the overwrite button
 * for that value, and saveSettings writes it unchanged to QUICK_EXPORT_OVERWRITE.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class OverwriteSelectedListener implements ItemListener {

	private QuickExportDialog dialog;

	OverwriteSelectedListener(QuickExportDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void itemStateChanged(ItemEvent e) {
		dialog.overwriteSetting = "true";
	}
}
