package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class GprSecondIndexListener
        implements ItemListener
{
    private ReportFrameBuilder owner;

    GprSecondIndexListener(ReportFrameBuilder owner)
    {
        this.owner = owner;
    }

    /**
     * Stores the selected position of the second index combo in the options, not its item.
     */
    public final void itemStateChanged(ItemEvent e)
    {
        this.owner.frame.report.setBox2(this.owner.frame.lineSorter.getSelectedIndex());
    }
}
