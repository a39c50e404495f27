package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;

import com.garsazo.easydoc.util.Colors;

final class CqRateEnableListener implements ItemListener {

	private ReceiptFrameInitializer owner;
	private final JButton toggledButton;

	CqRateEnableListener(ReceiptFrameInitializer owner, JButton toggledButton) {
        this.owner = owner;
        this.toggledButton = toggledButton;
    }

	/**
	 * Enabling restores no earlier rate or tax; disabling zeroes all three before recalculating.
	 */
	public final void itemStateChanged(ItemEvent e) {
		if (owner.frame.cqCheck.isSelected()) {
			owner.frame.receipt.setCqEnabled(true);
			owner.frame.cqField.setBackground(Colors.ENABLED_BACKGROUND);
			toggledButton.setEnabled(true);
		}
		else {
			owner.frame.receipt.setCqEnabled(false);
			owner.frame.cqField.setText("");
			owner.frame.receipt.setCqRate(0d);
			owner.frame.receipt.setCqTaxAmount(0d);
			owner.frame.receipt.setCqTaxPercent(0d);
			// The percent was just set to zero, so this applies a zero tax.
			owner.frame.applyCqTax(owner.frame.receipt.getCqTaxPercent());
			owner.frame.cqField.setBackground(Colors.DISABLED_BACKGROUND);
			// The button follows the checkbox.
			toggledButton.setEnabled(false);
		}
		owner.frame.afterSave();
	}
}
