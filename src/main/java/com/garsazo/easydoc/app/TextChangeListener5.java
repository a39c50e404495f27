package com.garsazo.easydoc.app;

import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Copies the text of the text area to the customer on every change.
 */
final class TextChangeListener5 implements DocumentListener {
    private CustomerDialog2 owner;

    // The component for which we're listening
    private final JTextArea area;

    /**
     * Creates a new TextChangeListener5 object.
     *
     * @param owner the customer dialog
     * @param area the text area
     */
    TextChangeListener5(CustomerDialog2 owner, JTextArea area) {
        this.owner = owner;
        this.area = area;
    }

    @Override
    public final void insertUpdate(DocumentEvent e) {
        notifyChange();
    }

    @Override
    public final void removeUpdate(DocumentEvent e) {
        notifyChange();
    }

    @Override
    public final void changedUpdate(DocumentEvent e) {
        // Attribute changes leave the text as it was, so copying again here does no harm.
        notifyChange();
    }

    /**
     * Copies the new text to the customer.
     */
    private void notifyChange() {
        // This runs on every insert and removal, so the customer's notes follow the area without a
        // separate save step.
        owner.customer.setCusNotes(area.getText());
    }

}
