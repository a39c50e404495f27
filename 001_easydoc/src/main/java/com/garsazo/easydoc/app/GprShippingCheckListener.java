package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class GprShippingCheckListener
        implements ItemListener
{
    private ReportFrameBuilder owner;

    GprShippingCheckListener(ReportFrameBuilder owner)
    {
        this.owner = owner;
    }

    /**
     * Copies the shipping checkbox's selected state into the options on each state change.
     */
    public final void itemStateChanged(ItemEvent e)
    {
        this.owner.frame.report.setShowShipping(this.owner.frame.flagTwo.isSelected());
    }
}
