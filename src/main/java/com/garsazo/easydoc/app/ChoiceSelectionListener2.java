package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.report.Currency2;

/**
 * Listens for selection of a new choice.
 */
final class ChoiceSelectionListener2 implements ItemListener {

	private TaxInvoiceFrame frame;

	ChoiceSelectionListener2(final TaxInvoiceFrame frame) {
		this.frame = frame;
	}

	/**
	 * Updates the currency value.
	 * 
	 * @param event
	 *            Item event.
	 */
	@Override
	public final void itemStateChanged(final ItemEvent event) {
		// The selected item is cast to Currency2, so the combo must hold only Currency2 entries. A
		// selection change fires events for both the old and the new item.
		frame.documentFrame.document.setCurrency((Currency2) frame.documentFrame.currencyCombo.getSelectedItem());
		// afterSave runs only when the settings report a changed currency.
		if (frame.documentFrame.document.isCurrencyChanged()) {
			frame.documentFrame.afterSave();
		}
	}
}
