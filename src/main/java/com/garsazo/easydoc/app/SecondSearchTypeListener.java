package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/*
 * This listener handles the selection of the second
 * search type.
 */

final class SecondSearchTypeListener implements ItemListener {

    private ReportFrameBuilder3 controller;

    SecondSearchTypeListener(ReportFrameBuilder3 bhe1) {
        controller = bhe1;
    }

    public final void itemStateChanged(ItemEvent event) {
        // Stores the selected index, so the second box must list its entries in the same order as
        // the first.
        controller.owner.settings.setBox2(controller.owner.lineSorter.getSelectedIndex());
    }
}
