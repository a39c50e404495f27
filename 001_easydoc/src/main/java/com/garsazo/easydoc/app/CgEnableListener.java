package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

final class CgEnableListener implements ItemListener {

	private ReceiptFrameInitializer owner;

	CgEnableListener(ReceiptFrameInitializer owner) {
		this.owner = owner;
	}

	/**
	 * The checkbox state picks the branch.
	 */
	public final void itemStateChanged(ItemEvent e) {
		// Only enabling recalculates; disabling clears the text but keeps the stored value.
		if (owner.frame.cgCheck.isSelected()) {
			owner.frame.receipt.setCgEnabled(true);
			owner.frame.cgField.setBackground(Colors.ENABLED_BACKGROUND);
			owner.frame.afterSave();
		}
		else {
			owner.frame.receipt.setCgEnabled(false);
			owner.frame.cgField.setBackground(Colors.DISABLED_BACKGROUND);
			owner.frame.cgField.setText("");
		}
	}
}
