/*
 * Parses the item chosen in the value box and stores it in the model as the year.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.SizedComboBox;

/*
 * This listener passes the selected start value to the report model.
 */

final class StartValueListener implements ItemListener {

    private ReportFrameBuilder3 controller;

    private final SizedComboBox valueBox;

    StartValueListener(ReportFrameBuilder3 bhe1, SizedComboBox cj1) {
        controller = bhe1;
        valueBox = cj1;
    }    

    public final void itemStateChanged(ItemEvent event) {
        // toString() is used here in place of a String cast, so any item whose text is an integer
        // works. For example, "2020" stores 2020.
        controller.owner.settings.setYear
            (Integer.parseInt(valueBox.getSelectedItem().toString()));
    }
}
