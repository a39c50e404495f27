package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

/**
 * Cuadro de texto de montos opcional (campo de texto de numérico). Esta clase toggles el valor de la caja de verificación y sets u en el
 * Data Account.
 */
final class OptionFieldToggleListener implements ItemListener {
	private MainFrame frame;

	OptionFieldToggleListener(MainFrame frame) {
		this.frame = frame;
	}

	/**
	 * Debe actualizar el Data Account si se selección box.
	 */
	@Override
	public final void itemStateChanged(ItemEvent e) {
		// Deselecting clears the text, stores 0.00 and locks the field, so reselecting starts
		// empty at zero instead of restoring the old amount.
		if (!frame.frame.shippingCheck.isSelected()) {
			// set a estado en el Data Account
			frame.frame.invoice.setShowShipping(false);
			frame.frame.shippingField.setText("");
			frame.frame.invoice.setShipping(0.00D);
			frame.frame.shippingField.setBackground(Colors.DISABLED_BACKGROUND);
			frame.frame.shippingField.setEditable(false);
		} else {
			frame.frame.invoice.setShowShipping(true);
			frame.frame.shippingField.setBackground(Colors.EDITABLE_BACKGROUND);
			frame.frame.shippingField.setEditable(true);
		}
		// Runs in both branches so totals follow every toggle.
		frame.frame.afterSave();
	}
}
