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
		if (!frame.owner.firstOptionCheckBox.isSelected()) {
			// set a estado en el Data Account
			frame.owner.invoice.setHasFirstOption(false);
			frame.owner.firstOptionField.setText("");
			frame.owner.invoice.setFirstOption(0.00D);
			frame.owner.firstOptionField.setBackground(Colors.DISABLED_BACKGROUND);
			frame.owner.firstOptionField.setEditable(false);
		} else {
			frame.owner.invoice.setHasFirstOption(true);
			frame.owner.firstOptionField.setBackground(Colors.EDITABLE_BACKGROUND);
			frame.owner.firstOptionField.setEditable(true);
		}
		// Runs in both branches so totals follow every toggle.
		frame.owner.refresh();
	}
}
