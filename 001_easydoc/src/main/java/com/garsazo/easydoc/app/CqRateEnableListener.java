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
			owner.frame.data.setCqEnabled(true);
			owner.frame.cqField.setBackground(Colors.ENABLED_BACKGROUND);
			toggledButton.setEnabled(true);
		}
		else {
			owner.frame.data.setCqEnabled(false);
			owner.frame.cqField.setText("");
			owner.frame.data.setCqRate(0d);
			owner.frame.data.setCqTaxAmount(0d);
			owner.frame.data.setCqTaxPercent(0d);
			// The percent was just set to zero, so this applies a zero tax.
			owner.frame.applyCqTax(owner.frame.data.getCqTaxPercent());
			owner.frame.cqField.setBackground(Colors.DISABLED_BACKGROUND);
			// The button follows the checkbox.
			toggledButton.setEnabled(false);
		}
		owner.frame.recalculate();
	}
}
