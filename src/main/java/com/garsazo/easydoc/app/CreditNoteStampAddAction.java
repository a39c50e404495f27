/*
 * Adds a stamp option to the credit note frame from a StampEditDialog, built with a new
 * StampDialog as its parent. It checks isConfirmed after showDialog returns, and a fresh pair of
 * dialogs is built on every click.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CreditNoteStampAddAction implements ActionListener {
	private CreditNoteLayout owner;

	CreditNoteStampAddAction(CreditNoteLayout owner) {
		this.owner = owner;
	}// CreditNoteStampAddAction

	@Override
	public final void actionPerformed(ActionEvent e) {
		// The StampDialog is built only to parent the edit dialog; the text becomes a stamp option
		// only on confirm.
		StampDialog editParent = new StampDialog(owner.frame, owner.frame.messages);
		StampEditDialog dialog = new StampEditDialog(editParent, owner.frame, owner.frame.messages);
		dialog.showDialog();
		if (dialog.isConfirmed()) {
			owner.frame.addStampOption(dialog.getStampText());
		}
	}// actionPerformed
}// CreditNoteStampAddAction
