/*
 * Copies the name of the PrintSettings chosen in watermarkCombo into the receipt's watermark on
 * each item event.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.report.PrintSettings;

final class RateComboListener implements ItemListener {

	private ReceiptFrameInitializer owner;

	RateComboListener(ReceiptFrameInitializer owner) {
		this.owner = owner;
	}

	public final void itemStateChanged(ItemEvent e) {
		// The combo's items must be PrintSettings and one must be selected, or this line throws.
		owner.frame.receipt.setWatermark(((PrintSettings) owner.frame.watermarkCombo.getSelectedItem()).getName());
	}
}
