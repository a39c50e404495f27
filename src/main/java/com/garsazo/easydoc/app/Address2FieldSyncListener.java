package com.garsazo.easydoc.app;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

// CHECKSTYLE IGNORE FOR NEXT 2 LINES
final class Address2FieldSyncListener implements DocumentListener {
/**
 * Keeps the customer's billing address 2 equal to the trimmed second address field text. Text
 * pasted by PasteAction3 also arrives here, because pasting does not set synchronizing.
 */
private DocumentFrame frame;
private JTextField field;
    
    /**
     * Constructor.
     * @param frame the editor
     * @param field the field whose text is kept in the document
     */
    Address2FieldSyncListener(DocumentFrame frame, JTextField field) {
        this.frame = frame;
        this.field = field;
    }

    /**
     * Listener synchronizes second address field content with document.
     *
     * @param evt document event
     */
    @Override
    public final void insertUpdate(DocumentEvent evt) {                     
        syncFromTextField();
    }

    /**
     * Listener synchronizes second address field content with document.
     *
     * @param evt document event
     */
    @Override
    public final void removeUpdate(DocumentEvent evt) {                     
        syncFromTextField();
    }

    /**
     * Listener synchronizes second address field content with document.
     *
     * @param evt document event
     */
    @Override
    public final void changedUpdate(DocumentEvent evt) {                     
        syncFromTextField();
    }

    /**
     * Synchronize document with second address field.
     */
    private void syncFromTextField() {
        // save the current document data to model if not synchronizing
        if (DocumentFrame.licenseShown) {
            // Skipped while synchronizing, so code filling the fields does not write back into the
            // model.
            return;
        }
        // set billing address line 2
        frame.settings.getCustomer().setBillingAddress2(field
                .getText().trim());
    }
}
