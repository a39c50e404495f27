package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class GprQtyCheckListener
        implements ItemListener
{
    private ReportFrameBuilder owner;

    GprQtyCheckListener(ReportFrameBuilder owner)
    {
        this.owner = owner;
    }

    /**
     * Copies the qty checkbox's selected state into the options on each change.
     */
    public final void itemStateChanged(ItemEvent e)
    {
        this.owner.frame.report.setShowItemQty(this.owner.frame.flagSeven.isSelected());
    }
}
