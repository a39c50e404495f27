package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

/**
 * Toggles la Caja de verificación del optional field. Update El Data Account si se cambia la Caja de verificación.
 */
final class OptionFieldResetListener implements ItemListener {
	private MainFrame frame;

	OptionFieldResetListener(MainFrame frame) {
		this.frame = frame;
	}

	/**
	 * Debe actualizar el Data Account si se selección box.
	 * 
	 * @param e
	 *            El event.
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
