package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.easydoc.report.Contact;

/**
 * Opens the note dialog for the nested entity text.
 */
final class ProcessTextAction implements ActionListener {

	private TaxInvoiceFrame frame;

	ProcessTextAction(final TaxInvoiceFrame frame) {
		this.frame = frame;
	}

	/**
	 * Process nested field text.
	 * 
	 * @param event
	 *            Action event.
	 */
	@Override
	public final void actionPerformed(final ActionEvent event) {
		// The contact carries only the current nestedField text as its name, so an empty field
		// gives an empty name.
		final Contact contact = new Contact();
		contact.setName(frame.documentFrame.nestedField.getText());
		// A new NoteStorageDialog is made as the parent on each click.
		final NoteDialog parent = new NoteDialog(new NoteStorageDialog(frame.documentFrame, frame.documentFrame.messages), frame.documentFrame,
				frame.documentFrame.messages, contact);
		parent.showDialog();
	}
}
