/*
 * Clears the left chop when its button is pressed. It stores the string "NULL" as the document's
 * left chop value, removes the button's icon, and sets the button's text and tooltip to the
 * translated add-chop prompt.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

final class ClearFirstChopAction implements ActionListener {
	private CreditNoteLayout owner;
	private final JButton button;

	ClearFirstChopAction(CreditNoteLayout owner, JButton button) {
		this.owner = owner;
		this.button = button;
	}// ClearFirstChopAction

	@Override
	public final void actionPerformed(ActionEvent e) {
		owner.frame.document.setLeftChopValue("NULL");
		button.setIcon(null);
		button.setText(owner.frame.messages.translate("preferencesFrame.addChop"));
		button.setToolTipText(owner.frame.messages.translate("preferencesFrame.addChop"));
	}// actionPerformed
}// ClearFirstChopAction
