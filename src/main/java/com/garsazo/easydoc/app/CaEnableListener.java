/*
 * Keeps packagingCheck, packagingField and the receipt's packaging in step: each item event reads
 * the checkbox's current state rather than the event, updates the receipt and the field, then
 * calls the frame's afterSave.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

final class CaEnableListener implements ItemListener {

	private ReceiptFrameInitializer owner;

	CaEnableListener(ReceiptFrameInitializer owner) {
		this.owner = owner;
	}

	public final void itemStateChanged(ItemEvent e) {
		if (owner.frame.packagingCheck.isSelected()) {
			owner.frame.receipt.setShowPackaging(true);
			owner.frame.packagingField.setBackground(Colors.EDITABLE_BACKGROUND);
			owner.frame.packagingField.setEditable(true);
		}
		else {
			// Unchecking blanks the field and sets packaging to 0, so the receipt keeps no earlier
			// amount while the field is locked.
			owner.frame.receipt.setShowPackaging(false);
			owner.frame.packagingField.setText("");
			owner.frame.receipt.setPackaging(0d);
			owner.frame.packagingField.setBackground(Colors.DISABLED_BACKGROUND);
			owner.frame.packagingField.setEditable(false);
		}
		owner.frame.afterSave();
	}
}
