/*
 * Mirrors the tax checkbox into the options' showTax1 flag by reading isSelected on each item
 * event.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class TaxCheckListener
        implements ItemListener
{
    private ReportFrameBuilder2 owner;

    TaxCheckListener(ReportFrameBuilder2 owner)
    {
        this.owner = owner;
    }

    public final void itemStateChanged(ItemEvent e)
    {
        this.owner.frame.options.setShowTax1(this.owner.frame.taxBox.isSelected());
    }
}
