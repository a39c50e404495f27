/*
 * On each item event, copies whether the discount checkbox is selected into the options'
 * showDiscount setting, reading the box rather than the event.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class DiscountCheckListener
        implements ItemListener
{
    private ReportFrameBuilder2 owner;

    DiscountCheckListener(ReportFrameBuilder2 owner)
    {
        this.owner = owner;
    }

    public final void itemStateChanged(ItemEvent e)
    {
        this.owner.frame.options.setShowDiscount(this.owner.frame.discountBox.isSelected());
    }
}
