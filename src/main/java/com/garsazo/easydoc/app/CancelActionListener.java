/*
 * Closes the signature dialog when its cancel button fires, leaving the stored signing
 * configuration untouched.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelActionListener implements ActionListener {

	private SignatureDialog dialog;

	CancelActionListener(SignatureDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		dialog.dispose();
	}

}
