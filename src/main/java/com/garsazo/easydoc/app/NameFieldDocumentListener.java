/*
 * Mirrors the name field into the report data: after any insert, removal or attribute change, the
 * field's full text, trimmed of surrounding spaces, becomes the report name, so "  Q3  " is stored
 * as "Q3".
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class NameFieldDocumentListener implements DocumentListener {
    private ReportPanelBuilder3 parent;

    NameFieldDocumentListener(ReportPanelBuilder3 parentBuilder) {
        parent = parentBuilder;
    }

    @Override
    public final void insertUpdate(DocumentEvent e) {
        syncNameField();
    }

    @Override
    public final void removeUpdate(DocumentEvent e) {
        syncNameField();
    }

    @Override
    public final void changedUpdate(DocumentEvent e) {
        syncNameField();
    }

    private void syncNameField() {
        parent.frame.reportData.setName(parent.frame.nameField.getText().trim());
    }
}
