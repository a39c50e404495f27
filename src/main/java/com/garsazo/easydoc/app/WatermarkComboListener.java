/*
 * Writes the name of the selected PrintSettings into the purchase order document on every item
 * event of the watermark combo.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.report.PrintSettings;

/**
 * Stores the name of the watermark selected in the purchase order's watermark combo.
 */
final class WatermarkComboListener implements ItemListener {
	private PurchaseOrderFrameBuilder form;

	WatermarkComboListener (PurchaseOrderFrameBuilder form) {
		this.form = form;
	}

	/**
	 * A combo box fires both a deselect and a select event, so this can run twice per change.
	 */
	public final void itemStateChanged (ItemEvent e) {
		// The combo's current item is read instead of the event's item, so the deselect event
		// already stores the new name and the select event repeats it.
		form.frame.document.setWatermark (((PrintSettings) form.frame.watermarkCombo.getSelectedItem ()).getName ());
	}
}
