/*
 * When the custom discount is chosen, it uses the dialog's fixed custom percentage as the percent
 * and clears the amount. The enabled state of both text fields stays as it was.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CustomDiscountListener implements ActionListener {
	private DiscountDialog dialog;
	
	CustomDiscountListener(DiscountDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {
  	dialog.percent = dialog.customDiscount;
    
  	dialog.amountField.setText("");
    dialog.amount = 0;
  }
}
