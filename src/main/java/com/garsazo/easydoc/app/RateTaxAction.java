/*
 * Opens a DiscountDialog titled from the inputFrame.inputTax message and seeded with the receipt's
 * base tax percent and amount; on confirmation it stores the dialog's percent and amount back and
 * calls afterSave.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RateTaxAction implements ActionListener {

	private ReceiptFrameInitializer owner;

	RateTaxAction(ReceiptFrameInitializer owner) {
        this.owner = owner;
    }

	public final void actionPerformed(ActionEvent e) {
		try {
			final DiscountDialog dialog = new DiscountDialog(owner.frame, owner.frame.messages,
					owner.frame.messages.translate("inputFrame.inputTax"), owner.frame.receipt.getBaseTaxPercent(),
					owner.frame.receipt.getBaseTaxAmount());
			dialog.buildAndShow();
			// An unconfirmed dialog ends the action here with the receipt unchanged.
			if (!dialog.isConfirmed()) return;
			owner.frame.receipt.setBaseTaxPercentValue(dialog.getPercent());
			owner.frame.receipt.setBaseTaxAmountValue(dialog.getAmount());
			owner.frame.afterSave();
        }
        catch (Exception ignored) {
			// Ignore
		}
	}
}
