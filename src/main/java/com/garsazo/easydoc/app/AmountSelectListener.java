/*
 * Switches the discount dialog to amount mode: the percent field is disabled and blanked and the
 * stored percent is zeroed, so only an amount stays in effect.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AmountSelectListener implements ActionListener {
	private DiscountDialog dialog;
	
	AmountSelectListener(DiscountDialog dialog) {
		this.dialog = dialog;
	}
	
  @Override
	public final void actionPerformed(ActionEvent e) {
		dialog.percentField.setEnabled(false);
		dialog.percentField.setText("");
		dialog.percent = 0;
		dialog.amountField.setEnabled(true);
  }
}
