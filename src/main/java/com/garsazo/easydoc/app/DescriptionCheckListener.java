/*
 * Mirrors the description checkbox into the report options by passing its current isSelected state
 * to setShowDescription on every item event.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class DescriptionCheckListener
        implements ItemListener
{
    private ReportFrameBuilder2 owner;

    DescriptionCheckListener(ReportFrameBuilder2 owner)
    {
        this.owner = owner;
    }

    public final void itemStateChanged(ItemEvent e)
    {
        this.owner.frame.options.setShowDescription(this.owner.frame.descriptionBox.isSelected());
    }
}
