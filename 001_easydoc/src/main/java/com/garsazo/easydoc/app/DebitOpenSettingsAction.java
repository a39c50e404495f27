package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DebitOpenSettingsAction implements ActionListener {
private DebitNoteWindowBuilder owner;
	
	/**
	 * Constructor.
	 * @param owner owning layout
	 */
	DebitOpenSettingsAction(DebitNoteWindowBuilder owner) {
		this.owner = owner;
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
		cdb = new CustomerDialog(owner.frame,
		              owner.frame.messages,
		              true,
		              owner.frame.document.getSubject());
		cdb.display();
	
	    
	}
}
