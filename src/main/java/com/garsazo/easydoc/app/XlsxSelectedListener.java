/*
 * Sets outputType to "XLSX", the string buildUi matches case-insensitively to preselect the Excel
 * button and that saveSettings stores as QUICK_EXPORT_TYPE.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class XlsxSelectedListener implements ItemListener {

	private QuickExportDialog dialog;

	XlsxSelectedListener(QuickExportDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void itemStateChanged(ItemEvent e) {
		dialog.outputType = "XLSX";
	}
}
