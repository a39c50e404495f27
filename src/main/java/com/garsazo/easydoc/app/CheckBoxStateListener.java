package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

/*
 * This listener passes the state of the check box to the report model.
 */

final class CheckBoxStateListener implements ItemListener {

    private ReportFrameBuilder3 controller;

    private final JCheckBox checkBox;

    CheckBoxStateListener(ReportFrameBuilder3 bhe1, JCheckBox box) {
        controller = bhe1;
        checkBox = box;
    }    

    /**
     * The model gets the box's current state, so the custom flag matches the check box after each
     * toggle.
     */
    public final void itemStateChanged(ItemEvent event) {
        controller.owner.settings.setConsolidate(checkBox.isSelected());
    }
}
