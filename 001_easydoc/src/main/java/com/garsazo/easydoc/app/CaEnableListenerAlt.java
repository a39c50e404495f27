package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

final class CaEnableListenerAlt implements ItemListener {

	private ReceiptFrameInitializer owner;

	CaEnableListenerAlt(ReceiptFrameInitializer owner) {
		this.owner = owner;
	}

	/**
	 * Runs for select and deselect alike; the checkbox state picks the branch.
	 */
	public final void itemStateChanged(ItemEvent e) {
		if (owner.frame.caCheck.isSelected()) {
			owner.frame.receipt.setCaEnabled(true);
			owner.frame.caField.setBackground(Colors.EDITABLE_BACKGROUND);
			owner.frame.caField.setEditable(true);
		}
		else {
			owner.frame.receipt.setCaEnabled(false);
			owner.frame.caField.setText("");
			// Zeroed before the closing recalculate, which runs in both of the branches.
			owner.frame.receipt.setCaValue(0d);
			owner.frame.caField.setBackground(Colors.DISABLED_BACKGROUND);
			owner.frame.caField.setEditable(false);
		}
		owner.frame.afterSave();
	}
}
