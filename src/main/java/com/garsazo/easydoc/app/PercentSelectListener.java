/*
 * Switches the discount dialog to percent mode: enables the percent field and disables, blanks and
 * zeroes the amount, so only a percentage stays in effect.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PercentSelectListener implements ActionListener {
	private DiscountDialog dialog;
	
	PercentSelectListener(DiscountDialog dialog) {
		this.dialog = dialog;
	}
	
  @Override
	public final void actionPerformed(ActionEvent e) {
		dialog.percentField.setEnabled(true);
		dialog.amountField.setEnabled(false);
		dialog.amountField.setText("");
		dialog.amount = 0;
  }
}
