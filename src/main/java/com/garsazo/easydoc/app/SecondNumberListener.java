/*
 * Parses the String chosen in the second number box and stores it in the model as the range's
 * Month1 value.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.SizedComboBox;

/*
 * This listener passes the second selected number to the report model.
 */

final class SecondNumberListener implements ItemListener {

    private ReportFrameBuilder3 controller;

    private final SizedComboBox secondNumberBox;

    SecondNumberListener(ReportFrameBuilder3 bhe1, SizedComboBox cj1) {
        controller = bhe1;
        secondNumberBox = cj1;
    }    

    public final void itemStateChanged(ItemEvent event) {
        // Both the cast to String and Integer.parseInt need String items made of digits. For
        // example, "3" stores 3, and any other item throws an exception.
        controller.owner.settings.setMnsRangeMonth1
            (Integer.parseInt((String)secondNumberBox.getSelectedItem()));
    }
}
