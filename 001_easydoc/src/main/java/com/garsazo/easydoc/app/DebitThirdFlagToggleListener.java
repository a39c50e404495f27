package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

// enable and disable the notes area when notes are toggled
final class DebitThirdFlagToggleListener implements ItemListener {
	private DebitNoteWindowBuilder owner;

	DebitThirdFlagToggleListener(DebitNoteWindowBuilder owner) {
		this.owner = owner;
	}// DebitThirdFlagToggleListener

	@Override
	public final void itemStateChanged(ItemEvent itemEvent) {
		// Only enabling calls afterSave; disabling greys the area and clears its text without
		// calling it.
		if (owner.frame.amountInWordsBox.isSelected()) {
			owner.frame.document.setShowAmountInWords(true);
			owner.frame.notesArea.setBackground(Colors.ENABLED);
			owner.frame.afterSave();
		} else {
			owner.frame.document.setShowAmountInWords(false);
			owner.frame.notesArea.setBackground(Colors.DISABLED);
			owner.frame.notesArea.setText("");
		}
	}// itemStateChanged
}// DebitThirdFlagToggleListener
