/*
 * Opens the tax DiscountDialog seeded with settings.getBaseTotal() as the percent and with the
 * third tax amount. On confirmation, it writes the percent back through setBaseTotal and the
 * amount through setBaseTaxAmount3Value, then runs afterSave.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ThirdTaxInputAction implements ActionListener {
	private DocumentFrame frame;

	ThirdTaxInputAction(DocumentFrame frame) {
		this.frame = frame;
	}// ThirdTaxInputAction

	@Override
	public final void actionPerformed(ActionEvent e) {
		try {
			DiscountDialog dialog = new DiscountDialog(frame, frame.messages, frame.messages
					.translate("inputFrame.inputTax"), frame.settings.getBaseTotal(), frame.settings
					.getBaseTaxAmount3());
			dialog.buildAndShow();
			if (!dialog.isConfirmed()) {
				return;
			}
			frame.settings.setBaseTotal(dialog.getPercent());
			frame.settings.setBaseTaxAmount3Value(dialog.getAmount());
			frame.afterSave();
		} catch (Exception ex) {
		}
	}// actionPerformed
}// ThirdTaxInputAction
