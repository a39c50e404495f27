package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;

import com.garsazo.easydoc.util.Colors;

/**
 * Oyente de la casilla (check box) del área de descuentos del GUI.
 */
final class DiscountToggleListener implements ItemListener {
	/**
	 * Each toggle writes straight into the owner's data account and fields through this frame.
	 */
	private MainFrame frame;

	/**
	 * Botón de edición del descuento.
	 */
	private final JButton button;

	/**
	 * Instancia un new oyente del evento de selección de check de descuento.
	 * 
	 * @param frame
	 *            frame
	 * @param button
	 *            El botón de edición del descuento.
	 */
	DiscountToggleListener(MainFrame frame, JButton button) {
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
		if (frame.frame.discountCheck.isSelected()) {
			frame.frame.invoice.setShowDiscount(true);
			frame.frame.discountField.setBackground(Colors.ENABLED_BACKGROUND);
			button.setEnabled(true);
		} else {
			// set a estado en el Data Account
			frame.frame.invoice.setShowDiscount(false);
			// Deselecting clears the text and zeros total, amount and percent, so reselecting
			// starts from zero instead of restoring old values.
			frame.frame.discountField.setText("");
			frame.frame.invoice.setDiscount(0.0);
			frame.frame.invoice.setDiscountAmount(0.0);
			frame.frame.invoice.setDiscountPercent(0.0);
			// Shows the percent that was just reset to 0.0.
			frame.frame.showDiscount(frame.frame.invoice.getDiscountPercent());
			frame.frame.discountField.setBackground(Colors.DISABLED_BACKGROUND);
			button.setEnabled(false);
		}
		// Runs in both branches so totals follow every toggle.
		frame.frame.afterSave();
	}
}
