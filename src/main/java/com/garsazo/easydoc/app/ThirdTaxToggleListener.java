package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;

import com.garsazo.easydoc.util.Colors;

/**
 * Oyente de la casilla del tercer impuesto. Toggles el Data Account.
 */
final class ThirdTaxToggleListener implements ItemListener {
	private MainFrame frame;

	/**
	 * Botón de edición del impuesto.
	 */
	private final JButton button;

	/**
	 * Instancia un new aplicar Impuesto selección box listener.
	 * 
	 * @param frame
	 *            El frame.
	 * @param button
	 *            El button.
	 */
	ThirdTaxToggleListener(MainFrame frame, JButton button) {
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
		if (frame.frame.tax3Check.isSelected()) {
			frame.frame.invoice.setShowTax3(true);
			frame.frame.tax3AmountField.setBackground(Colors.ENABLED_BACKGROUND);
			button.setEnabled(true);
		} else {
			// set a estado en el Data Account
			frame.frame.invoice.setShowTax3(false);
			// Deselecting zeros total, amount and percent of the third tax and makes its field
			// read-only, so reselecting starts from zero.
			frame.frame.tax3AmountField.setText("");
			frame.frame.invoice.setBaseTax3Value(0.0);
			frame.frame.invoice.setBaseTaxAmount3Value(0.0);
			frame.frame.invoice.setBaseTaxPercent3(0.0, false);
			// Shows the third tax percent that was just reset to 0.0.
			frame.frame.showTax3(frame.frame.invoice.getBaseTotal());
			frame.frame.tax3AmountField.setBackground(Colors.DISABLED_BACKGROUND);
			frame.frame.tax3AmountField.setEditable(false);
			button.setEnabled(false);
		}
		// Runs in both branches so totals follow every toggle.
		frame.frame.afterSave();
	}
}
