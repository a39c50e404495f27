/*
 * Shows or hides the receipt's total due from dueCheck, reading the checkbox on each item event
 * and calling afterSave after either branch.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

final class CyEnableListener implements ItemListener {

	private ReceiptFrameInitializer owner;

	CyEnableListener(ReceiptFrameInitializer owner) {
		this.owner = owner;
	}

	public final void itemStateChanged(ItemEvent e) {
		if (!owner.frame.dueCheck.isSelected()) {
			owner.frame.receipt.setShowTotalDue(false);
			// Only the text and background change here; dueField's editability is left as it was.
			owner.frame.dueField.setText("");
			owner.frame.dueField.setBackground(Colors.DISABLED_BACKGROUND);
		}
		else {
			owner.frame.receipt.setShowTotalDue(true);
			owner.frame.dueField.setBackground(Colors.ENABLED_BACKGROUND);
		}
		owner.frame.afterSave();
	}
}
