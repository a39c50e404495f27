package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.easydoc.report.Currency2;

/**
 * Adds a new currency to the list.
 */
final class AddItemAction implements ActionListener {

	private TaxInvoiceFrame frame;

	AddItemAction(final TaxInvoiceFrame frame) {
		this.frame = frame;
	}

	/**
	 * Adds a new item to the combo box.
	 * 
	 * @param event
	 *            Action event.
	 */
	@Override
	public final void actionPerformed(final ActionEvent event) {
		final CurrencyDialog view = new CurrencyDialog(frame.documentFrame, frame.documentFrame.messages);
		// CurrencyDialog is only passed into CurrencyEditDialog. The second dialog is the one
		// displayed and read.
		final CurrencyEditDialog cView = new CurrencyEditDialog(view, frame.documentFrame, frame.documentFrame.messages);
		cView.display();
		// A Currency2 is built and added only on confirm, so cancelling adds nothing. The default
		// flag is copied as entered.
		if (cView.isConfirmed()) {
			final Currency2 addCurrency = new Currency2();
			addCurrency.setCountry(cView.getCountry());
			addCurrency.setName(cView.getCurrency());
			addCurrency.setSymbol(cView.getSymbol());
			addCurrency.setDefault(cView.isDefault());
			frame.documentFrame.addCurrencyOption(addCurrency);
		}
	}
}
