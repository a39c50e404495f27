package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows the note dialog.
 */
final class OpenDialogAction8 implements ActionListener {

	private TaxInvoiceFrame frame;

	OpenDialogAction8(final TaxInvoiceFrame frame) {
		this.frame = frame;
	}

	/**
	 * Shows the note dialog.
	 * 
	 * @param e
	 *            Action event.
	 */
	@Override
	public final void actionPerformed(final ActionEvent e) {
		// A new dialog is built on each click and then asked to show its note list.
		final NoteStorageDialog parent = new NoteStorageDialog(frame.documentFrame, frame.documentFrame.messages, true);
		parent.showNoteList();
	}
}
