package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

/**
 * Toggles the state of the field based on its checkbox status.
 */
final class SecondaryFieldToggleListener implements ItemListener {

	private TaxInvoiceFrame frame;

	SecondaryFieldToggleListener(final TaxInvoiceFrame frame) {
		this.frame = frame;
	}

	/**
	 * Toggles the state of secondField based on the selection state of secondCheckBox.
	 * 
	 * @param event
	 *            Item event.
	 */
	@Override
	public final void itemStateChanged(final ItemEvent event) {
		// When unchecked, the amount is reset to 0.0 as well as the text being cleared, so the
		// settings never keep an amount for a disabled field.
		if (!frame.documentFrame.secondCheckBox.isSelected()) {
			frame.documentFrame.document.setSecondEnabled(false);
			frame.documentFrame.secondField.setText("");
			frame.documentFrame.document.setSecondAmount(0.0);
			frame.documentFrame.secondField.setBackground(Colors.DISABLED_BACKGROUND);
			frame.documentFrame.secondField.setEditable(false);
		} else {
			frame.documentFrame.document.setSecondEnabled(true);
			frame.documentFrame.secondField.setBackground(Colors.ENABLED_BACKGROUND);
			frame.documentFrame.secondField.setEditable(true);
		}
		// Runs after either branch, so every toggle goes through afterSave.
		frame.documentFrame.afterSave();
	}
}
