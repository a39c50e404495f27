package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.report.Currency2;

/**
 * Oyente del combo-box. Esta clase guarda el valor seleccionado en el Data Account.
 */
final class PeriodSelectListener implements ItemListener {
	private MainFrame frame;

	PeriodSelectListener(MainFrame frame) {
		this.frame = frame;
	}

	/**
	 * Guarda la selección y actualiza la vista si el Data Account lo permite.
	 * 
	 * @param e
	 *            El event.
	 */
	@Override
	public final void itemStateChanged(ItemEvent e) {
		// Runs for both the deselect and the select event of one change; each stores the current
		// selection.
		frame.frame.invoice.setCurrency((Currency2) frame.frame.currencyCombo.getSelectedItem());
		// The view is refreshed only once the account reports it is ready.
		if (frame.frame.invoice.isReady()) {
			frame.frame.afterSave();
		}
	}
}
