package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

/**
 * Toggles the state of the field based on its checkbox status.
 */
final class ToggleFieldListener2 implements ItemListener {

	private TaxInvoiceFrame frame;

	ToggleFieldListener2(final TaxInvoiceFrame frame) {
		this.frame = frame;
	}

	/**
	 * Toggles the state of flagField based on the selection state of flagCheckBox.
	 * 
	 * @param event
	 *            Item event.
	 */
	@Override
	public final void itemStateChanged(final ItemEvent event) {
		// Unlike the amount toggles, no amount is reset and editability is not touched. Only the
		// flag, text and background change.
		if (!frame.documentFrame.balanceDueCheck.isSelected()) {
			frame.documentFrame.document.setShowBalanceDue(false);
			frame.documentFrame.balanceDueField.setText("");
			frame.documentFrame.balanceDueField.setBackground(Colors.DISABLED_BACKGROUND);
		} else {
			frame.documentFrame.document.setShowBalanceDue(true);
			frame.documentFrame.balanceDueField.setBackground(Colors.ACTIVE_BACKGROUND);
		}
		// Runs after either branch, so every toggle goes through afterSave.
		frame.documentFrame.afterSave();
	}
}
