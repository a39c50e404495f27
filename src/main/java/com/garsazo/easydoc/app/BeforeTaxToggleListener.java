/*
 * Item listener for the proforma's total-before-tax checkbox, switching the field's look and the
 * document flag.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

/**
 * The proforma's total-before-tax check: disabling clears the text but keeps the stored value;
 * enabling recalculates, which refills the field.
 */
final class BeforeTaxToggleListener implements ItemListener {

	private InvoiceLayout owner;

	BeforeTaxToggleListener(InvoiceLayout owner) {
		this.owner = owner;
	}

	public final void itemStateChanged(ItemEvent e) {
		// The branch follows the checkbox's current state, not the event.
		if (!owner.frame.totalBeforeTaxCheck.isSelected()) {
			owner.frame.totalBeforeTaxField.setText("");
			owner.frame.totalBeforeTaxField.setBackground(Colors.DISABLED_BACKGROUND);
			owner.frame.document.setShowTotalBeforeTax(false);
		}
		else {
			// The flag is set before afterSave so the recalculation fills the field again.
			owner.frame.document.setShowTotalBeforeTax(true);
			owner.frame.totalBeforeTaxField.setBackground(Colors.ENABLED_BACKGROUND);
			owner.frame.afterSave();
		}
	}
}
