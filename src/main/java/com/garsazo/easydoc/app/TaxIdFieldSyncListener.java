package com.garsazo.easydoc.app;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The tax id field text is stored trimmed in the customer's billing VAT property.
 * ToggleTaxIdFieldListener clears the same property when its checkbox is turned off.
 */
final class TaxIdFieldSyncListener implements DocumentListener  {
private DocumentFrame frame;
private JTextField field;
    
    /**
     * Constructor.
     * @param frame the editor
     * @param field the field whose text is kept in the document
     */
    TaxIdFieldSyncListener(DocumentFrame frame, JTextField field) {
        this.frame = frame;
        this.field = field;
    }

    /**
     * Listener synchronizes tax id field content with document.
     *
     * @param evt document event
     */
    @Override
    public final void insertUpdate(DocumentEvent evt) {                     
        syncFromTextField();
    }

    /**
     * Listener synchronizes tax id field content with document.
     *
     * @param evt document event
     */
    @Override
    public final void removeUpdate(DocumentEvent evt) {                     
        syncFromTextField();
    }

    /**
     * Listener synchronizes tax id field content with document.
     *
     * @param evt document event
     */
    @Override
    public final void changedUpdate(DocumentEvent evt) {                     
        syncFromTextField();
    }

    /**
     * Synchronize document with tax id field.
     */
    private void syncFromTextField() {
        // save the current document data to model if not synchronizing
        if (DocumentEditorPanel.licenseShown) {
            // Skipped while synchronizing, so code filling or clearing the field does not write
            // into the model.
            return;
        }
        // set tax id
        frame.settings.getCustomer().setBillingVat(field
                .getText().trim());
    }
}
