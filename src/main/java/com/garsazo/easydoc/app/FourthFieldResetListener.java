package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

/**
 * Toggles la Caja de verificación del opcional field. Update El Data Account si se cambia la Caja de verificación.
 */
final class FourthFieldResetListener implements ItemListener {
	private MainFrame frame;

	FourthFieldResetListener(MainFrame frame) {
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
		if (!frame.frame.roundingCheck.isSelected()) {
			// set a estado en el Data Account
			frame.frame.invoice.setShowRounding(false);
			frame.frame.roundingField.setText("");
			frame.frame.invoice.setRounding(0.00D);
			frame.frame.roundingField.setBackground(Colors.DISABLED_BACKGROUND);
			frame.frame.roundingField.setEditable(false);
		} else {
			frame.frame.invoice.setShowRounding(true);
			frame.frame.roundingField.setBackground(Colors.EDITABLE_BACKGROUND);
			frame.frame.roundingField.setEditable(true);
		}
		// Runs in both branches so totals follow every toggle.
		frame.frame.afterSave();
	}
}
