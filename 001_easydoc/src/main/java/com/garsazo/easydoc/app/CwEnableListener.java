package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

final class CwEnableListener implements ItemListener {

	private ReceiptFrameInitializer owner;

	CwEnableListener(ReceiptFrameInitializer owner) {
		this.owner = owner;
	}

	/**
	 * Runs for select and deselect alike; the checkbox state picks the branch.
	 */
	public final void itemStateChanged(ItemEvent e) {
		if (owner.frame.cwCheck.isSelected()) {
			owner.frame.receipt.setCwEnabled(true);
			owner.frame.cwField.setBackground(Colors.EDITABLE_BACKGROUND);
			owner.frame.cwField.setEditable(true);
		}
		else {
			owner.frame.receipt.setCwEnabled(false);
			owner.frame.cwField.setText("");
			// Zeroed before the closing recalculate, which runs in both branches.
			owner.frame.receipt.setCwValue(0d);
			owner.frame.cwField.setBackground(Colors.DISABLED_BACKGROUND);
			owner.frame.cwField.setEditable(false);
		}
		owner.frame.afterSave();
	}
}
