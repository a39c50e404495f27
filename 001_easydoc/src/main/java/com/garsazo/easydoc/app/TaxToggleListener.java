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
		if (frame.owner.taxCheckBox.isSelected()) {
			frame.owner.invoice.setHasTax(true);
			frame.owner.taxField.setBackground(Colors.ENABLED_BACKGROUND);
			button.setEnabled(true);
		} else {
			// set a estado en el Data Account
			frame.owner.invoice.setHasTax(false);
			// Deselecting zeros total, amount and percent and makes the field read-only, so
			// reselecting starts from zero.
			frame.owner.taxField.setText("");
			frame.owner.invoice.setTaxTotal(0.0);
			frame.owner.invoice.setTaxAmount(0.0);
			frame.owner.invoice.setTaxPercent(0.0);
			// Shows the percent that was just reset to 0.0.
			frame.owner.showTaxPercent(frame.owner.invoice.getTaxPercent());
			frame.owner.taxField.setBackground(Colors.DISABLED_BACKGROUND);
			frame.owner.taxField.setEditable(false);
		}
		// Runs in both branches so totals follow every toggle.
		frame.owner.refresh();
	}
}
