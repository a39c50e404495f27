package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

/**
 * Toggless la Caja de verificación del opcional field. Update el El Data Account si se cambia la Caja de verificación.
 */
final class SecondFieldToggleListener implements ItemListener {
	private MainFrame frame;

	SecondFieldToggleListener(MainFrame frame) {
		this.frame = frame;
	}

	/**
	 * Debe actualizar el Data Account si se selección box.
	 */
	@Override
	public final void itemStateChanged(ItemEvent e) {
		// Deselecting clears the text, stores 0.00 and locks the field, so reselecting starts
		// empty at zero.
		if (!frame.frame.packagingCheck.isSelected()) {
			// set a estado en el Data Account
			frame.frame.invoice.setShowPackaging(false);
			frame.frame.packagingField.setText("");
			frame.frame.invoice.setPackaging(0.00D);
			frame.frame.packagingField.setBackground(Colors.DISABLED_BACKGROUND);
			frame.frame.packagingField.setEditable(false);
		} else {
			frame.frame.invoice.setShowPackaging(true);
			frame.frame.packagingField.setBackground(Colors.EDITABLE_BACKGROUND);
			frame.frame.packagingField.setEditable(true);
		}
		// Runs in both branches so totals follow every toggle.
		frame.frame.afterSave();
	}
}
