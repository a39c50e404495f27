/*
 * Mirrors the quantity checkbox into the options' showItemQty flag, rereading the box's selected
 * state on each item event.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class QtyCheckListener
        implements ItemListener
{
    private ReportFrameBuilder2 owner;

    QtyCheckListener(ReportFrameBuilder2 owner)
    {
        this.owner = owner;
    }

    public final void itemStateChanged(ItemEvent e)
    {
        this.owner.frame.options.setShowItemQty(this.owner.frame.qtyBox.isSelected());
    }
}
