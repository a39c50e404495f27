package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

/**
 * Toggles the state of the field based on its checkbox status.
 */
final class ThirdFieldToggleListener2 implements ItemListener {

	private TaxInvoiceFrame frame;

	ThirdFieldToggleListener2(final TaxInvoiceFrame frame) {
		this.frame = frame;
	}

	/**
	 * Toggles the state of thirdField based on the selection state of thirdCheckBox.
	 * 
	 * @param event
	 *            Item event.
	 */
	@Override
	public final void itemStateChanged(final ItemEvent event) {
		// The branches run in the opposite order from the other toggles, but the effect is the
		// same: unchecking clears the text and resets the amount to 0.0.
		if (frame.documentFrame.tax3Check.isSelected()) {
			frame.documentFrame.document.setShowTax3(true);
			frame.documentFrame.tax3AmountField.setBackground(Colors.ENABLED_BACKGROUND);
			frame.documentFrame.tax3AmountField.setEditable(true);
		} else {
			frame.documentFrame.document.setShowTax3(false);
			frame.documentFrame.tax3AmountField.setText("");
			frame.documentFrame.document.setBaseTax3Value(0.0);
			frame.documentFrame.tax3AmountField.setBackground(Colors.DISABLED_BACKGROUND);
			frame.documentFrame.tax3AmountField.setEditable(false);
		}
		// Runs after either branch, so every toggle goes through afterSave.
		frame.documentFrame.afterSave();
	}
}
