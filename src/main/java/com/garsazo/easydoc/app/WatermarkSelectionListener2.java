/*
 * Copies the name of the PrintSettings selected in watermarkCombo into the settings' watermark
 * whenever that combo's item state changes.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.report.PrintSettings;

final class WatermarkSelectionListener2 implements ItemListener {

	private PackingSlipSetup owner;
	
	WatermarkSelectionListener2(PackingSlipSetup ps) {
		owner = ps;
	}
	
	public final void itemStateChanged(final ItemEvent ie) {
		// The current selection is read on every event, whether it is a select or a deselect, so
		// one change can write the same name twice. An empty selection throws
		// NullPointerException.
		owner.frame.settings.setWatermark(((PrintSettings)owner.frame.watermarkCombo.getSelectedItem()).getName());
	}
	
}
