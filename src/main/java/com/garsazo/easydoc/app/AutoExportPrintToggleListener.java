/*
 * Keeps the dialog's autoExportPrint flag equal to its check box's selection after each change;
 * saveSettings persists the flag and copies it to AppSettings.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

final class AutoExportPrintToggleListener implements ItemListener {

	private JCheckBox jACheck;
	private QuickExportDialog dialog;

	AutoExportPrintToggleListener(QuickExportDialog dialog, JCheckBox jACheck) {
		this.dialog = dialog;
		this.jACheck = jACheck;
	}

	@Override
	public final void itemStateChanged(ItemEvent e) {
		if (jACheck.isSelected()) {
			dialog.autoExportPrint = true;
		} else {
			dialog.autoExportPrint = false;
		}
	}
}
