/*
 * Opens a modal item list dialog from the report form, passing the form's frame, its messages,
 * true and the key "isr".
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenIsrDialogAction implements ActionListener {

	private ReportFormBuilder owner;

	 OpenIsrDialogAction(ReportFormBuilder owner) {
		super();
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent e) {
		// The arguments are passed as given. showDialog is then called to display the list.
		ItemListDialog dialog = new ItemListDialog(owner.frame,
				owner.frame.messages, true, "isr");
		dialog.showDialog();
	}

}
