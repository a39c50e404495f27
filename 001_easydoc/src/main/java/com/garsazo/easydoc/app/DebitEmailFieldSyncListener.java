package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The e-mail field is stored as billing address 6. After a paste it can hold several joined lines.
 */
final class DebitEmailFieldSyncListener implements DocumentListener {
private DebitNoteWindowBuilder owner;
	
	/**
	 * Constructor.
	 * @param owner owning layout
	 */
	DebitEmailFieldSyncListener(DebitNoteWindowBuilder owner) {
		this.owner = owner;
	}
	
	/**
	 * Listener synchronizes e-mail field content with document.
	 *
	 * @param evt document event
	 */
	@Override
	public final void insertUpdate(DocumentEvent evt) {                     
	syncFromTextField();
	}
	
	/**
	 * Listener synchronizes e-mail field content with document.
	 *
	 * @param evt document event
	 */
	@Override
	public final void removeUpdate(DocumentEvent evt) {                     
	syncFromTextField();
	}
	
	/**
	 * Listener synchronizes e-mail field content with document.
	 *
	 * @param evt document event
	 */
	@Override
	public final void changedUpdate(DocumentEvent evt) {                     
	syncFromTextField();
	}
	
	/**
	 * Synchronize document with e-mail field.
	 */
	private void syncFromTextField() {
	// save the current document data to model if not synchronizing
	if (DocumentFrame.licenseShown) {
	    // Skipped while synchronizing, so code filling the fields does not write back into the
	    // model.
	    return;
	}
	// set billing address line 6
	owner.frame.document.getCustomer().setBillingAddress6(owner.frame.shipToField3
	        .getText().trim());
		}

}
