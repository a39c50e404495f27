package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

final class CiEnableListener implements ItemListener {

	private ReceiptFrameInitializer owner;

	CiEnableListener(ReceiptFrameInitializer owner) {
		this.owner = owner;
	}

	public final void itemStateChanged(ItemEvent e) {
		// Disabling clears the text but keeps the stored value and skips recalculate; only
		// enabling recalculates.
		if (!owner.frame.ciCheck.isSelected()) {
			owner.frame.ciField.setText("");
			owner.frame.ciField.setBackground(Colors.DISABLED_BACKGROUND);
			owner.frame.receipt.setCiEnabled(false);
		}
		else {
			owner.frame.receipt.setCiEnabled(true);
			owner.frame.ciField.setBackground(Colors.ENABLED_BACKGROUND);
			owner.frame.afterSave();
		}
	}
}
