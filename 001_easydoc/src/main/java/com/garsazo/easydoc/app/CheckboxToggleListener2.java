package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class CheckboxToggleListener2 implements ItemListener {

	private FilterDialog dialog;


	CheckboxToggleListener2(FilterDialog dialog) {
		this.dialog = dialog;
	}


	@Override
	public final void itemStateChanged(ItemEvent e) {
		// Only the enabled flag follows the end checkbox; a stored end date is left as it is.
		if (this.dialog.parent.endCheckbox.isSelected()) {
			this.dialog.parent.filter.setEndEnabled(true);
		} else {
			this.dialog.parent.filter.setEndEnabled(false);
		}
	}
}
