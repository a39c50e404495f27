package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Abre el cuadro de diálogo de edit del tercer impuesto.
 */
final class ThirdTaxEditListener implements ActionListener {
	private MainFrame frame;

	/**
	 * Instancia un new oyente de edit de impuesto.
	 * 
	 * @param frame
	 *            El frame.
	 */
	ThirdTaxEditListener(MainFrame frame) {
		this.frame = frame;
	}

	/**
	 * Abre el diálogo de impuesto y guarda los valores confirmados.
	 * 
	 * @param e
	 *            El event.
	 */
	@Override
	public final void actionPerformed(ActionEvent e) {
		// Any exception is dropped; setters that already ran keep their effect and refresh is
		// skipped.
		try {
			DiscountDialog disdlg;
			(disdlg = new DiscountDialog(frame.frame, frame.frame.messages,
					frame.frame.messages.translate("inputFrame.inputTax"),
					frame.frame.invoice.getBaseTotal(), frame.frame.invoice.getBaseTaxAmount3()))
					.buildAndShow();
			// Cancelling keeps the third tax percent and amount as they were.
			if (!disdlg.isConfirmed()) {
				return;
			}
			frame.frame.invoice.setBaseTaxPercent3(disdlg.getPercent(), false);
			frame.frame.invoice.setBaseTaxAmount3Value(disdlg.getAmount());
			frame.frame.afterSave();
		} catch (Exception ex) {
			// Se ignoran los errores.
		}
	}
}
