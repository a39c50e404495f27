package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;

import com.garsazo.easydoc.util.Colors;

final class CnRateEnableListener implements ItemListener {

	private ReceiptFrameInitializer owner;
	private final JButton toggledButton;

	CnRateEnableListener(ReceiptFrameInitializer owner, JButton toggledButton) {
		this.owner = owner;
		this.toggledButton = toggledButton;
	}

	/**
	 * Enabling restores no earlier rate or tax; disabling zeroes all three before recalculating.
	 */
	public final void itemStateChanged(ItemEvent e) {
		if (owner.frame.cnCheck.isSelected()) {
			owner.frame.receipt.setCnEnabled(true);
			owner.frame.cnField.setBackground(Colors.ENABLED_BACKGROUND);
			toggledButton.setEnabled(true);
		}
		else {
			owner.frame.receipt.setCnEnabled(false);
			owner.frame.cnField.setText("");
			owner.frame.receipt.setCnRate(0d);
			owner.frame.receipt.setCnTaxAmount(0d);
			owner.frame.receipt.setCnTaxPercent(0d);
			// The percent was just set to zero, so this applies a zero tax.
			owner.frame.applyCnTax(owner.frame.receipt.getCnTaxPercent());
			owner.frame.cnField.setBackground(Colors.DISABLED_BACKGROUND);
			// The button follows the checkbox.
			toggledButton.setEnabled(false);
		}
		owner.frame.afterSave();
	}
}
