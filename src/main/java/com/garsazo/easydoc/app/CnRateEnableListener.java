/*
 * Turns the second tax on or off from tax2Check: the receipt's show flag, tax2AmountField's
 * background and the button passed in follow the checkbox, and afterSave runs after either branch.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;

import com.garsazo.easydoc.util.Colors;

final class CnRateEnableListener implements ItemListener {

	private ReceiptFrameInitializer owner;
	/**
	 * Enabled only while tax2Check is selected; supplied by the caller.
	 */
	private final JButton toggledButton;

	CnRateEnableListener(ReceiptFrameInitializer owner, JButton toggledButton) {
		this.owner = owner;
		this.toggledButton = toggledButton;
	}

	public final void itemStateChanged(ItemEvent e) {
		if (owner.frame.tax2Check.isSelected()) {
			owner.frame.receipt.setShowTax2(true);
			owner.frame.tax2AmountField.setBackground(Colors.ENABLED_BACKGROUND);
			toggledButton.setEnabled(true);
		}
		else {
			// Unchecking zeroes the second tax's value, amount and percent, then passes the zero
			// percent to showRecTax2 before greying the field.
			owner.frame.receipt.setShowTax2(false);
			owner.frame.tax2AmountField.setText("");
			owner.frame.receipt.setBaseTax2Value(0d);
			owner.frame.receipt.setBaseTaxAmount2Value(0d);
			owner.frame.receipt.setBaseTaxPercent2Value(0d);
			owner.frame.showRecTax2(owner.frame.receipt.getBaseTaxPercent2());
			owner.frame.tax2AmountField.setBackground(Colors.DISABLED_BACKGROUND);
			toggledButton.setEnabled(false);
		}
		owner.frame.afterSave();
	}
}
