package com.garsazo.easydoc.app;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The e-mail field is stored as billing address 6. After a paste it can hold several joined lines.
 */
final class EmailFieldSyncListener implements DocumentListener {
private DocumentFrame frame;
private JTextField field;
	
	/**
	 * Constructor.
	 * @param frame the editor
     * @param field the field whose text is kept in the document
	 */
	EmailFieldSyncListener(DocumentFrame frame, JTextField field) {
		this.frame = frame;
		this.field = field;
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
	frame.settings.getCustomer().setBillingAddress6(field
	        .getText().trim());
		}

}
