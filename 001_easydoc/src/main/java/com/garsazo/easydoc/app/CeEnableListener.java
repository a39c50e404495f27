package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

final class CeEnableListener implements ItemListener {

	private ReceiptFrameInitializer owner;

	CeEnableListener(ReceiptFrameInitializer owner) {
		this.owner = owner;
	}

	/**
	 * Runs for select and deselect alike; the checkbox state picks the branch.
	 */
	public final void itemStateChanged(ItemEvent e) {
		if (owner.frame.ceCheck.isSelected()) {
			owner.frame.receipt.setCeEnabled(true);
			owner.frame.ceField.setBackground(Colors.EDITABLE_BACKGROUND);
			owner.frame.ceField.setEditable(true);
		}
		else {
			owner.frame.receipt.setCeEnabled(false);
			owner.frame.ceField.setText("");
			// Zeroed before the closing recalculate, which runs in both branches.
			owner.frame.receipt.setCeValue(0d);
			owner.frame.ceField.setBackground(Colors.DISABLED_BACKGROUND);
			owner.frame.ceField.setEditable(false);
		}
		owner.frame.afterSave();
	}
}
