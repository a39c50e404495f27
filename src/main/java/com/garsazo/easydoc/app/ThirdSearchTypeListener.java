package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/*
 * This listener handles the selection of the third
 * search type.
 */

final class ThirdSearchTypeListener implements ItemListener {

    private ReportFrameBuilder3 controller;

    ThirdSearchTypeListener(ReportFrameBuilder3 bhe1) {
        controller = bhe1;
    }

    public final void itemStateChanged(ItemEvent event) {
        // Stores the selected index, so the third box must keep the same entry order as the other
        // two.
        controller.owner.settings.setBox3(controller.owner.lineBuffer.getSelectedIndex());
    }
}
