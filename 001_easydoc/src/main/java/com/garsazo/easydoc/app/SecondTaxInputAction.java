package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Edits the second tax through the discount dialog, prefilled with the document's current tax 2
 * percent and amount.
 */
final class SecondTaxInputAction implements ActionListener {
	private CreditNoteLayout owner;

	SecondTaxInputAction(CreditNoteLayout owner) {
		this.owner = owner;
	}// SecondTaxInputAction

	@Override
	public final void actionPerformed(ActionEvent e) {
		try {
			DiscountDialog dialog = new DiscountDialog(owner.frame, owner.frame.messages, owner.frame.messages
					.translate("inputFrame.inputTax"), owner.frame.document.getBaseTaxPercent2(), owner.frame.document
					.getBaseTaxAmount2());
			dialog.buildAndShow();
			// Cancelling leaves the document untouched and skips afterSave.
			if (!dialog.isConfirmed()) {
				return;
			}
			owner.frame.document.setBaseTaxPercent2Value(dialog.getPercent());
			owner.frame.document.setBaseTaxAmount2Value(dialog.getAmount());
			owner.frame.afterSave();
		} catch (Exception ex) {
		}
	}// actionPerformed
}// SecondTaxInputAction
