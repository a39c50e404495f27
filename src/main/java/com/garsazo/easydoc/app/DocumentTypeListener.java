/*
 * Sends the id of the Status chosen in the type box to the report model each time the box's item
 * state changes.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.report.Status;
import com.garsazo.easydoc.util.SizedComboBox;

/*
 * This listener passes the id of the selected status
 * to the report model.
 */

final class DocumentTypeListener implements ItemListener {

    private ReportFrameBuilder3 controller;

    private final SizedComboBox typeBox;

    DocumentTypeListener(ReportFrameBuilder3 bhe1, SizedComboBox cj1) {
        controller = bhe1;
        typeBox = cj1;
    }    

    public final void itemStateChanged(ItemEvent event) {
        // The selected item is cast to Status and only its id is stored. A null selection would
        // throw a NullPointerException here.
        controller.owner.settings.setStatusId
            (((Status)typeBox.getSelectedItem()).getId());
    }
}
