package com.garsazo.easydoc.app;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.easydoc.util.NestingChecker;

// store the nested reference and mark it in red when it is not valid
final class NestedCheckAction implements ActionListener {
	private CreditNoteLayout owner;

	NestedCheckAction(CreditNoteLayout owner) {
		this.owner = owner;
	}// NestedCheckAction

	@Override
	public final void actionPerformed(ActionEvent e) {
		// Skips changes made while TextEnableListener toggles the field.
		if (DocumentFrame.licenseShown) {
			return;
		}
		// The text is stored whether or not it passes the check; validity only drives the label
		// and the colours.
		owner.frame.document.setBaseNotes(owner.frame.baseNotesArea.getText());
		if (NestingChecker.isNested(owner.frame.baseNotesArea.getText())) {
			owner.frame.noteInfoLabel.setText("");
			owner.frame.noteInfoLabel.setForeground(Color.BLACK);
			owner.frame.baseNotesArea.setForeground(Color.BLACK);
		} else {
			owner.frame.noteInfoLabel.setText(owner.frame.messages.translate("documentFrame.notNested"));
			owner.frame.noteInfoLabel.setForeground(Color.RED);
			owner.frame.baseNotesArea.setForeground(Color.RED);
		}
	}// actionPerformed()
}// NestedCheckAction
