package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Keeps the global sales report's name equal to the name field after every edit.
 */
final class GsrNameListener implements DocumentListener {
    private ReportFrameBuilder2 owner;

    GsrNameListener(ReportFrameBuilder2 owner) {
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
