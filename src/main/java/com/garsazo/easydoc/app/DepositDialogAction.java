package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Adds the deposit.
 */
final class DepositDialogAction implements ActionListener {

	private TaxInvoiceFrame frame;

	DepositDialogAction(final TaxInvoiceFrame frame) {
		this.frame = frame;
	}

	/**
	 * Adds the deposit.
	 * 
	 * @param event
	 *            Action event.
	 */
	@Override
	public final void actionPerformed(final ActionEvent event) {
		// Any exception from building, showing or reading the dialog is swallowed; the action ends
		// without a message.
		try {
			// The dialog opens prefilled with the current deposit percent and amount.
			final DiscountDialog discountView = new DiscountDialog(frame.documentFrame, frame.documentFrame.messages,
					frame.documentFrame.messages.translate("inputFrame.inputDeposit"), frame.documentFrame.document.getDepositPercent(),
					frame.documentFrame.document.getDepositAmount());
			discountView.buildAndShow();
			// Settings change and afterSave runs only on confirm. Cancelling leaves both values as
			// they were.
			if (discountView.isConfirmed()) {
				frame.documentFrame.document.setDepositPercent(discountView.getPercent());
				frame.documentFrame.document.setDepositAmount(discountView.getAmount());
				frame.documentFrame.afterSave();
			}
		} catch (final Exception e) {
			/* Do nothing. */
		}
	}
}
