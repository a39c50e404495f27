package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/*
 * This listener passes the trimmed text of the
 * supplier field to the report model.
 */

final class ReportNameListener2 implements DocumentListener {

    private ReportFrameBuilder3 controller;

    ReportNameListener2(ReportFrameBuilder3 bhe1) {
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
	// Every edit sends the whole trimmed supplier field as the supplier name, so an all-blank field
	// stores "".
	controller.owner.settings.setSupplierName(controller.owner.supplierField.getText().trim());
    }
};
