/*
 * Opens a CustomerDialog on the owner frame, passing true and the current invoice's document type,
 * and calls display on it.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RunReportListener implements ActionListener {

	private MainFrame owner;

	RunReportListener(MainFrame owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		CustomerDialog ccDialog = new CustomerDialog(this.owner.frame,
				this.owner.frame.messages, true,
				this.owner.frame.invoice.getDocumentType());
		ccDialog.display();
	}
}
