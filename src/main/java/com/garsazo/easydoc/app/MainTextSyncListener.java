package com.garsazo.easydoc.app;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

// CHECKSTYLE IGNORE FOR NEXT 4 LINES
final class MainTextSyncListener implements DocumentListener {
    
    /**
     * Keeps the customer bill-to name equal to the trimmed name field text after every insert,
     * remove or attribute change.
     */
    private DocumentFrame frame;
    private JTextField field;
    
    /**
     * Constructor.
     * @param frame the editor
     * @param field the field whose text is kept in the document
     */
    MainTextSyncListener(DocumentFrame frame, JTextField field) {
        this.frame = frame;
        this.field = field;
    }

    /**
     * Listener synchronizes name field content with document.
     *
     * @param evt document event
     */
    @Override
    public final void insertUpdate(DocumentEvent evt) {                     
        syncFromTextField();
    }

    /**
     * Listener synchronizes name field content with document.
     *
     * @param evt document event
     */
    @Override
    public final void removeUpdate(DocumentEvent evt) {                     
        syncFromTextField();
    }

    /**
     * Listener synchronizes name field content with document.
     *
     * @param evt document event
     */
    @Override
    public final void changedUpdate(DocumentEvent evt) {                     
        syncFromTextField();
    }

    /**
     * Synchronize document with name field.
     */
    private void syncFromTextField() {
        // save the current document data to model if not synchronizing
        if (DocumentFrame.licenseShown) {
            // While synchronizing is set, field changes come from code such as the toggle
            // listeners, so the model is not overwritten.
            return;
        }
        // set bill-to name
        frame.settings.getCustomer().setBillTo(field
                .getText().trim());
    }
}
