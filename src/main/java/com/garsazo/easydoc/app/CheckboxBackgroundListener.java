/*
 * Keeps the document's shipping flag and the shipping field's background in step with the shipping
 * checkbox each time its item state changes.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

/**
 * Listens for activation of the background checkbox.
 */
final class CheckboxBackgroundListener implements ItemListener {

	private TaxInvoiceFrame frame;

	CheckboxBackgroundListener(final TaxInvoiceFrame frame) {
		this.frame = frame;
	}

	/**
	 * Enables and disables the background field.
	 * 
	 * @param event
	 *            Item event.
	 */
	@Override
	public final void itemStateChanged(final ItemEvent event) {
		// Reads the checkbox itself rather than the event, so the result follows its current
		// selection; only the selected branch calls afterSave.
		if (frame.documentFrame.shippingCheck.isSelected()) {
			frame.documentFrame.document.setShowShipping(true);
			frame.documentFrame.shippingField.setBackground(Colors.ACTIVE_BACKGROUND);
			frame.documentFrame.afterSave();
		} else {
			frame.documentFrame.document.setShowShipping(false);
			frame.documentFrame.shippingField.setBackground(Colors.DISABLED_BACKGROUND);
			// Unticking also empties the field text.
			frame.documentFrame.shippingField.setText("");
		}
	}
}
