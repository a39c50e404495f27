/*
 * Escape-key action for the address label dialog that closes it by disposing it.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CloseAddressDialogAction extends AbstractAction {

	private AddressLabelDialog dialog;

	 CloseAddressDialogAction(AddressLabelDialog dialog) {
		super();
		this.dialog = dialog;
	}

	public final void actionPerformed(ActionEvent e) {
		dialog.dispose();
	}

}
