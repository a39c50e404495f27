package com.garsazo.easydoc.app;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

//CHECKSTYLE IGNORE FOR NEXT 4 LINES
final class ShipToFieldSyncListener implements DocumentListener {
    
    /**
     * The ship-to field text is stored trimmed in the customer's billing tel property, not in a
     * ship-to property. ToggleShipToFieldListener clears the same property.
     */
    private DocumentFrame frame;
    private JTextField field;
    
    /**
     * Constructor.
     * @param frame the editor
     * @param field the field whose text is kept in the document
     */
    ShipToFieldSyncListener(DocumentFrame frame, JTextField field) {
        this.frame = frame;
        this.field = field;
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
        if (DocumentEditorPanel.licenseShown) {
            // Skipped while synchronizing, so clearing the field when the checkbox is turned off
            // does not write here; the toggle listener resets the value itself.
            return;
        }
        // store "ship to" value
        frame.settings.getCustomer().setBillingTel(field
                .getText().trim());
    }
}
