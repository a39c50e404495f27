package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.report.Currency2;

final class CurrencySelectionListener2 implements ItemListener {
	private ReceiptFrameInitializer window;
	
	CurrencySelectionListener2(ReceiptFrameInitializer window) {
		this.window = window;
	}

	/**
	 * Reads the combo's current selection rather than the event item. afterSave runs only when the
	 * selection changed the receipt's currency.
	 */
	public final void itemStateChanged(ItemEvent arg0) {
		window.frame.receipt.setCurrency((Currency2) window.frame.currencyCombo.getSelectedItem());
		if (window.frame.receipt.isCurrencyChanged() == true)	{
			window.frame.afterSave();
		}
	}
}
