/*
 * Lets the user write a new stamp from the receipt frame: an edit dialog is shown over a stamp
 * dialog, and a confirmed text is added to the frame's stamp options.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ReceiptStampAddAction implements ActionListener {

	/**
	 * Initializer whose frame owns the dialogs and receives the new stamp.
	 */
	private ReceiptFrameInitializer owner;

	ReceiptStampAddAction(ReceiptFrameInitializer owner) {
        this.owner = owner;
    }

	public final void actionPerformed(ActionEvent e) {
		// This dialog is only passed as the edit dialog's parent.
		final StampDialog parent = new StampDialog(owner.frame, owner.frame.messages);
		final StampEditDialog dialog = new StampEditDialog(parent, owner.frame, owner.frame.messages);
		dialog.showDialog();
		// The stamp text changes only on confirm.
		if (dialog.isConfirmed()) {
			owner.frame.addStampOption(dialog.getStampText());
		}
	}
}
