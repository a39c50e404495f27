/*
 * Turns the third tax on or off from tax3Check: the receipt's show flag, tax3AmountField's
 * background and the button passed in follow the checkbox, and afterSave runs after either branch.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;

import com.garsazo.easydoc.util.Colors;

final class CqRateEnableListener implements ItemListener {

	private ReceiptFrameInitializer owner;
	/**
	 * Enabled only while tax3Check is selected; supplied by the caller.
	 */
	private final JButton toggledButton;

	CqRateEnableListener(ReceiptFrameInitializer owner, JButton toggledButton) {
        this.owner = owner;
        this.toggledButton = toggledButton;
    }

	public final void itemStateChanged(ItemEvent e) {
		if (owner.frame.tax3Check.isSelected()) {
			owner.frame.receipt.setShowTax3(true);
			owner.frame.tax3AmountField.setBackground(Colors.ENABLED_BACKGROUND);
			toggledButton.setEnabled(true);
		}
		else {
			// Unchecking hides the third tax, blanks tax3AmountField and zeroes its stored value
			// and amount.
			owner.frame.receipt.setShowTax3(false);
			owner.frame.tax3AmountField.setText("");
			owner.frame.receipt.setBaseTax3Value(0d);
			owner.frame.receipt.setBaseTaxAmount3Value(0d);
			owner.frame.receipt.setBaseTotal(0d);
			owner.frame.showRecTax3(owner.frame.receipt.getBaseTotal());
			owner.frame.tax3AmountField.setBackground(Colors.DISABLED_BACKGROUND);
			toggledButton.setEnabled(false);
		}
		owner.frame.afterSave();
	}
}
