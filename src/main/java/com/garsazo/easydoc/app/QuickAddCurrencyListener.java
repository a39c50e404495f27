/*
 * Purchase order version of the quick-add currency button. The builder's frame supplies the parent
 * and messages, and a confirmed CurrencyEditDialog yields a Currency2 that is handed to the
 * frame's addCurrency.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.easydoc.report.Currency2;

/**
 * Opens the document wizard and, if the user confirms, adds a currency built from the wizard's
 * answers to the frame.
 */
final class QuickAddCurrencyListener implements ActionListener {
	
	QuickAddCurrencyListener(PurchaseOrderFrameBuilder frame) {
		super();
		
		this.window = frame;
	}
	@Override
	public final void actionPerformed(ActionEvent e) {
		CurrencyDialog settings;
		CurrencyEditDialog wizard;
		Currency2 currency;

		// Fresh settings and a fresh wizard are built on every click.
		settings = new CurrencyDialog(window.frame, window.frame.messages);

		wizard = new CurrencyEditDialog(settings, window.frame, window.frame.messages);
		wizard.display();
		// Cancelling the wizard leaves the frame's currencies unchanged.
		if (wizard.isConfirmed()) {
			currency = new Currency2();
			// Country, name, symbol and default flag are the only values taken from the wizard.
			currency.setCountry(wizard.getCountry());
			currency.setName(wizard.getCurrency());
			currency.setSymbol(wizard.getSymbol());
			currency.setDefault(wizard.isDefault());
			window.frame.addCurrency(currency);
		}
	}
	/**
	 * Set once in the constructor; window.frame is read again on every click.
	 */
	private PurchaseOrderFrameBuilder window;
}
