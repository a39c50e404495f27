package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;

import com.garsazo.easydoc.util.Colors;

// enable and disable input field when the third tax is toggled
final class DebitSecondFlagToggleListener implements ItemListener {
	private DebitNoteWindowBuilder owner;
	private final JButton toggleButton;

	DebitSecondFlagToggleListener(DebitNoteWindowBuilder owner, JButton toggleButton) {
		this.owner = owner;
		this.toggleButton = toggleButton;
	}// DebitSecondFlagToggleListener

	@Override
	public final void itemStateChanged(ItemEvent itemEvent) {
		// Reads tax3Check itself rather than the event, so select and deselect events give the
		// same outcome; afterSave runs after either branch.
		if (owner.frame.applyTax3Box.isSelected()) {
			owner.frame.document.setShowTax3(true);
			owner.frame.amountField3.setBackground(Colors.ENABLED);
			toggleButton.setEnabled(true);
		} else {
			owner.frame.document.setShowTax3(false);
			owner.frame.amountField3.setText("");
			// Disabling zeroes base, amount and percent, then shows the percent just set, so the
			// display reads zero.
			owner.frame.document.setBaseTax3Value(0);
			owner.frame.document.setBaseTaxAmount3Value(0);
			owner.frame.document.setBaseTotal(0);
			owner.frame.showTax3(owner.frame.document.getBaseTotal());
			owner.frame.amountField3.setBackground(Colors.DISABLED);
			toggleButton.setEnabled(false);
		}
		owner.frame.afterSave();
	}// itemStateChanged
}// DebitSecondFlagToggleListener
