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
		owner.frame.document.setNested(owner.frame.nestedField.getText());
		if (NestingChecker.isNested(owner.frame.nestedField.getText())) {
			owner.frame.nestedLabel.setText("");
			owner.frame.nestedLabel.setForeground(Color.BLACK);
			owner.frame.nestedField.setForeground(Color.BLACK);
		} else {
			owner.frame.nestedLabel.setText(owner.frame.messages.translate("documentFrame.notNested"));
			owner.frame.nestedLabel.setForeground(Color.RED);
			owner.frame.nestedField.setForeground(Color.RED);
		}
	}// actionPerformed()
}// NestedCheckAction
