/*
 * Each item event stores the line sorter's selected index as the options' box2 value; the event
 * itself is not inspected.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class SecondIndexListener
        implements ItemListener
{
    private ReportFrameBuilder2 owner;

    SecondIndexListener(ReportFrameBuilder2 owner)
    {
        this.owner = owner;
    }

    public final void itemStateChanged(ItemEvent e)
    {
        this.owner.frame.options.setBox2(this.owner.frame.lineSorter.getSelectedIndex());
    }
}
