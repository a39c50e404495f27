package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Edits the first tax through the discount dialog, prefilled with the document's current tax 1
 * percent and amount.
 */
final class FirstTaxInputAction implements ActionListener {
	private CreditNoteLayout owner;

	FirstTaxInputAction(CreditNoteLayout owner) {
		this.owner = owner;
	}// FirstTaxInputAction

	@Override
	public final void actionPerformed(ActionEvent e) {
		try {
			DiscountDialog dialog = new DiscountDialog(owner.frame, owner.frame.messages, owner.frame.messages
					.translate("inputFrame.inputTax"), owner.frame.document.getBaseTaxPercent(), owner.frame.document
					.getBaseTaxAmount());
			dialog.buildAndShow();
			// Cancelling leaves the document untouched and skips afterSave.
			if (!dialog.isConfirmed()) {
				return;
			}
			owner.frame.document.setBaseTaxPercentValue(dialog.getPercent());
			owner.frame.document.setBaseTaxAmountValue(dialog.getAmount());
			owner.frame.afterSave();
		} catch (Exception ex) {
		}
	}// actionPerformed
}// FirstTaxInputAction
