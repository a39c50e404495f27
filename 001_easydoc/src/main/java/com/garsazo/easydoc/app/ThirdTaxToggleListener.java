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
		if (frame.owner.thirdTaxCheckBox.isSelected()) {
			frame.owner.invoice.setHasThirdTax(true);
			frame.owner.thirdTaxField.setBackground(Colors.ENABLED_BACKGROUND);
			button.setEnabled(true);
		} else {
			// set a estado en el Data Account
			frame.owner.invoice.setHasThirdTax(false);
			// Deselecting zeros total, amount and percent of the third tax and makes its field
			// read-only, so reselecting starts from zero.
			frame.owner.thirdTaxField.setText("");
			frame.owner.invoice.setThirdTaxTotal(0.0);
			frame.owner.invoice.setThirdTaxAmount(0.0);
			frame.owner.invoice.setThirdTaxPercent(0.0);
			// Shows the third tax percent that was just reset to 0.0.
			frame.owner.showThirdTaxPercent(frame.owner.invoice.getThirdTaxPercent());
			frame.owner.thirdTaxField.setBackground(Colors.DISABLED_BACKGROUND);
			frame.owner.thirdTaxField.setEditable(false);
		}
		// Runs in both branches so totals follow every toggle.
		frame.owner.refresh();
	}
}
