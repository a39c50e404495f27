package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

/**
 * Toggless la Caja de verificación del opcional field. Updates el El Data Account si se cambia la Caja de verificación.
 */
final class FourthFieldToggleListener implements ItemListener {
	private MainFrame frame;

	FourthFieldToggleListener(MainFrame frame) {
		this.frame = frame;
	}

	/**
	 * Debe actualizar el Data Account si se selección box.
	 */
	@Override
	public final void itemStateChanged(ItemEvent e) {
		// Deselecting only clears the text and the flag; no stored amount is reset and no refresh
		// runs in this branch.
		if (!frame.frame.totalBeforeTaxCheck.isSelected()) {
			frame.frame.totalBeforeTaxField.setText("");
			frame.frame.totalBeforeTaxField.setBackground(Colors.DISABLED_BACKGROUND);
			frame.frame.invoice.setShowTotalBeforeTax(false);
		} else {
			// Refresh follows only a selection.
			frame.frame.invoice.setShowTotalBeforeTax(true);
			frame.frame.totalBeforeTaxField.setBackground(Colors.ENABLED_BACKGROUND);
			frame.frame.afterSave();
		}
	}
}
