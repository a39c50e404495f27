/*
 * Copies the shipping checkbox's selected state into the options' showShipping flag each time an
 * item event fires.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ShippingCheckListener
        implements ItemListener
{
    private ReportFrameBuilder2 owner;

    ShippingCheckListener(ReportFrameBuilder2 owner)
    {
        this.owner = owner;
    }

    public final void itemStateChanged(ItemEvent e)
    {
        this.owner.frame.options.setShowShipping(this.owner.frame.shippingBox.isSelected());
    }
}
