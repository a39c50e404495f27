package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

/**
 * Toggles the state of the field based on its checkbox status.
 */
final class FourthFieldToggleListener2 implements ItemListener {

	private TaxInvoiceFrame frame;

	FourthFieldToggleListener2(final TaxInvoiceFrame frame) {
		this.frame = frame;
	}

	/**
	 * Toggles the state of fourthField based on the selection state of fourthCheckBox.
	 * 
	 * @param event
	 *            Item event.
	 */
	@Override
	public final void itemStateChanged(final ItemEvent event) {
		// The branches run in the opposite order from the other toggles, but the effect is the
		// same: unchecking clears the text and resets the amount to 0.0.
		if (frame.documentFrame.discountCheck.isSelected()) {
			frame.documentFrame.document.setShowDiscount(true);
			frame.documentFrame.discountField.setBackground(Colors.ENABLED_BACKGROUND);
			frame.documentFrame.discountField.setEditable(true);
		} else {
			frame.documentFrame.document.setShowDiscount(false);
			frame.documentFrame.discountField.setText("");
			frame.documentFrame.document.setDiscountAmount(0.0);
			frame.documentFrame.discountField.setBackground(Colors.DISABLED_BACKGROUND);
			frame.documentFrame.discountField.setEditable(false);
		}
		// Runs after either branch, so every toggle goes through afterSave.
		frame.documentFrame.afterSave();
	}
}
