package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;

import com.garsazo.easydoc.util.Colors;

/**
 * Oyente de la casilla del segundo impuesto. Toggles el Data Account.
 */
final class TaxBlockToggleListener implements ItemListener {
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
	TaxBlockToggleListener(MainFrame frame, JButton button) {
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
		if (frame.frame.tax2Check.isSelected()) {
			frame.frame.invoice.setShowTax2(true);
			frame.frame.tax2AmountField.setBackground(Colors.ENABLED_BACKGROUND);
			button.setEnabled(true);
		} else {
			// set a estado in el Data Account
			frame.frame.invoice.setShowTax2(false);
			// Deselecting zeros total, amount and percent of the second tax and makes its field
			// read-only, so reselecting starts from zero.
			frame.frame.tax2AmountField.setText("");
			frame.frame.invoice.setBaseTax2Value(0.0);
			frame.frame.invoice.setBaseTaxAmount2Value(0.0);
			frame.frame.invoice.setBaseTaxPercent2Value(0.0);
			// Shows the second tax percent that was just reset to 0.0.
			frame.frame.showTax2(frame.frame.invoice.getBaseTaxPercent2());
			frame.frame.tax2AmountField.setBackground(Colors.DISABLED_BACKGROUND);
			frame.frame.tax2AmountField.setEditable(false);
			button.setEnabled(false);
		}
		// Runs in both branches so totals follow every toggle.
		frame.frame.afterSave();
	}
}
