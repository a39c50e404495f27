/*
 * Copies whether the total checkbox is selected into the options' showItemTotal flag, rereading
 * the box on every item event.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class TotalCheckListener
        implements ItemListener
{
    private ReportFrameBuilder2 owner;

    TotalCheckListener(ReportFrameBuilder2 owner)
    {
        this.owner = owner;
    }

    public final void itemStateChanged(ItemEvent e)
    {
        this.owner.frame.options.setShowItemTotal(this.owner.frame.totalBox.isSelected());
    }
}
