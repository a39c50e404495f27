/*
 * Item listener for the purchase order's amount-in-words checkbox.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

/**
 * Mirrors the amount-in-words checkbox of the purchase order into the document and its
 * read-only text area.
 */
final class AmountWordsToggleListener implements ItemListener {

	private PurchaseOrderFrameBuilder owner;

	AmountWordsToggleListener(PurchaseOrderFrameBuilder owner) {
		this.owner = owner;
	}

	/**
	 * The checkbox state picks the branch.
	 */
	public final void itemStateChanged(ItemEvent e) {
		// Only enabling recalculates, which fills the area again; disabling clears the text.
		if (owner.frame.showNotesBox.isSelected()) {
			owner.frame.document.setShowAmountInWords(true);
			owner.frame.notesArea.setBackground(Colors.READONLY_BG);
			// The flag is set before afterSave so that the recalculation sees amount in words
			// switched on.
			owner.frame.afterSave();
		}
		else {
			owner.frame.document.setShowAmountInWords(false);
			owner.frame.notesArea.setBackground(Colors.DISABLED_BG);
			// The area is emptied here because no recalculation runs on this branch.
			owner.frame.notesArea.setText("");
		}
	}
}
