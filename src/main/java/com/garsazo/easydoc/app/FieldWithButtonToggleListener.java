package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;

import com.garsazo.easydoc.util.Colors;

/**
 * Toggles the state of the field based on its checkbox status.
 */
final class FieldWithButtonToggleListener implements ItemListener {

	private TaxInvoiceFrame frame;
	private final JButton button;

	FieldWithButtonToggleListener(final TaxInvoiceFrame frame, final JButton button) {
		this.frame = frame;
		this.button = button;
	}

	/**
	 * Toggles the state of buttonField and its button based on the selection state of buttonFieldCheckBox.
	 * 
	 * @param event
	 *            Item event.
	 */
	@Override
	public final void itemStateChanged(final ItemEvent event) {
		// Unchecking clears the text and zeroes the amount. The field is only recoloured and keeps
		// its editable state; the button is what gets disabled.
		if (!frame.documentFrame.depositCheck.isSelected()) {
			frame.documentFrame.document.setShowDeposit(false);
			frame.documentFrame.depositAmountField.setText("");
			frame.documentFrame.document.setDepositAmount(0.0);
			frame.documentFrame.depositAmountField.setBackground(Colors.DISABLED_BACKGROUND);
			button.setEnabled(false);
		} else {
			frame.documentFrame.document.setShowDeposit(true);
			// The enabled state uses ACTIVE_BACKGROUND, not the ENABLED_BACKGROUND of the plain
			// amount fields.
			frame.documentFrame.depositAmountField.setBackground(Colors.ACTIVE_BACKGROUND);
			button.setEnabled(true);
		}
		frame.documentFrame.afterSave();
	}
}
