/*
 * Stores the line filter's selected index as the options' box1 value whenever an item event
 * arrives, regardless of the event's state.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class IndexComboListener
        implements ItemListener
{
    private ReportFrameBuilder2 owner;

    IndexComboListener(ReportFrameBuilder2 owner)
    {
        this.owner = owner;
    }

    public final void itemStateChanged(ItemEvent e)
    {
        this.owner.frame.options.setBox1(this.owner.frame.lineFilter.getSelectedIndex());
    }
}
