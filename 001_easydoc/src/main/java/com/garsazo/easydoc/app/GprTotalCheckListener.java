package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class GprTotalCheckListener
        implements ItemListener
{
    private ReportFrameBuilder owner;

    GprTotalCheckListener(ReportFrameBuilder owner)
    {
        this.owner = owner;
    }

    /**
     * Copies the total checkbox's selected state into the options on each change.
     */
    public final void itemStateChanged(ItemEvent e)
    {
        this.owner.frame.report.setShowItemTotal(this.owner.frame.flagEight.isSelected());
    }
}
