/*
 * Keeps shippingCheck, shippingField and the receipt's shipping in step: each item event reads the
 * checkbox, updates the receipt's flag and the field's colour and editability, then calls
 * afterSave.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

final class CeEnableListener implements ItemListener {

	private ReceiptFrameInitializer owner;

	CeEnableListener(ReceiptFrameInitializer owner) {
		this.owner = owner;
	}

	public final void itemStateChanged(ItemEvent e) {
		if (owner.frame.shippingCheck.isSelected()) {
			owner.frame.receipt.setShowShipping(true);
			owner.frame.shippingField.setBackground(Colors.EDITABLE_BACKGROUND);
			owner.frame.shippingField.setEditable(true);
		}
		else {
			// Unchecking clears the text and sets shipping to 0 before locking the field.
			owner.frame.receipt.setShowShipping(false);
			owner.frame.shippingField.setText("");
			owner.frame.receipt.setShipping(0d);
			owner.frame.shippingField.setBackground(Colors.DISABLED_BACKGROUND);
			owner.frame.shippingField.setEditable(false);
		}
		owner.frame.afterSave();
	}
}
