package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Edits the third tax through the discount dialog, prefilled with the document's current tax 3
 * percent and amount.
 */
final class ThirdTaxInputAction implements ActionListener {
	private CreditNoteLayout owner;

	ThirdTaxInputAction(CreditNoteLayout owner) {
		this.owner = owner;
	}// ThirdTaxInputAction

	@Override
	public final void actionPerformed(ActionEvent e) {
		try {
			DiscountDialog dialog = new DiscountDialog(owner.frame, owner.frame.messages, owner.frame.messages
					.translate("inputFrame.inputTax"), owner.frame.document.getBaseTotal(), owner.frame.document
					.getBaseTaxAmount3());
			dialog.buildAndShow();
			// Cancelling leaves the document untouched and skips afterSave.
			if (!dialog.isConfirmed()) {
				return;
			}
			owner.frame.document.setBaseTotal(dialog.getPercent());
			owner.frame.document.setBaseTaxAmount3Value(dialog.getAmount());
			owner.frame.afterSave();
		} catch (Exception ex) {
		}
	}// actionPerformed
}// ThirdTaxInputAction
