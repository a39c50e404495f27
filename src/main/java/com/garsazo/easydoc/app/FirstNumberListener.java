/*
 * Parses the String chosen in the first number box and stores it in the model as the range's Year1
 * value.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.SizedComboBox;

/*
 * This listener passes the first selected number to the report model.
 */

final class FirstNumberListener implements ItemListener {

    private ReportFrameBuilder3 controller;

    private final SizedComboBox firstNumberBox;

    FirstNumberListener(ReportFrameBuilder3 bhe1, SizedComboBox cj1) {
        controller = bhe1;
        firstNumberBox = cj1;
    }    

    public final void itemStateChanged(ItemEvent event) {
        // Both the cast to String and Integer.parseInt need String items made of digits, such as
        // "2015". Any other item throws an exception.
        controller.owner.settings.setMnsRangeYear1
            (Integer.parseInt((String)firstNumberBox.getSelectedItem()));
    }
}
