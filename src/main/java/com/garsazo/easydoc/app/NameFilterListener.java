package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/*
 * This listener passes the trimmed text of the name field
 * to the report model.
 */

final class NameFilterListener implements DocumentListener {

    private ReportFrameBuilder3 controller;

    NameFilterListener(ReportFrameBuilder3 builder) {
        controller = builder;
    }

    public final void insertUpdate(DocumentEvent event) {
	pushValue();
    }

    public final void removeUpdate(DocumentEvent event) {
	pushValue();
    }

    public final void changedUpdate(DocumentEvent event) {
	pushValue();
    }

    /**
     * Every insert, removal or change sends the whole trimmed field, so "  abc " is stored as
     * "abc" and a blank field as "".
     */
    private void pushValue() {
	controller.owner.settings.setName(controller.owner.nameField.getText().trim());
    }
};
