package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Keeps the customer purchase history's name equal to the name field after every edit.
 */
final class CphNameListener implements DocumentListener {
    private ReportFrameBuilder8 owner;

    CphNameListener(ReportFrameBuilder8 owner) {
        this.owner = owner;
    }

    public final void insertUpdate(DocumentEvent e) {
        this.owner.frame.options.setName(this.owner.frame.nameField.getText().trim());
    }

    public final void removeUpdate(DocumentEvent e) {
        this.owner.frame.options.setName(this.owner.frame.nameField.getText().trim());
    }

    public final void changedUpdate(DocumentEvent e) {
        this.owner.frame.options.setName(this.owner.frame.nameField.getText().trim());
    }
}
