/*
 * Stores the position chosen in the first search type box in the model as Box1.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/*
 * This listener handles selection for the first
 * search type.
 */

final class SearchTypeItemListener implements ItemListener {

    private ReportFrameBuilder3 controller;

    SearchTypeItemListener(ReportFrameBuilder3 bhe1) {
        controller = bhe1;
    }

    public final void itemStateChanged(ItemEvent event) {
        // The stored value is an index into the shared search caption list, where 0 is the blank
        // entry, and it is -1 if nothing is selected.
        controller.owner.settings.setBox1(controller.owner.lineFilter.getSelectedIndex());
    }
}
