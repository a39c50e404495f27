/*
 * Action listener of a TaxInvoiceFrame that closes the document frame it holds by dispatching a
 * window-closing event to that frame, rather than disposing the frame directly.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

final class CloseParentAction implements ActionListener {

	private TaxInvoiceFrame dialog;


	CloseParentAction(TaxInvoiceFrame dialog) {
		this.dialog = dialog;
	}


	@Override
	public final void actionPerformed(ActionEvent e) {
		// Closes the editor through WINDOW_CLOSING, so its window listener decides about saving.
		this.dialog.documentFrame.dispatchEvent(new WindowEvent(this.dialog.documentFrame, WindowEvent.WINDOW_CLOSING));
	}
}
