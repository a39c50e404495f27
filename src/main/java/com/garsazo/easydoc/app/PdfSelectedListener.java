/*
 * Sets outputType to "PDF"; the dialog preselects the PDF button for any letter case of that
 * string, and saveSettings stores it as QUICK_EXPORT_TYPE.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class PdfSelectedListener implements ItemListener {

	private QuickExportDialog dialog;

	PdfSelectedListener(QuickExportDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void itemStateChanged(ItemEvent e) {
		dialog.outputType = "PDF";
	}
}
