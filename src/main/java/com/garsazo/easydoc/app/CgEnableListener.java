/*
 * Ties amountWordsCheck to the receipt's amount-in-words flag and to amountWordsArea's background,
 * reading the checkbox state on each item event.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

final class CgEnableListener implements ItemListener {

	private ReceiptFrameInitializer owner;

	CgEnableListener(ReceiptFrameInitializer owner) {
		this.owner = owner;
	}

	public final void itemStateChanged(ItemEvent e) {
		if (owner.frame.amountWordsCheck.isSelected()) {
			// The flag is set before afterSave runs, so afterSave sees it on.
			owner.frame.receipt.setShowAmountInWords(true);
			owner.frame.amountWordsArea.setBackground(Colors.ENABLED_BACKGROUND);
			owner.frame.afterSave();
		}
		else {
			owner.frame.receipt.setShowAmountInWords(false);
			owner.frame.amountWordsArea.setBackground(Colors.DISABLED_BACKGROUND);
			// Unchecking also empties amountWordsArea.
			owner.frame.amountWordsArea.setText("");
		}
	}
}
