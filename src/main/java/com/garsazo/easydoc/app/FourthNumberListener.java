/*
 * Parses the String chosen in the fourth number box and stores it in the model as the range's
 * Month2 value.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.SizedComboBox;

/*
 * This listener passes the fourth selected number to the report model.
 */

final class FourthNumberListener implements ItemListener {

    private ReportFrameBuilder3 controller;

    private final SizedComboBox fourthNumberBox;

    FourthNumberListener(ReportFrameBuilder3 bhe1, SizedComboBox cj1) {
        controller = bhe1;
        fourthNumberBox = cj1;
    }    

    public final void itemStateChanged(ItemEvent event) {
        // Both the cast to String and Integer.parseInt need String items made of digits. For
        // example, "12" stores 12, and any other item throws an exception.
        controller.owner.settings.setMnsRangeMonth2
            (Integer.parseInt((String)fourthNumberBox.getSelectedItem()));
    }
}
