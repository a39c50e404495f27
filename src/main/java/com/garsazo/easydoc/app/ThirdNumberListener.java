/*
 * Parses the String chosen in the third number box and stores it in the model as the range's Year2
 * value.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.SizedComboBox;

/*
 * This listener passes the third selected number to the report model.
 */

final class ThirdNumberListener implements ItemListener {

    private ReportFrameBuilder3 controller;

    private final SizedComboBox thirdNumberBox;

    ThirdNumberListener(ReportFrameBuilder3 bhe1, SizedComboBox cj1) {
        controller = bhe1;
        thirdNumberBox = cj1;
    }    

    public final void itemStateChanged(ItemEvent event) {
        // Both the cast to String and Integer.parseInt need String items made of digits. For
        // example, "2021" stores 2021, and any other item throws an exception.
        controller.owner.settings.setMnsRangeYear2
            (Integer.parseInt((String)thirdNumberBox.getSelectedItem()));
    }
}
