package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class GprTax2CheckListener
        implements ItemListener
{
    private ReportFrameBuilder owner;

    GprTax2CheckListener(ReportFrameBuilder owner)
    {
        this.owner = owner;
    }

    /**
     * Copies the tax2 checkbox's selected state into the options on every change.
     */
    public final void itemStateChanged(ItemEvent e)
    {
        this.owner.frame.report.setShowTax2(this.owner.frame.flagFour.isSelected());
    }
}
