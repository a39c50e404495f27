/*
 * Lets the user edit the document number through a NumberInputDialog seeded with numberField's
 * current text, and writes the result back into numberField only when the dialog is confirmed.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class BrowseFileAction implements ActionListener {

	private PackingListBuilder owner;

    
	BrowseFileAction(PackingListBuilder builder) {
		owner = builder;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		NumberInputDialog number = new NumberInputDialog(owner.frame, 
				owner.frame.messages,
                owner.frame.numberField.getText());
		number.showDialog();
		if (number.isConfirmed()) {
			owner.frame.numberField.setText(number.getNumber());
		}
	}
}
