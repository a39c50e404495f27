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
		if (!frame.owner.fourthOptionCheckBox.isSelected()) {
			// set a estado en el Data Account
			frame.owner.invoice.setHasFourthOption(false);
			frame.owner.fourthOptionField.setText("");
			frame.owner.invoice.setFourthOption(0.00D);
			frame.owner.fourthOptionField.setBackground(Colors.DISABLED_BACKGROUND);
			frame.owner.fourthOptionField.setEditable(false);
		} else {
			frame.owner.invoice.setHasFourthOption(true);
			frame.owner.fourthOptionField.setBackground(Colors.EDITABLE_BACKGROUND);
			frame.owner.fourthOptionField.setEditable(true);
		}
		// Runs in both branches so totals follow every toggle.
		frame.owner.refresh();
	}
}
