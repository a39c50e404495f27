package com.garsazo.easydoc.app;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The fax field is stored as billing address 5, not in a fax property. The fifth pasted line
 * reaches the model through here.
 */
final class FaxFieldSyncListener implements DocumentListener {
private DocumentFrame frame;
private JTextField field;
	
	/**
	 * Constructor.
	 * @param frame the editor
     * @param field the field whose text is kept in the document
	 */
	FaxFieldSyncListener(DocumentFrame frame, JTextField field) {
		this.frame = frame;
		this.field = field;
	}
	
	/**
	 * Listener synchronizes fax field content with document.
	 *
	 * @param evt document event
	 */
	@Override
	public final void insertUpdate(DocumentEvent evt) {                     
	syncFromTextField();
	}
	
	/**
	 * Listener synchronizes fax field content with document.
	 *
	 * @param evt document event
	 */
	@Override
	public final void removeUpdate(DocumentEvent evt) {                     
	syncFromTextField();
	}
	
	/**
	 * Listener synchronizes fax field content with document.
	 *
	 * @param evt document event
	 */
	@Override
	public final void changedUpdate(DocumentEvent evt) {                     
	syncFromTextField();
	}
	
	/**
	 * Synchronize document with fax field.
	 */
	private void syncFromTextField() {
	// save the current document data to model if not synchronizing
	if (DocumentFrame.licenseShown) {
	    // Skipped while synchronizing, so code filling the fields does not write back into the
	    // model.
	    return;
	}
	// set billing address line 5
	frame.settings.getCustomer().setBillingAddress5(field
	        .getText().trim());
		}

}
