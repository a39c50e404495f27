package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

//CHECKSTYLE IGNORE FOR NEXT 4 LINES
final class DebitShipToFieldSyncListener implements DocumentListener {
    
    /**
     * The ship-to field text is stored trimmed in the customer's billing tel property, not in a
     * ship-to property. ToggleShipToFieldListener clears the same property.
     */
    private DebitNoteWindowBuilder owner;
    
    /**
     * Constructor.
     * @param owner owning layout
     */
    DebitShipToFieldSyncListener(DebitNoteWindowBuilder owner) {
        this.owner = owner;
    }

    /**
     * Listener synchronizes "ship to" text field
     * content with document.
     *
     * @param evt document event
     */
    @Override
    public final void insertUpdate(DocumentEvent evt) {                     
        syncFromTextField();
    }

    /**
     * Listener synchronizes "ship to" text field
     * content with document.
     *
     * @param evt document event
     */
    @Override
    public final void removeUpdate(DocumentEvent evt) {                     
        syncFromTextField();
    }

    /**
     * Listener synchronizes "ship to" text field
     * content with document.
     *
     * @param evt document event
     */
    @Override
    public final void changedUpdate(DocumentEvent evt) {                     
        syncFromTextField();
    }

    /**
     * Synchronize document with "ship to" field.
     */
    private void syncFromTextField() {
        // save the current document data to model if not synchronizing
        if (DocumentPanel.licenseShown) {
            // Skipped while synchronizing, so clearing the field when the checkbox is turned off
            // does not write here; the toggle listener resets the value itself.
            return;
        }
        // store "ship to" value
        owner.frame.document.getCustomer().setBillingTel(owner.frame.shipToField4
                .getText().trim());
    }
}
