package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

final class CyEnableListener implements ItemListener {

	private ReceiptFrameInitializer owner;

	CyEnableListener(ReceiptFrameInitializer owner) {
		this.owner = owner;
	}

	/**
	 * The checkbox state, not the event, picks the branch.
	 */
	public final void itemStateChanged(ItemEvent e) {
		// Disabling clears the text but keeps the stored value; both branches recalculate.
		if (!owner.frame.cyCheck.isSelected()) {
			owner.frame.receipt.setCyEnabled(false);
			owner.frame.cyField.setText("");
			owner.frame.cyField.setBackground(Colors.DISABLED_BACKGROUND);
		}
		else {
			owner.frame.receipt.setCyEnabled(true);
			owner.frame.cyField.setBackground(Colors.ENABLED_BACKGROUND);
		}
		owner.frame.afterSave();
	}
}
