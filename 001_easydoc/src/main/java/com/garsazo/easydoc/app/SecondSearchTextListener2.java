package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/*
 * This listener passes the second search text of the monthly statement form
 * to the report model.
 */

final class SecondSearchTextListener2 implements DocumentListener {

    private ReportFrameBuilder3 controller;

    SecondSearchTextListener2(ReportFrameBuilder3 bhe1) {
        controller = bhe1;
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

    private void pushValue() {
	// Every edit sends the whole trimmed text, so an all-blank field becomes "".
	controller.owner.settings.setTxtBox2(controller.owner.outputField.getText().trim());
    }
};
