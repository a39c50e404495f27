/*
 * Sets outputType to "HTML"; saveSettings stores it as QUICK_EXPORT_TYPE, and buildUi matches it
 * case-insensitively when choosing which button to preselect.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class HtmlSelectedListener implements ItemListener {

	private QuickExportDialog dialog;

	HtmlSelectedListener(QuickExportDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void itemStateChanged(ItemEvent e) {
		dialog.outputType = "HTML";
	}
}
