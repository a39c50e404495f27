/*
 * Clears the right signature when its button is pressed. It writes the string "NULL" as the
 * document's right sign value, removes the button icon, and restores the translated add-sign
 * prompt as the button's text and tooltip.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

final class ClearSecondSignAction2 implements ActionListener {
	private CreditNoteLayout owner;
	private final JButton button;

	ClearSecondSignAction2(CreditNoteLayout owner, JButton button) {
		this.owner = owner;
		this.button = button;
	}// ClearSecondSignAction2

	@Override
	public final void actionPerformed(ActionEvent e) {
		owner.frame.document.setRightSignValue("NULL");
		button.setIcon(null);
		button.setText(owner.frame.messages.translate("preferencesFrame.addSign"));
		button.setToolTipText(owner.frame.messages.translate("preferencesFrame.addSign"));
	}// actionPerformed
}// ClearSecondSignAction2
