package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

// CHECKSTYLE IGNORE FOR NEXT 4 LINES
final class ExtraInfoFieldSyncListener implements DocumentListener {
    
	/**
	 * Keeps the customer's extra info equal to the trimmed extra info field text after every
	 * document change.
	 */
	private DocumentFrame frame;
    
    /**
     * Constructor.
     * @param frame the editor
     */
	ExtraInfoFieldSyncListener(DocumentFrame frame) {
        this.frame = frame;
    }

    /**
     * Listener synchronizes extra info text field
     * content with document.
     *
     * @param evt document event
     */
    @Override
    public final void insertUpdate(DocumentEvent evt) {                     
        syncFromTextField();
    }

    /**
     * Listener synchronizes extra info text field
     * content with document.
     *
     * @param evt document event
     */
    @Override
    public final void removeUpdate(DocumentEvent evt) {                     
        syncFromTextField();
    }

    /**
     * Listener synchronizes extra info text field
     * content with document.
     *
     * @param evt document event
     */
    @Override
    public final void changedUpdate(DocumentEvent evt) {                     
        syncFromTextField();
    }

    /**
     * Synchronize document with extra info field.
     */
    private void syncFromTextField() {
        // save the current document data to model if not synchronizing
        if (DocumentFrame.licenseShown) {
            // Skipped while synchronizing, so the toggle listener can clear the field without
            // writing an empty value here; it clears the model itself.
            return;
        }
        // set extra info
        frame.settings.getCustomer().setCustomerId(frame.customerIdField
                .getText().trim());
    }
}
