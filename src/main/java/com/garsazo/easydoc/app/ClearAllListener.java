/*
 * Clear All button handler that blanks the editable quantity and price rows of the volume pricing
 * dialog.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ClearAllListener implements ActionListener {
	private VolumePricingDialog dialog;

	 ClearAllListener(VolumePricingDialog dialog) {
		super();
		this.dialog = dialog;
	}

	public final void actionPerformed(ActionEvent e) {
		// Starting at 1 skips row 0, the fixed quantity-1 row that shows the unit price, so only
		// rows 1 to 9 are cleared.
		for (int i = 1; i < 10; i++) {
			dialog.quantityFields[i].setText("");
			dialog.priceFields[i].setText("");
		}
	}

}
