package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Abre el cuadro de diálogo de edit de descuento.
 */
final class DiscountEditListener implements ActionListener {
	/**
	 * Instancia un new oyente de edit de descuento.
	 * 
	 * @param frame
	 *            El frame de main.
	 */
	DiscountEditListener(MainFrame frame) {
		this.frame = frame;
	}

	/**
	 * Abre el diálogo de descuento y guarda los valores confirmados.
	 * 
	 * @param e
	 *            El event.
	 */
	@Override
	public final void actionPerformed(ActionEvent e) {
		// Any exception is dropped; setters that already ran keep their effect and refresh is
		// skipped.
		try {
			// The dialog opens with the current percent, amount and the account's discount option.
			DiscountDialog disdlg;
			(disdlg = new DiscountDialog(frame.frame, frame.frame.messages,
					frame.frame.messages.translate("inputFrame.inputDiscount"),
					frame.frame.invoice.getDiscountPercent(), frame.frame.invoice.getDiscountAmount(),
					frame.frame.invoice.getCustomer().getDiscount())).buildAndShow();
			// Cancelling keeps percent and amount as they were.
			if (!disdlg.isConfirmed()) {
				return;
			}
			frame.frame.invoice.setDiscountPercent(disdlg.getPercent());
			frame.frame.invoice.setDiscountAmount(disdlg.getAmount());
			frame.frame.afterSave();
		} catch (Exception ex) {
			// Se ignoran los errores.
		}
	}

	private MainFrame frame;
}
