package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;

import com.garsazo.easydoc.util.Colors;

final class CkRateEnableListener implements ItemListener {

	private ReceiptFrameInitializer owner;
	private final JButton toggledButton;

	CkRateEnableListener(ReceiptFrameInitializer owner, JButton toggledButton) {
		this.owner = owner;
		this.toggledButton = toggledButton;
	}

	/**
	 * Enabling restores no earlier rate or tax; disabling zeroes all three before recalculating.
	 */
	public final void itemStateChanged(ItemEvent e) {
		if (owner.frame.ckCheck.isSelected()) {
			owner.frame.receipt.setCkEnabled(true);
			owner.frame.ckField.setBackground(Colors.ENABLED_BACKGROUND);
			toggledButton.setEnabled(true);
		}
		else {
			owner.frame.receipt.setCkEnabled(false);
			owner.frame.ckField.setText("");
			owner.frame.receipt.setCkRate(0d);
			owner.frame.receipt.setCkTaxAmount(0d);
			owner.frame.receipt.setCkTaxPercent(0d);
			// The percent was just set to zero, so this applies a zero tax.
			owner.frame.applyRateTax(owner.frame.receipt.getCkTaxPercent());
			owner.frame.ckField.setBackground(Colors.DISABLED_BACKGROUND);
			// The button follows the checkbox.
			toggledButton.setEnabled(false);
		}
		owner.frame.afterSave();
	}
}
