/*
 * Quick-add button of a MainFrame's frame that runs a StampEditDialog and, when it is confirmed,
 * passes the stamp text to addSecondStampOption.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class QuickAddWatermarkListener2 implements ActionListener {

	private MainFrame owner;

	QuickAddWatermarkListener2(MainFrame owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {

		// The assistant is passed in as the parent of the stamp dialog.
		StampDialog stampAssistant = new StampDialog(this.owner.frame,
				this.owner.frame.messages);
		StampEditDialog stampList = new StampEditDialog(stampAssistant,
				this.owner.frame, this.owner.frame.messages);
		stampList.showDialog();

		// A document is created only when the dialog is confirmed. Otherwise the frame is left
		// unchanged.
		if (stampList.isConfirmed()) {
			// Only getStampText is passed on; after a cancel the text is never read.
			this.owner.frame.addSecondStampOption(stampList.getStampText());
		}
	}

}
