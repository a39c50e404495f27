package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class CphSecondIndexListener
        implements ItemListener
{
    private ReportFrameBuilder8 owner;

    CphSecondIndexListener(ReportFrameBuilder8 owner)
    {
        this.owner = owner;
    }

    /**
     * Stores the selected position of the second index combo in the options, not its item.
     */
    public final void itemStateChanged(ItemEvent e)
    {
        this.owner.frame.options.setBox2(this.owner.frame.lineSorter.getSelectedIndex());
    }
}
