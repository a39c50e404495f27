/*
 * Close button handler for the address label dialog; it disposes the dialog, which ends the modal
 * showDialog call.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseButtonListener2 implements ActionListener {
	private AddressLabelDialog dialog;

	 CloseButtonListener2(AddressLabelDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		dialog.dispose();
	}

}
