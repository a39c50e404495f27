package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;

import com.garsazo.easydoc.util.Colors;

// enable and disable input field when the third tax is toggled
final class SecondFlagToggleListener implements ItemListener {
	private CreditNoteLayout owner;
	private final JButton toggleButton;

	SecondFlagToggleListener(CreditNoteLayout owner, JButton toggleButton) {
		this.owner = owner;
		this.toggleButton = toggleButton;
	}// SecondFlagToggleListener

	@Override
	public final void itemStateChanged(ItemEvent itemEvent) {
		// Reads tax3Check itself rather than the event, so select and deselect events give the
		// same outcome; afterSave runs after either branch.
		if (owner.frame.tax3Check.isSelected()) {
			owner.frame.document.setShowTax3(true);
			owner.frame.tax3Field.setBackground(Colors.ENABLED);
			toggleButton.setEnabled(true);
		} else {
			owner.frame.document.setShowTax3(false);
			owner.frame.tax3Field.setText("");
			// Disabling zeroes base, amount and percent, then shows the percent just set, so the
			// display reads zero.
			owner.frame.document.setBaseTax3Value(0);
			owner.frame.document.setBaseTaxAmount3Value(0);
			owner.frame.document.setBaseTotal(0);
			owner.frame.showCrdTax3(owner.frame.document.getBaseTotal());
			owner.frame.tax3Field.setBackground(Colors.DISABLED);
			toggleButton.setEnabled(false);
		}
		owner.frame.afterSave();
	}// itemStateChanged
}// SecondFlagToggleListener
