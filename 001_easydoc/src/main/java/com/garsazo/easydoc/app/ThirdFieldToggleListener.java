package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

/**
 * Toggless la Caja de verificación del opcional field. Update el El Data Account si se cambia la Caja de verificación.
 */
final class ThirdFieldToggleListener implements ItemListener {
	private MainFrame frame;

	ThirdFieldToggleListener(MainFrame frame) {
		this.frame = frame;
	}

	/**
	 * Debe actualizar el Data Account si se selección box.
	 */
	@Override
	public final void itemStateChanged(ItemEvent e) {
		// Deselecting clears the text, stores 0.00 and locks the field, so reselecting starts
		// empty at zero.
		if (!frame.owner.thirdOptionCheckBox.isSelected()) {
			// set a estado en el Data Account
			frame.owner.invoice.setHasThirdOption(false);
			frame.owner.thirdOptionField.setText("");
			frame.owner.invoice.setThirdOption(0.00D);
			frame.owner.thirdOptionField.setBackground(Colors.DISABLED_BACKGROUND);
			frame.owner.thirdOptionField.setEditable(false);
		} else {
			frame.owner.invoice.setHasThirdOption(true);
			frame.owner.thirdOptionField.setBackground(Colors.EDITABLE_BACKGROUND);
			frame.owner.thirdOptionField.setEditable(true);
		}
		// Runs in both branches so totals follow every toggle.
		frame.owner.refresh();
	}
}
