package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Keeps the global payment report's name equal to the name field after every edit.
 */
final class GprNameListener implements DocumentListener {
    private ReportFrameBuilder owner;

    GprNameListener(ReportFrameBuilder owner) {
        this.owner = owner;
    }

    public final void insertUpdate(DocumentEvent e) {
        this.owner.frame.report.setName(this.owner.frame.nameField.getText().trim());
    }

    public final void removeUpdate(DocumentEvent e) {
        this.owner.frame.report.setName(this.owner.frame.nameField.getText().trim());
    }

    public final void changedUpdate(DocumentEvent e) {
        this.owner.frame.report.setName(this.owner.frame.nameField.getText().trim());
    }
}
