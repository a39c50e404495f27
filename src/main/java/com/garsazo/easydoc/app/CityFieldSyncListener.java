package com.garsazo.easydoc.app;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The city field is stored as billing address 3, not in a separate city property. Pasted third
 * lines from PasteAction3 also reach the model through this listener.
 */
final class CityFieldSyncListener implements DocumentListener {
private DocumentFrame frame;
private JTextField field;
    
    /**
     * Constructor.
     * @param frame the editor
     * @param field the field whose text is kept in the document
     */
    CityFieldSyncListener(DocumentFrame frame, JTextField field) {
        this.frame = frame;
        this.field = field;
    }

    /**
     * Listener synchronizes city field content with document.
     *
     * @param evt document event
     */
    @Override
    public final void insertUpdate(DocumentEvent evt) {                     
        syncFromTextField();
    }

    /**
     * Listener synchronizes city field content with document.
     *
     * @param evt document event
     */
    @Override
    public final void removeUpdate(DocumentEvent evt) {                     
        syncFromTextField();
    }

    /**
     * Listener synchronizes city field content with document.
     *
     * @param evt document event
     */
    @Override
    public final void changedUpdate(DocumentEvent evt) {                     
        syncFromTextField();
    }

    /**
     * Synchronize document with city field.
     */
    private void syncFromTextField() {
        // save the current document data to model if not synchronizing
        if (DocumentFrame.licenseShown) {
            // Skipped while synchronizing, so code filling the fields does not write back into the
            // model.
            return;
        }
        // set billing address line 3
        frame.settings.getCustomer().setBillingAddress3(field
                .getText().trim());
    }
}
