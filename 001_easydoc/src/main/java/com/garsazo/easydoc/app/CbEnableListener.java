package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

final class CbEnableListener implements ItemListener {

	private ReceiptFrameInitializer owner;

	CbEnableListener(ReceiptFrameInitializer owner) {
		this.owner = owner;
	}

	/**
	 * Runs for select and deselect alike; the checkbox state picks the branch.
	 */
	public final void itemStateChanged(ItemEvent e) {
		if (owner.frame.cbCheck.isSelected()) {
			owner.frame.receipt.setCbEnabled(true);
			owner.frame.cbField.setBackground(Colors.EDITABLE_BACKGROUND);
			owner.frame.cbField.setEditable(true);
		}
		else {
			owner.frame.receipt.setCbEnabled(false);
			owner.frame.cbField.setText("");
			// Zeroed before the closing recalculate, which runs in both branches.
			owner.frame.receipt.setCbValue(0d);
			owner.frame.cbField.setBackground(Colors.DISABLED_BACKGROUND);
			owner.frame.cbField.setEditable(false);
		}
		owner.frame.afterSave();
	}
}
