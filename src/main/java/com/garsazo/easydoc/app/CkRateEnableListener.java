/*
 * Turns the first tax on or off from tax1Check: the receipt's show flag, tax1AmountField's
 * background and the button passed in all follow the checkbox, and afterSave runs after either
 * branch.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;

import com.garsazo.easydoc.util.Colors;

final class CkRateEnableListener implements ItemListener {

	private ReceiptFrameInitializer owner;
	/**
	 * Enabled only while tax1Check is selected; supplied by the caller.
	 */
	private final JButton toggledButton;

	CkRateEnableListener(ReceiptFrameInitializer owner, JButton toggledButton) {
		this.owner = owner;
		this.toggledButton = toggledButton;
	}

	public final void itemStateChanged(ItemEvent e) {
		if (owner.frame.tax1Check.isSelected()) {
			owner.frame.receipt.setShowTax(true);
			owner.frame.tax1AmountField.setBackground(Colors.ENABLED_BACKGROUND);
			toggledButton.setEnabled(true);
		}
		else {
			// Unchecking zeroes the tax value, amount and percent, then redisplays the now zero
			// percent through showRecTax before greying the field.
			owner.frame.receipt.setShowTax(false);
			owner.frame.tax1AmountField.setText("");
			owner.frame.receipt.setBaseTaxValue(0d);
			owner.frame.receipt.setBaseTaxAmountValue(0d);
			owner.frame.receipt.setBaseTaxPercentValue(0d);
			owner.frame.showRecTax(owner.frame.receipt.getBaseTaxPercent());
			owner.frame.tax1AmountField.setBackground(Colors.DISABLED_BACKGROUND);
			toggledButton.setEnabled(false);
		}
		owner.frame.afterSave();
	}
}
