/*
 * Pushes the description field's text, trimmed, into the report data as its description filter
 * after every document change.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class DescriptionFieldDocumentListener implements DocumentListener {
    private ReportPanelBuilder3 parent;

    DescriptionFieldDocumentListener(ReportPanelBuilder3 parentBuilder) {
        parent = parentBuilder;
    }

    @Override
    public final void insertUpdate(DocumentEvent de) {
        syncDescriptionField();
    }

    @Override
    public final void removeUpdate(DocumentEvent de) {
        syncDescriptionField();
    }

    @Override
    public final void changedUpdate(DocumentEvent de) {
        syncDescriptionField();
    }

    /**
     * The whole field is reread rather than the event's edit, so all three kinds of change give
     * the same result, and text of only spaces becomes an empty filter.
     */
    private void syncDescriptionField() {
        parent.frame.reportData.setDescriptionFilter(parent.frame.descriptionField.getText().trim());
    }
}
