package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class GprDescriptionCheckListener
        implements ItemListener
{
    private ReportFrameBuilder owner;

    GprDescriptionCheckListener(ReportFrameBuilder owner)
    {
        this.owner = owner;
    }

    /**
     * Copies the description checkbox's selected state into the options on each change.
     */
    public final void itemStateChanged(ItemEvent e)
    {
        this.owner.frame.report.setShowDescription(this.owner.frame.flagSix.isSelected());
    }
}
