/*
 * Keeps the dialog's autoExportPreview flag equal to its check box after every state change;
 * saveSettings later stores the flag and copies it into AppSettings.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

final class AutoExportPreviewToggleListener implements ItemListener {

	private JCheckBox jACheck;
	private QuickExportDialog dialog;

	AutoExportPreviewToggleListener(QuickExportDialog dialog, JCheckBox jACheck) {
		this.dialog = dialog;
		this.jACheck = jACheck;
	}

	@Override
	public final void itemStateChanged(ItemEvent e) {
		if (jACheck.isSelected()) {
			dialog.autoExportPreview = true;
		} else {
			dialog.autoExportPreview = false;
		}
	}
}
