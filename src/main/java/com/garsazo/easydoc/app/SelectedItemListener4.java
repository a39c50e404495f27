/*
 * On each item change of the frame's stamp combo, the selected item is cast to PrintSettings and
 * its name is stored as the settings' stamp text. Every combo item must therefore be a
 * PrintSettings.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.report.PrintSettings;

// change the current printer
final class SelectedItemListener4 implements ItemListener {
	private DocumentFrame frame;

	SelectedItemListener4(DocumentFrame frame) {
		this.frame = frame;
	}// SelectedItemListener4

	@Override
	public final void itemStateChanged(ItemEvent e) {
		frame.settings.setStampTextValue(((PrintSettings) frame.stampCombo.getSelectedItem()).getName());
	}// itemStateChanged
}// SelectedItemListener4
