/*
 * On each item event, stores the selected index of the line buffer component as the options' box3
 * value.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ThirdIndexComboListener implements ItemListener {
    private ReportFrameBuilder2 owner;

    ThirdIndexComboListener(ReportFrameBuilder2 owner)
    {
        this.owner = owner;
    }

    public final void itemStateChanged(ItemEvent e)
    {
        this.owner.frame.options.setBox3(this.owner.frame.lineBuffer.getSelectedIndex());
    }
}
