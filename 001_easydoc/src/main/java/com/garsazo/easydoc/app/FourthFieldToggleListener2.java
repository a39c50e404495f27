package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

/**
 * Toggles the state of the field based on its checkbox status.
 */
final class FourthFieldToggleListener2 implements ItemListener {

	private TaxInvoiceFrame frame;

	FourthFieldToggleListener2(final TaxInvoiceFrame frame) {
		this.frame = frame;
	}

	/**
	 * Toggles the state of fourthField based on the selection state of fourthCheckBox.
	 * 
	 * @param event
	 *            Item event.
	 */
	@Override
	public final void itemStateChanged(final ItemEvent event) {
		// The branches run in the opposite order from the other toggles, but the effect is the
		// same: unchecking clears the text and resets the amount to 0.0.
		if (frame.documentFrame.fourthCheckBox.isSelected()) {
			frame.documentFrame.document.setFourthEnabled(true);
			frame.documentFrame.fourthField.setBackground(Colors.ENABLED_BACKGROUND);
			frame.documentFrame.fourthField.setEditable(true);
		} else {
			frame.documentFrame.document.setFourthEnabled(false);
			frame.documentFrame.fourthField.setText("");
			frame.documentFrame.document.setFourthAmount(0.0);
			frame.documentFrame.fourthField.setBackground(Colors.DISABLED_BACKGROUND);
			frame.documentFrame.fourthField.setEditable(false);
		}
		// Runs after either branch, so every toggle goes through afterSave.
		frame.documentFrame.afterSave();
	}
}
