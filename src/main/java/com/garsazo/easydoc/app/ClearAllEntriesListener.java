/*
 * Asks for confirmation in a MessageDialog and, only when showDialog returns 0, empties the item
 * model and the table selection.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ClearAllEntriesListener implements ActionListener {

	private MainFrame owner;

	ClearAllEntriesListener(MainFrame owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		MessageDialog dialog = new MessageDialog(
				this.owner.frame,
				this.owner.frame.messages,
				this.owner.frame.messages.translate("invoiceFrame.clearAllEntries"),
				this.owner.frame.messages.translate("invoiceFrame.confirmation"));
		int retValue = dialog.showDialog();
		if (retValue == 0) {
			this.owner.frame.itemModel.clear();
			this.owner.frame.itemTable.clearSelection();
			// selectedRows is reset as well, so later move or delete actions never use indices of
			// rows that are gone.
			this.owner.frame.selectedRows = new int[0];
		}
	}
}
