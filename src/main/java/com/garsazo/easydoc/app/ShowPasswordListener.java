/*
 * Shows or masks the password in the entry form: echo char 0 makes Swing show plain text, and
 * unchecking brings back the asterisk.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ShowPasswordListener implements ItemListener {
	
	private SignatureDialog dialog;

	ShowPasswordListener(SignatureDialog dialog) {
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
