/*
 * Opens a DiscountDialog titled with the translated tax prompt and seeded with the current first
 * tax percent and amount. The percent and amount are written back to the settings, and afterSave
 * is run, only when the dialog reports confirmation. A cancelled dialog returns with the settings
 * untouched.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FirstTaxInputAction implements ActionListener {
	private DocumentFrame frame;

	FirstTaxInputAction(DocumentFrame frame) {
		this.frame = frame;
	}// FirstTaxInputAction

	@Override
	public final void actionPerformed(ActionEvent e) {
		try {
			DiscountDialog dialog = new DiscountDialog(frame, frame.messages, frame.messages
					.translate("inputFrame.inputTax"), frame.settings.getBaseTaxPercent(), frame.settings
					.getBaseTaxAmount());
			dialog.buildAndShow();
			if (!dialog.isConfirmed()) {
				return;
			}
			frame.settings.setBaseTaxPercentValue(dialog.getPercent());
			frame.settings.setBaseTaxAmountValue(dialog.getAmount());
			frame.afterSave();
		} catch (Exception ex) {
		}
	}// actionPerformed
}// FirstTaxInputAction
