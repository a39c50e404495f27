package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;

import com.garsazo.easydoc.util.Colors;

/**
 * Oyente de la casilla de impuesto. Toggles el Data Account.
 */
final class TaxToggleListener implements ItemListener {
	private MainFrame frame;

	/**
	 * Botón de edición del impuesto.
	 */
	private final JButton button;

	/**
	 * Instancia un new aplicar impuesto selección box listener.
	 * 
	 * @param frame
	 *            El frame.
	 * @param button
	 *            El button.
	 */
	TaxToggleListener(MainFrame frame, JButton button) {
		this.frame = frame;
		this.button = button;
	}

	/**
	 * Debe actualizar el Data Account si se selección box.
	 */
	@Override
	public final void itemStateChanged(ItemEvent e) {
		// Reads the check box rather than the event, so either event state leads to the same
		// result.
		if (frame.frame.tax1Check.isSelected()) {
			frame.frame.invoice.setShowTax(true);
			frame.frame.tax1AmountField.setBackground(Colors.ENABLED_BACKGROUND);
			button.setEnabled(true);
		} else {
			// set a estado en el Data Account
			frame.frame.invoice.setShowTax(false);
			// Deselecting zeros total, amount and percent and makes the field read-only, so
			// reselecting starts from zero.
			frame.frame.tax1AmountField.setText("");
			frame.frame.invoice.setBaseTaxValue(0.0);
			frame.frame.invoice.setBaseTaxAmountValue(0.0);
			frame.frame.invoice.setBaseTaxPercentValue(0.0);
			// Shows the percent that was just reset to 0.0.
			frame.frame.showTax1(frame.frame.invoice.getBaseTaxPercent());
			frame.frame.tax1AmountField.setBackground(Colors.DISABLED_BACKGROUND);
			frame.frame.tax1AmountField.setEditable(false);
			button.setEnabled(false);
		}
		// Runs in both branches so totals follow every toggle.
		frame.frame.afterSave();
	}
}
