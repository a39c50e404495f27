package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class GprDiscountCheckListener
        implements ItemListener
{
    private ReportFrameBuilder owner;

    GprDiscountCheckListener(ReportFrameBuilder owner)
    {
        this.owner = owner;
    }

    /**
     * Copies the discount checkbox's selected state into the options on each state change.
     */
    public final void itemStateChanged(ItemEvent e)
    {
        this.owner.frame.report.setShowDiscount(this.owner.frame.flagOne.isSelected());
    }
}
