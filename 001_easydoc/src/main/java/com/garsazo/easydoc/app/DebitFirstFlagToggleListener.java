package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;

import com.garsazo.easydoc.util.Colors;

// enable and disable input field when the second tax is toggled
final class DebitFirstFlagToggleListener implements ItemListener {
	private DebitNoteWindowBuilder owner;
	private final JButton toggleButton;

	DebitFirstFlagToggleListener(DebitNoteWindowBuilder owner, JButton toggleButton) {
		this.owner = owner;
		this.toggleButton = toggleButton;
	}// DebitFirstFlagToggleListener

	@Override
	public final void itemStateChanged(ItemEvent itemEvent) {
		// Reads tax2Check itself rather than the event, so select and deselect events give the
		// same outcome; afterSave runs after either branch.
		if (owner.frame.applyTax2Box.isSelected()) {
			owner.frame.document.setShowTax2(true);
			owner.frame.amountField2.setBackground(Colors.ENABLED);
			toggleButton.setEnabled(true);
		} else {
			owner.frame.document.setShowTax2(false);
			owner.frame.amountField2.setText("");
			// Disabling zeroes base, amount and percent, then shows the percent just set, so the
			// display reads zero.
			owner.frame.document.setBaseTax2Value(0);
			owner.frame.document.setBaseTaxAmount2Value(0);
			owner.frame.document.setBaseTaxPercent2Value(0);
			owner.frame.showTax2(owner.frame.document.getBaseTaxPercent2());
			owner.frame.amountField2.setBackground(Colors.DISABLED);
			toggleButton.setEnabled(false);
		}
		owner.frame.afterSave();
	}// itemStateChanged
}// DebitFirstFlagToggleListener
