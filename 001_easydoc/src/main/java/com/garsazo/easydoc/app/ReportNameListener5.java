package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Keeps the VAT report's name equal to the name field after every edit.
 */
final class ReportNameListener5 implements DocumentListener {
    private ReportFrameInitializer owner;

    ReportNameListener5(ReportFrameInitializer owner) {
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
