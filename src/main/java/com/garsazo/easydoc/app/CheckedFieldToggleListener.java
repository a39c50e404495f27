package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

/**
 * Toggles the state of the field based on its checkbox status.
 */
final class CheckedFieldToggleListener implements ItemListener {

	private TaxInvoiceFrame frame;

	CheckedFieldToggleListener(final TaxInvoiceFrame frame) {
		this.frame = frame;
	}

	/**
	 * Toggles the state of firstField based on the selection state of firstCheckBox.
	 * 
	 * @param event
	 *            Item event.
	 */
	@Override
	public final void itemStateChanged(final ItemEvent event) {
		// When unchecked, the amount is reset to 0.0 as well as the text being cleared, so the
		// settings never keep an amount for a disabled field.
		if (!frame.documentFrame.tax1Check.isSelected()) {
			frame.documentFrame.document.setShowTax(false);
			frame.documentFrame.tax1AmountField.setText("");
			frame.documentFrame.document.setBaseTaxValue(0.0);
			frame.documentFrame.tax1AmountField.setBackground(Colors.DISABLED_BACKGROUND);
			frame.documentFrame.tax1AmountField.setEditable(false);
		} else {
			frame.documentFrame.document.setShowTax(true);
			frame.documentFrame.tax1AmountField.setBackground(Colors.ENABLED_BACKGROUND);
			frame.documentFrame.tax1AmountField.setEditable(true);
		}
		// Runs after either branch, so every toggle goes through afterSave.
		frame.documentFrame.afterSave();
	}
}
