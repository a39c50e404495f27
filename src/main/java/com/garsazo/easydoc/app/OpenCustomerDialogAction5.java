/*
 * Click handler that opens a CustomerDialog over a DocumentFrame, keyed by the document type held
 * in that frame's settings.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenCustomerDialogAction5 implements ActionListener {
private DocumentFrame frame;
	
	/**
	 * Constructor.
	 * @param frame the editor
	 */
	OpenCustomerDialogAction5(DocumentFrame frame) {
		this.frame = frame;
	}
	
	/**
	 * Listener opens a dialog for editing customer data.
	 *
	 * @param evt action event
	 */
	@Override
	public final void actionPerformed(ActionEvent evt) {
		CustomerDialog cdb;
	
		// Picks customers for this document's type. Nothing from the dialog
		// is read back here.
		cdb = new CustomerDialog(frame,
		              frame.messages,
		              true,
		              frame.settings.getDocumentType());
		// The type is read from frame.settings at each click, so changing the settings between
		// clicks changes the key passed to the next dialog.
		cdb.display();
	
	    
	}
}
