package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class GprTaxCheckListener
        implements ItemListener
{
    private ReportFrameBuilder owner;

    GprTaxCheckListener(ReportFrameBuilder owner)
    {
        this.owner = owner;
    }

    /**
     * Copies the tax checkbox's selected state into the options on every change.
     */
    public final void itemStateChanged(ItemEvent e)
    {
        this.owner.frame.report.setShowTax1(this.owner.frame.flagThree.isSelected());
    }
}
