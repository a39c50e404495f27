/*
 * Follows the date range checkbox. Unchecking blanks the range field, gives it the inactive colour
 * and turns off the invoice's custom date. Checking turns the custom date on, sets the active
 * colour and calls afterSave.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

final class ToggleDateRangeListener2 implements ItemListener {

	private MainFrame owner;

	ToggleDateRangeListener2(MainFrame owner) {
		this.owner = owner;
	}

	@Override
	public final void itemStateChanged(ItemEvent e) {

		if (!this.owner.frame.dateRangeBox.isSelected()) {
			this.owner.frame.rangeField.setText("");
			this.owner.frame.rangeField
					.setBackground(Colors.INACTIVE_BACKGROUND);
			this.owner.frame.invoice.setCustomDateEnabled(false);
		} else {
			this.owner.frame.invoice.setCustomDateEnabled(true);
			this.owner.frame.rangeField
					.setBackground(Colors.ACTIVE_BACKGROUND);
			this.owner.frame.afterSave();
		}
	}
}
