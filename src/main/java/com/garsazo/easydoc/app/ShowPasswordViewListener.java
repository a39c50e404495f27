/*
 * Does the same toggle for the read-only view, where the password field holds the stored password:
 * echo char 0 reveals it and unchecking masks it again.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ShowPasswordViewListener implements ItemListener {
	
	private SignatureDialog dialog;

	ShowPasswordViewListener(SignatureDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void itemStateChanged(ItemEvent e) {
		if (e.getStateChange() != ItemEvent.SELECTED) {
			dialog.passwordField.setEchoChar('*');
		} else {
			dialog.passwordField.setEchoChar((char) 0);
		}
	}

}
