package com.garsazo.easydoc.app;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The phone field is stored as billing address 4, not in a phone property. The fourth pasted line
 * reaches the model through here.
 */
final class PhoneFieldSyncListener implements DocumentListener {
private DocumentFrame frame;
private JTextField field;
	
	/**
	 * Constructor.
	 * @param frame the editor
     * @param field the field whose text is kept in the document
	 */
	PhoneFieldSyncListener(DocumentFrame frame, JTextField field) {
		this.frame = frame;
		this.field = field;
	}
	
	/**
	 * Listener synchronizes phone field content with document.
	 *
	 * @param evt document event
	 */
	@Override
	public final void insertUpdate(DocumentEvent evt) {                     
	syncFromTextField();
	}
	
	/**
	 * Listener synchronizes phone field content with document.
	 *
	 * @param evt document event
	 */
	@Override
	public final void removeUpdate(DocumentEvent evt) {                     
	syncFromTextField();
	}
	
	/**
	 * Listener synchronizes phone field content with document.
	 *
	 * @param evt document event
	 */
	@Override
	public final void changedUpdate(DocumentEvent evt) {                     
	syncFromTextField();
	}
	
	/**
	 * Synchronize document with phone field.
	 */
	private void syncFromTextField() {
	// save the current document data to model if not synchronizing
	if (DocumentFrame.licenseShown) {
	    // Skipped while synchronizing, so code filling the fields does not write back into the
	    // model.
	    return;
	}
	// set billing address line 4
	frame.settings.getCustomer().setBillingAddress4(field
	        .getText().trim());
		}
}
