/*
 * Ties the total-quantity check box to the document. Checked gives totalQuantityField the computed
 * colour, sets the show flag and runs afterSave. Unchecked blanks and greys the field and clears
 * the flag.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

final class SecondOptionEnableListener implements ItemListener {

    private PackingListBuilder owner;


	SecondOptionEnableListener(PackingListBuilder builder) {
		owner = builder;
	}

	@Override
	public final void itemStateChanged(ItemEvent event) {
		if (owner.frame.flagCheckBox2.isSelected()) {
			owner.frame.totalQuantityField.setBackground(Colors.COMPUTED_BACKGROUND);
			owner.frame.document.setShowTotalQuantity(true);
			owner.frame.afterSave();
		} else {
			// No afterSave runs on this branch, and the field is only recoloured, never disabled.
			owner.frame.totalQuantityField.setText("");
			owner.frame.totalQuantityField.setBackground(Colors.DISABLED_BACKGROUND);
			owner.frame.document.setShowTotalQuantity(false);
		}
	}
}
