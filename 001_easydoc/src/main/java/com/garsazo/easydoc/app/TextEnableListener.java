package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;

import com.garsazo.easydoc.util.Colors;

// enable and disable the text field after selection
final class TextEnableListener implements ItemListener {
	private CreditNoteLayout owner;
	private final JButton firstButton;
	private final JButton secondButton;

	TextEnableListener(CreditNoteLayout owner, JButton firstButton, JButton secondButton) {
		this.owner = owner;
		this.firstButton = firstButton;
		this.secondButton = secondButton;
	}// TextEnableListener

	@Override
	public final void itemStateChanged(ItemEvent e) {
		// NestedCheckAction returns early while this flag is set, so the text cleared below is not
		// stored as the nested reference.
		DocumentEditorPanel.licenseShown = true;
		try {
			if (!owner.frame.documentNotesCheck.isSelected()) {
				owner.frame.baseNotesArea.setText("");
				owner.frame.baseNotesArea.setBackground(Colors.DISABLED);
				owner.frame.baseNotesArea.setEditable(false);
				firstButton.setEnabled(false);
				secondButton.setEnabled(false);
				owner.frame.document.setShowBaseNotesFlag(false);
			} else {
				owner.frame.document.setShowBaseNotesFlag(true);
				owner.frame.baseNotesArea.setBackground(Colors.EDITABLE);
				owner.frame.baseNotesArea.setEditable(true);
				firstButton.setEnabled(true);
				secondButton.setEnabled(true);
			}
		} finally {
			// Reset in finally so an exception cannot leave NestedCheckAction ignoring every later
			// event.
			DocumentEditorPanel.licenseShown = false;
		}
	}// itemStateChanged
}// TextEnableListener
