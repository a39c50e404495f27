/*
 * Follows the same flow as FirstTaxInputAction, but for the second tax. A DiscountDialog is seeded
 * with percent 2 and amount 2. Both values are written back, and afterSave is run, only when the
 * dialog is confirmed.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SecondTaxInputAction implements ActionListener {
	private DocumentFrame frame;

	SecondTaxInputAction(DocumentFrame frame) {
		this.frame = frame;
	}// SecondTaxInputAction

	@Override
	public final void actionPerformed(ActionEvent e) {
		try {
			DiscountDialog dialog = new DiscountDialog(frame, frame.messages, frame.messages
					.translate("inputFrame.inputTax"), frame.settings.getBaseTaxPercent2(), frame.settings
					.getBaseTaxAmount2());
			dialog.buildAndShow();
			if (!dialog.isConfirmed()) {
				return;
			}
			frame.settings.setBaseTaxPercent2Value(dialog.getPercent());
			frame.settings.setBaseTaxAmount2Value(dialog.getAmount());
			frame.afterSave();
		} catch (Exception ex) {
		}
	}// actionPerformed
}// SecondTaxInputAction
