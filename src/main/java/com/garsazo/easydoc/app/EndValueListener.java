package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.SizedComboBox;

/*
 * This listener passes the selected end value, less one,
 * to the report model.
 */

final class EndValueListener implements ItemListener {

    private ReportFrameBuilder3 controller;

    private final SizedComboBox valueBox;

    EndValueListener(ReportFrameBuilder3 bhe1, SizedComboBox cj1) {
        controller = bhe1;
        valueBox = cj1;
    }    

    public final void itemStateChanged(ItemEvent event) {
        // One is taken off the selected number before it reaches the model, so choosing "10"
        // stores 9.
        controller.owner.settings.setMonth
            (Integer.parseInt(valueBox.getSelectedItem().toString()) -1);
    }
}
