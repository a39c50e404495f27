/*
 * Opens a currency edit dialog. When the user confirms, it builds a new Currency2 from the
 * dialog's country, name, symbol and default flag and adds it to the frame's currency options.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.easydoc.report.Currency2;

final class NewCurrencyListener implements ActionListener {
	private ReceiptFrameInitializer window;

	NewCurrencyListener(ReceiptFrameInitializer window) {
		this.window = window;
	}

	public final void actionPerformed(ActionEvent e) {
		CurrencyDialog settings = new CurrencyDialog(window.frame, window.frame.messages);
		CurrencyEditDialog dw = new CurrencyEditDialog(settings, window.frame, window.frame.messages);
		dw.display();
		// Cancelling creates nothing and leaves the options unchanged.
		if (dw.isConfirmed()) {
			Currency2 curr = new Currency2();
			curr.setCountry(dw.getCountry());
			curr.setName(dw.getCurrency());
			curr.setSymbol(dw.getSymbol());
			curr.setDefault(dw.isDefault());
			window.frame.addCurrencyOption(curr);
		}
	}
}
