package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

// CHECKSTYLE IGNORE FOR NEXT 2 LINES
final class DebitAddressFieldSyncListener implements DocumentListener {
/**
 * Keeps the customer's billing address 1 equal to the trimmed address field text. Text pasted by
 * PasteAction3 also arrives here, because pasting does not set synchronizing.
 */
private DebitNoteWindowBuilder owner;
    
    /**
     * Constructor.
     * @param owner owning layout
     */
    DebitAddressFieldSyncListener(DebitNoteWindowBuilder owner) {
        this.owner = owner;
    }

    /**
     * Listener synchronizes address field content with document.
     *
     * @param evt document event
     */
    @Override
    public final void insertUpdate(DocumentEvent evt) {                     
        syncFromTextField();
    }

    /**
     * Listener synchronizes address field content with document.
     *
     * @param evt document event
     */
    @Override
    public final void removeUpdate(DocumentEvent evt) {                     
        syncFromTextField();
    }

    /**
     * Listener synchronizes address field content with document.
     *
     * @param evt document event
     */
    @Override
    public final void changedUpdate(DocumentEvent evt) {                     
        syncFromTextField();
    }

    /**
     * Synchronize document with address field.
     */
    private void syncFromTextField() {
        // save the current document data to model if not synchronizing
        if (DocumentFrame.licenseShown) {
            // Skipped while synchronizing, so code filling the fields does not write back into the
            // model.
            return;
        }
        // set billing address line 1
        owner.frame.document.getCustomer().setBillingAddress1(owner.frame.billToField1
                .getText().trim());
    }
}
